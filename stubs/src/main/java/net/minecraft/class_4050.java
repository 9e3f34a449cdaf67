// Stand-in for the game's entity pose enum (EntityPose).
package net.minecraft;

/**
 * Fewer poses than the game's enum.
 */
public enum class_4050 {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    SPIN_ATTACK,
    CROUCHING,
    DYING
}
