package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenvaro.lib.photos.download.bean.DownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A download worker: hands its subclass the HTTP client, fetches a file to a target under the app's
 * files ("download/<type>/<file name>").
 */
public abstract class BaseDownLoadWork extends Worker {
    private static OkHttpClient httpClient = new OkHttpClient();

    public BaseDownLoadWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Lets a host that serves the download hosts elsewhere (the test host) route the requests. */
    public static void addInterceptor(Interceptor interceptor) {
        httpClient = httpClient.newBuilder().addInterceptor(interceptor).build();
    }

    @NonNull
    @Override
    public Result doWork() {
        return doWork(httpClient, getApplicationContext());
    }

    protected abstract Result doWork(OkHttpClient okHttpClient, Context applicationContext);

    protected File getTargetFile(Context context, DownloadBean item) {
        File dir = new File(context.getFilesDir(), "download/" + item.getDownloadType());
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        return new File(dir, new File(item.getFileName()).getName());
    }

    /** Fetches url into destFile; on any failure no file is left. */
    protected boolean downloadFile(OkHttpClient okHttpClient, File destFile, String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(destFile)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            // no connection, no such host, a broken transfer or a malformed URL: a failed download
        }
        destFile.delete();
        return false;
    }
}
