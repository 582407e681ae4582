/*
 * Draws camera-style frames from an external texture onto a GLSurfaceView or GLTextureView. Every
 * frame goes through a base CEffect, and can then pass through a second chained effect or through
 * a blur path in NativeFilterBridge. onSurfaceCreated builds the SurfaceTexture, the base effect
 * and a GlRenderThread, then marks the renderer READY, and onSurfaceChanged records the view size.
 * Each new camera frame requests a render, and renderFrame draws only once resume has cleared
 * paused and the state is READY. Filter swaps and release run as tasks queued on the GL thread,
 * and releaseAndWait blocks its caller on a one-permit semaphore until the queued release has
 * finished.
 */
package com.fenvaro.cfilters;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.TextureView;

import egl.EglSurfaceHelper;
import egl.GlRenderThread;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class OnScreenRenderer implements GLTextureView.TextureViewRenderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "OnScreenRender";
    /**
     * Fixed size of the offscreen targets on the blur path, whatever the view size is: both
     * effects draw into 144x192 framebuffers before the native blur.
     */
    private static final int BLUR_FBO_SIZE_WIDTH = 144;
    private static final int BLUR_FBO_SIZE_HEIGHT = 192;
    private SurfaceTexture surfaceTexture;
    private TextureView.SurfaceTextureListener textureListener;
    private GLSurfaceView glSurfaceView;
    private GLTextureView glTextureView;
    private CEffect baseFilter; //用于数据替换的原始滤镜
    private CEffect activeFilter; //滤镜特效用的滤镜
    private int state;//当前状态
    private int inputTextureId;//初始的外部纹理id
    private boolean blurEnabled;//设置模糊效果是否渲染
    private RenderDelegate renderDelegate;
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private GlRenderThread renderThread;
    private EglSurfaceHelper eglHelper;
    /**
     * A single permit. releaseAndWait takes it before queueing release, and the GL task gives it
     * back afterwards, so acquiring it waits for release to finish. onSurfaceDestroyed waits on
     * the same permit.
     */
    private final Semaphore surfaceSemaphore = new Semaphore(1);
    /**
     * Set by setOutputSize. Used as the effects' input size and as the size of the base
     * framebuffer in the chained path.
     */
    private int outputWidth;
    private int outputHeight;
    /**
     * Set by onSurfaceChanged. Used as the viewport size and as the output size of each effect.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Counts blur frames drawn. Once it is above zero and blur is on, renderFrame stops latching
     * new images, so the blur keeps reprocessing the last one.
     */
    private int blurFrameCount = 0;
    /**
     * Native blur renderer handle, created on the first blur frame. Zero means it has not been
     * created yet.
     */
    private long blurTextureId;
    /**
     * Passed into base2DRender on each blur frame and replaced with the value it returns.
     */
    private long baseTextureId;
    /**
     * Starts true, so nothing is drawn until resume is called.
     */
    private boolean paused = true;

    public OnScreenRenderer(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        // The renderer will be initialized after the EGL surface is created.
        // NONE means not initialized, READY means ready to render.
        state = State.NONE;
    }

    public CEffect getActiveFilter() {
        return activeFilter;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * 在GL线程安全修改滤镜，不引入EGL操作
     */
    private void applyFilter(CEffect filter) {
        // The lock makes the state check and the swap atomic with respect to release, which
        // changes state under the same lock.
        synchronized (this) {
            // Release the previous filter first.
            if (activeFilter != null) {
                activeFilter.destroy();
            }

            if (state != State.READY) {
                return;
            }
            // Type 0 or 1 means no second effect, and the base effect alone draws to the screen.
            // The base effect is itself created with type 1.
            if (filter.getType() <= 1) {
                activeFilter = null;
            } else {
                activeFilter = filter;
            }
            baseFilter.setOutputSize(viewWidth, viewHeight);

            if (activeFilter != null) {
                // Uses the same init arguments that the base effect gets in onSurfaceCreated.
                activeFilter.init(180, true, false);
                GLES20.glUseProgram(activeFilter.getProgram());
                activeFilter.setInputSize(outputWidth, outputHeight);
                activeFilter.setOutputSize(viewWidth, viewHeight);
                // The base effect now renders into an offscreen framebuffer of the output size,
                // and renderFrame feeds that framebuffer's texture to the active effect.
                baseFilter.initFrameBuffer(outputWidth, outputHeight);


            } else {
                // With no second effect the base effect draws straight to the screen, so its
                // framebuffer is freed.
                baseFilter.destroyFrameBuffer();
            }
        }
    }

    /**
     * Returns true only when a frame was drawn. It skips while paused and before onSurfaceCreated
     * has set READY.
     */
    private boolean renderFrame(GL10 gl) {
        if (paused) {
            return false;
        }

        if (!isTextureReady()) {
            return false;
        }

        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Latches the newest image into the external texture. This is skipped on repeated blur
        // frames, so they reuse the image already latched.
        if (!shouldBlur()) {
            surfaceTexture.updateTexImage();
        }

        float[] mtx = new float[16];
        // Read after updateTexImage so that the matrix belongs to the image that was just latched.
        surfaceTexture.getTransformMatrix(mtx);

        // An active delegate takes over completely. It only receives the matrix, and the effect
        // chain below is skipped.
        if (renderDelegate != null && renderDelegate.isActive()) {
            renderDelegate.onTransformUpdated(mtx);
        } else if (baseFilter.isInited()) {
            baseFilter.setTransformMatrix(mtx);

            if (blurEnabled) {
                applyBlur();
            } else {
                // The single-effect path: the base effect samples the OES texture directly, so
                // isOESTexture is true.
                if (activeFilter == null || !activeFilter.isInited()) {
                    // When an extra EGL surface exists, the same draw is also repeated there
                    // through renderToSurface.
                    if (eglSurface != null) {
                        renderToSurface(baseFilter, inputTextureId, true);
                    } else {
                        GLES20.glViewport(0, 0, viewWidth, viewHeight);
                        baseFilter.onDraw(inputTextureId, true);
                    }
                } else {
                    // The chained path: the base effect renders the OES texture into its
                    // framebuffer, and the active effect then reads that plain 2D texture, so it
                    // passes false.
                    int finalTextureId = baseFilter.drawToFrameBuffer(inputTextureId, true);
                    if (eglSurface != null) {
                        renderToSurface(activeFilter, finalTextureId, false);
                    } else {
                        GLES20.glViewport(0, 0, viewWidth, viewHeight);
                        activeFilter.onDraw(finalTextureId, false);
                    }
                }
            }
        }


        // The listener is told only about frames that were actually drawn, because the early
        // returns skip this call.
        if (textureListener != null) {
            textureListener.onSurfaceTextureUpdated(surfaceTexture);
        }
        return true;

    }

    @Override
    public void onSurfaceDestroyed() {
        Log.d(TAG, "onSurfaceDestroyed");
        if (renderDelegate != null) {
            renderDelegate.release();
        }

        // Destroys the EGL context held by the render thread's helper.
        if (egl != null) {
            egl.eglDestroyContext(eglDisplay, eglHelper.getEglContext());
        }
        try {
            // Waits at most 3 s for a pending release. The permit is returned only if it was
            // obtained.
            if (!surfaceSemaphore.tryAcquire(3000L, TimeUnit.MILLISECONDS)) {
                Log.d(TAG, "Time out waiting for surface destroyed.");
            } else {
                surfaceSemaphore.release();
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * drawFrame and onDrawFrame share renderFrame. Only drawFrame reports whether a frame was
     * drawn.
     */
    @Override
    public boolean drawFrame(GL10 gl) {
        return renderFrame(gl);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        renderFrame(gl);
    }

    /**
     * 当追踪的SurfaceTexture中有新数据到来时，此方法都会被执行。
     * 这里只是想让其可以通知TextureViewRender更新，进行重绘
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        } else if (glTextureView != null) {
            glTextureView.requestRender();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // When an active effect exists, its program is bound before its output size is set.
        if (activeFilter != null) {
            GLES20.glUseProgram(activeFilter.getProgram());
            activeFilter.setOutputSize(width, height);
        } else if (baseFilter == null) {
            // onSurfaceChanged can run before any base effect exists, so it creates the type 1
            // base effect from the view's assets.
            baseFilter = CEffect.create(1, getContext().getAssets());
        }
        baseFilter.setOutputSize(width, height);
        if (renderDelegate != null) {
            renderDelegate.onSizeChanged(width, height);
        }

        if (textureListener != null) {
            textureListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }

    /**
     * Prefers the texture view's context. Returns null when neither view is set.
     */
    private Context getContext() {
        Context context = null;
        if (glTextureView != null) {
            context = glTextureView.getContext();
        } else if (glSurfaceView != null) {
            context = glSurfaceView.getContext();
        }
        return context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Each surface creation makes a new external texture. The previous SurfaceTexture is
        // released before it is replaced.
        int textureId = BitmapUtils.createTexture();
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        // Frame-available callbacks are what trigger requestRender, through onFrameAvailable.
        surfaceTexture.setOnFrameAvailableListener(this);
        this.inputTextureId = textureId;

        if (baseFilter == null) {
            baseFilter = CEffect.create(1, getContext().getAssets());
        }
        // Must run while this GL context is current, because initEgl passes
        // EGL14.eglGetCurrentContext to the new render thread.
        initEgl();
        baseFilter.init(180, true, false);
        if (activeFilter != null) {
            // Re-applies the previously chosen effect. changeFilter queues the work on this same
            // GL thread, so applyFilter runs after this method has set READY and does not return
            // early.
            changeFilter(activeFilter);
        }

        if (renderDelegate != null) {
            renderDelegate.onTextureCreated(textureId);
        }

        if (textureListener != null) {
            // Each dimension comes from whichever view is set, and is 0 when neither is.
            int width = 0;
            if (glSurfaceView != null) {
                width = glSurfaceView.getWidth();
            } else if (glTextureView != null) {
                width = glTextureView.getWidth();
            }
            int height = 0;
            if (glSurfaceView != null) {
                height = glSurfaceView.getHeight();
            } else if (glTextureView != null) {
                height = glTextureView.getHeight();
            }

            textureListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }

        // READY is set last, so renderFrame and any queued applyFilter only ever see fully built
        // state.
        state = State.READY;
    }

    /**
     * Starts a new GlRenderThread on every call. release quits the previous one.
     */
    private void initEgl() {
        android.opengl.EGLContext context = EGL14.eglGetCurrentContext();
        renderThread = new GlRenderThread(context);
        eglHelper = renderThread.getEglHelper();
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        renderThread.start();
    }

    public boolean isTextureReady() {
        return surfaceTexture != null && state == State.READY;
    }

    /**
     * Blur is on and at least one blur frame has already been drawn. For example, with a count of
     * 0 the frame still latches an image, and once applyBlur raises the count to 1 later frames
     * reuse it.
     */
    private boolean shouldBlur() {
        return blurEnabled && blurFrameCount > 0;
    }

    /**
     * Draws on the current GL thread into the view, then posts a second draw of the same texture
     * to the render thread, which targets eglSurface.
     */
    private void renderToSurface(final CEffect filter, final int textureId, final boolean isOESTexture) {
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        filter.onDraw(textureId, isOESTexture);

        // Draw the frame again onto the extra EGL surface on the render thread.
        renderThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // eglSurface serves as both the draw surface and the read surface for the
                    // posted draw.
                    eglHelper.makeCurrent(eglSurface, eglSurface);
                    final int[] eglWidth = new int[1];
                    // Queries the surface's own width and height so the viewport fits that surface
                    // rather than the view.
                    egl.eglQuerySurface(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), eglSurface, EGL10.EGL_WIDTH, eglWidth);
                    final int[] eglHeight = new int[1];
                    egl.eglQuerySurface(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), eglSurface, EGL10.EGL_HEIGHT, eglHeight);

                    GLES20.glViewport(0, 0, eglWidth[0], eglHeight[0]);
                    filter.onDraw(textureId, isOESTexture);
                    egl.eglSwapBuffers(eglDisplay, eglSurface);
                } catch (Exception e) {
                }
            }
        });
    }

    void release() {
        // A second call returns at once, so release runs its teardown a single time.
        if (state == State.RELEASED) {
            return;
        }
        // Setting the state under the lock lets an applyFilter already running finish first. Any
        // later applyFilter then returns without building anything.
        synchronized (this) {
            state = State.RELEASED;
        }
        // Each effect is destroyed only if it was initialized, then dropped. The next
        // onSurfaceChanged or onSurfaceCreated creates a fresh base effect.
        if (baseFilter != null) {
            if (baseFilter.isInited()) {
                baseFilter.destroy();
            }
            baseFilter = null;
        }
        if (activeFilter != null) {
            if (activeFilter.isInited()) {
                activeFilter.destroy();
            }
            activeFilter = null;
        }
        if (textureListener != null) {
            // The listener is told before the SurfaceTexture is released, so it still receives the
            // live object.
            textureListener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // The next onSurfaceCreated starts a new render thread.
        if (renderThread != null) {
            renderThread.quitSafely();
        }
    }

    private void applyBlur() {
        // The base effect renders the OES input into a 144x192 framebuffer. If the active effect
        // is ready, it then processes that texture into its own 144x192 framebuffer.
        baseFilter.initFrameBuffer(BLUR_FBO_SIZE_WIDTH, BLUR_FBO_SIZE_HEIGHT);
        int finalTextureId = baseFilter.drawToFrameBuffer(inputTextureId, true);
        if (activeFilter != null && activeFilter.isInited()) {
            activeFilter.initFrameBuffer(BLUR_FBO_SIZE_WIDTH, BLUR_FBO_SIZE_HEIGHT);
            finalTextureId = activeFilter.drawToFrameBuffer(finalTextureId, false);
        }

        if (blurTextureId == 0) {
            blurTextureId = NativeFilterBridge.onCreateBlurRender(BLUR_FBO_SIZE_WIDTH, BLUR_FBO_SIZE_HEIGHT);
        }
        // blurRender returns the blurred texture, and base2DRender draws it at view size.
        finalTextureId = NativeFilterBridge.blurRender(blurTextureId, finalTextureId);

        Log.e("BlurTest", "finalTextureId=" + finalTextureId + "  FBOWidth=" + BLUR_FBO_SIZE_WIDTH + "  FBOHeight=" + BLUR_FBO_SIZE_HEIGHT +
                "  mOutputWidth=" + viewWidth + "  mOutputHeight=" + viewHeight);

        baseTextureId = NativeFilterBridge.base2DRender(baseTextureId,
                finalTextureId, viewWidth, viewHeight);

        blurFrameCount++;
    }

    public void releaseAndWait() {
        // Paused is set first so renderFrame stops drawing before the queued release runs.
        this.paused = true;
        //发送任务在Gl线程中释放
        if (glSurfaceView != null) {
            // The permit is taken on the caller's thread before queueing, and the GL task returns
            // it after release. This makes the acquire below block until release is done.
            surfaceSemaphore.acquireUninterruptibly();
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    release();
                    surfaceSemaphore.release();
                }
            });
        } else if (glTextureView != null) {
            surfaceSemaphore.acquireUninterruptibly();
            glTextureView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    release();
                    surfaceSemaphore.release();
                }
            });
        }

        try {
            // Acquiring and then releasing waits for the queued release and puts the permit back
            // for the next caller. If neither view is set, the permit is free and this returns at
            // once.
            surfaceSemaphore.acquire();
            surfaceSemaphore.release();
        } catch (InterruptedException e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Only clears paused. Drawing also needs the READY state.
     */
    public void resume() {
        paused = false;
    }

    /**
     * 把滤镜切换发送到GL线程中执行,因为要释放和设置新的资源
     */
    public void changeFilter(final CEffect filter) {
        // Queued on the GL thread because applyFilter destroys and builds GL resources. Nothing
        // happens when neither view is set.
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    applyFilter(filter);
                }
            });
        } else if (glTextureView != null) {
            glTextureView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    applyFilter(filter);
                }
            });
        }
    }

    /**
     * Only stores the size unless an active effect is initialized. The base framebuffer keeps its
     * old size until applyFilter runs again.
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        if (activeFilter == null || !activeFilter.isInited()) {
            return;
        }
        activeFilter.setInputSize(outputWidth, outputHeight);
        baseFilter.setInputSize(outputWidth, outputHeight);
    }


    public void setRenderDelegate(RenderDelegate delegate) {
        this.renderDelegate = delegate;
    }

    public void setTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        this.textureListener = surfaceTextureListener;
    }

    /**
     * NONE is the state before onSurfaceCreated, READY the state after it, and RELEASED the state
     * after release.
     */
    private static final class State {
        public static final int NONE = 0;
        public static final int READY = 1;
        public static final int RELEASED = 2;
    }

}
