package core;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import task.Content;
import task.ProcessTask;

/**
 * Content read back from the editor's saved JSON for one source image: of kind Extend it is a
 * container whose children the service dispatches one by one; of another kind it goes to the
 * task queue of its source uri.
 */
public class JsonResult<C extends Content> implements Content, Iterable<C> {
    private final ProcessTask.TaskType type;
    private final Uri sourceUri;
    private final List<C> children = new ArrayList<>();
    private ResultCallback resultCallback;

    public JsonResult(ProcessTask.TaskType type, Uri sourceUri) {
        this.type = type;
        this.sourceUri = sourceUri;
    }

    public void add(C child) {
        children.add(child);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    @Override
    public ProcessTask.TaskType getType() {
        return type;
    }

    @Override
    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public Iterator<C> iterator() {
        return children.iterator();
    }
}
