// Stand-in for the game's default skin helper (DefaultSkinHelper).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public final class class_1068 {
    private static final String[] SKINS = {"steve", "alex"};

    private class_1068() {
    }

    /** The default skin for a profile, picked by its UUID; no cape. */
    public static class_8685 method_52854(GameProfile profile) {
        // Only two wide skins; the game picks among more, slim ones too.
        String skin = SKINS[Math.floorMod(profile.id().hashCode(), SKINS.length)];
        return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/" + skin + ".png"), null);
    }
}
