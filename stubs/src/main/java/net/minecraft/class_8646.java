// Stand-in for a scoreboard display slot (ScoreboardDisplaySlot).
package net.minecraft;

/**
 * Only the sidebar; the game has more slots.
 */
public enum class_8646 {
    /** The sidebar. */
    field_45157
}
