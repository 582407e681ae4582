/*
 * Static JNI bridge between the Java filter classes and the native effect libraries, which are
 * loaded once when the class is first used. Native effects, off-screen renderers and blur renders
 * are addressed by long handles that the create calls return and later calls take as their first
 * argument. Native code reports events through the two private static post methods. Each receives
 * the weak reference given at creation, resolves it, and forwards the event to the CEffect or
 * OffScreenRender if that object still exists.
 */
package com.fenvaro.cfilters;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;

import java.lang.ref.WeakReference;

class NativeFilterBridge {
    static {
        // The cpng library is loaded first. From API 26 the v26 build of the effects library is
        // chosen instead of the general one.
        System.loadLibrary("cpng");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.loadLibrary("native-effects-v26");
        } else {
            System.loadLibrary("native-effects");
        }
    }

    /**
     * filterRef is the WeakReference to the owning CEffect that effectPostEventFromNative later
     * casts back.
     */
    public static native long effectCreate(Object filterRef, byte[] data, int width, int height);

    public static native long effectCreateLegacy(Object filterRef, int type, AssetManager assetManager);

    public static native void effectDestroy(long handle);

    public static native int effectDrawToFrameBuffer(long handle, int textureId, boolean isFilp);

    public static native void effectDestroyFrameBuffer(long handle);

    public static native boolean effectIsInited(long handle);

    public static native void effectInit(long handle, int mode, boolean isOffScreen, boolean isIntensity);

    public static native int effectGetProgram(long handle);

    public static native void effectInitFrameBuffer(long handle, int width, int height);

    public static native void effectOnDraw(long handle, int textureId, boolean isFlip);

    public static native void effectSetInputSize(long handle, int width, int height);

    public static native void effectSetIntensity(long handle, float value);

    public static native boolean effectHasIntensity(long handle);

    public static native void effectSetOutputSize(long handle, int width, int height);

    public static native void effectSetTransformMatrix(long handle, float[] matrix);

    /**
     * filterRef here must be a WeakReference to an OffScreenRender, because
     * offScreenPostEventFromNative casts it to that type.
     */
    public static native long offScreenCreate(Object filterRef);

    public static native void offScreenRelease(long handle);

    public static native void offScreenProcessBitmap(long handle, Bitmap bitmap, int type, AssetManager assetManager);

    public static native byte[] offScreenProcessJpeg(long handle, byte[] jpeg, int type, AssetManager manager);

    public static native byte[] offScreenProcessJpegByCEffect(long handle, byte[] jpeg, long effectHandle, int quality);

    public static native byte[] offScreenProcessJpegByCEffectAndWatermark(long handle, byte[] jpeg, long effectHandle,
                                                                          int quality, float[] watermarkParams, int watermarkType);

    public static native boolean offScreenInit(long handle, int maxInput, int maxFbo);

    public static native boolean offScreenIsInited(long handle);

    public static native int[] checkJpegSize(byte[] jpeg);

    public static native long onCreateBlurRender(int originWidth, int originHeight);

    public static native int blurRender(long handle, int blurLevel);

    public static native long base2DRender(long handle, int textureId, int width, int height);

    public static native void releaseBlurAndBaseRender(long blurHandle, long baseHandle);

    /**
     * Keep the middle layer, here to convert messages from native to non-native.
     */
    private static void effectPostEventFromNative(Object fileterRef, int what, int arg1, int arg2, Object obj) {
        // A null reference or an already collected effect drops the event silently.
        if (fileterRef != null) {
            // Unchecked cast: any object other than a WeakReference here would throw
            // ClassCastException.
            CEffect effect = ((WeakReference<CEffect>) fileterRef).get();
            if (effect == null) {
                return;
            }
            effect.onNativeEvent(what, arg1, arg2, obj);
        }
    }

    private static void offScreenPostEventFromNative(Object offscreenRef, int what, int arg1, int arg2, Object obj) {
        if (offscreenRef != null) {
            OffScreenRender render = ((WeakReference<OffScreenRender>) offscreenRef).get();
            if (render == null) {
                return;
            }
            // The event fields are passed unchanged to dispatchSize.
            render.dispatchSize(what, arg1, arg2, obj);
        }
    }

    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

}
