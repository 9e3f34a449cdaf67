package meteordevelopment.meteorclient.settings;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * One constant of an enum; parsed from its name or its {@code toString()}, case-insensitively.
 */
public class EnumSetting<E extends Enum<E>> extends Setting<E> {
    private EnumSetting(String name, String description, E defaultValue, Consumer<E> onChanged, BooleanSupplier visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    public boolean parse(String text) {
        if (text == null) return false;
        String s = text.trim();
        for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(s) || constant.toString().equalsIgnoreCase(s)) return set(constant);
        }
        return false;
    }

    @Override
    public String toString() {
        return value.name();
    }

    public static class Builder<E extends Enum<E>> extends SettingBuilder<Builder<E>, E, EnumSetting<E>> {
        public Builder() {
            super(null);
        }

        public Builder<E> defaultValue(E defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public EnumSetting<E> build() {
            return new EnumSetting<>(name, description, defaultValue, onChanged, visible);
        }
    }
}
