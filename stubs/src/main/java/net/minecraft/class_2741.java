// Stand-in for the game's block-state property constants (Properties).
package net.minecraft;

import net.minecraft.class_2350.class_2351;

public final class class_2741 {
    /** Axis of pillar-like blocks (X, Y, Z; default Y). */
    public static final class_2769<class_2351> field_12496 =
        class_2769.ofEnum("axis", class_2351.class, class_2351.field_11052, class_2351.X, class_2351.field_11052, class_2351.Z);
    /** Horizontal axis (X, Z). */
    public static final class_2769<class_2351> field_12529 =
        class_2769.ofEnum("axis", class_2351.class, class_2351.X, class_2351.X, class_2351.Z);
    public static final class_2769<class_2350> FACING = class_2769.ofEnum("facing", class_2350.class, class_2350.NORTH, class_2350.values());

    private class_2741() {
    }
}
