package meteordevelopment.meteorclient.gui.tabs;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * A host screen that belongs to a tab; parent is the screen to return to.
 */
public abstract class TabScreen extends class_437 {
    public final GuiTheme theme;
    public final Tab tab;
    public class_437 parent;

    public TabScreen(GuiTheme theme, Tab tab) {
        super(class_2561.method_43470(tab.name));
        this.theme = theme;
        this.tab = tab;
        // A subclass may overwrite parent after this constructor; ModuleScreen does.
        this.parent = parentFor();
    }

    /**
     * The screen open before the GUI: the current screen, or the first parent of it that is not a tab screen, so
     * reopening or switching tabs does not stack screens.
     */
    private static class_437 parentFor() {
        class_437 current = MeteorClient.mc != null ? MeteorClient.mc.field_1755 : null;
        while (current instanceof TabScreen screen) current = screen.parent;
        // This returns null if mc is unset or no screen was open, and returning to a null parent
        // closes the GUI.
        return current;
    }
}
