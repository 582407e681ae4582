/*
 * OpenGL ES 2.0 surface view that shows camera frames through the current CEffect and draws only
 * when a frame is requested. An OnScreenRenderer does the drawing. Pause, resume and surface
 * teardown run on a single-thread executor, so the renderer is released and restarted in
 * submission order. setAspectRatio stores a ratio that onMeasure uses, passes it to the renderer
 * as the output size, and posts the new surface size to a main-thread handler that applies it to
 * the holder later. Detach shuts the executor down unless preserveContext is set, and the next
 * attach or resume creates a new one.
 */
package com.fenvaro.cfilters;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A view that appears like an ordinary {@link android.view.SurfaceView}.
 * Rendering the effect can be done in a worker thread.
 */
public class CEffectCameraPreviewView extends GLSurfaceView {

    private OnScreenRenderer renderer;
    private Handler handler;

    /**
     * Last size reported by surfaceChanged; setAspectRatio derives the fixed height from
     * surfaceWidth.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    /**
     * While the ratio fields are 0, onMeasure uses the measure spec sizes unchanged.
     */
    private boolean keepAspectRatio = true;
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    /**
     * A single worker, so pause, resume and release tasks run one at a time in the order they were
     * posted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean preserveContext = false;

    public CEffectCameraPreviewView(Context context) {
        super(context);
        initView(context);
    }

    public CEffectCameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        renderer = new OnScreenRenderer(this);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Frames are drawn only when a render is requested, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Fixed-size updates go through this handler so they run on the main looper.
        handler = new PreviewHandler(context, this);
    }

    /**
     * Ignored; this view never preserves the EGL context on pause.
     */
    @Override
    public final void setPreserveEGLContextOnPause(boolean preserveOnPause) {
    }

    private void pauseRender() {
        // Renderer resources are released and waited for before GLSurfaceView pauses its GL
        // thread; because the preserve flag is never set, that pause releases the EGL context.
        renderer.releaseAndWait();
        super.onPause();
    }

    private void resumeRender() {
        // The GL thread resumes before the renderer is told to resume.
        super.onResume();
        renderer.resume();
    }

    private void releaseRenderer(SurfaceHolder holder) {
        if (renderer != null) {
            renderer.release();
        }
        // The renderer is released before the superclass handles the destroyed surface.
        super.surfaceDestroyed(holder);
    }

    private void applyFixedSize(int width, int height) {
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            Log.e("CameraGLSurfaceView", "setAspectRatio update fixed size failed!");
            return;
        }
        holder.setFixedSize(width, height);
    }

    public CEffect getCEffect() {
        return renderer.getActiveFilter();
    }

    public SurfaceTexture getSurfaceTexture() {
        return renderer.getSurfaceTexture();
    }

    public boolean isReady() {
        return renderer.isTextureReady();
    }

    /**
     * Sets the aspect ratio for this view and updates the fixed size of the surface.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     * @param keep   If true, the view keeps the ratio when measured; otherwise it is measured to the given size
     */
    public void setAspectRatio(int width, int height, boolean keep) {
        // Zero is rejected along with negative values.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.keepAspectRatio = keep;
        // In keep mode the smaller side becomes ratioWidth, so the stored ratio is always
        // portrait, and the fixed height is scaled from the current surface width. Example:
        // setAspectRatio(4, 3, true) with surfaceWidth 1080 stores 3:4 and posts a fixed size of
        // 1080x1440. Before surfaceChanged has run, surfaceWidth is 0, so the posted size is 0x0.
        if (keep) {
            this.ratioWidth = Math.min(height, width);
            this.ratioHeight = Math.max(height, width);
            width = surfaceWidth;
            height = ratioHeight * width / ratioWidth;
        } else {
            // Without keep, the given values are stored as they are and also become the posted
            // fixed size.
            this.ratioWidth = width;
            this.ratioHeight = height;
        }
        if (renderer != null) {
            renderer.setOutputSize(ratioWidth, ratioHeight);
        }
        // arg1 and arg2 carry the size to applyFixedSize on the main looper.
        Message msg = handler.obtainMessage(0, width, height);
        msg.sendToTarget();
    }

    @Override
    protected void onAttachedToWindow() {
        if (executor == null && !preserveContext) {
            executor = Executors.newSingleThreadExecutor();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Shutdown lets queued tasks finish but refuses new ones. Clearing the field makes onPause
        // and surfaceDestroyed run their work directly on the calling thread until a new executor
        // is created.
        if (!preserveContext && executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Before any ratio is set, the view takes exactly the sizes from the measure specs.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            if (keepAspectRatio) {
                // Keep mode fits the ratio inside the available space. Example: with ratio 3:4 and
                // a 1080x2000 spec, 1080 < 2000*3/4 = 1500, so the view measures 1080x1440.
                if (width < height * ratioWidth / ratioHeight) {
                    setMeasuredDimension(width, width * ratioHeight / ratioWidth);
                } else {
                    setMeasuredDimension(height * ratioWidth / ratioHeight, height);
                }
            } else {
                // Without keep, the stored ratio values are used directly as pixel sizes, with the
                // smaller one as the width.
                if (ratioWidth < ratioHeight) {
                    setMeasuredDimension(ratioWidth, ratioHeight);
                } else {
                    setMeasuredDimension(ratioHeight, ratioWidth);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // With an executor, the pause is queued and this method returns before the renderer has
        // been released.
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    pauseRender();
                }
            });
        } else {
            pauseRender();
        }
    }

    @Override
    public void onResume() {
        // Resume creates a new executor if detach shut the old one down.
        if (!preserveContext && executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    resumeRender();
                }
            });
        } else {
            resumeRender();
        }
    }

    public void setCEffect(CEffect effect) {
        renderer.changeFilter(effect);
    }

    public void setOtherDrawer(RenderDelegate render) {
        renderer.setRenderDelegate(render);
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        renderer.setTextureListener(listener);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // With an executor, this waits until the renderer is released and the superclass has
        // handled the destroyed surface.
        if (executor != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        releaseRenderer(holder);
                    }
                }).get();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the method returns without waiting for the
                // release to finish.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // A failure inside the release task is logged and not rethrown.
                Log.e("CameraGLSurfaceView", "surfaceDestroyed release failed", e);
            }
        } else {
            releaseRenderer(holder);
        }
    }


    private static class PreviewHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the view alive.
         */
        WeakReference<CEffectCameraPreviewView> viewRef;

        protected PreviewHandler(Context context, CEffectCameraPreviewView view) {
            super(context.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CEffectCameraPreviewView view = viewRef.get();
            // If the view has already been collected, the size update is dropped.
            if (view != null) {
                view.applyFixedSize(msg.arg1, msg.arg2);
            }
        }
    }

    /**
     * For an owner this observer is registered with, creates the executor on ON_CREATE and shuts
     * it down on ON_DESTROY.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate(LifecycleOwner owner) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner) {
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                executor = null;
            }
        }
    };
}
