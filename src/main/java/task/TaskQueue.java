package task;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one image; submitted content goes to the task of its kind.
 */
public class TaskQueue {
    private final List<ProcessTask> tasks = new ArrayList<>();

    public void addTask(ProcessTask task) {
        tasks.add(task);
    }

    /**
     * False when no task of the content's kind is here, or it no longer takes work.
     */
    public boolean submit(Content content) {
        for (ProcessTask task : tasks) {
            if (task.getTaskType() == content.getType()) {
                return task.enqueue(content);
            }
        }
        return false;
    }

    public void release() {
        for (ProcessTask task : tasks) {
            task.release();
        }
        tasks.clear();
    }
}
