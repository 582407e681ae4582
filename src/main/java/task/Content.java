package task;

import core.ResultCallback;

/**
 * What is handed to the processing service: the kind of task that works it out, and who is told
 * of the result.
 */
public interface Content {
    ProcessTask.TaskType getType();

    ResultCallback getResultCallback();
}
