package com.fenvaro.lib.photos.download.remote;

import a1.k_2;
import a1.l_2;
import a1.s_2;
import a1.t_2;
import a1.u_2;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import config.Config;

import java.io.File;

import model.BackgroundItem;
import model.Bookmark;
import model.DownloadableItem;
import model.Folder;
import model.Series;
import model.Volume;

import okhttp3.a0_2;

import app.storage.DatabaseProvider;
import app.storage.StorageDao;

public class DownLoadSingleFileWork extends BaseDownLoadWork {
    public DownLoadSingleFileWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Builds both download URLs from the item's file name and queues one download that runs only
     * while a network connection is available. When Config.useChinaServer is set, both URLs point
     * to the same host, so the fallback retries the same address.
     */
    public static LiveData<s_2> enqueue(Context context, DownloadableItem item) {
        String keyUri;
        String downloadPathCdn;
        if (Config.useChinaServer) {
            keyUri = "https://storage-cn.example/photolib/" + item.getFileName();
            downloadPathCdn = "https://storage-cn.example/photolib/" + item.getFileName();
        } else {
            keyUri = "https://storage-asia.example/photolib/" + item.getFileName();
            downloadPathCdn = "https://cdn.example/photolib/" + item.getFileName();
        }
        Context applicationContext = context.getApplicationContext();
        a1.b_2 constraints = new a1.b_2.a_2()
                .b(k_2.CONNECTED) // 网络连接要求
                .a();
        // These keys must match the ones read back in doWork.
        Data inputData = new Data.Builder()
                .putString("key-uri", keyUri)
                .putString("downloadPathCdn", downloadPathCdn)
                .putString("downloadPath", item.getFileName())
                .putString("downloadType", item.getType())
                .build();
        u_2 workRequest = new l_2.a_2(DownLoadSingleFileWork.class)
                .e(constraints)
                .f(inputData)
                .a(item.getFileName())
                .b();
        t_2 workManager = t_2.f(applicationContext);
        workManager.b(workRequest);
        return workManager.g(workRequest.a());
    }


    @Override
    protected Result doWork(a0_2 okHttpClient, Context applicationContext) {
        Data inputData = getInputData();
        String keyUri = inputData.getString("key-uri");
        String downloadPath = inputData.getString("downloadPath");
        String downloadType = inputData.getString("downloadType");
        String downloadPathCdn = inputData.getString("downloadPathCdn");
        // downloadPathCdn is not checked here. It is only used if the first download fails.
        if (keyUri == null || downloadPath == null || downloadType == null) return Result.a();
        StorageDao dao = DatabaseProvider.getInstance(applicationContext).storageDao();
        if (dao == null) return Result.a();
        DownloadableItem item = null;
        // downloadType chooses both the lookup here and the cast below, so it must agree with
        // item.getType(). An unknown type leaves item null and returns early.
        if (downloadType.equals("sticker")) {
            item = dao.findBookmarkByName(downloadPath);
        } else if (downloadType.equals("free_background")) {
            item = dao.findLinkByUrl(downloadPath);
        } else if (downloadType.equals("poster_cover")) {
            item = dao.findVolumeByName(downloadPath);
        } else if (downloadType.equals("splicing_cover")) {
            item = dao.findSeriesByName(downloadPath);
        } else if (downloadType.equals("cutout_background")) {
            item = dao.findFolderByName(downloadPath);
        }
        if (item == null) return Result.a();
        File destFile = getTargetFile(applicationContext, item);
        if (destFile == null) return Result.a();
        // Both attempts write to the same destFile.
        boolean isDownLoadSuccess = downloadFile(okHttpClient, destFile, keyUri);
        // Fall back to the CDN path when the primary download fails
        if (!isDownLoadSuccess) {
            isDownLoadSuccess = downloadFile(okHttpClient, destFile, downloadPathCdn);
        }
        if (isDownLoadSuccess) {
            // The flag and path are set before the per-type write so the stored record carries
            // them.
            item.setDownloaded(true);
            item.setLocalPath(destFile.getPath());
            // Stickers get only the flag and path. Every other type also gets state 2, progress
            // 100 and type 2.
            if (downloadType.equals("sticker")) {
                dao.saveBookmark((Bookmark)item);
            } else if (downloadType.equals("free_background")) {
                BackgroundItem backgroundItem = (BackgroundItem) item;
                backgroundItem.setState(2);
                backgroundItem.setProgress(100);
                backgroundItem.setType(2);
                dao.deleteLink(backgroundItem);
            } else if (downloadType.equals("poster_cover")) {
                Volume volume = (Volume) item;
                volume.setState(2);
                volume.setProgress(100);
                volume.setType(2);
                dao.deleteVolume(volume);
            } else if (downloadType.equals("splicing_cover")) {
                Series series = (Series) item;
                series.setState(2);
                series.setProgress(100);
                series.setType(2);
                dao.deleteSeries(series);
            } else if (downloadType.equals("cutout_background")) {
                Folder folder = (Folder) item;
                folder.setState(2);
                folder.setProgress(100);
                folder.setType(2);
                dao.saveFolder(folder);
            }
            return Result.c();
        } else {
            // A failed sticker download changes nothing in the database. Other types go back to
            // state 1, progress 0 and type 0.
            if (!downloadType.equals("sticker")) {
                if (downloadType.equals("free_background")) {
                    BackgroundItem backgroundItem = (BackgroundItem) item;
                    backgroundItem.setState(1);
                    backgroundItem.setProgress(0);
                    backgroundItem.setType(0);
                    dao.deleteLink(backgroundItem);
                } else if (downloadType.equals("poster_cover")) {
                    Volume volume = (Volume) item;
                    volume.setState(1);
                    volume.setProgress(0);
                    volume.setType(0);
                    dao.deleteVolume(volume);
                } else if (downloadType.equals("splicing_cover")) {
                    Series series = (Series) item;
                    series.setState(1);
                    series.setProgress(0);
                    series.setType(0);
                    dao.deleteSeries(series);
                } else if (downloadType.equals("cutout_background")) {
                    Folder folder = (Folder) item;
                    folder.setState(1);
                    folder.setProgress(0);
                    folder.setType(0);
                    dao.saveFolder(folder);
                }
            }
            // Download state 3 is reported only on this failure path.
            Data.Builder builder = new Data.Builder();
            builder.putInt("key-download-state", 3);
            setProgressAsync(builder.build());
            return Result.a();
        }
    }

}
