package host;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the effects libraries (libcpng, libnative-effects) behind
 * com.fenvaro.cfilters.NativeFilterBridge, which do not exist here: a shadow of the native methods
 * that the preview (CEffect through OnScreenRenderer) and the capture (EffectJpegProcessor through
 * OffScreenRender) call. Install it with {@code @Config(shadows = ShadowNativeFilterBridge.class)}.
 * An effect made from a lookup table (512x512 or 256x16 RGBA, as CEffectFactory reads it) is applied
 * to the captured JPEG for real, mixed with the original by the intensity; the built-in effects made
 * by type have shaders that are not to be had, so they leave the pixels as they are. The JPEG job
 * turns the picture upright by the rotation it is given (OffScreenRender hands the request's
 * rotation in the place named quality) and returns the same bytes when there is nothing to do.
 * The preview draws nothing: the GL calls only keep each effect's state.
 */
@Implements(className = "com.fenvaro.cfilters.NativeFilterBridge", isInAndroidSdk = false)
public class ShadowNativeFilterBridge {
    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, Effect> effects = new ConcurrentHashMap<>();
    private static final Map<Long, Boolean> offScreens = new ConcurrentHashMap<>();

    private static class Effect {
        final int type;
        final int[] table;
        final int tableWidth;
        final int tableHeight;
        volatile boolean inited;
        volatile float intensity = 1f;
        volatile int program;
        volatile int frameTexture;

        Effect(int type, int[] table, int tableWidth, int tableHeight) {
            this.type = type;
            this.table = table;
            this.tableWidth = tableWidth;
            this.tableHeight = tableHeight;
        }
    }

    /** The libraries are not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Resetter
    public static void reset() {
        effects.clear();
        offScreens.clear();
    }

    @Implementation
    protected static long effectCreate(Object filterRef, byte[] data, int width, int height) {
        // The bytes are the table's pixels as Bitmap.copyPixelsToBuffer wrote them.
        Bitmap table = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        table.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        int[] colors = new int[width * height];
        table.getPixels(colors, 0, width, 0, 0, width, height);
        long handle = handles.incrementAndGet();
        effects.put(handle, new Effect(256, colors, width, height));
        return handle;
    }

    @Implementation
    protected static long effectCreateLegacy(Object filterRef, int type, AssetManager assetManager) {
        long handle = handles.incrementAndGet();
        effects.put(handle, new Effect(type, null, 0, 0));
        return handle;
    }

    /** Frees the GL side; the table stays with the handle, as the caller may still pass it. */
    @Implementation
    protected static void effectDestroy(long handle) {
        Effect effect = effects.get(handle);
        if (effect != null) {
            effect.inited = false;
            effect.frameTexture = 0;
        }
    }

    @Implementation
    protected static void effectInit(long handle, int mode, boolean isOffScreen, boolean isIntensity) {
        Effect effect = effects.get(handle);
        if (effect != null) {
            effect.program = GLES20.glCreateProgram();
            effect.inited = true;
        }
    }

    @Implementation
    protected static boolean effectIsInited(long handle) {
        Effect effect = effects.get(handle);
        return effect != null && effect.inited;
    }

    @Implementation
    protected static int effectGetProgram(long handle) {
        Effect effect = effects.get(handle);
        return effect == null ? 0 : effect.program;
    }

    @Implementation
    protected static void effectInitFrameBuffer(long handle, int width, int height) {
        Effect effect = effects.get(handle);
        if (effect != null && effect.frameTexture == 0) {
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            effect.frameTexture = texture[0];
        }
    }

    @Implementation
    protected static void effectDestroyFrameBuffer(long handle) {
        Effect effect = effects.get(handle);
        if (effect != null) {
            effect.frameTexture = 0;
        }
    }

    /** Returns the texture the frame buffer was drawn into, or the input without a frame buffer. */
    @Implementation
    protected static int effectDrawToFrameBuffer(long handle, int textureId, boolean isFlip) {
        Effect effect = effects.get(handle);
        return effect == null || effect.frameTexture == 0 ? textureId : effect.frameTexture;
    }

    @Implementation
    protected static void effectOnDraw(long handle, int textureId, boolean isFlip) {
    }

    @Implementation
    protected static void effectSetInputSize(long handle, int width, int height) {
    }

    @Implementation
    protected static void effectSetOutputSize(long handle, int width, int height) {
    }

    @Implementation
    protected static void effectSetTransformMatrix(long handle, float[] matrix) {
    }

    @Implementation
    protected static void effectSetIntensity(long handle, float value) {
        Effect effect = effects.get(handle);
        if (effect != null) {
            effect.intensity = value;
        }
    }

    /** Lookup tables mix with the original; the built-in effects have no strength. */
    @Implementation
    protected static boolean effectHasIntensity(long handle) {
        Effect effect = effects.get(handle);
        return effect != null && effect.table != null;
    }

    @Implementation
    protected static long offScreenCreate(Object filterRef) {
        long handle = handles.incrementAndGet();
        offScreens.put(handle, false);
        return handle;
    }

    @Implementation
    protected static boolean offScreenInit(long handle, int maxInput, int maxFbo) {
        offScreens.put(handle, true);
        return true;
    }

    @Implementation
    protected static boolean offScreenIsInited(long handle) {
        return Boolean.TRUE.equals(offScreens.get(handle));
    }

    @Implementation
    protected static void offScreenRelease(long handle) {
        offScreens.remove(handle);
    }

    /** Width and height of the JPEG, or null when the bytes are not an image. */
    @Implementation
    protected static int[] checkJpegSize(byte[] jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        return options.outWidth <= 0 ? null : new int[]{options.outWidth, options.outHeight};
    }

    /** The JPEG turned upright by rotation and filtered by the effect; null if it doesn't decode. */
    @Implementation
    protected static byte[] offScreenProcessJpegByCEffect(long handle, byte[] jpeg, long effectHandle, int rotation) {
        Effect effect = effects.get(effectHandle);
        boolean filter = effect != null && effect.table != null && effect.intensity > 0f;
        if (!filter && rotation % 360 == 0) {
            return jpeg;
        }
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (picture == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        if (filter) {
            upright = upright.copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[upright.getWidth() * upright.getHeight()];
            upright.getPixels(pixels, 0, upright.getWidth(), 0, 0, upright.getWidth(), upright.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = lookUp(effect, pixels[i]);
            }
            upright.setPixels(pixels, 0, upright.getWidth(), 0, 0, upright.getWidth(), upright.getHeight());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        upright.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * The colour through the table: blue picks the tile (between two tiles, mixed), red and green
     * the cell in it. A 512x512 table is 8x8 tiles of 64x64, a 256x16 one a row of 16 tiles of 16x16.
     */
    private static int lookUp(Effect effect, int color) {
        int size = effect.tableWidth == effect.tableHeight ? 64 : effect.tableHeight;
        int perRow = effect.tableWidth / size;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        float blue = b * (size - 1) / 255f;
        int low = (int) blue;
        int high = Math.min(low + 1, size - 1);
        float part = blue - low;
        int x = Math.round(r * (size - 1) / 255f);
        int y = Math.round(g * (size - 1) / 255f);
        int lowAt = ((low / perRow) * size + y) * effect.tableWidth + (low % perRow) * size + x;
        int highAt = ((high / perRow) * size + y) * effect.tableWidth + (high % perRow) * size + x;
        float strength = Math.min(effect.intensity, 1f);
        int result = 0xff000000;
        for (int channel = 0; channel < 3; channel++) {
            int shift = 16 - 8 * channel;
            float looked = ((effect.table[lowAt] >> shift) & 0xff) * (1 - part)
                    + ((effect.table[highAt] >> shift) & 0xff) * part;
            int original = (color >> shift) & 0xff;
            int mixed = Math.round(original + (looked - original) * strength);
            result |= mixed << shift;
        }
        return result;
    }
}
