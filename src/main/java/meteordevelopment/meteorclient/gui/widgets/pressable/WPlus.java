/*
 * Fixes the size to a square one text line tall plus padding top and bottom; for example, height 9
 * with pad 3 gives 15 by 15.
 */
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.GuiTheme;

/**
 * A square "+" button; themes draw it.
 */
public abstract class WPlus extends WPressable {
    @Override
    protected void onCalculateSize() {
        GuiTheme theme = guiTheme();
        width = height = theme.textHeight() + theme.pad() * 2;
    }
}
