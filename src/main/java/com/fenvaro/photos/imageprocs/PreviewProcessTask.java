/*
 * Produces preview results for FilterCommands taken from the task queue. Mode 2 runs the command's
 * filter list over the page's current bitmap, counts a per-channel histogram of the result and
 * publishes it when the command asks; mode 1 loads the command's Uri through Glide, fitted inside
 * maxSize by maxSize, and publishes the loaded bitmap. enqueue and processTask share
 * pendingRequests, newest first, which lets a new command cancel the equal one still waiting.
 * deliverResult hands each finished event to its content's result callback.
 */
package com.fenvaro.photos.imageprocs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.photos.imagefilters.ImageFilterRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import core.FilterCommand;
import core.JsonContext;
import core.ResultCallback;

import params.FilterParams;

import source.ChangeEvent;
import source.ImageSource;
import source.PageState;

import task.Content;
import task.ProcessTask;
import task.TaskQueue;

public class PreviewProcessTask extends ProcessTask<FilterCommand, Void, ChangeEvent> {
    private ImageFilterRegistry imageFilterPipeline;
    private PageState pageState;
    /**
     * Built once with the size override and centerInside; every mode-1 load reuses it with a new
     * Uri.
     */
    private RequestBuilder<Bitmap> glideRequest;
    private RequestOptions requestOptions;
    /**
     * Commands queued but not yet started, newest at index 0; enqueue adds, processTask removes.
     */
    private ArrayList<FilterCommand> pendingRequests = new ArrayList<>();

    PreviewProcessTask(Context context, PageState processor, ImageFilterRegistry imageFilterPipeline, TaskQueue taskQueue, int maxSize) {
        super(taskQueue);
        this.pageState = processor;
        this.imageFilterPipeline = imageFilterPipeline;
        this.requestOptions = new RequestOptions().override(maxSize, maxSize);
        this.glideRequest = (RequestBuilder<Bitmap>) Glide
                .with(context)
                .asBitmap()
                .apply(requestOptions)
                .centerInside();
    }

    @Override
    public ChangeEvent processTask(FilterCommand command) {
        // Removed before the cancel check so a cancelled command also leaves the pending list.
        pendingRequests.remove(command);
        if (!command.isCancelled()) {
            try {
                /* Begin to process*/
                command.onProcessStart();
                long startTime = System.currentTimeMillis();
                ChangeEvent params;
                PageState pageState = this.pageState;
                // The event is created up front so both modes fill the same object; for any other
                // mode it is still returned, without a bitmap.
                params = pageState.createEvent(command, command.getUri());
                // Preview for filter.
                if (command.getMode() == 2) {
                    // The current event serves as the ImageSource whose bitmap the filters start
                    // from; with no current event or bitmap nothing is filtered or published.
                    ImageSource source = pageState.getCurrentEvent();
                    if (source != null) {
                        List<Pair<Class, FilterParams>> styleArgs = command.getFilterList();
                        Bitmap image = source.getBitmap();
                        if (image != null) {
                            // Each filter takes the previous filter's output, so list order is
                            // application order; an empty list leaves the source bitmap as the
                            // result.
                            for (Pair<Class, FilterParams> arg : styleArgs) {
                                image = imageFilterPipeline.getFilterByClass(arg.first)
                                        .apply(image, arg.second);
                            }
                            params.setBitmap(image);
                            try {
                                // Counts are added to the event's existing array: red at 0-255,
                                // green at 256+value, blue at 512+value, so it needs at least 768
                                // entries. Example: pixel 0xFF102030 adds one at 16, 288 and 560.
                                int[] histogram = params.getHistogram();
                                if (image != null && !image.isRecycled()) {
                                    int w = image.getWidth();
                                    int h = image.getHeight();
                                    // One int per pixel for the whole bitmap; on a large image
                                    // this can throw OutOfMemoryError, which the outer catch
                                    // handles.
                                    int[] pixels = new int[w * h];
                                    image.getPixels(pixels, 0, w, 0, 0, w, h);
                                    for (int xi = 0; xi < w; xi++) {
                                        for (int yi = 0; yi < h; yi++) {
                                            // getPixels wrote rows with stride w, so pixel (xi,
                                            // yi) sits at yi * w + xi.
                                            int position = yi * w + xi;
                                            int red = Color.red(pixels[position]);
                                            int green = Color.green(pixels[position]);
                                            int blue = Color.blue(pixels[position]);
                                            ++histogram[red];
                                            ++histogram[256 + green];
                                            ++histogram[512 + blue];
                                        }
                                    }
                                }
                                params.setHistogram(histogram);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            // Only commands that ask to publish update the page state; the event
                            // is returned for delivery either way.
                            if (command.shouldPublish()) {
                                pageState.update(params);
                            }
                        }
                    }
                } else if (command.getMode() == 1) {
                    // Preview for transform.
                    Future<Bitmap> futureBitmap = ((RequestBuilder<Bitmap>) this.glideRequest.load(command.getUri())
                            .apply(requestOptions)
                            .centerInside())
                            .submit();
                    try {
                        // get blocks the worker thread until Glide has loaded and scaled the
                        // bitmap.
                        Bitmap bitmap = futureBitmap.get();
                        params.setBitmap(bitmap);
                        pageState.update(params);
                    } catch (ExecutionException | InterruptedException e) {
                        // Restores the interrupt flag cleared by the throw so the thread still
                        // sees it; the event is then returned without a bitmap.
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                        Log.e("PreviewProcessTask", String.valueOf(e.getMessage()), e);
                    }
                }
                command.onProcessEnd();
                return params;
            } catch (OutOfMemoryError error) {
                // Running out of memory ends the command without onProcessEnd and returns null, so
                // nothing is delivered.
                System.gc();
            }
        }
        return null;
    }

    @Override
    public void deliverResult(ChangeEvent params) {
        // Null results, from cancelled commands or out-of-memory failures, are dropped.
        if (params != null) {
            Content source = params.getContent();
            if (source != null) {
                ResultCallback resultCallback = source.getResultCallback();
                if (resultCallback != null)
                    resultCallback.onResult(params);
            }
        }
    }

    /**
     * @param data source data
     * @return result
     */
    @Override
    public boolean enqueue(FilterCommand data) {
        // Only the newest pending command is compared. If the incoming one equals it, the old
        // command is cancelled unless the new one keeps previous, and the new one is marked not
        // mergeable either way. Example: pending [A], new A2 equal to A without keepsPrevious: A
        // is cancelled, and the list becomes [A2, A] until processTask removes A.
        if (pendingRequests.size() > 0) {
            try {
                FilterCommand previousRequest = pendingRequests.get(0);
                if (previousRequest != null && previousRequest.equals(data)) {
                    if (data.keepsPrevious()) {
                        previousRequest.setCancelled(false);
                    } else {
                        previousRequest.setCancelled(true);
                    }
                    data.setMergeable(false);
                }
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        pendingRequests.add(0, data);
        return super.enqueue(data);
    }

    @Override
    public ProcessTask.TaskType getTaskType() {
        // The same Preview type that CropActivity uses to build its mode-1 command.
        return JsonContext.Preview;
    }
}
