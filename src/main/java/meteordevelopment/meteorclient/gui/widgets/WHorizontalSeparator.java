/*
 * Sizes itself from the theme and draws one line across its width, or two lines on either side of
 * a centred title.
 */
package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

/**
 * A horizontal rule, optionally with a title in its middle.
 */
public class WHorizontalSeparator extends WWidget {
    public String text;

    public WHorizontalSeparator(String text) {
        this.text = text;
    }

    @Override
    protected void onCalculateSize() {
        GuiTheme theme = guiTheme();
        // A title needs its text width plus four pads, leaving a gap and some line on each side; a
        // plain line needs two pads. A titled separator is one text line tall; a plain one is the
        // line's thickness plus a pad above and below.
        width = text != null ? theme.textWidth(text) + theme.pad() * 4 : theme.pad() * 2;
        height = text != null ? theme.textHeight() : theme.scale(1) + theme.pad() * 2;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        GuiTheme theme = guiTheme();
        double thickness = theme.scale(1);
        // The line is centred vertically in the widget's height.
        double lineY = y + height / 2 - thickness / 2;

        if (text == null) {
            renderer.quad(x, lineY, width, thickness, theme.separatorColor());
            return;
        }

        double textWidth = theme.textWidth(text);
        double textX = x + (width - textWidth) / 2;
        double gap = theme.pad();
        // The left segment ends one pad before the title and the right one starts one pad after
        // it, so the lines never touch the text.
        renderer.quad(x, lineY, textX - gap - x, thickness, theme.separatorColor());
        renderer.text(text, textX, y, theme.textColor());
        renderer.quad(textX + textWidth + gap, lineY, x + width - (textX + textWidth + gap), thickness, theme.separatorColor());
    }
}
