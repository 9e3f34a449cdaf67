/*
 * Passes tasks to a cached pool that reuses idle threads and otherwise starts a new one, so tasks
 * never wait for a free thread.
 */
package meteordevelopment.meteorclient.utils.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background work (downloads, decoding) on a pool of daemon threads.
 */
public class MeteorExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * Daemon threads let the JVM exit; COUNT numbers them from 1.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Meteor-Executor-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private MeteorExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
