/*
 * Wraps a native off-screen renderer that turns JPEG bytes into processed JPEG bytes on its own
 * handler thread. Each instance starts a thread and creates its native handle at construction.
 * After that, init, the process calls and stop only queue messages, which RenderHandler handles in
 * order and answers through a RenderCallback on that thread. waitForIdle lets a caller block until
 * everything queued so far has run. Separately, queryMaxSize probes EGL in the background for the
 * largest pbuffer, and getMaxSize refuses to answer until that probe has finished.
 */
package com.fenvaro.cfilters;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.util.Pair;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class OffScreenRender {
    /**
     * Returned by offScreenCreate and passed to every native call for this instance.
     */
    private long nativeHandle;
    private SizeListener listener;
    private Handler handler;
    /**
     * Set by init and cleared by stop, so isReady turns false as soon as a stop is queued, before
     * the release runs.
     */
    private boolean started = false;
    /**
     * Written by the background probe after maxSize, so a reader that sees true also sees the
     * probe's result, which may be null.
     */
    private static volatile boolean ready = false;
    private static volatile Pair<Integer, Integer> maxSize = null;
    private static AtomicInteger instanceCount = new AtomicInteger();
    /**
     * Guarded by the class lock and used only to number render thread names, so a number can
     * repeat after a release.
     */
    private static int liveRenderers = 0;
    private AssetManager assets;
    private HandlerThread thread;

    /**
     * Offscreen image render with JPEG stream.
     */
    public static OffScreenRender create(AssetManager assets, SizeListener listener) {
        return new OffScreenRender(assets,listener);
    }

    /**
     * Returns the maximum pbuffer size found by {@link #queryMaxSize()}.
     *
     * @return null if failed
     */
    public static Pair<Integer, Integer> getMaxSize() {
        // Throws until queryMaxSize's thread has finished, whether or not the probe succeeded.
        if (!ready) {
            throw new IllegalStateException("Please inited OffScreen first!");
        }
        return maxSize;
    }

    /**
     * Each call starts a new thread and overwrites the stored result.
     */
    public static void queryMaxSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                maxSize = findMaxSize();
                ready = true;
            }
        }).start();
    }

    /**
     * Asks EGL for an ES2, pbuffer-capable config with 8-bit RGBA and 16-bit depth, and reads that
     * config's maximum pbuffer width and height. Returns null if the display cannot be initialised
     * or if config selection reports failure.
     */
    private static Pair<Integer, Integer> findMaxSize() {
        int[] attrs = new int[]{
                EGL14.EGL_BUFFER_SIZE, 32,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[1];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 0)) {
            Log.e("OffScreenRender", "findSupportedMaxSize failed by EGLDisplay init.");
            return null;
        }
        EGLConfig[] config = new EGLConfig[1];
        int[] configNum = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attrs, 0, config, 0, config.length, configNum, 0)) {
            Log.e("OffScreenRender", "findSupportedMaxSize failed by eglChooseConfig.");
            return null;
        }
        int[] res = new int[1];
        EGL14.eglGetConfigAttrib(eglDisplay, config[0], EGL14.EGL_MAX_PBUFFER_WIDTH, res, 0);
        int mw = res[0];
        EGL14.eglGetConfigAttrib(eglDisplay, config[0], EGL14.EGL_MAX_PBUFFER_HEIGHT, res, 0);
        int mh = res[0];
        EGL14.eglTerminate(eglDisplay);
        return new Pair<>(mw, mh);
    }

    /**
     * Starts the render thread and its handler before creating the native object. The native side
     * receives only a weak reference to this object.
     */
    private OffScreenRender(AssetManager assets, SizeListener listener) {
        this.listener = listener;
        this.assets = assets;
        int number;
        synchronized (OffScreenRender.class) {
            // With two renderers alive, a new one gets the thread name eglThread+3.
            number = ++liveRenderers;
        }
        instanceCount.incrementAndGet();
        thread = new HandlerThread("eglThread+" + number);
        thread.start();
        handler = new RenderHandler(thread.getLooper(), this);
        nativeHandle = NativeFilterBridge.offScreenCreate(new WeakReference<>(this));
    }

    /**
     * Called on the render thread after the native release; quitSafely lets messages already due
     * run and then ends the thread.
     */
    private void release() {
        synchronized (OffScreenRender.class) {
            liveRenderers--;
        }
        instanceCount.decrementAndGet();
        thread.quitSafely();
    }

    /**
     * No message is sent when the native side is already inited. Otherwise the native init runs
     * later on the render thread, so isReady stays false until then.
     */
    public void init(int width, int height) {
        if (NativeFilterBridge.offScreenIsInited(nativeHandle)) {
            return;
        }
        started = true;
        Message msg = handler.obtainMessage();
        msg.what = RenderHandler.MSG_INIT;
        msg.arg1 = width;
        msg.arg2 = height;
        handler.sendMessage(msg);
    }

    public boolean isReady() {
        // Both must hold: a stopped renderer reports false even while its native side is still
        // inited.
        return started && NativeFilterBridge.offScreenIsInited(nativeHandle);
    }

    /**
     * The tag is ignored, and a null listener makes this a no-op.
     */
    public void dispatchSize(int width, int height, int layoutType, Object tag) {
        if (listener != null) {
            listener.onSizeChanged(width, height, layoutType);
        }
    }

    /**
     * Like the two methods below, this checks the native state on the caller's thread and returns
     * without queuing or calling back when it is not inited. Otherwise it queues a job with the
     * given mode flags, and onJpeg later runs on the render thread.
     */
    public void processJpeg(byte[] jpegData, int flags, RenderCallback callback) {
        if (!NativeFilterBridge.offScreenIsInited(nativeHandle)) {
            Log.w("OffScreenRender", "Con't draw before inited!");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = RenderHandler.MSG_JOB_JPEG;
        msg.obj = new RenderTask(jpegData, flags, callback);
        handler.sendMessage(msg);
        handler.sendEmptyMessage(RenderHandler.MSG_RENDER);
    }

    /**
     * When the job runs, the effect's native handle and the rotation go to the native render.
     */
    public void processJpegWithEffect(byte[] jpegData, CEffect effect, RenderCallback callback, int rotation) {
        if (!NativeFilterBridge.offScreenIsInited(nativeHandle)) {
            Log.w("OffScreenRender", "Con't draw before inited!");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = RenderHandler.MSG_JOB_EFFECT;
        msg.obj = new RenderTask(jpegData, effect, callback, rotation);
        handler.sendMessage(msg);
        handler.sendEmptyMessage(RenderHandler.MSG_RENDER);
    }

    /**
     * When the job runs, the bitmap is uploaded as a texture on the render thread and rendered
     * together with the params and rotation.
     */
    public void processBitmapWithEffect(byte[] jpegData, CEffect effect, RenderCallback callback, Bitmap bitmap, float[] f, int rotation) {
        if (!NativeFilterBridge.offScreenIsInited(nativeHandle)) {
            Log.w("OffScreenRender", "Con't draw before inited!");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = RenderHandler.MSG_JOB_EFFECT_WATERMARK;
        msg.obj = new RenderTask(jpegData, effect, callback, bitmap, f, rotation);
        handler.sendMessage(msg);
        handler.sendEmptyMessage(RenderHandler.MSG_RENDER);
    }

    /**
     * The release, and with it the end of the render thread, is queued behind any pending init.
     */
    public void stop() {
        started = false;
        // Once the release has run, the render thread ends and messages sent later are not
        // handled.
        handler.sendEmptyMessage(RenderHandler.MSG_RELEASE);
    }

    /**
     * Returns true once a runnable posted behind all earlier messages has run, which means those
     * messages have been handled. It also returns true at once if the post fails because the
     * looper has quit, and false if the wait is interrupted.
     */
    public boolean waitForIdle() {
        final Object lock = new Object();
        final Runnable notifier = new Runnable() {
            public void run() {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        };
        // The lock is taken before posting, so the notifier cannot call notifyAll until wait has
        // released the lock; otherwise the notification could be missed and wait would block
        // forever.
        synchronized (lock) {
            boolean result;
            if (!handler.post(notifier)) {
                return true;
            }
            try {
                lock.wait();
                result = true;
            } catch (InterruptedException ie) {
                Log.v("OffScreenRender", "waitDone interrupted");
                result = false;
            }
            return result;
        }
    }

    /**
     * One queued job. Which fields are set depends on the constructor, and the constructor matches
     * the message code the job is sent with.
     */
    private static class RenderTask {
        private byte[] data;
        private Bitmap bitmap;
        private final RenderCallback listener;
        private int mode;
        private CEffect effectCallback;
        private int rotation;
        private Bitmap watermark;
        float[] params;

        /**
         * Used by processJpeg for MSG_JOB_JPEG.
         */
        RenderTask(byte[] jpegData, int mode, RenderCallback listener) {
            this.data = jpegData;
            this.mode = mode;
            this.listener = listener;
        }

        /**
         * Used by processJpegWithEffect for MSG_JOB_EFFECT.
         */
        RenderTask(byte[] jpegData, CEffect effect, RenderCallback listener, int rotation) {
            this.data = jpegData;
            this.effectCallback = effect;
            this.listener = listener;
            this.rotation = rotation;
        }

        /**
         * Used by processBitmapWithEffect for MSG_JOB_EFFECT_WATERMARK; the bitmap goes into
         * watermark.
         */
        RenderTask(byte[] jpegData, CEffect effect, RenderCallback listener, Bitmap test, float[] f, int rotation) {
            this.data = jpegData;
            this.effectCallback = effect;
            this.listener = listener;
            this.watermark = test;
            this.params = f;
            this.rotation = rotation;
        }


    }

    private static class RenderHandler extends Handler {
        public static final int MSG_INIT = 1;
        public static final int MSG_RELEASE = 2;
        public static final int MSG_JOB_JPEG = 3;
        public static final int MSG_JOB_BITMAP = 4;
        public static final int MSG_JOB_EFFECT = 5;
        public static final int MSG_JOB_EFFECT_WATERMARK = 7;
        // Sent after each job; not handled here.
        public static final int MSG_RENDER = 0x10;

        /**
         * Held weakly; once the renderer has been collected, every message is dropped.
         */
        private WeakReference<OffScreenRender> owner;

        public RenderHandler(Looper looper, OffScreenRender o) {
            super(looper);

            owner = new WeakReference<>(o);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OffScreenRender o = owner.get();
            if (o == null) {
                return;
            }

            switch (msg.what) {
                case MSG_INIT:
                    // Runs the native init on this thread, after which offScreenIsInited reports
                    // true.
                    NativeFilterBridge.offScreenInit(o.nativeHandle, msg.arg1, msg.arg2);
                    break;

                case MSG_RELEASE:
                    // The native object is released before this thread is told to quit.
                    NativeFilterBridge.offScreenRelease(o.nativeHandle);
                    o.release();
                    break;

                case MSG_JOB_JPEG:
                    // Missing assets or an obj that is not a RenderTask returns without calling
                    // the listener.
                    if (o.assets == null) {
                        return;
                    }
                    if (!(msg.obj instanceof RenderTask)) {
                        return;
                    }
                    RenderTask task = (RenderTask) msg.obj;
                    byte[] jpegData = NativeFilterBridge.offScreenProcessJpeg(o.nativeHandle, task.data, task.mode, o.assets);
                    if (task.listener != null) {
                        task.listener.onJpeg(jpegData);
                    }
                    break;
                case MSG_JOB_EFFECT:
                    if (!(msg.obj instanceof RenderTask)) {
                        return;
                    }
                    RenderTask task1 = (RenderTask) msg.obj;
                    // The CEffect's native handle goes to the native render together with the
                    // task's rotation.
                    long pointer = task1.effectCallback.getNativeHandle();
                    byte[] data = NativeFilterBridge.offScreenProcessJpegByCEffect(o.nativeHandle, task1.data, pointer, task1.rotation);
                    if (task1.listener != null) {
                        task1.listener.onJpeg(data);
                    }
                    break;
                case MSG_JOB_EFFECT_WATERMARK:
                    if (!(msg.obj instanceof RenderTask)) {
                        return;
                    }
                    RenderTask task2 = (RenderTask) msg.obj;
                    long nPointer = task2.effectCallback.getNativeHandle();
                    // Uploads the watermark through BitmapUtils.loadTexture on this thread, then
                    // passes the returned handle with params and rotation to the native render.
                    int watermarkHandle = BitmapUtils.loadTexture(task2.watermark, -1);
                    byte[] data2 = NativeFilterBridge.offScreenProcessJpegByCEffectAndWatermark(o.nativeHandle, task2.data, nPointer, watermarkHandle, task2.params, task2.rotation);
                    if (task2.listener != null) {
                        task2.listener.onJpeg(data2);
                    }
                    break;
                case MSG_JOB_BITMAP:
                    if (o.assets == null) {
                        return;
                    }
                    if (!(msg.obj instanceof RenderTask)) {
                        return;
                    }
                    RenderTask task3 = (RenderTask) msg.obj;
                    // The listener receives the same Bitmap object that was passed to the native
                    // call.
                    int mode = task3.mode;
                    Bitmap bmp = task3.bitmap;

                    NativeFilterBridge.offScreenProcessBitmap(o.nativeHandle, bmp, mode, o.assets);
                    if (task3.listener != null) {
                        task3.listener.onBitmap(bmp);
                    }
                    break;
            }
        }
    }

    /**
     * Receives size reports through dispatchSize.
     */
    public static interface SizeListener {
        void onSizeChanged(int width, int height, int rotateType);
    }

    /**
     * Called on the render thread: the JPEG jobs answer with onJpeg and the bitmap job with
     * onBitmap.
     */
    public interface RenderCallback {
        void onJpeg(byte[] jpegData);

        void onBitmap(Bitmap bitmap);
    }
}
