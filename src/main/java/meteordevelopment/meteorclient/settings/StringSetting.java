package meteordevelopment.meteorclient.settings;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class StringSetting extends Setting<String> {
    private StringSetting(String name, String description, String defaultValue, Consumer<String> onChanged, BooleanSupplier visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    public boolean parse(String text) {
        return set(text);
    }

    public static class Builder extends SettingBuilder<Builder, String, StringSetting> {
        public Builder() {
            super("");
        }

        public Builder defaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public StringSetting build() {
            return new StringSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
