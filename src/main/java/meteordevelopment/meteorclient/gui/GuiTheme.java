package meteordevelopment.meteorclient.gui;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.widgets.WHorizontalSeparator;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Creates widgets and supplies their sizes and colours; has its own settings.
 */
public abstract class GuiTheme {
    public final Settings settings = new Settings();

    public abstract double scale(double value);

    public abstract Color textColor();

    public abstract Color backgroundColor(boolean pressed, boolean mouseOver);

    public abstract Color separatorColor();

    public abstract WPlus plus();

    public double pad() {
        return scale(4);
    }

    public double textWidth(String text) {
        return MeteorClient.mc.field_1772.method_1727(text) * scale(1);
    }

    public double textHeight() {
        return MeteorClient.mc.field_1772.field_21715 * scale(1);
    }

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
        return horizontalSeparator(null);
    }

    public WTextBox textBox(String text) {
        return w(new WTextBox(text));
    }

    /**
     * Each group with visible settings as a titled table of setting names and their current values.
     */
    public WWidget settings(Settings settings) {
        WVerticalList list = verticalList();

        for (SettingGroup group : settings) {
            WTable table = w(new WTable());
            for (Setting<?> setting : group) {
                if (!setting.isVisible()) continue;
                table.add(label(setting.title));
                table.add(label(setting.toString())).expandX();
                table.row();
            }
            if (table.cells.isEmpty()) continue;

            list.add(horizontalSeparator(group.name)).expandX();
            list.add(table).expandX();
        }

        return list;
    }
}
