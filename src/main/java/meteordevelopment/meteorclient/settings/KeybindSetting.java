package meteordevelopment.meteorclient.settings;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.utils.misc.Keybind;

/**
 * A key or mouse-button binding; text form as {@link Keybind#toString()} writes it.
 */
public class KeybindSetting extends Setting<Keybind> {
    private KeybindSetting(String name, String description, Keybind defaultValue, Consumer<Keybind> onChanged, BooleanSupplier visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    public boolean parse(String text) {
        Keybind keybind = Keybind.parse(text);
        return keybind != null && set(keybind);
    }

    public static class Builder extends SettingBuilder<Builder, Keybind, KeybindSetting> {
        public Builder() {
            super(null);
        }

        public Builder defaultValue(Keybind defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public KeybindSetting build() {
            return new KeybindSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
