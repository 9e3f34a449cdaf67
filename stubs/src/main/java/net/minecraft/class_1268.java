// Stand-in for the game's hand enum (Hand).
package net.minecraft;

/**
 * {@code field_5808} is the main hand.
 */
public enum class_1268 {
    field_5808,
    OFF_HAND
}
