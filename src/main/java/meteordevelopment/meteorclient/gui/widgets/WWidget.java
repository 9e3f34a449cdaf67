/*
 * Base of the widget tree: each widget is sized by calculateSize, placed by its parent, then drawn
 * by render, and input arrives through the on-methods, where a false return means the event was
 * not consumed. A widget uses its own theme, or the global theme when it has none.
 */
package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

import net.minecraft.class_11909;

/**
 * Base GUI widget: a box that sizes itself, draws itself and may react to input.
 */
public abstract class WWidget {
    public double x, y, width, height;
    public boolean mouseOver;
    public WWidget parent;
    public GuiTheme theme;

    protected GuiTheme guiTheme() {
        // A null theme, as when the parent had none when this widget was added, resolves to the
        // global theme on every call.
        return theme != null ? theme : GuiThemes.get();
    }

    public void calculateSize() {
        onCalculateSize();
    }

    protected void onCalculateSize() {
    }

    public void layout() {
    }

    public void render(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // Hover state is refreshed before drawing, so onRender and later click handlers see the
        // current cursor position.
        mouseOver = isOver(mouseX, mouseY);
        onRender(renderer, mouseX, mouseY, delta);
    }

    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
    }

    public boolean isOver(double mouseX, double mouseY) {
        // Half-open bounds: a point on the right or bottom edge is outside, so adjacent widgets
        // never both claim it, and a zero width or height matches nothing.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void mouseMoved(double mouseX, double mouseY) {
        mouseOver = isOver(mouseX, mouseY);
        onMouseMoved(mouseX, mouseY);
    }

    public void onMouseMoved(double mouseX, double mouseY) {
    }

    public boolean onMouseClicked(class_11909 click, boolean doubled) {
        return false;
    }

    public boolean onMouseReleased(class_11909 click) {
        return false;
    }

    public boolean onKeyPressed(int key) {
        return false;
    }

    public boolean onCharTyped(char c) {
        return false;
    }

    public boolean isPressed() {
        return false;
    }
}
