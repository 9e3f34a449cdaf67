package meteordevelopment.meteorclient.systems;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of systems, one per class, kept in the order they were added.
 */
public class Systems {
    private static final Map<Class<?>, System<?>> systems = new LinkedHashMap<>();

    private Systems() {
    }

    public static <T extends System<?>> T add(T system) {
        systems.put(system.getClass(), system);
        return system;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> klass) {
        return (T) systems.get(klass);
    }

    public static void init() {
        for (System<?> system : systems.values()) system.init();
    }

    public static void load() {
        for (System<?> system : systems.values()) system.load();
    }

    public static void save() {
        for (System<?> system : systems.values()) system.save();
    }

    public static Collection<System<?>> getAll() {
        return Collections.unmodifiableCollection(systems.values());
    }
}
