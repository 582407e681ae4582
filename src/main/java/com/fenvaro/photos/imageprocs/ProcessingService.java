/*
 * Bound service that holds the shared image-editing state: one ImageProcessor session per image
 * Uri, made on first use from the SourceProvider's page state, plus the sticker pipeline, the
 * edit, history and layer stores, and a single-thread worker for layer jobs. dispatch routes
 * content by its runtime type: sticker groups start a new CutoutStencil, filter commands and
 * non-Extend JSON results go to the session of their Uri, Extend results and layer groups are
 * unpacked recursively, and stickers are attached to the shared pipeline. Clients reach the
 * instance through LocalBinder. Sessions can only be created after onCreate has made the
 * SourceProvider.
 */
package com.fenvaro.photos.imageprocs;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.renderscript.RenderScript;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.CutoutStencil;
import core.FilterCommand;
import core.JsonContext;
import core.JsonResult;
import core.LayerGroup;
import core.Sticker;
import core.StickerGroup;

import edit.EditHistory;

import history.HistoryStore;

import layer.LayerItem;
import layer.LayerStore;

import source.ChangeEvent;
import source.SourceProvider;

import task.Content;
import task.Pipeline;

public class ProcessingService extends Service {
    /* For Debug */
    private static final String TAG = "ProcessingService";
    /**
     * sessions finds a session by Uri and sessionList keeps them in creation order for release;
     * getSession fills both together and clearSessions empties both together.
     */
    private Map<Uri, ImageProcessor> sessions = new HashMap<>();
    private List<ImageProcessor> sessionList = new ArrayList<>();
    /* Renderscript */
    private RenderScript renderScript;
    /* Default Bitmap configuration */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /* Default Max size */
    private int maxSize = 1080;
    private CutoutStencil extendProcessor;
    private SourceProvider sourceProvider;
    private Pipeline pipeline;
    /* The edit history of the photo being edited, kept while the editor rebinds */
    private final EditHistory editHistory = new EditHistory();
    private final HistoryStore historyStore = new HistoryStore();
    private final LayerStore layerStore = new LayerStore();
    /* Works out the layer jobs the editor hands on, one at a time */
    private final ExecutorService layerWorker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Two requests with the same Uri get the same processor; the result is null when the Uri has
     * no session and there is no source provider.
     */
    private ImageProcessor getSession(Uri uri) {
        ImageProcessor imageProcessor = sessions.get(uri);
        if (imageProcessor == null && sourceProvider != null) {
            imageProcessor = new ImageProcessor(this, renderScript, sourceProvider.getPageState(uri), maxSize);
            sessions.put(uri, imageProcessor);
            if (sessionList != null) {
                sessionList.add(imageProcessor);
            }
        }
        return imageProcessor;
    }

    /**
     * Submit data
     *
     * @param events data
     */
    public  void submit(ChangeEvent... events) {
        // Each valid event is applied through its session's removeTask, which first hands the
        // page's current event back to its callback.
        if (events != null) {
            for (ChangeEvent event : events) {
                if (event != null && !event.isInvalid())
                    getSession(event.getUri()).removeTask(event);
            }
        }
    }

    /**
     * Cancel task
     *
     * @param events task
     */
    public  void cancel(ChangeEvent... events) {
        // Each valid event goes to its session's submitTask, which makes it the page's current
        // event.
        if (events != null) {
            for (ChangeEvent event : events) {
                if (event != null && !event.isInvalid())
                    getSession(event.getUri()).submitTask(event);
            }
        }
    }

    /**
     * Update the source data
     *
     * @param source source data
     */
    public synchronized void dispatch(Content source) {
        // synchronized so routing happens one call at a time; the recursive calls re-enter the
        // lock this thread already holds. Content of any type not listed here is ignored.
        if (source instanceof StickerGroup) {
            extendProcessor = new CutoutStencil(((StickerGroup) source), this);
            extendProcessor.start();
        } else if (source instanceof FilterCommand) {
            ImageProcessor imageProcessor = getSession(((FilterCommand) source).getUri());
            if (imageProcessor != null && source != null)
                imageProcessor.updateSource(source);
        } else if (source instanceof JsonResult) {
            // Extend results are containers: each child is dispatched on its own and takes the
            // branch of its own type.
            if (source.getType() == JsonContext.Extend) {
                for (Content child : (JsonResult<Content>) source) {
                    dispatch(child);
                }
            } else {
                // Other JSON results go to the session of their source Uri.
                getSession(((JsonResult) source).getSourceUri()).updateSource(source);
            }
        } else if (source instanceof Sticker) {
            // The pipeline is made on first use here or in getTask; both hold this service's lock,
            // so only one is created.
            if (pipeline == null)
                pipeline = new Pipeline();
            ((Sticker) source).attachPipeline(pipeline);
        } else if (source instanceof LayerGroup) {
            LayerGroup<Content> layerGroup = (LayerGroup<Content>) source;
            for (Content content : layerGroup) {
                dispatch(content);
            }
        }
    }

    /**
     * Clear sessions
     */
    public void clearSessions() {
        // Releases every session and then forgets them, so a later request for any Uri builds a
        // fresh session.
        if (sessionList != null) {
            for (ImageProcessor imageProcessor : sessionList) {
                imageProcessor.release();
            }
        }
        if (sessions != null)
            sessions.clear();
        if (sessionList != null)
            sessionList.clear();
    }

    @Override
    public void onCreate() {
        try {
            // A failure is swallowed and leaves the fields still unset, so getSession then returns
            // null for every new Uri.
            renderScript = RenderScript.create(this);
            sourceProvider = new SourceProvider();
            Log.d(TAG, "onCreate");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Besides the sessions, frees the pipeline and source provider, then stops the layer
        // worker with shutdownNow, which drops queued jobs and interrupts a running one.
        for (ImageProcessor imageProcessor : sessionList) {
            imageProcessor.release();
        }
        sessions.clear();
        sessionList.clear();
        if (pipeline != null) {
            pipeline.release();
        }
        if (sourceProvider != null) {
            sourceProvider.release();
        }
        layerWorker.shutdownNow();
        System.gc();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public EditHistory getEditHistory() {
        return editHistory;
    }

    public HistoryStore getHistoryStore() {
        return historyStore;
    }

    /**
     * Works the layer job out off the main thread and delivers its outcome on the main thread.
     */
    public void addItem(final LayerItem item) {
        // Jobs run one at a time in submission order on layerWorker; deliver is posted to the main
        // looper, so it runs on the main thread.
        layerWorker.execute(new Runnable() {
            @Override
            public void run() {
                final Object outcome = item.process(ProcessingService.this);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.deliver(outcome);
                    }
                });
            }
        });
    }

    public LayerStore getLayerStore() {
        return layerStore;
    }

    /**
     * The pipeline the stickers share, made on first use.
     */
    public synchronized Pipeline getTask() {
        if (pipeline == null)
            pipeline = new Pipeline();
        return pipeline;
    }

    /**
     * The engine of the images: the page state of each.
     */
    public SourceProvider getEngine() {
        // Returns the same SourceProvider as getSourceProvider.
        return sourceProvider;
    }

    public SourceProvider getSourceProvider() {
        return sourceProvider;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Every client gets this binder, which hands out the service object itself.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final class LocalBinder extends Binder {
        LocalBinder() {
        }

        public ProcessingService getService() {
            return ProcessingService.this;
        }
    }
}
