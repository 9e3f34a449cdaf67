// Stand-in for the game's keyboard handler (Keyboard): keys and typed characters go to the open screen.
package net.minecraft;

import net.fabricmc.loader.Loader;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** A key was pressed, repeated or released (GLFW action); presses and repeats go to the open screen. Hooked at HEAD. */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (Loader.inject(this, "method_1466", "HEAD", new CallbackInfo("method_1466", true), window, key, scancode, action, modifiers).isCancelled()) return;
        class_437 screen = client.field_1755;
        // Releases are dropped here, but in the game the screen gets them too.
        if (screen != null && action != GLFW.GLFW_RELEASE) screen.method_25404(key);
    }

    /** A character was typed; the open screen gets it. */
    public void method_1457(long window, int codePoint, int modifiers) {
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25400((char) codePoint);
    }
}
