package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the EGL 1.0 library (javax.microedition.khronos.egl.EGLContext.getEGL()) where
 * com.fenvaro.cfilters.OnScreenRenderer reaches for it: Robolectric loads javax.* outside its
 * sandbox, so that library's native calls throw and cannot be shadowed. Install it with
 * {@code @Config(shadows = ShadowOnScreenRenderer.class)}. initEgl, called from onSurfaceCreated,
 * starts no render thread: that thread only draws onto a second EGL surface, which nothing in the
 * app sets (OnScreenRenderer's eglSurface stays null). The rest of the renderer runs as it is.
 */
@Implements(className = "com.fenvaro.cfilters.OnScreenRenderer", isInAndroidSdk = false)
public class ShadowOnScreenRenderer {

    @Implementation
    protected void initEgl() {
    }
}
