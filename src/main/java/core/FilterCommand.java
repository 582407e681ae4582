package core;

import android.net.Uri;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import params.FilterParams;
import task.Content;
import task.ProcessTask;

/**
 * A request to process an image: mode 1 loads the uri, mode 2 runs the filter list over the image
 * as it stands. Two commands are equal when they ask the same kind and mode of the same uri, so a
 * newer one can stand in for an older one still pending.
 */
public class FilterCommand implements Content {
    private final ProcessTask.TaskType type;
    private final int mode;
    private Uri uri;
    private ResultCallback resultCallback;
    private List<Pair<Class, FilterParams>> filterList = new ArrayList<>();
    private volatile boolean cancelled;
    private boolean mergeable = true;
    private boolean publish;
    private boolean keepPrevious;
    private volatile boolean processing;

    public FilterCommand(ProcessTask.TaskType type, int mode) {
        this.type = type;
        this.mode = mode;
    }

    @Override
    public ProcessTask.TaskType getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /** The filters, each with its parameters, applied in this order. */
    public List<Pair<Class, FilterParams>> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<Pair<Class, FilterParams>> filterList) {
        this.filterList = filterList;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setMergeable(boolean mergeable) {
        this.mergeable = mergeable;
    }

    /** Whether a filtered preview becomes the image's current state. */
    public boolean shouldPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    /** Whether an equal pending command is still processed rather than cancelled by this one. */
    public boolean keepsPrevious() {
        return keepPrevious;
    }

    public void setKeepPrevious(boolean keepPrevious) {
        this.keepPrevious = keepPrevious;
    }

    public void onProcessStart() {
        processing = true;
    }

    public void onProcessEnd() {
        processing = false;
    }

    public boolean isProcessing() {
        return processing;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilterCommand)) {
            return false;
        }
        FilterCommand other = (FilterCommand) o;
        return type == other.type && mode == other.mode && (uri == null ? other.uri == null : uri.equals(other.uri));
    }

    @Override
    public int hashCode() {
        return (uri == null ? 0 : uri.hashCode()) * 31 + mode;
    }
}
