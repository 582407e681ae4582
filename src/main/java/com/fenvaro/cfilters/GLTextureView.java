package com.fenvaro.cfilters;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that an OnScreenRenderer can draw on, in place of a GLSurfaceView.
 */
public class GLTextureView extends TextureView {

    /** A GLSurfaceView renderer that also reports whether a frame was drawn and the surface's end. */
    public interface TextureViewRenderer extends GLSurfaceView.Renderer {
        boolean drawFrame(GL10 gl);

        void onSurfaceDestroyed();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the event on this view's thread. */
    public void queueEvent(Runnable event) {
        post(event);
    }

    public void requestRender() {
        invalidate();
    }
}
