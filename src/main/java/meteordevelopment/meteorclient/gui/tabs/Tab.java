/*
 * Base for a named GUI tab. Subclasses build the tab's screen and say which screens belong to it,
 * and openScreen builds a new screen on each call and hands it to the game client.
 */
package meteordevelopment.meteorclient.gui.tabs;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;

import net.minecraft.class_437;

/**
 * A GUI tab that opens its own screen.
 */
public abstract class Tab {
    public final String name;

    public Tab(String name) {
        this.name = name;
    }

    public abstract TabScreen createScreen(GuiTheme theme);

    public abstract boolean isScreen(class_437 screen);

    public void openScreen(GuiTheme theme) {
        MeteorClient.mc.method_1507(createScreen(theme));
    }
}
