/*
 * A square box, one text line tall plus padding, that flips checked on each press and fills an
 * inner square in the text colour while checked.
 */
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

/**
 * An on/off box; a press flips it, then its action runs.
 */
public class WCheckbox extends WPressable {
    public boolean checked;

    public WCheckbox(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected void onCalculateSize() {
        GuiTheme theme = guiTheme();
        width = height = theme.textHeight() + theme.pad() * 2;
    }

    @Override
    protected void onPressed(int button) {
        checked = !checked;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        GuiTheme theme = guiTheme();
        double pad = theme.pad();
        renderer.quad(x, y, width, height, theme.backgroundColor(pressed, mouseOver));
        // The fill is inset by the padding on every side; for example, a 20-wide box with pad 4
        // fills a 12 by 12 square.
        if (checked) renderer.quad(x + pad, y + pad, width - pad * 2, height - pad * 2, theme.textColor());
    }
}
