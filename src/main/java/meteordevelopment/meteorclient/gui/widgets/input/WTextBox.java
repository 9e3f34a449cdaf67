/*
 * Holds one line of text that changes only while focused. A click sets focus from the hover state
 * computed at the last render or mouse move. Backspace and Enter arrive as key codes and printable
 * characters as typed chars. Rendering keeps the end of the text visible and draws a caret after
 * it.
 */
package meteordevelopment.meteorclient.gui.widgets.input;

import org.lwjgl.glfw.GLFW;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.class_11909;

/**
 * A one-line text field: a click focuses it, typing appends, Backspace deletes, Enter runs action.
 */
public class WTextBox extends WWidget {
    public Runnable action;
    public boolean focused;
    private String text;

    public WTextBox(String text) {
        // Null becomes an empty string, so the later length, substring and append calls never see
        // null.
        this.text = text != null ? text : "";
    }

    public String get() {
        return text;
    }

    public void set(String text) {
        this.text = text != null ? text : "";
    }

    @Override
    protected void onCalculateSize() {
        GuiTheme theme = guiTheme();
        width = theme.scale(150);
        height = theme.textHeight() + theme.pad() * 2;
    }

    @Override
    public boolean onMouseClicked(class_11909 click, boolean doubled) {
        // A click anywhere else clears focus; this works because containers pass clicks to every
        // child.
        focused = mouseOver;
        return focused;
    }

    @Override
    public boolean onKeyPressed(int key) {
        if (!focused) return false;

        switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                // Deletion only works from the end; there is no caret position inside the text.
                if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
                return true;
            }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                if (action != null) action.run();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public boolean onCharTyped(char c) {
        // Characters below 32 and 127 are refused, so only printable characters are appended.
        if (!focused || c < 32 || c == 127) return false;
        text += c;
        return true;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        GuiTheme theme = guiTheme();
        double pad = theme.pad();
        renderer.quad(x, y, width, height, theme.backgroundColor(false, mouseOver || focused));

        String shown = text;
        while (!shown.isEmpty() && theme.textWidth(shown) > width - pad * 2) shown = shown.substring(1);
        renderer.text(shown, x + pad, y + pad, theme.textColor());

        if (focused) renderer.quad(x + pad + theme.textWidth(shown), y + pad, theme.scale(1), theme.textHeight(), theme.textColor());
    }
}
