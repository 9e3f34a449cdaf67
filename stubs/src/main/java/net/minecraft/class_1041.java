// Stand-in for the game window (Window): sizes only, no real window yet (handle 0).
package net.minecraft;

public class class_1041 {
    public long handle;
    public int framebufferWidth = 854;
    public int framebufferHeight = 480;
    public double scaleFactor = 2;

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
