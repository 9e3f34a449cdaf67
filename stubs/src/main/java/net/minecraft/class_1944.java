// Stand-in for the game's light type enum (LightType).
package net.minecraft;

/**
 * {@code field_9284} is sky light, {@code field_9282} block light.
 */
public enum class_1944 {
    field_9284,
    field_9282
}
