// Stand-in for the game's tab-list entry (PlayerListEntry).
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * A player on the server's player list: profile, skin textures and latency.
 */
public class class_640 {
    private final GameProfile profile;
    private volatile class_8685 skinTextures;
    private volatile int latency;

    public class_640(GameProfile profile, class_8685 skinTextures, int latency) {
        this.profile = profile;
        this.skinTextures = skinTextures;
        this.latency = latency;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public class_8685 method_52810() {
        return skinTextures;
    }

    public int method_2959() {
        return latency;
    }

    public void setSkinTextures(class_8685 skinTextures) {
        this.skinTextures = skinTextures;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    @Override
    public String toString() {
        return "PlayerListEntry{" + profile.name() + ", " + latency + "ms}";
    }
}
