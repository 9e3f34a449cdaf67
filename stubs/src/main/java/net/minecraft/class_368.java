// Stand-in for a toast notification (Toast).
package net.minecraft;

public interface class_368 {
    /** Draws the toast; the default draws nothing. */
    default void method_1986(class_332 context, class_327 textRenderer, long startTime) {
    }
}
