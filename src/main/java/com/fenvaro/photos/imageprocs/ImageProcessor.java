/*
 * Holds one image's processing session: it gives an ImageFilterRegistry an allocation provider
 * backed by RenderScript, and registers a preview task and a full-size task on a private
 * TaskQueue. Content passed to updateSource goes into that queue, while removeTask and submitTask
 * act on the shared PageState directly. The provider keeps one input and one output Allocation
 * sized to the last uploaded bitmap and rebuilds them only when that size changes. release
 * releases the queue and then destroys whatever allocations the provider still holds.
 */
package com.fenvaro.photos.imageprocs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;

import com.fenvaro.photos.imagefilters.FilterRuntime;
import com.fenvaro.photos.imagefilters.ImageFilterRegistry;

import core.FullProcessTask;

import source.ChangeEvent;
import source.PageState;

import task.Content;
import task.TaskQueue;

class ImageProcessor {
    /* Default bitmapConfig */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Instance of ImageFilterRegistry
     */
    private ImageFilterRegistry filterRunner;
    /**
     * Instance of PageState
     */
    private PageState processor;
    /**
     * Instance of RenderScript
     */
    private RenderScript renderScript;
    /* Allocation */
    private FilterRuntime.AllocationProvider allocationProvider = new FilterRuntime.AllocationProvider() {
        // The output allocation is created from the input's Type, so both have the size and
        // element of the bitmap that built them; volatile so a pair rebuilt on one thread is seen
        // by readers on another.
        protected volatile Allocation inputAllocation;
        protected volatile Allocation outputAllocation;
        // Size of the bitmap the current allocations were built for; 0 means there are none, and
        // no bitmap has a 0 side, so the next upload is forced to rebuild.
        private volatile int cachedWidth = 0;
        private volatile int cachedHeight = 0;

        // Destroys output before input and zeroes the cached size; synchronized so one caller's
        // null checks and destroy calls are not interleaved with another's.
        private synchronized void releaseAllocations() {
            if (outputAllocation != null) {
                outputAllocation.destroy();
                outputAllocation = null;
            }
            if (inputAllocation != null) {
                inputAllocation.destroy();
                inputAllocation = null;
            }
            cachedWidth = 0;
            cachedHeight = 0;
        }

        // Returns true only when the allocations were rebuilt, telling callers the Allocation
        // objects changed. Example: 800x600 after 800x600 reuses the pair and only copies pixels;
        // 1024x768 next destroys both, builds a new pair at 1024x768 and returns true.
        @Override
        public boolean uploadBitmap(Bitmap bitmap) {
            boolean reconstructed = false;
            RenderScript renderScript = ImageProcessor.this.renderScript;
            if (inputAllocation == null || outputAllocation == null || bitmap.getWidth() != cachedWidth || bitmap.getHeight() != cachedHeight) {
                releaseAllocations();
                Bitmap bmpIn = bitmap;
                // A bitmap with a null or different config is copied to a mutable ARGB_8888
                // bitmap, so createFromBitmap gets the expected layout and the caller's bitmap is
                // left unchanged.
                if (bmpIn.getConfig() == null || bmpIn.getConfig() != bitmapConfig)
                    bmpIn = bmpIn.copy(bitmapConfig, true);
                inputAllocation = Allocation.createFromBitmap(renderScript, bmpIn, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
                reconstructed = true;
            }
            // Pixels are copied on every call, even right after a rebuild, converting to ARGB_8888
            // when needed so the data matches the allocation's element.
            if (renderScript != null)
                inputAllocation.copyFrom(bitmap.getConfig() == bitmapConfig ? bitmap : bitmap.copy(bitmapConfig, false));
            // Recorded after the copy so the next call compares against this bitmap's size.
            if (bitmap.getWidth() != cachedWidth || bitmap.getHeight() != cachedHeight) {
                cachedWidth = bitmap.getWidth();
                cachedHeight = bitmap.getHeight();
            }
            return reconstructed;
        }

        @Override
        public Allocation getInputAllocation() {
            return inputAllocation;
        }

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public Allocation getOutputAllocation() {
            return outputAllocation;
        }

        @Override
        public RenderScript getRenderScript() {
            return renderScript;
        }
    };
    /**
     * Returned by the provider's getResources; assigned in the constructor before the filter
     * registry receives the provider.
     */
    private Resources resources;
    private TaskQueue taskQueue;

    /**
     * Both tasks share this instance's PageState and filter registry; only the preview task
     * receives maxSize, which bounds the bitmaps it loads.
     */
    ImageProcessor(Context context, RenderScript renderScript, PageState processor, int maxSize) {
        this.resources = context.getResources();
        this.renderScript = renderScript;
        this.filterRunner = new ImageFilterRegistry(context, allocationProvider);
        this.processor = processor;
        this.taskQueue = new TaskQueue();
        PreviewProcessTask previewProcessTask = new PreviewProcessTask(context, this.processor, this.filterRunner, taskQueue, maxSize);
        FullProcessTask fullProcessTask = new FullProcessTask(context, taskQueue, this.processor, this.filterRunner);
        taskQueue.addTask(previewProcessTask);
        taskQueue.addTask(fullProcessTask);
    }

    /**
     * Remove task
     *
     * @param event task
     */
    public void removeTask(ChangeEvent event) {
        // Before the new event is applied, the page's current event is handed to its own content's
        // result callback; a null event or page state makes this a no-op.
        if (event != null && processor != null) {
            ChangeEvent old = processor.getCurrentEvent();
            if (old != null) {
                Content content = old.getContent();
                if (content != null) {
                    content.getResultCallback().onResult(old);
                }
            }
            event.apply();
        }
    }

    /**
     * Submit the task to processor.
     *
     * @param event data
     */
    public void submitTask(ChangeEvent event) {
        // Makes the given event the page state's event; null input is ignored.
        if (event != null && processor != null)
            processor.update(event);
    }

    /**
     * Update the source data
     *
     * @param source souce data
     */
    public void updateSource(Content source) {
        if (taskQueue != null)
            taskQueue.submit(source);
    }

    /**
     * The allocations are read back through the provider's getters, which return the pair from the
     * most recent rebuild.
     */
    public void release() {
        taskQueue.release();
        Allocation inputAllocation = allocationProvider.getInputAllocation();
        if (inputAllocation != null)
            inputAllocation.destroy();
        Allocation outputAllocation = allocationProvider.getOutputAllocation();
        if (outputAllocation != null)
            outputAllocation.destroy();
    }
}
