package work;

import androidx.work.Data;
import androidx.work.WorkInfo;

/**
 * A download's WorkInfo as the sticker panel reads it: its state, and its data, the progress while
 * it runs and its output once it ended.
 */
public class DownloadWorkInfo {
    private final WorkInfo workInfo;

    public DownloadWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
    }

    public WorkInfo.State getState() {
        return workInfo.getState();
    }

    public Data getData() {
        return workInfo.getState().isFinished() ? workInfo.getOutputData() : workInfo.getProgress();
    }
}
