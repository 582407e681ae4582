/*
 * Keeps one shared wrapper around the app-wide WorkManager and turns the WorkInfo list of a tag
 * into DownloadWorkInfo wrappers. The result is LiveData that emits again each time WorkManager's
 * list for that tag changes.
 */
package work;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads queued under a tag (DownLoadGroupWork tags a group's download with its name).
 */
public class DownloadWorkManager {
    private static DownloadWorkManager instance;
    private final WorkManager workManager;

    /**
     * Taking the application context keeps the shared instance from holding on to an activity.
     */
    private DownloadWorkManager(Context context) {
        workManager = WorkManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized, so two first callers can't build two instances; later calls ignore their
     * context.
     */
    public static synchronized DownloadWorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadWorkManager(context);
        }
        return instance;
    }

    public LiveData<List<DownloadWorkInfo>> getWorkInfos(String tag) {
        return Transformations.map(workManager.getWorkInfosByTagLiveData(tag), workInfos -> {
            List<DownloadWorkInfo> list = new ArrayList<>();
            for (WorkInfo workInfo : workInfos) list.add(new DownloadWorkInfo(workInfo));
            return list;
        });
    }
}
