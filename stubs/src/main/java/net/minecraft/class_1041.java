// Stand-in for the game window (Window): sizes, and a real hidden GLFW window (no client API) when a display is present (else handle 0).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    public long handle;
    public int framebufferWidth = 854;
    public int framebufferHeight = 480;
    /**
     * Stays 2 until setSize; the game derives the scale from the GUI scale option.
     */
    public double scaleFactor = 2;

    /** With a display, opens the hidden window; its cursor, buttons and keys go to the client's mouse and keyboard. */
    public class_1041() {
        if (System.getenv("DISPLAY") == null) return;
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) return;
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(framebufferWidth, framebufferHeight, "", 0, 0);
        if (handle == 0) return;
        GLFW.glfwSetCursorPosCallback(handle, (window, x, y) -> class_310.method_1551().field_1729.method_1600(window, x, y));
        GLFW.glfwSetMouseButtonCallback(handle, (window, button, action, mods) ->
            class_310.method_1551().field_1729.method_1601(window, new class_11908(button, mods), action));
        GLFW.glfwSetKeyCallback(handle, (window, key, scancode, action, mods) ->
            class_310.method_1551().field_1774.method_1466(window, key, scancode, action, mods));
    }

    /** Handles the window's pending events (the client calls it each frame). */
    public void pollEvents() {
        if (handle != 0) GLFW.glfwPollEvents();
    }

    public long method_4490() {
        return handle;
    }

    public double method_4495() {
        return scaleFactor;
    }

    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }

    public void setSize(int width, int height, double scale) {
        framebufferWidth = width;
        framebufferHeight = height;
        scaleFactor = scale;
    }
}
