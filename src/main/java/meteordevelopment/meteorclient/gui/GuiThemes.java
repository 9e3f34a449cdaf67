package meteordevelopment.meteorclient.gui;

import meteordevelopment.meteorclient.gui.themes.meteor.MeteorGuiTheme;

/**
 * Holds the selected GUI theme.
 */
public class GuiThemes {
    /**
     * get() calls init() when no theme is set yet; init() always replaces the theme with a new
     * MeteorGuiTheme.
     */
    private static GuiTheme theme;

    private GuiThemes() {
    }

    public static void init() {
        theme = new MeteorGuiTheme();
    }

    public static GuiTheme get() {
        if (theme == null) init();
        return theme;
    }
}
