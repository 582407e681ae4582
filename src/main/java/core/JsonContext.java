package core;

import task.ProcessTask;

/**
 * The kinds of processing: a preview at the service's size, the full-size image, and a container
 * whose children are dispatched one by one.
 */
public enum JsonContext implements ProcessTask.TaskType {
    Preview,
    Full,
    Extend
}
