package meteordevelopment.meteorclient.settings;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.utils.Utils;

/**
 * A typed, named value of a module or theme. Values are validated on {@link #set}: numbers are
 * clamped into their range, a value that cannot be made valid (null, NaN) is refused.
 */
public abstract class Setting<T> {
    public final String name, title, description;

    protected final T defaultValue;
    protected T value;

    private final Consumer<T> onChanged;
    private final BooleanSupplier visible;

    protected Setting(String name, String description, T defaultValue, Consumer<T> onChanged, BooleanSupplier visible) {
        this.name = Objects.requireNonNull(name, "setting name");
        this.title = Utils.nameToTitle(name);
        this.description = description == null ? "" : description;
        this.defaultValue = Objects.requireNonNull(defaultValue, "default value of " + name);
        this.value = copy(defaultValue);
        this.onChanged = onChanged;
        this.visible = visible;
    }

    public T get() {
        return value;
    }

    /**
     * Stores the validated value and runs onChanged if it differs; false if the value was refused.
     */
    public boolean set(T value) {
        T valid = value == null ? null : validate(value);
        if (valid == null) return false;

        boolean changed = !Objects.equals(this.value, valid);
        this.value = valid;
        if (changed && onChanged != null) onChanged.accept(valid);
        return true;
    }

    public void reset() {
        set(copy(defaultValue));
    }

    public boolean isVisible() {
        return visible == null || visible.getAsBoolean();
    }

    /**
     * Sets the value from its text form (as {@link #toString()} writes it); false if unreadable.
     */
    public abstract boolean parse(String text);

    /**
     * Called when the owner is activated or its settings are shown.
     */
    public void onActivated() {
    }

    /**
     * The value to store for {@code value}, or null to refuse it.
     */
    protected T validate(T value) {
        return value;
    }

    protected T copy(T value) {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    public abstract static class SettingBuilder<B extends SettingBuilder<B, V, S>, V, S extends Setting<V>> {
        protected String name = "undefined", description = "";
        protected V defaultValue;
        protected Consumer<V> onChanged;
        protected BooleanSupplier visible;

        protected SettingBuilder(V defaultValue) {
            this.defaultValue = defaultValue;
        }

        public B name(String name) {
            this.name = name;
            return (B) this;
        }

        public B description(String description) {
            this.description = description;
            return (B) this;
        }

        public B onChanged(Consumer<V> onChanged) {
            this.onChanged = onChanged;
            return (B) this;
        }

        public B visible(BooleanSupplier visible) {
            this.visible = visible;
            return (B) this;
        }

        public abstract S build();
    }
}
