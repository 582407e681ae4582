package layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.ResultCallback;
import saving.ItemProgressListener;

/**
 * A layer job that the canvas hands on for processing (EditorView2.addLayer): T is what the job
 * works out, R what it hands its result listener, P what it reports as progress (the editor's
 * save is a LayerItem<SaveResult, Uri, Void>). The processing service works it out off the main
 * thread and delivers the outcome on the main thread.
 */
public abstract class LayerItem<T, R, P> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultCallback<R> resultListener;
    private ItemProgressListener progressListener;

    public void setResultListener(ResultCallback<R> resultListener) {
        this.resultListener = resultListener;
    }

    public void setProgressListener(ItemProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Works the job out, off the main thread; null when it gives nothing.
     */
    public T process(Context context) {
        return null;
    }

    /**
     * What the result listener is handed for an outcome; null when there is nothing to hand.
     */
    protected R getResult(T outcome) {
        return null;
    }

    /**
     * On the main thread: the result goes to the result listener, or the listener is told the job
     * failed.
     */
    public void deliver(T outcome) {
        R result = outcome != null ? getResult(outcome) : null;
        if (resultListener != null) {
            if (result != null) {
                resultListener.onResult(result);
            } else {
                resultListener.onSaveFailed();
            }
        }
    }

    /**
     * Reports the percent done to the progress listener, on the main thread.
     */
    protected void publishProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    progressListener.onItemProgress(LayerItem.this, percent);
                }
            }
        });
    }
}
