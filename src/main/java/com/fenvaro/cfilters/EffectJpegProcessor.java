/*
 * Runs JPEG filtering jobs one at a time on a dedicated handler thread, each rendered by an
 * off-screen renderer sized to the image. The first setSize call starts the thread and queues the
 * renderer's init. After that, process queues each ProcessRequest, and the handler fixes its size
 * for rotation, replaces the renderer if the size changed, and hands the job over with an effect,
 * an effect plus bitmap, or a plain mode. Finished bytes come back on the renderer's thread
 * through ResultCallback. A semaphore shared between the handler and the render callback keeps at
 * most one render in flight, and stop queues a release and ends the thread.
 */
package com.fenvaro.cfilters;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenvaro.cfilters.OffScreenRender.SizeListener;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The purpose is to provide continuous JPEG processing.
 */
public class EffectJpegProcessor implements OffScreenRender.SizeListener {
    /**
     * Created in setSize and cleared in stop; process and requestRender do nothing while it is
     * null.
     */
    private ProcessHandler handler;
    /**
     * Set by the first setSize call and cleared by stop; requests submitted outside that window
     * are dropped with no callback.
     */
    private boolean running = false;
    private HandlerThread processThread;
    private final ResultCallback callback;
    /**
     * Passed to every renderer the handler creates.
     */
    private AssetManager assets;

    /**
     * @param assets   = context.getAssets()
     * @param callback = callback for result
     */
    public EffectJpegProcessor(AssetManager assets, ResultCallback callback) {
        this.callback = callback;
        this.assets = assets;
    }

    /**
     * ProcessHandler has no case for MSG_RENDER, so this message is received and ignored.
     */
    private void requestRender() {
        if (handler != null) {
            handler.sendEmptyMessage(ProcessHandler.MSG_RENDER);
        }
    }


    /**
     * Queues the request for the process thread and returns at once; the result arrives later
     * through ResultCallback.
     */
    public void process(ProcessRequest request) {
        if (!running) {
            return;
        }
        if (handler != null) {
            handler.obtainMessage(ProcessHandler.MSG_JOB, request).sendToTarget();
            requestRender();
        }
    }

    /**
     * Starts the processing thread on the first call and requests the render size.
     */
    public synchronized void setSize(int width, int height) {
        // Only the first call after construction or after stop builds a new thread and handler;
        // later calls reuse them and only ask for a new size.
        if (!running) {
            running = true;
            processThread = new HandlerThread("EffectJpegProc");
            processThread.start();
            handler = new ProcessHandler(processThread.getLooper(), assets, this, callback);
        }
        // Leads to an init when no renderer exists yet, or a reinit when the size changed other
        // than by a swap of width and height.
        handler.requestSize(width, height);
    }

    /**
     * Clears running first so new process calls are refused, then queues a quit behind any queued
     * jobs, which releases the renderer and ends the thread. Dropping the handler reference makes
     * later requestRender calls no-ops.
     */
    public void stop() {
        if (running) {
            running = false;

            if (handler != null) {
                handler.sendEmptyMessage(ProcessHandler.MSG_QUIT);
                handler = null;
            }
        }
    }


    /**
     * Every renderer the handler creates is given this object as its size listener, so its size
     * reports are ignored.
     */
    @Override
    public void onSizeChanged(int width, int height, int layout) {

    }

    /**
     * Runs on processThread; renderer creation, replacement and job dispatch all happen in
     * handleMessage, so they follow the order in which messages were queued.
     */
    private static class ProcessHandler extends Handler {
        private static final int MSG_INIT = 1;
        private static final int MSG_REINIT = 2;
        private static final int MSG_JOB = 3;
        private static final int MSG_QUIT = 4;
        private static final int MSG_RENDER = 0x10;
        private final SizeListener listener;
        private final ResultCallback callback;
        private OffScreenRender renderer;
        /**
         * Size given to the last init; requestSize and _process compare against it to decide when
         * a new renderer is needed.
         */
        private int lastWidth = 0;
        private int lastHeight = 0;
        private final Object lock = new Object();
        /**
         * Effect of the most recent effect request; _reinit calls recreate on it when the renderer
         * is replaced, and _quit may destroy it.
         */
        private CEffect currectCallback;
        /**
         * One permit: _process takes it after dispatching a job and the render callback returns
         * it. So each dispatch waits for the previous render to finish, and _release waits on it
         * before stopping the renderer.
         */
        private final Semaphore pauseWait = new Semaphore(1);
        private AssetManager assets;

        public ProcessHandler(Looper looper, AssetManager assets, SizeListener listener, ResultCallback callback) {
            super(looper);
            this.listener = listener;
            this.callback = callback;
            this.assets = assets;
        }

        /**
         * The renderer's own init is queued on its render thread, so the renderer is not ready
         * when this returns; callers that render at once follow this with waitForIdle.
         */
        private void init(int width, int height) {
            renderer = OffScreenRender.create(assets, listener);
            renderer.init(width, height);
            lastWidth = width;
            lastHeight = height;
        }

        /**
         * Called on the thread of setSize, not the handler thread. A swapped size counts as
         * unchanged: with last 4000x3000, a request of 3000x4000 sends nothing, while 1920x1080
         * sends a reinit.
         */
        public void requestSize(int width, int height) {
            if (renderer == null) {
                requestInit(width, height);
            } else if ((lastWidth != width || lastHeight != height) &&
                    (lastWidth != height || lastHeight != width)) {
                requestReinit(width, height);
            }
        }

        private void requestInit(int width, int height) {
            this.obtainMessage(MSG_INIT, width, height).sendToTarget();
        }

        private void requestReinit(int width, int height) {
            this.obtainMessage(MSG_REINIT, width, height).sendToTarget();
        }

        /**
         * Fills a missing size from NativeFilterBridge.checkJpegSize and swaps width and height
         * for rotations of 90 or 270. It then makes sure a ready renderer of that size exists,
         * dispatches the job and waits for the previous job's result before returning.
         */
        private void _process(ProcessRequest request) {
            if (request == null) {
                return;
            }
            synchronized (lock) {
                boolean changed = false;
                // A zero in either dimension means the size is unknown. Example: with rotation 90
                // and a checkJpegSize result of {4000, 3000}, the request gets width 3000 and
                // height 4000.
                if (request.width == 0 || request.height == 0) {
                    int[] size = NativeFilterBridge.checkJpegSize(request.jpegData);
                    if (request.rotation == 90 || request.rotation == 270) {
                        request.setWidth(size[1]);
                        request.setHeight(size[0]);
                        changed = true;
                    } else {
                        request.setWidth(size[0]);
                        request.setHeight(size[1]);
                    }
                } else if (request.rotation == 90 || request.rotation == 270) {
                    int w = request.width;
                    request.setWidth(request.height);
                    request.setHeight(w);
                    changed = true;
                }
                // A renderer whose queued init has not run yet is waited for, not replaced.
                if (renderer != null && !renderer.isReady()) {
                    // waitForIdle returns once every message queued on the render thread before
                    // it, including that init, has been handled.
                    renderer.waitForIdle();
                }
                // A new renderer is made when either dimension differs from the last init, or
                // when the size was swapped for rotation. With last 4000x3000, a request of
                // 4000x2250 gets a new renderer.
                if (request.width != lastWidth || request.height != lastHeight || changed) {
                    // Only a ready renderer is stopped here, and the request's effect then gets
                    // recreate before the new renderer is built.
                    if (renderer != null && renderer.isReady()) {
                        renderer.stop();
                        if (request.callback != null) {
                            request.callback.recreate();
                        }
                    }
                    init(request.width, request.height);
                    // Without this wait the process calls below would find the native side not yet
                    // inited, log a warning and drop the job.
                    renderer.waitForIdle();
                }
                // Covers a renderer that is still missing, or one that is still not ready after
                // the waits above; it is inited again and waited for.
                if (renderer == null || !renderer.isReady()) {
                    init(request.width, request.height);
                    renderer.waitForIdle();
                }
                // Called on the render thread when the job ends; returning the permit here
                // unblocks the next acquire in this method and the one in _release.
                OffScreenRender.RenderCallback rendercb = new OffScreenRender.RenderCallback() {
                    @Override
                    public void onJpeg(byte[] jpegData) {
                        pauseWait.release();
                        if (callback != null) {
                            // Reports the width and height as adjusted above, and 0 for rotation.
                            callback.onProcessed(jpegData, request.name, request.timestamp, request.width, request.height,
                                    request.location, 0, request.tag);
                        }
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        pauseWait.release();
                    }
                };

                // An effect request takes the bitmap path only when a bitmap is set on the
                // request; a request without an effect is rendered with its mode.
                if (request.callback != null) {
                    currectCallback = request.callback;
                    if (request.bitmap != null) {
                        renderer.processBitmapWithEffect(request.jpegData, currectCallback, rendercb, request.bitmap, request.params, request.rotation);
                    } else {
                        renderer.processJpegWithEffect(request.jpegData, currectCallback, rendercb, request.rotation);
                    }
                } else {
                    renderer.processJpeg(request.jpegData, request.mode, rendercb);
                }
                // Takes the permit. This is immediate when the previous job has already called
                // back, otherwise it waits for that job; so when this method returns, at most this
                // job is still rendering.
                try {
                    pauseWait.acquire();
                } catch (InterruptedException e) {
                    Log.e("CEffectJpegProcessor", "" + e.getMessage());
                }
            }
        }

        /**
         * Waits for any render in flight, stops the old renderer, recreates the last effect and
         * queues the init of a new one; unlike _process it does not wait for that init.
         */
        private void _reinit(int width, int height) {
            synchronized (lock) {
                _release();
                if (currectCallback != null) {
                    currectCallback.recreate();
                }
                init(width, height);
            }
        }

        /**
         * Does nothing when there is no renderer or it is not ready. The permit is borrowed only
         * to wait for the job in flight and is put back in the finally block, even on timeout or
         * interrupt, so later jobs can still take it.
         */
        private void _release() {
            if (renderer != null && renderer.isReady()) {
                try {
                    // Waits up to 30 seconds for the running job's callback. On timeout the
                    // exception leaves handleMessage after the permit is restored, and the
                    // renderer is not stopped.
                    if (!pauseWait.tryAcquire(30, TimeUnit.SECONDS)) {
                        Log.d("CEffectJpegProcessor", "Time out waiting for process finish.");
                        throw new RuntimeException("Time out waiting for process finish.");
                    }
                } catch (InterruptedException e) {
                    Log.e("CEffectJpegProcessor", "" + e.getMessage());
                } finally {
                    pauseWait.release();
                }

                renderer.stop();
                renderer = null;
            }
        }

        /**
         * The effect is destroyed only when isInited reports false. In every case the reference is
         * dropped and the looper quits safely: messages already due are still delivered and later
         * ones are not.
         */
        private void _quit() {
            if (currectCallback != null && !currectCallback.isInited()) {
                currectCallback.destroy();
            }
            currectCallback = null;
            getLooper().quitSafely();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_RENDER and any other code match no case and are ignored.
            switch (msg.what) {
                case MSG_INIT:
                    // A second setSize that comes before the first init has run also sends
                    // MSG_INIT; the existing renderer then finishes its queued work before it is
                    // replaced at the new size.
                    if (renderer == null) {
                        init(msg.arg1, msg.arg2);
                    } else {
                        renderer.waitForIdle();
                        _reinit(msg.arg1, msg.arg2);
                    }
                    break;
                case MSG_REINIT:
                    _reinit(msg.arg1, msg.arg2);
                    break;
                case MSG_JOB:
                    _process((ProcessRequest) msg.obj);
                    break;
                case MSG_QUIT:
                    // The renderer is released before the effect is cleaned up and the thread
                    // ends.
                    _release();
                    _quit();
                    break;
            }
        }
    }

    /**
     * Callback for frame arrived.
     */
    public interface ResultCallback {
        /**
         * Called on the renderer's thread; this processor passes 0 for rotation and the width and
         * height after any rotation swap.
         */
        void onProcessed(byte[] frameData, String name, long timestamp, int width, int height, Location location, int rotation, Object tag);
    }


    /**
     * data storage class
     */
    public final static class ProcessRequest {
        final byte[] jpegData;
        final long timestamp;
        final String name;
        final Location location;
        /**
         * Mutable because _process fills a zero size and swaps it for rotation, changing the
         * request in place.
         */
        int width;
        int height;
        final Object tag;
        /**
         * Effect to apply; null selects a plain render using mode.
         */
        CEffect callback;
        final int rotation;
        /**
         * The public constructor does not set it; while it is null, an effect request goes through
         * the path without a bitmap.
         */
        Bitmap bitmap;
        /**
         * Read only when callback is null; defaults to 0.
         */
        int mode;
        /**
         * Passed along with bitmap to the effect-and-bitmap render.
         */
        float[] params;

        /**
         * @param callback  = if null, just renders with current settings.
         * @param jpegData  = source data
         * @param name      = name of this frame
         * @param timestamp = time stamp
         * @param width     = source width
         * @param height    = source height
         * @param rotation  = jpeg rotation
         * @param tag       = passed back with the result.
         */
        public ProcessRequest(CEffect callback, byte[] jpegData, String name,
                              long timestamp, Location location, int width, int height,
                              int rotation, Object tag) {
            // Delegates to the private constructor, which leaves bitmap, mode and params at their
            // defaults.
            this(jpegData, name, timestamp, location, width, height, rotation, tag);
            this.callback = callback;
        }

        void setHeight(int height) {
            this.height = height;
        }

        void setWidth(int width) {
            this.width = width;
        }

        private ProcessRequest(byte[] data, String name, long timestamp, Location location,
                               int width, int height, int rotation, Object tag) {
            this.jpegData = data;
            this.timestamp = timestamp;
            this.name = name;
            this.location = location;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.tag = tag;
        }
    }
}
