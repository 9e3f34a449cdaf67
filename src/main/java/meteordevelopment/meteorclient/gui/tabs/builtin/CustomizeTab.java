/*
 * Adds a tab named Customize whose screen edits the active theme's own settings and offers a
 * button that resets them all. createScreen builds a CustomizeScreen for the given theme, and
 * isScreen recognises only that screen type as part of this tab. After a reset the tab is reopened
 * through GuiThemes.get(), so the new screen is built from the reset values.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.themes.meteor.MeteorGuiTheme;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;

import net.minecraft.class_437;

public class CustomizeTab extends Tab {
    public CustomizeTab() {
        super("Customize");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new CustomizeScreen(theme, this);
    }

    @Override
    public boolean isScreen(class_437 screen) {
        return screen instanceof CustomizeScreen;
    }

    private static class CustomizeScreen extends WindowTabScreen {
        public CustomizeScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
            // Runs each time a CustomizeScreen is constructed, including the one rebuilt after a
            // reset.
            theme.settings.onActivated();
        }

        @Override
        public void initWidgets() {
            // Options
            WHorizontalList opts = add(theme.horizontalList()).expandX().widget();
            opts.add(theme.label("Theme Settings"));

            WButton reset = opts.add(theme.button("Reset Everything")).right().widget();
            // Resets the settings, passes null to method_1507, then reopens this tab with
            // GuiThemes.get(), so the widgets are rebuilt from the reset values instead of keeping
            // the ones already on screen.
            reset.action = () -> {
                theme.settings.reset();
                
                MeteorClient.mc.method_1507(null);
                tab.openScreen(GuiThemes.get());
            };

            add(theme.horizontalSeparator()).expandX();

            // Settings
            add(theme.settings(theme.settings)).expandX();

            // Meteor theme notes
            if (theme instanceof MeteorGuiTheme) {
                // Only the Meteor theme gets this extra section, which points back to the settings
                // above.
                add(theme.horizontalSeparator("Meteor Animations")).expandX();
                add(theme.label("The animations and blur can be tweaked above."));
            }
        }
    }
}
