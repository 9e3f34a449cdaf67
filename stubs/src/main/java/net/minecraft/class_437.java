// Stand-in for a GUI screen (Screen): subclasses override init, render and the input methods.
package net.minecraft;

public class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;

    public class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    /** Sets the size and initialises the screen. */
    public void method_25423(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** The pointer moved (scaled coordinates). */
    public void method_16014(double mouseX, double mouseY) {
    }

    /** The wheel turned over the screen (scaled coordinates). */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    /**
     * Always false here; the game's screen closes on Escape.
     */
    public boolean method_25404(int key) {
        return false;
    }

    public boolean method_25400(char chr) {
        return false;
    }
}
