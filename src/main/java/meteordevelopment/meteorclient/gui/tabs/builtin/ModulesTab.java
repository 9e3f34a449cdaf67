/*
 * The Modules tab. Its list screen shows, for each category that has modules, a titled table with
 * one row per module: an active box, the title, and a Settings button that opens a ModuleScreen.
 * The module screen's parent is the list screen, so Escape returns to the list. isScreen accepts
 * both kinds as belonging to this tab.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.class_437;

/**
 * The modules under their categories, each with an on/off box and a button opening its settings.
 */
public class ModulesTab extends Tab {
    public ModulesTab() {
        super("Modules");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new ModulesScreen(theme, this);
    }

    @Override
    public boolean isScreen(class_437 screen) {
        return screen instanceof ModulesScreen || screen instanceof ModuleScreen;
    }

    private static class ModulesScreen extends WindowTabScreen {
        ModulesScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
        }

        @Override
        public void initWidgets() {
            for (Category category : Categories.getAll()) {
                List<Module> modules = Modules.get().getGroup(category);
                // A category without modules gets no separator and no table.
                if (modules.isEmpty()) continue;

                add(theme.horizontalSeparator(category.name)).expandX();
                WTable table = add(new WTable()).expandX().widget();
                for (Module module : modules) {
                    // The box starts from the module's state when the screen was built.
                    WCheckbox active = table.add(theme.checkbox(module.isActive())).widget();
                    active.action = () -> {
                        // Toggles only when the module and the box differ, so an action fired with
                        // them already matching changes nothing.
                        if (module.isActive() != active.checked) module.toggle();
                    };
                    table.add(theme.label(module.title)).expandX();
                    // Passes this list screen as the parent and captures the theme and the module.
                    table.add(theme.button("Settings")).widget().action = () -> MeteorClient.mc.method_1507(new ModuleScreen(theme, tab, this, module));
                    table.row();
                }
            }
        }
    }

    /**
     * One module's settings; Escape returns to the module list.
     */
    private static class ModuleScreen extends WindowTabScreen {
        private final Module module;

        ModuleScreen(GuiTheme theme, Tab tab, class_437 parent, Module module) {
            super(theme, tab);
            // Replaces the parent found in TabScreen's constructor, which skips tab screens and
            // would leave the module list behind.
            this.parent = parent;
            this.module = module;
            // Calls onActivated on the module's settings once for each module screen built.
            module.settings.onActivated();
        }

        @Override
        public void initWidgets() {
            // The module's title sits centred above its settings.
            add(theme.label(module.title)).expandX().center();
            add(theme.settings(module.settings)).expandX();
        }
    }
}
