package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker the service's stickers share for their processing.
 */
public class Pipeline {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void execute(Runnable work) {
        worker.execute(work);
    }

    public void release() {
        worker.shutdownNow();
    }
}
