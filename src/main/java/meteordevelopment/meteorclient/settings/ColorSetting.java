/*
 * Holds a SettingColor and stores a fresh object for every value it accepts. parse turns hex text,
 * or space- or comma-separated numbers, into a colour and hands it to set. toString writes the
 * space-separated form, which parse reads back.
 */
package meteordevelopment.meteorclient.settings;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.utils.render.color.SettingColor;

/**
 * A colour; the setting keeps its own copy, so the default is never changed through the value.
 * Text form: "r g b a" (commas also accepted, alpha optional) or "#RRGGBB[AA]".
 */
public class ColorSetting extends Setting<SettingColor> {
    private ColorSetting(String name, String description, SettingColor defaultValue, Consumer<SettingColor> onChanged, BooleanSupplier visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    protected SettingColor validate(SettingColor value) {
        // Each accepted value is stored as a new SettingColor built from the given one, so the
        // caller's object is never the stored one.
        return copy(value);
    }

    @Override
    protected SettingColor copy(SettingColor value) {
        return new SettingColor(value);
    }

    @Override
    public boolean parse(String text) {
        if (text == null) return false;
        String s = text.trim();
        try {
            // Only 7 or 9 characters qualify, that is # plus six or eight hex digits; other
            // lengths fall through to the number form and fail there.
            if (s.startsWith("#") && (s.length() == 7 || s.length() == 9)) {
                // Parsed as a long, so eight digits above 7FFFFFFF, such as FF000080, do not
                // overflow.
                long v = Long.parseLong(s.substring(1), 16);
                // Six digits give red, green and blue from the highest byte down; for example,
                // #FF8000 gives 255, 128, 0.
                if (s.length() == 7) return set(new SettingColor((int) (v >> 16) & 255, (int) (v >> 8) & 255, (int) v & 255));
                return set(new SettingColor((int) (v >> 24) & 255, (int) (v >> 16) & 255, (int) (v >> 8) & 255, (int) v & 255));
            }
            String[] parts = s.split("[,\\s]+");
            if (parts.length != 3 && parts.length != 4) return false;
            // Alpha stays 255 when only three numbers are given; for example, "10, 20 30" gives
            // 10, 20, 30, 255.
            int[] c = new int[] {0, 0, 0, 255};
            for (int i = 0; i < parts.length; i++) c[i] = Integer.parseInt(parts[i]);
            return set(new SettingColor(c[0], c[1], c[2], c[3]));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return value.r + " " + value.g + " " + value.b + " " + value.a;
    }

    public static class Builder extends SettingBuilder<Builder, SettingColor, ColorSetting> {
        public Builder() {
            super(new SettingColor(255, 255, 255, 255));
        }

        public Builder defaultValue(SettingColor defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public ColorSetting build() {
            return new ColorSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
