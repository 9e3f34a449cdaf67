/*
 * Abstract widget factory and source of sizes for the GUI. Subclasses supply the scale, colours
 * and plus widget, and this class derives padding and text sizes from that scale. It stamps itself
 * onto each widget its factory methods create through w(). It also builds settings editors:
 * settings() fills a vertical list with one titled table per group. Each editor's action writes
 * the setting and then refills that same list, so visibility changes show at once. Text sizes read
 * the game's text renderer through MeteorClient.mc, so the client must be set first.
 */
package meteordevelopment.meteorclient.gui;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.widgets.WHorizontalSeparator;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.utils.misc.Keybind;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_11909;

import org.lwjgl.glfw.GLFW;

/**
 * Creates widgets and supplies their sizes and colours; has its own settings.
 */
public abstract class GuiTheme {
    /**
     * The theme's own settings, filled by subclasses such as MeteorGuiTheme in their field
     * initialisers.
     */
    public final Settings settings = new Settings();

    public abstract double scale(double value);

    public abstract Color textColor();

    public abstract Color backgroundColor(boolean pressed, boolean mouseOver);

    public abstract Color separatorColor();

    public abstract WPlus plus();

    public double pad() {
        // Four units through the scale, so at scale 1.5 the padding is 6.
        return scale(4);
    }

    public double textWidth(String text) {
        // The game renderer's unscaled width times the scale; a string measuring 20 gives 40 at
        // scale 2.
        return MeteorClient.mc.field_1772.method_1727(text) * scale(1);
    }

    public double textHeight() {
        // A height value from the game's text renderer, multiplied by the scale like the width.
        return MeteorClient.mc.field_1772.field_21715 * scale(1);
    }

    /**
     * Sets the widget's theme and returns the same widget, so factory calls can be chained.
     */
    protected <T extends WWidget> T w(T widget) {
        widget.theme = this;
        return widget;
    }

    public WHorizontalList horizontalList() {
        return w(new WHorizontalList());
    }

    public WVerticalList verticalList() {
        return w(new WVerticalList());
    }

    public WLabel label(String text) {
        return w(new WLabel(text));
    }

    public WButton button(String text) {
        return w(new WButton(text));
    }

    public WHorizontalSeparator horizontalSeparator(String text) {
        return w(new WHorizontalSeparator(text));
    }

    public WHorizontalSeparator horizontalSeparator() {
        // A null title makes the separator a plain line.
        return horizontalSeparator(null);
    }

    public WTextBox textBox(String text) {
        return w(new WTextBox(text));
    }

    public WCheckbox checkbox(boolean checked) {
        return w(new WCheckbox(checked));
    }

    /**
     * Each group with visible settings as a titled table of setting names and editors. An edit goes through the
     * setting, then the list is rebuilt, so settings shown only for some values come and go.
     */
    public WWidget settings(Settings settings) {
        WVerticalList list = verticalList();
        fillSettings(list, settings);
        return list;
    }

    private void fillSettings(WVerticalList list, Settings settings) {
        // Clearing first lets the refresh callback refill this same list in place instead of
        // making a new one.
        list.clear();
        // The callback captures this list and these settings, so every editor built below rebuilds
        // exactly this list after an edit.
        Runnable refresh = () -> fillSettings(list, settings);
        for (SettingGroup group : settings) {
            WTable table = w(new WTable());
            for (Setting<?> setting : group) {
                // A hidden setting gets neither its label nor its editor.
                if (!setting.isVisible()) continue;
                table.add(label(setting.title));
                table.add(editor(setting, refresh)).expandX();
                table.row();
            }
            // Each visible setting adds two cells, so an empty table means every setting in the
            // group is hidden, and the group's separator is skipped too.
            if (table.cells.isEmpty()) continue;

            list.add(horizontalSeparator(group.name)).expandX();
            list.add(table).expandX();
        }
    }

    /**
     * A checkbox for booleans; a button for enums (button 0 the next value, 1 the previous); a button for keybinds that
     * binds the next key or mouse button (Escape keeps the old one); else a text box applied with Enter.
     */
    @SuppressWarnings("unchecked")
    private WWidget editor(Setting<?> setting, Runnable refresh) {
        // The unchecked cast lets editors write values back through set; the value's runtime type
        // picks the editor.
        Setting<Object> s = (Setting<Object>) setting;
        // Read once at build time, so each editor shows this snapshot until the refresh rebuilds
        // it.
        Object value = setting.get();
        if (value instanceof Boolean b) {
            WCheckbox box = checkbox(b);
            box.action = () -> {
                s.set(box.checked);
                refresh.run();
            };
            return box;
        }
        if (value instanceof Enum<?> e) return w(new WButton(e.toString()) {
            @Override
            protected void onPressed(int button) {
                Object[] all = e.getDeclaringClass().getEnumConstants();
                // Adding length - 1 instead of subtracting 1 keeps the index non-negative. With 3
                // constants and ordinal 2, button 0 gives (2+1)%3=0, wrapping to the first, and
                // button 1 gives (2+2)%3=1, the previous one.
                s.set(all[(e.ordinal() + (button == 1 ? all.length - 1 : 1)) % all.length]);
                refresh.run();
            }
        });
        if (value instanceof Keybind) return w(new WButton(setting.toString()) {
            private boolean listening;

            @Override
            protected void onPressed(int button) {
                listening = true;
                // The prompt stays until a key or button arrives; bind then refreshes, and the
                // rebuilt button shows the new binding.
                text = "Press a key...";
            }

            @Override
            public boolean onMouseClicked(class_11909 click, boolean doubled) {
                // While listening, the clicked mouse button itself becomes the binding instead of
                // pressing the button.
                return listening ? bind(Keybind.fromButton(click.method_74245())) : super.onMouseClicked(click, doubled);
            }

            @Override
            public boolean onKeyPressed(int key) {
                // When not listening this returns false so the key passes on. Escape passes null,
                // so bind keeps the old keybind but still stops listening and refreshes.
                return listening && bind(key == GLFW.GLFW_KEY_ESCAPE ? null : Keybind.fromKey(key));
            }

            private boolean bind(Keybind keybind) {
                listening = false;
                if (keybind != null) s.set(keybind);
                refresh.run();
                return true;
            }
        });

        WTextBox box = textBox(setting.toString());
        box.action = () -> {
            // Whatever parse leaves in the setting is what the rebuilt box shows after the
            // refresh.
            setting.parse(box.get());
            refresh.run();
        };
        // Colours also get a swatch beside the box.
        if (!(value instanceof Color color)) return box;

        WHorizontalList row = horizontalList();
        row.add(box).expandX();
        row.add(w(new WWidget() {
            @Override
            protected void onCalculateSize() {
                // A square one text line tall plus padding on both sides; a line height of 9 with
                // pad 4 gives 17 by 17.
                width = height = textHeight() + pad() * 2;
            }

            @Override
            protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
                // Draws the colour captured when the editor was built; an edit refreshes the list
                // and builds a new swatch.
                renderer.quad(x, y, width, height, color);
            }
        }));
        return row;
    }
}
