// Stand-in for the game's block state (BlockState).
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A block with values for its properties. States are interned per block, so equal states are the same object.
 */
public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> values;

    class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        // Only the one AIR block counts here; the game's block state also treats cave air and void
        // air as air.
        return block == class_2246.AIR;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    public <T> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + this);
        return property.getType().cast(values.get(property));
    }

    public <T> class_2680 with(class_2769<T> property, T value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + this);
        if (!property.getValues().contains(value)) throw new IllegalArgumentException(value + " is not a value of " + property);
        Map<class_2769<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.state(changed);
    }

    public class_265 method_26218(class_1922 world, class_2338 pos) {
        // World and position are ignored here; the game passes them and the state on to the
        // block's shape.
        return block.getOutlineShape();
    }

    public Map<class_2769<?>, Object> getValues() {
        return values;
    }

    public int getLuminance() {
        return block.getLuminance();
    }

    public boolean isOpaque() {
        return block.isOpaque();
    }

    @Override
    public String toString() {
        String props = values.entrySet().stream()
            .map(e -> e.getKey().getName() + "=" + e.getValue().toString().toLowerCase())
            .collect(Collectors.joining(","));
        return block + (props.isEmpty() ? "" : "[" + props + "]");
    }
}
