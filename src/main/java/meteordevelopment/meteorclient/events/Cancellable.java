package meteordevelopment.meteorclient.events;

import meteordevelopment.orbit.ICancellable;

/**
 * Base of events a listener can cancel; the poster checks {@link #isCancelled()} afterwards.
 */
public class Cancellable implements ICancellable {
    /**
     * This starts false, and nothing on this instance ever sets it back.
     */
    private boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
