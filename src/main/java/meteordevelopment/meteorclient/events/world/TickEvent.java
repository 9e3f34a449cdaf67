package meteordevelopment.meteorclient.events.world;

/**
 * Client tick; {@link Pre} is posted before the tick's work and {@link Post} after it, so a
 * listener of {@code TickEvent} itself hears both.
 */
public class TickEvent {
    /**
     * A listener that wants only one phase subscribes to Pre or Post instead of TickEvent.
     */
    public static class Pre extends TickEvent {
    }

    public static class Post extends TickEvent {
    }
}
