// Stand-in for the event-bus library (orbit): delivers posted events to subscribed @EventHandler methods.
package meteordevelopment.orbit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private record Listener(Object owner, Method method, Class<?> type) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void subscribe(Object owner) {
        if (isSubscribed(owner)) return;

        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) continue;
                method.setAccessible(true);
                // Handlers are called in the order they are found, with no priority; orbit's
                // @EventHandler takes a priority that orders delivery.
                listeners.add(new Listener(owner, method, method.getParameterTypes()[0]));
            }
        }
    }

    public void unsubscribe(Object owner) {
        listeners.removeIf(listener -> listener.owner == owner);
    }

    public boolean isSubscribed(Object owner) {
        for (Listener listener : listeners) {
            if (listener.owner == owner) return true;
        }
        return false;
    }

    public <T> T post(T event) {
        for (Listener listener : listeners) {
            if (!listener.type.isInstance(event)) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error err) throw err;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }
}
