package egl;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * A thread with its own EGL context, shared with the given one, that runs posted draws.
 */
public class GlRenderThread extends HandlerThread {
    private final EglSurfaceHelper eglHelper;
    private Handler handler;

    /** Made on the GL thread, where sharedContext (the context the helper shares) is current. */
    public GlRenderThread(EGLContext sharedContext) {
        super("GlRenderThread");
        eglHelper = new EglSurfaceHelper();
    }

    @Override
    protected void onLooperPrepared() {
        eglHelper.init();
    }

    public EglSurfaceHelper getEglHelper() {
        return eglHelper;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
