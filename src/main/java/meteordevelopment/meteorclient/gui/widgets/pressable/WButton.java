/*
 * Sizes itself to its label plus padding on each side, and draws the label centred over a
 * background shaded by press and hover state.
 */
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

/**
 * A button with a text; its action runs when a press is released.
 */
public class WButton extends WPressable {
    public String text;

    public WButton(String text) {
        this.text = text;
    }

    @Override
    protected void onCalculateSize() {
        GuiTheme theme = guiTheme();
        width = theme.textWidth(text) + theme.pad() * 2;
        height = theme.textHeight() + theme.pad() * 2;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        GuiTheme theme = guiTheme();
        renderer.quad(x, y, width, height, theme.backgroundColor(pressed, mouseOver));
        // Centring uses the current width, so a button wider than its text still shows the text in
        // the middle; for example, width 100 and text width 40 give an offset of 30.
        renderer.text(text, x + (width - theme.textWidth(text)) / 2, y + (height - theme.textHeight()) / 2, theme.textColor());
    }
}
