// Stand-in for the event-bus library's cancellable-event interface (orbit).
package meteordevelopment.orbit;

public interface ICancellable {
    void cancel();

    boolean isCancelled();
}
