package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One kind of work of an image's task queue: each enqueued input is processed in turn on the task's
 * own worker thread, and its result is delivered on the main thread. I is the input, P the
 * progress, R the result.
 */
public abstract class ProcessTask<I, P, R> {
    /**
     * The kind of a task; content names the kind that works it out.
     */
    public interface TaskType {
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final TaskQueue taskQueue;

    protected ProcessTask(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }

    public abstract R processTask(I input);

    public abstract void deliverResult(R result);

    public abstract TaskType getTaskType();

    /**
     * Queues the input for the worker; false once the task is released.
     */
    public boolean enqueue(final I input) {
        if (worker.isShutdown()) {
            return false;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final R result = processTask(input);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(result);
                    }
                });
            }
        });
        return true;
    }

    public void release() {
        worker.shutdownNow();
    }
}
