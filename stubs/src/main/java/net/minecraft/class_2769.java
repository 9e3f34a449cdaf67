// Stand-in for the game's block-state property (Property).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A named block-state property with its allowed values and the value a block's default state takes.
 */
public class class_2769<T> {
    private final String name;
    private final Class<T> type;
    private final T defaultValue;
    private final List<T> values;

    public class_2769(String name, Class<T> type, T defaultValue, List<T> values) {
        if (!values.contains(defaultValue)) throw new IllegalArgumentException(defaultValue + " is not a value of " + name);
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.values = List.copyOf(values);
    }

    public static class_2769<Integer> ofInt(String name, int min, int max) {
        // No range check here; the game's int property throws when min is negative or max is not
        // above min.
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) values.add(i);
        return new class_2769<>(name, Integer.class, min, values);
    }

    @SafeVarargs
    public static <E extends Enum<E>> class_2769<E> ofEnum(String name, Class<E> type, E defaultValue, E... values) {
        return new class_2769<>(name, type, defaultValue, List.of(values));
    }

    public String getName() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    public T getDefault() {
        return defaultValue;
    }

    public List<T> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
