// Stand-in for the game camera (Camera).
package net.minecraft;

/**
 * A first-person camera: at the local player's eyes, at the frame's tick delta.
 */
public class class_4184 {
    public class_243 method_19326() {
        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        return p == null ? class_243.ZERO : p.method_30950(mc.tickDelta).method_1031(0, p.method_18381(p.method_18376()), 0);
    }
}
