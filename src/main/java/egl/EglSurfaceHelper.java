package egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An EGL context that shares textures with the context current where the helper is made, for
 * drawing the same frames onto another surface from another thread.
 */
public class EglSurfaceHelper {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    private final EGLContext sharedContext;
    private EGLDisplay display;
    private EGLContext context;

    /** Takes the context current on the calling thread as the one to share with. */
    EglSurfaceHelper() {
        sharedContext = egl.eglGetCurrentContext();
    }

    /** Creates the context; runs on the thread that will draw with it. */
    void init() {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(display, new int[]{EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE},
                configs, 1, new int[1]);
        context = egl.eglCreateContext(display, configs[0], sharedContext,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
    }

    public EGLContext getEglContext() {
        return context;
    }

    public void makeCurrent(EGLSurface draw, EGLSurface read) {
        egl.eglMakeCurrent(display, draw, read, context);
    }
}
