package layer;

import android.content.Context;

import core.ResultCallback;
import saving.ItemProgressListener;

/**
 * A layer job that the canvas hands on for processing (EditorView2.addLayer): T is what the job
 * works out, R what it hands its result listener, P what it reports as progress (the editor's
 * save is a LayerItem<SaveResult, Uri, Void>). The processing service works it out off the main
 * thread (process) and hands the outcome on on the main thread (deliver).
 */
public abstract class LayerItem<T, R, P> {
    private ResultCallback<R> resultListener;
    private ItemProgressListener progressListener;

    public void setResultListener(ResultCallback<R> resultListener) {
        this.resultListener = resultListener;
    }

    public void setProgressListener(ItemProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Works the job out; null when it gives no outcome. A job with no work of its own gives none. */
    public T process(Context context) {
        return null;
    }

    /** What the result listener gets of an outcome; a job that hands nothing on gives null. */
    protected R getResult(T outcome) {
        return null;
    }

    /** Hands the outcome to the result listener, or tells it the job failed when there is none. */
    @SuppressWarnings("unchecked")
    public void deliver(Object outcome) {
        if (resultListener == null) {
            return;
        }
        if (outcome == null) {
            resultListener.onSaveFailed();
        } else {
            resultListener.onResult(getResult((T) outcome));
        }
    }

    /** Tells the progress listener how far the job has come, in percent. */
    protected void publishProgress(int percent) {
        if (progressListener != null) {
            progressListener.onItemProgress(this, percent);
        }
    }
}
