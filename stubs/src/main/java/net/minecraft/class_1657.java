// Stand-in for the game's player entity (PlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * A player: profile (its UUID is the entity's), inventory (main hand = selected hotbar slot) and pose-based eye height.
 */
public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    public class_1657(class_638 world, GameProfile profile) {
        // The box stays 0.6 by 1.8 in every pose, unlike the game, where crouching lowers it to
        // 1.5 and swimming or gliding to 0.6.
        super(0.6f, 1.8f);
        this.profile = profile;
        this.uuid = profile.id();
        this.world = world;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.getSelectedStack();
    }

    @Override
    public void setMainHandStack(class_1799 stack) {
        inventory.method_5447(inventory.method_67532(), stack == null ? class_1799.EMPTY : stack);
    }

    @Override
    public float method_18381(class_4050 pose) {
        return switch (pose) {
            case CROUCHING -> 1.27f;
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4f;
            case SLEEPING -> 0.2f;
            default -> 1.62f;
        };
    }

    @Override
    public String toString() {
        return "Player[" + profile.name() + ", x=" + method_23317() + ", y=" + method_23318() + ", z=" + method_23321() + "]";
    }
}
