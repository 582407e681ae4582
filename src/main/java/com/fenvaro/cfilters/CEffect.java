/*
 * Java handle for one native rendering effect, built either from an effect type and an
 * AssetManager or from raw lookup-table pixels with their width and height. Every public operation
 * forwards the stored nativeHandle to NativeFilterBridge, so a constructor or recreate must set
 * the handle before any draw call. The constructor arguments and the last intensity are kept on
 * the Java side, so recreate can build a new native effect from them. Native events come back
 * through onNativeEvent via a weak reference to this object.
 */
package com.fenvaro.cfilters;

import android.content.res.AssetManager;

import java.lang.ref.WeakReference;

/**
 * Represent certain effect.
 */
public class CEffect {
    private int type;
    private AssetManager assetManager;
    /**
     * Opaque value returned by the native create call and passed as the first argument of every
     * bridge call; recreate replaces it.
     */
    private long nativeHandle;
    /**
     * -1 means no intensity has been set yet; recreate reapplies the stored value only when it
     * differs from -1.
     */
    private float intensity = -1.0f;

    private byte[] data;
    private int width;
    private int height;

    CEffect(int type, AssetManager assetManager) {
        this.type = type;
        this.assetManager = assetManager;
        // A weak reference is passed so native event callbacks do not keep this effect alive;
        // NativeFilterBridge resolves it when it posts an event.
        nativeHandle = NativeFilterBridge.effectCreateLegacy(new WeakReference<>(this), type, assetManager);
    }

    @Deprecated
    static CEffect create(int type, AssetManager assetManager) {
        return new CEffect(type, assetManager);
    }

    CEffect(byte[] data, int width, int height) {
        // type 256 marks an effect built from lookup table data
        this.type = 256;
        this.data = data;
        this.width = width;
        this.height = height;
        nativeHandle = NativeFilterBridge.effectCreate(new WeakReference<>(this),
                data, width, height);
    }

    /**
     * Releases the native resources of this effect.
     */
    public void destroy() {
        NativeFilterBridge.effectDestroy(nativeHandle);
    }

    public void destroyFrameBuffer() {
        NativeFilterBridge.effectDestroyFrameBuffer(nativeHandle);
    }

    public int drawToFrameBuffer(int outFrameBufferId, boolean isFlip) {
        return NativeFilterBridge.effectDrawToFrameBuffer(nativeHandle, outFrameBufferId, isFlip);
    }

    public int getType() {
        return type;
    }

    long getNativeHandle() {
        return nativeHandle;
    }

    public int getProgram() {
        return NativeFilterBridge.effectGetProgram(nativeHandle);
    }

    public boolean hasIntensity() {
        return NativeFilterBridge.effectHasIntensity(nativeHandle);
    }

    public void init(int outFrameBufferId, boolean isFlip, boolean isDynamicGL) {
        NativeFilterBridge.effectInit(nativeHandle, outFrameBufferId, isFlip, isDynamicGL);
    }

    public void initFrameBuffer(int outWidth, int outHeight) {
        NativeFilterBridge.effectInitFrameBuffer(nativeHandle, outWidth, outHeight);

    }

    public boolean isInited() {
        return NativeFilterBridge.effectIsInited(nativeHandle);
    }

    public void onDraw(int textureId, boolean flip) {
        NativeFilterBridge.effectOnDraw(nativeHandle, textureId, flip);
    }

    /**
     * Creates the native effect again from the stored parameters,
     * destroying the old one first if it is not initialised.
     */
    void recreate() {
        if (!isInited()) {
            destroy();
        }
        // Lookup-table effects are rebuilt from the stored pixel data and get their stored
        // intensity back. Type-based effects are rebuilt from the asset manager without reapplying
        // the intensity. A type of -1 leaves the handle unchanged.
        if (type == 256) {
            nativeHandle = NativeFilterBridge.effectCreate(new WeakReference<>(this),
                    data, width, height);
            if (this.intensity != -1.0f) {
                setIntensity(this.intensity);
            }
        } else if (type != -1) {
            nativeHandle = NativeFilterBridge.effectCreateLegacy(new WeakReference<>(this),
                    type, assetManager);
        }
    }

    public void setInputSize(int width, int height) {
        NativeFilterBridge.effectSetInputSize(nativeHandle, width, height);
    }

    /**
     * Stores the intensity so that it is applied again on {@link #recreate()}.
     */
    public void setIntensity(float value) {
        this.intensity = value;
        // The field is written before the native call, so recreate can restore this value on a new
        // native effect.
        NativeFilterBridge.effectSetIntensity(nativeHandle, value);
    }

    /**
     * Sets output size for {@linkplain #onDraw(int, boolean) onDraw}.
     */
    public void setOutputSize(int width, int height) {
        NativeFilterBridge.effectSetOutputSize(nativeHandle, width, height);
    }

    public void setTransformMatrix(final float[] matrix) {
        NativeFilterBridge.effectSetTransformMatrix(nativeHandle, matrix);
    }

    /**
     * Called from native code with events for this effect.
     */
    public void onNativeEvent(int what, int arg1, int arg2, Object obj) {
    }
}
