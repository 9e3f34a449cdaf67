// Stand-in for the game's local player (ClientPlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * The player this client controls; {@code field_3944} is its connection (set by whoever joins the world).
 */
public class class_746 extends class_1657 {
    public class_634 field_3944;

    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
