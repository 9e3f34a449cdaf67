// Stand-in for the game's block type (Block).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * A block type, compared by identity. Configured with the chained setters below; its states are made on demand.
 */
public class class_2248 {
    private final String id;
    private int luminance;
    private boolean opaque = true;
    private class_265 shape = class_265.fullCube();
    private List<class_2769<?>> properties = List.of();
    private BiFunction<class_2338, class_2680, class_2586> blockEntityFactory;
    private final Map<Map<class_2769<?>, Object>, class_2680> states = new ConcurrentHashMap<>();
    private volatile class_2680 defaultState;

    public class_2248(String id) {
        this.id = id;
    }

    public class_2248 luminance(int luminance) {
        this.luminance = luminance;
        return this;
    }

    /** Lets light through. */
    public class_2248 transparent() {
        this.opaque = false;
        return this;
    }

    public class_2248 shape(class_265 shape) {
        this.shape = shape;
        return this;
    }

    public class_2248 properties(class_2769<?>... properties) {
        this.properties = List.of(properties);
        this.defaultState = null;
        return this;
    }

    public class_2248 blockEntity(BiFunction<class_2338, class_2680, class_2586> factory) {
        this.blockEntityFactory = factory;
        return this;
    }

    public String getId() {
        return id;
    }

    public String method_63499() {
        return "block.minecraft." + id;
    }

    public int getLuminance() {
        return luminance;
    }

    public boolean isOpaque() {
        return opaque;
    }

    /**
     * One shape for every state here; in the game the outline shape is asked of the state and may
     * vary with it.
     */
    public class_265 getOutlineShape() {
        return shape;
    }

    public class_2586 createBlockEntity(class_2338 pos, class_2680 state) {
        return blockEntityFactory == null ? null : blockEntityFactory.apply(pos, state);
    }

    public class_2680 getDefaultState() {
        class_2680 state = defaultState;
        if (state == null) {
            Map<class_2769<?>, Object> values = new LinkedHashMap<>();
            for (class_2769<?> p : properties) values.put(p, p.getDefault());
            defaultState = state = state(values);
        }
        return state;
    }

    /**
     * States are made lazily per property map; the game builds every state of a block when the
     * block is created.
     */
    class_2680 state(Map<class_2769<?>, Object> values) {
        return states.computeIfAbsent(new LinkedHashMap<>(values), v -> new class_2680(this, v));
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
