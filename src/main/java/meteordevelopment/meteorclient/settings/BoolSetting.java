/*
 * A Boolean setting made through its Builder, which starts from false. parse trims and lowercases
 * the text, accepts a few words and digits for each state, and returns false for anything else
 * without calling set.
 */
package meteordevelopment.meteorclient.settings;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class BoolSetting extends Setting<Boolean> {
    private BoolSetting(String name, String description, Boolean defaultValue, Consumer<Boolean> onChanged, BooleanSupplier visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    public boolean parse(String text) {
        String s = text == null ? "" : text.trim().toLowerCase();
        return switch (s) {
            // The result is whatever set reports, so a value set rejects also counts as a parse
            // failure.
            case "true", "on", "yes", "1" -> set(true);
            case "false", "off", "no", "0" -> set(false);
            default -> false;
        };
    }

    public static class Builder extends SettingBuilder<Builder, Boolean, BoolSetting> {
        public Builder() {
            super(false);
        }

        public Builder defaultValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public BoolSetting build() {
            return new BoolSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
