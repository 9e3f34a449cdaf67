// Stand-in for the game's tab-list entry (PlayerListEntry).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.loader.Loader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A player on the server's player list: profile, skin textures and latency.
 */
public class class_640 {
    private final GameProfile profile;
    private volatile class_8685 skinTextures;
    private volatile int latency;

    /**
     * The game's entry is built from a profile and a secure-chat flag and fetches its skin itself;
     * this one takes the skin textures and latency as given.
     */
    public class_640(GameProfile profile, class_8685 skinTextures, int latency) {
        this.profile = profile;
        this.skinTextures = skinTextures;
        this.latency = latency;
    }

    public GameProfile method_2966() {
        return profile;
    }

    /** Hooked at HEAD and RETURN. */
    public class_8685 method_52810() {
        CallbackInfoReturnable<class_8685> info = new CallbackInfoReturnable<>("method_52810", true);
        if (Loader.inject(this, "method_52810", "HEAD", info).isCancelled()) return info.getReturnValue();
        info = new CallbackInfoReturnable<>("method_52810", true, skinTextures);
        return Loader.inject(this, "method_52810", "RETURN", info).getReturnValue();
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
