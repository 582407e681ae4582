/*
 * Callbacks for a renderer that takes over drawing from the effect chain.
 */
package com.fenvaro.cfilters;

public interface RenderDelegate {

    void onSizeChanged(int width, int height);

    void onTextureCreated(int textureId);

    void onTransformUpdated(float[] mtx);

    void release();

    boolean isActive();
}
