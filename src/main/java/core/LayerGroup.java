package core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import task.Content;
import task.ProcessTask;

/**
 * Contents handed to the processing service together: a container (of the Extend kind) whose
 * children the service dispatches one by one.
 */
public class LayerGroup<T extends Content> implements Content, Iterable<T> {
    private final List<T> children = new ArrayList<>();
    private ResultCallback resultCallback;

    public void add(T child) {
        children.add(child);
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public ProcessTask.TaskType getType() {
        return JsonContext.Extend;
    }

    @Override
    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    @Override
    public Iterator<T> iterator() {
        return children.iterator();
    }
}
