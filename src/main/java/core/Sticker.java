package core;

import task.Content;
import task.Pipeline;
import task.ProcessTask;

/**
 * A sticker's work for the processing service, which attaches it to the pipeline the service's
 * stickers share.
 */
public class Sticker implements Content {
    private Pipeline pipeline;
    private ResultCallback resultCallback;

    public void attachPipeline(Pipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public ProcessTask.TaskType getType() {
        return JsonContext.Preview;
    }

    @Override
    public ResultCallback getResultCallback() {
        return resultCallback;
    }
}
