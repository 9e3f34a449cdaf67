// Stand-in for the game's mouse (Mouse): cursor in window pixels, buttons go to the open screen.
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    public class_312(class_310 client) {
        this.client = client;
    }

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }

    /** Cursor moved (window pixels); the open screen gets it at scaled coordinates. */
    public void method_1600(long window, double x, double y) {
        this.x = x;
        this.y = y;
        class_437 screen = client.field_1755;
        double scale = client.method_22683().method_4495();
        if (screen != null) screen.method_16014(x / scale, y / scale);
    }

    /** The wheel turned; the open screen gets it at the cursor's scaled coordinates. */
    public void method_1598(long window, double horizontal, double vertical) {
        class_437 screen = client.field_1755;
        double scale = client.method_22683().method_4495();
        // Amounts pass as given, while the game first scales them by the scroll-sensitivity
        // option.
        if (screen != null) screen.method_25401(x / scale, y / scale, horizontal, vertical);
    }

    /**
     * A button was pressed or released ({@code GLFW_PRESS} / {@code GLFW_RELEASE}); the open screen gets it at scaled
     * coordinates. Hooked at HEAD; cancelling keeps it from the game.
     */
    public void method_1601(long window, class_11908 input, int action) {
        if (Loader.inject(this, "method_1601", "HEAD", new CallbackInfo("method_1601", true), window, input, action).isCancelled()) return;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        double scale = client.method_22683().method_4495();
        class_11909 click = new class_11909(x / scale, y / scale, input);
        if (action == GLFW.GLFW_PRESS) screen.method_25402(click, false);
        else if (action == GLFW.GLFW_RELEASE) screen.method_25406(click);
    }
}
