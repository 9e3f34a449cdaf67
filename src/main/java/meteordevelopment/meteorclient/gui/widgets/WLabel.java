/*
 * Shows one line of text sized by the theme's text metrics, drawn at the position its parent
 * container assigns during layout.
 */
package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * A line of text; color null means the theme's text colour.
 */
public class WLabel extends WWidget {
    public String text;
    public Color color;

    public WLabel(String text) {
        this.text = text;
    }

    @Override
    protected void onCalculateSize() {
        width = guiTheme().textWidth(text);
        height = guiTheme().textHeight();
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // A null color falls back to the theme's text colour on every draw, so a theme change
        // shows without resetting the label.
        renderer.text(text, x, y, color != null ? color : guiTheme().textColor());
    }
}
