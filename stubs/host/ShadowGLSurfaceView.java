package host;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the window surface and the GL thread of android.opengl.GLSurfaceView, which under
 * Robolectric never get a surface, so the renderer is never called. Install it with
 * {@code @Config(shadows = ShadowGLSurfaceView.class)}. Once the view is attached and laid out, its
 * holder's callbacks get surfaceCreated and surfaceChanged (view size, again when it changes) on the
 * main thread, and surfaceDestroyed on detach, as a window gives them. The renderer runs on a GL
 * thread of its own, as on a device: onSurfaceCreated when there is a sized surface and no context,
 * onSurfaceChanged after a new size, onDrawFrame when a frame is asked for (requestRender, a new size,
 * onResume; continuous mode does not loop here). onPause drops the context, so onResume creates it
 * again. surfaceCreated, surfaceChanged, surfaceDestroyed, onPause and onResume return once the GL
 * thread has done their part, so when the main looper has laid the view out, the renderer has had
 * onSurfaceCreated. The renderer gets no GL10 and no EGLConfig: the host's GLES draws nothing.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    private static final Set<ExecutorService> glThreads = ConcurrentHashMap.newKeySet();

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private ExecutorService glThread;
    private volatile Thread glThreadItself;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    // The GL thread's state, touched on that thread only.
    private boolean hasSurface;
    private boolean haveContext;
    private boolean paused;
    private boolean sizeChanged;
    private int width;
    private int height;

    // The window's surface, on the main thread.
    private ViewTreeObserver windowObserver;
    private boolean surfaceCreated;
    private int surfaceWidth;
    private int surfaceHeight;
    private final ViewTreeObserver.OnPreDrawListener windowSurface = () -> {
        updateWindowSurface();
        return true;
    };

    @Resetter
    public static void reset() {
        for (ExecutorService thread : glThreads) {
            thread.shutdownNow();
        }
        glThreads.clear();
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        glThread = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "GLThread");
            thread.setDaemon(true);
            glThreadItself = thread;
            return thread;
        });
        glThreads.add(glThread);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                windowObserver = v.getViewTreeObserver();
                windowObserver.addOnPreDrawListener(windowSurface);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (windowObserver.isAlive()) {
                    windowObserver.removeOnPreDrawListener(windowSurface);
                }
                if (surfaceCreated) {
                    surfaceCreated = false;
                    surfaceWidth = 0;
                    surfaceHeight = 0;
                    for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                        callback.surfaceDestroyed(view.getHolder());
                    }
                }
                // The view's GL thread ends on detach, and its context with it.
                onGlThreadAndWait(() -> haveContext = false);
            }
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        glThread.execute(this::render);
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        glThread.execute(event);
    }

    @Implementation
    protected void onPause() {
        onGlThreadAndWait(() -> {
            paused = true;
            haveContext = false;
        });
    }

    @Implementation
    protected void onResume() {
        onGlThreadAndWait(() -> {
            paused = false;
            render();
        });
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        onGlThreadAndWait(() -> hasSurface = true);
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        onGlThreadAndWait(() -> {
            width = w;
            height = h;
            sizeChanged = true;
            render();
        });
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
        onGlThreadAndWait(() -> hasSurface = false);
    }

    /** Creates the surface at the view's size once it has one, and resizes it with the view. */
    private void updateWindowSurface() {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w == 0 || h == 0 || (surfaceCreated && w == surfaceWidth && h == surfaceHeight)) {
            return;
        }
        ArrayList<SurfaceHolder.Callback> callbacks = new ArrayList<>(getFakeSurfaceHolder().getCallbacks());
        if (!surfaceCreated) {
            surfaceCreated = true;
            for (SurfaceHolder.Callback callback : callbacks) {
                callback.surfaceCreated(view.getHolder());
            }
        }
        surfaceWidth = w;
        surfaceHeight = h;
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceChanged(view.getHolder(), PixelFormat.RGB_565, w, h);
        }
    }

    /** On the GL thread: a frame, after the context and the size when they are new. */
    private void render() {
        if (paused || !hasSurface || width == 0 || height == 0) {
            return;
        }
        if (!haveContext) {
            haveContext = true;
            sizeChanged = true;
            renderer.onSurfaceCreated(null, null);
        }
        if (sizeChanged) {
            sizeChanged = false;
            renderer.onSurfaceChanged(null, width, height);
        }
        renderer.onDrawFrame(null);
    }

    private void onGlThreadAndWait(Runnable task) {
        if (Thread.currentThread() == glThreadItself) {
            task.run();
            return;
        }
        try {
            glThread.submit(task).get();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
