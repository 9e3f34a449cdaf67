/*
 * Default helpers for widgets drawn by the Meteor theme. They read the globally selected theme
 * rather than any theme stored on the widget and cast it, so the selected theme must be a
 * MeteorGuiTheme.
 */
package meteordevelopment.meteorclient.gui.themes.meteor;

import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

/**
 * Helpers for widgets drawn by the Meteor theme.
 */
public interface MeteorWidget {
    default MeteorGuiTheme theme() {
        return (MeteorGuiTheme) GuiThemes.get();
    }

    default double pad() {
        return theme().pad();
    }

    default void renderBackground(GuiRenderer renderer, WWidget widget, boolean pressed, boolean mouseOver) {
        renderer.quad(widget.x, widget.y, widget.width, widget.height, theme().backgroundColor(pressed, mouseOver));
    }
}
