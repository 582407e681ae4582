/*
 * Process-wide singleton that builds CEffect objects on one background thread and hands each
 * result to an EffectListener. Each public load method wraps its arguments in an EffectLoadTask,
 * whose mode selects the source. Mode 1 creates a type-based effect from an AssetManager, mode 4
 * decodes a lookup-table image from resources, and modes 2 and 3 read such an image from a content
 * Uri or a file path. The image modes read the bounds first, compare the size against 256x16 and
 * 512x512, then decode the full ARGB pixels into a byte array for CEffect's data constructor.
 * Listeners are held weakly.
 */
package com.fenvaro.cfilters;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Factory to manage the creation of {@linkplain CEffect effects}
 * <p>
 * Internal use a background thread to handle the loading,
 * aimed to notify the caller when the loading is done
 */
public class CEffectFactory {
    /**
     * A single thread, so loads run one at a time in submission order and every listener call
     * happens on that thread.
     */
    private ExecutorService executor;

    /**
     * Eager instance created when the class is loaded.
     */
    private static final CEffectFactory instance = new CEffectFactory();

    public static CEffectFactory getInstance() {
        return instance;
    }

    private CEffectFactory() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Loads the effect on the factory's background thread.
     *
     * @param type         effect type
     * @param assetManager {@link android.content.res.AssetManager}
     * @param listener     {@link EffectListener}, invoke listener when load done.
     */
    public void loadFromAssets(int type,
                               AssetManager assetManager,
                               EffectListener listener) {
        executor.submit(new EffectLoadTask(type, assetManager, listener));
    }

    public void loadFromResources(int resId, Resources resources, EffectListener listener) {
        // The resource id and Resources become a mode 4 task.
        executor.submit(new EffectLoadTask(resId, resources, listener));
    }


    private static class EffectLoadTask implements Runnable {
        /**
         * Selects the branch taken in run; each constructor fixes it and sets only the fields that
         * mode reads.
         */
        private final int mode;
        private int type;
        /**
         * Held weakly so a pending task does not keep the asset manager alive; if it is collected
         * before run, null is passed on to the CEffect constructor.
         */
        private WeakReference<AssetManager> assetManagerRef;
        private final WeakReference<EffectListener> listenerRef;
        private String filePath;
        private int resId;
        private ContentResolver contentResolver;
        private Uri uri;
        private Resources resources;

        public EffectLoadTask(int type,
                              AssetManager assetManager,
                              EffectListener listener) {
            // build-in effect
            this.mode = 1;
            this.type = type;
            this.assetManagerRef = new WeakReference<>(assetManager);
            this.listenerRef = new WeakReference<>(listener);
        }

        public EffectLoadTask(int resId, Resources resources, EffectListener listener) {
            this.mode = 4;
            this.listenerRef = new WeakReference<>(listener);
            this.resId = resId;
            this.resources = resources;
        }


        @Override
        public void run() {
            // The listener is resolved once; if it was already collected, the effect is still
            // created but nobody is told.
            EffectListener listener = listenerRef.get();
            if (mode == 1) {
                // The type-based effect, including its native create call, is built on this worker
                // thread; this branch always reports through onResult.
                CEffect effect = new CEffect(type,
                        assetManagerRef.get());
                if (listener != null)
                    listener.onResult(effect);
            } else if (mode == 2) {
                try (InputStream lutIS = contentResolver.openInputStream(uri)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(lutIS);
                    if (isValidLutSize(options.outWidth, options.outHeight)) {
                        Log.e("CEffectFactory", "The size of the lookup table must be 256x16||512x512.");
                        if (listener != null) {
                            listener.onDone();
                        }
                        return;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap lutBitmap = BitmapFactory.decodeStream(lutIS);
                    if (lutBitmap != null) {
                        ByteBuffer byteBuffer = ByteBuffer.allocate(options.outWidth * options.outHeight * 4);
                        lutBitmap.copyPixelsToBuffer(byteBuffer);
                        CEffect effect = new CEffect(byteBuffer.array(), options.outWidth, options.outHeight);
                        if (listener != null) {
                            listener.onResult(effect);
                        }
                        if (!lutBitmap.isRecycled()) {
                            lutBitmap.recycle();
                        }
                    } else {
                        if (listener != null) {
                            listener.onDone();
                        }
                    }
                } catch (IOException e) {
                    Log.e("CEffectFactory", "Create CEffect failed by IOException.");
                    if (listener != null) {
                        listener.onDone();
                    }
                }
            } else if (mode == 3) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                if (isValidLutSize(options.outWidth, options.outHeight)) {
                    Log.e("CEffectFactory", "The size of the lookup table must be 256x16||512x512.");
                    if (listener != null) {
                        listener.onDone();
                    }
                    return;
                }
                options.inJustDecodeBounds = false;
                Bitmap lutBitmap = BitmapFactory.decodeFile(filePath, options);
                if (lutBitmap != null) {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(options.outWidth * options.outHeight * 4);
                    lutBitmap.copyPixelsToBuffer(byteBuffer);
                    CEffect effect = new CEffect(byteBuffer.array(), options.outWidth, options.outHeight);
                    if (listener != null) {
                        listener.onResult(effect);
                    }
                    if (!lutBitmap.isRecycled()) {
                        lutBitmap.recycle();
                    }
                } else {
                    if (listener != null) {
                        listener.onDone();
                    }
                }

            } else if (mode == 4) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inJustDecodeBounds = true;
                // With inScaled false, the decoded size equals the pixel size stored in the
                // resource, so density scaling cannot change a 512x512 table.
                options.inScaled = false;
                // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no
                // bitmap is returned.
                Bitmap lutBitmap = BitmapFactory.decodeResource(resources, resId, options);
                // A table of any other size ends the task with onDone; for example, a 256x256
                // image is rejected here.
                if (!isValidLutSize(options.outWidth, options.outHeight)) {
                    Log.e("CEffectFactory", "The size of the lookup table must be 256x16||512x512.");
                    if (listener != null) {
                        listener.onDone();
                    }
                    return;
                }
                options.inJustDecodeBounds = false;
                options.inScaled = false;//禁止缩放
                // The second decode reuses the same options object and now returns the full
                // bitmap.
                lutBitmap = BitmapFactory.decodeResource(resources, resId, options);
                if (lutBitmap != null) {
                    // ARGB_8888 uses four bytes per pixel, so a 512x512 table needs 1,048,576
                    // bytes and a 256x16 table needs 16,384.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(options.outWidth * options.outHeight * 4);
                    // The raw pixels are copied into the buffer, and its backing array is handed
                    // to CEffect together with the measured size.
                    lutBitmap.copyPixelsToBuffer(byteBuffer);
                    CEffect effect = new CEffect(byteBuffer.array(), options.outWidth, options.outHeight);
                    if (listener != null) {
                        listener.onResult(effect);
                    }
                    // The bitmap is recycled only after the listener returns, because its pixels
                    // were already copied.
                    if (!lutBitmap.isRecycled()) {
                        lutBitmap.recycle();
                    }
                } else {
                    // A null decode reports onDone without an effect.
                    if (listener != null) {
                        listener.onDone();
                    }
                }
            }
        }

        private boolean isValidLutSize(int width, int height) {
            // Only the two lookup-table layouts pass; for example, 512x16 fails both tests.
            return (width == 256 && height == 16) || (width == 512 && height == 512);
        }
    }
}
