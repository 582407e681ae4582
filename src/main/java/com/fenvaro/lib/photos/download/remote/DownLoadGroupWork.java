/*
 * Fetches a sticker group in the background: startDownload enqueues a one-time WorkManager
 * request, and BaseDownLoadWork.doWork hands the shared HTTP client to doWork here. doWork loads
 * the group and its stickers through the DAO and saves each sticker to the path getTargetFile
 * gives. It then writes the stickers and the group back with a single update call at the end. The
 * output data carries the group name on every return, so an observer can tell which group finished
 * or failed.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.fenvaro.lib.photos.download.bean.DownloadBean;
import com.fenvaro.lib.photos.download.bean.Sticker;
import com.fenvaro.lib.photos.download.bean.StickerGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.DownloadDao;
import download.DownloadDatabaseHolder;
import okhttp3.OkHttpClient;

/**
 * Downloads every sticker of a group, from the same hosts as DownLoadSingleFileWork, reporting
 * "key-download-state" 2 and "key-download-progress" as it goes. Only when all files are fetched
 * are the stickers and the group recorded downloaded, in one transaction; on a failure the files
 * fetched so far are deleted and nothing is recorded.
 */
public class DownLoadGroupWork extends BaseDownLoadWork {
    public DownLoadGroupWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Queues the download of group groupName, tagged with its name (DownloadWorkManager.getWorkInfos). */
    public static void startDownload(Context context, String groupName, String downloadType) {
        Data inputData = new Data.Builder()
                .putString("key-download-group-name", groupName)
                .putString("downloadType", downloadType)
                .build();
        // The request waits until a network connection is available, and the tag lets the work be
        // looked up by group name.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownLoadGroupWork.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(inputData)
                .addTag(groupName)
                .build();
        WorkManager.getInstance(context.getApplicationContext()).enqueue(workRequest);
    }

    @Override
    protected Result doWork(OkHttpClient okHttpClient, Context applicationContext) {
        String groupName = getInputData().getString("key-download-group-name");
        Data result = new Data.Builder().putString("key-download-group-name", groupName).build();
        DownloadDao dao = DownloadDatabaseHolder.getInstance(applicationContext).getDao();
        // A missing name or an unknown group fails before any file is written.
        StickerGroup group = groupName == null ? null : dao.getGroupByName(groupName);
        if (group == null) return Result.failure(result);
        List<Sticker> stickers = dao.getStickers(groupName);
        List<File> fetched = new ArrayList<>();
        // With no stickers the loop is skipped, and the group is still recorded downloaded with no
        // progress posted.
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            File destFile = getTargetFile(applicationContext, sticker);
            String[] urls = DownLoadSingleFileWork.urls(sticker.getFileName());
            // The second URL is tried only if the first fails. downloadFile deletes a partial file
            // first, so the retry starts clean. A null target, where the folder could not be made,
            // fails straight away.
            boolean done = destFile != null && (downloadFile(okHttpClient, destFile, urls[0])
                    || downloadFile(okHttpClient, destFile, urls[1]));
            if (!done) {
                // Only the earlier stickers' files need deleting here, because downloadFile has
                // already removed the current one.
                for (File file : fetched) file.delete();
                return Result.failure(result);
            }
            fetched.add(destFile);
            sticker.setDownloaded(true);
            sticker.setLocalPath(destFile.getPath());
            // Progress is the share of stickers fetched: the 2nd of 4 gives 100f * 2 / 4 = 50.0.
            // putAll keeps the group name alongside it.
            setProgressAsync(new Data.Builder().putAll(result).putInt("key-download-state", 2)
                    .putFloat("key-download-progress", 100f * (i + 1) / stickers.size()).build());
        }
        group.setDownloaded(true);
        group.downloadTime = System.currentTimeMillis();
        List<DownloadBean> rows = new ArrayList<>(stickers);
        rows.add(group);
        dao.update(rows.toArray(new DownloadBean[0]));
        return Result.success(result);
    }
}
