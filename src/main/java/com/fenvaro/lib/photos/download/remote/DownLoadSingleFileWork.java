/*
 * Downloads one photo-library asset file in the background with WorkManager and records the result
 * in the local download database. enqueue builds the primary and fallback URLs with urls, passes
 * them with the file name and type as input data, and returns the job's WorkInfo LiveData. doWork
 * reads those same keys back, finds the database row for the file by type, and tries the primary
 * URL, then the fallback. It then writes the new download state to that row. On failure it also
 * publishes a progress value before reporting failure.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import config.Config;

import com.fenvaro.lib.photos.download.bean.CutoutBackground;
import com.fenvaro.lib.photos.download.bean.DownloadBean;
import com.fenvaro.lib.photos.download.bean.FreeSticker;
import com.fenvaro.lib.photos.download.bean.ItemBean;
import com.fenvaro.lib.photos.download.bean.PosterSticker;
import com.fenvaro.lib.photos.download.bean.SplicingSticker;

import java.io.File;

import download.DownloadDao;
import download.DownloadDatabaseHolder;
import okhttp3.OkHttpClient;

public class DownLoadSingleFileWork extends BaseDownLoadWork {
    public DownLoadSingleFileWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** The URL of fileName on the download host, then on its fallback. */
    static String[] urls(String fileName) {
        String keyUri;
        String downloadPathCdn;
        // On the China server both entries use the same host, so the fallback download repeats the
        // same address.
        if (Config.useChinaServer) {
            keyUri = "https://storage-cn.example/photolib/" + fileName;
            downloadPathCdn = "https://storage-cn.example/photolib/" + fileName;
        } else {
            keyUri = "https://storage-asia.example/photolib/" + fileName;
            downloadPathCdn = "https://cdn.example/photolib/" + fileName;
        }
        // Index 0 is tried first and index 1 only if it fails; enqueue stores them under "key-uri"
        // and "downloadPathCdn" in that order.
        return new String[]{keyUri, downloadPathCdn};
    }

    public static LiveData<WorkInfo> enqueue(Context context, DownloadBean item) {
        String[] urls = urls(item.getFileName());
        Context applicationContext = context.getApplicationContext();
        // WorkManager holds the job until a network connection exists, rather than letting it
        // start and fail offline.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // 网络连接要求
                .build();
        // These keys must match the ones doWork reads; "downloadPath" carries the bare file name,
        // which is also the database lookup key.
        Data inputData = new Data.Builder()
                .putString("key-uri", urls[0])
                .putString("downloadPathCdn", urls[1])
                .putString("downloadPath", item.getFileName())
                .putString("downloadType", item.getDownloadType())
                .build();
        // The request is tagged with the file name, so work for a given file can be found by that
        // tag as well as by id.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownLoadSingleFileWork.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag(item.getFileName())
                .build();
        WorkManager workManager = WorkManager.getInstance(applicationContext);
        workManager.enqueue(workRequest);
        // The caller observes this one request by its id, which gives its state changes and any
        // progress data set in doWork.
        return workManager.getWorkInfoByIdLiveData(workRequest.getId());
    }


    @Override
    protected Result doWork(OkHttpClient okHttpClient, Context applicationContext) {
        Data inputData = getInputData();
        String keyUri = inputData.getString("key-uri");
        String downloadPath = inputData.getString("downloadPath");
        String downloadType = inputData.getString("downloadType");
        String downloadPathCdn = inputData.getString("downloadPathCdn");
        // Missing primary URL, name or type fails the job before any database access, so no row is
        // changed.
        if (keyUri == null || downloadPath == null || downloadType == null) return Result.failure();
        DownloadDao dao = DownloadDatabaseHolder.getInstance(applicationContext).getDao();
        if (dao == null) return Result.failure();
        DownloadBean item = null;
        // downloadType chooses both the lookup here and the cast below, so it must agree with
        // item.getDownloadType(). An unknown type leaves item null and returns early.
        if (downloadType.equals("sticker")) {
            item = dao.findSticker(downloadPath);
        } else if (downloadType.equals("free_background")) {
            item = dao.findFreeSticker(downloadPath);
        } else if (downloadType.equals("poster_cover")) {
            item = dao.findPosterSticker(downloadPath);
        } else if (downloadType.equals("splicing_cover")) {
            item = dao.findSplicingSticker(downloadPath);
        } else if (downloadType.equals("cutout_background")) {
            item = dao.findCutoutBackground(downloadPath);
        } else if (downloadType.equals("mosaic")) {
            item = dao.findMosaic(downloadPath);
        }
        if (item == null) return Result.failure();
        // Both a null target file and an unknown or missing row end the job as a failure with the
        // row left as it was.
        File destFile = getTargetFile(applicationContext, item);
        if (destFile == null) return Result.failure();
        // downloadFile writes into destFile and reports success as a boolean; the same file is
        // reused for the fallback attempt.
        boolean isDownLoadSuccess = downloadFile(okHttpClient, destFile, keyUri);
        // Fall back to the CDN path when the primary download fails
        if (!isDownLoadSuccess) {
            isDownLoadSuccess = downloadFile(okHttpClient, destFile, downloadPathCdn);
        }
        if (isDownLoadSuccess) {
            item.setDownloaded(true);
            item.setLocalPath(destFile.getPath());
            // Stickers only get the downloaded flag and local path; the other types also get state
            // 2, progress 100 and type 2.
            if (downloadType.equals("sticker")) {
                dao.update(item);
            } else if (downloadType.equals("free_background")) {
                FreeSticker backgroundItem = (FreeSticker) item;
                backgroundItem.setState(2);
                backgroundItem.setProgress(100);
                backgroundItem.setType(2);
                dao.update(backgroundItem);
            } else if (downloadType.equals("poster_cover")) {
                PosterSticker volume = (PosterSticker) item;
                volume.setState(2);
                volume.setProgress(100);
                volume.setType(2);
                dao.update(volume);
            } else if (downloadType.equals("splicing_cover")) {
                SplicingSticker series = (SplicingSticker) item;
                series.setState(2);
                series.setProgress(100);
                series.setType(2);
                dao.update(series);
            } else if (downloadType.equals("cutout_background")) {
                CutoutBackground folder = (CutoutBackground) item;
                folder.setState(2);
                folder.setProgress(100);
                folder.setType(2);
                dao.update(folder);
            } else if (downloadType.equals("mosaic")) {
                ItemBean mosaic = (ItemBean) item;
                mosaic.setState(2);
                mosaic.setProgress(100);
                mosaic.setType(2);
                dao.update(mosaic);
            }
            return Result.success();
        } else {
            // A failed sticker download leaves its row untouched; the other types are reset to
            // progress 0 and type 0, with state 1 or, for mosaics, 0.
            if (!downloadType.equals("sticker")) {
                if (downloadType.equals("free_background")) {
                    FreeSticker backgroundItem = (FreeSticker) item;
                    backgroundItem.setState(1);
                    backgroundItem.setProgress(0);
                    backgroundItem.setType(0);
                    dao.update(backgroundItem);
                } else if (downloadType.equals("poster_cover")) {
                    PosterSticker volume = (PosterSticker) item;
                    volume.setState(1);
                    volume.setProgress(0);
                    volume.setType(0);
                    dao.update(volume);
                } else if (downloadType.equals("splicing_cover")) {
                    SplicingSticker series = (SplicingSticker) item;
                    series.setState(1);
                    series.setProgress(0);
                    series.setType(0);
                    dao.update(series);
                } else if (downloadType.equals("cutout_background")) {
                    CutoutBackground folder = (CutoutBackground) item;
                    folder.setState(1);
                    folder.setProgress(0);
                    folder.setType(0);
                    dao.update(folder);
                } else if (downloadType.equals("mosaic")) {
                    ItemBean mosaic = (ItemBean) item;
                    // idle (state 0): the mosaic panel downloads a pattern only then
                    mosaic.setState(0);
                    mosaic.setProgress(0);
                    mosaic.setType(0);
                    dao.update(mosaic);
                }
            }
            // Download state 3 is published as progress just before the failure result, so an
            // observer of the LiveData from enqueue can tell this outcome apart.
            Data.Builder builder = new Data.Builder();
            builder.putInt("key-download-state", 3);
            setProgressAsync(builder.build());
            return Result.failure();
        }
    }

}
