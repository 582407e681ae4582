/*
 * Each kind is turned into a pixel operation in apply. The value becomes a slider step (value
 * times 100, rounded), and a zero step returns the bitmap untouched. Otherwise the bitmap goes to
 * a library filter through run, to the box blur, to the mosaic, or to the per-pixel tone pass in
 * pixels. The local passes read every pixel into one int array, rewrite it and write it back with
 * setPixels, so the bitmap must be mutable. An instance holds only its kind and a context, so it
 * can be applied again to further bitmaps.
 */
package image.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenvaro.photos.imagefilters.ImageFilter;
import com.fenvaro.photos.imagefilters.ImageFilterRosy;
import com.fenvaro.photos.imagefilters.ImageFilterSaturated;
import com.fenvaro.photos.imagefilters.ImageFilterShadows;
import com.fenvaro.photos.imagefilters.ImageFilterSkinWhiten;
import com.fenvaro.photos.imagefilters.ImageFilterTemperature;
import com.fenvaro.photos.imagefilters.ImageFilterVibrance;
import com.fenvaro.photos.imagefilters.ImageGuidedFilter;

import java.util.Random;

import params.FilterParams;
import params.RangeSliderParam;
import photo.Adjustment;

/**
 * One adjustment kind's processing: apply changes a picture's pixels in place by the adjustment's
 * value (-1..1, 0..1 for SHARPEN and BLUR; 0 leaves the picture as it is). Saturation, vividness,
 * temperature, shadows, skin whitening, rosy skin and skin smoothing run through their
 * com.fenvaro.photos.imagefilters filter; the other tone kinds, the blurs and the mosaic are worked
 * out here on the pixels. Kinds that need more than a value (curves, a lookup table, the sketch's
 * textures, a white-balance point) leave the picture as it is here.
 */
public class AdjustmentType {

    /**
     * Which of these kinds get pixel work is decided only by the switches in apply and pixels; the
     * rest fall through to a pass that leaves every pixel.
     */
    public enum AdjustmentKind {
        BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, HUE, TEMPERATURE, VIVIDNESS, SHADOWS,
        HIGH_LIGHT_AND_SHADOW, BLACK_WHITE, FOGGED, SHARPEN, BLUR, GRAIN, VIGNETTE, SKIN_SMOOTH,
        SKIN_WHITEN, SKIN_ROSY, LUT, SKETCH, CURVES, LEN_BLUR, MOSAIC, W_BALANCE
    }

    private final AdjustmentKind kind;
    /**
     * Only handed to library filters whose class has no no-argument constructor.
     */
    private final Context context;

    public AdjustmentType(AdjustmentKind kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    public AdjustmentKind getKind() {
        return kind;
    }

    /** Changes the mutable bitmap by the adjustment; kinds with no pixel work leave it. */
    public Bitmap apply(Bitmap bitmap, Adjustment adjustment) {
        float v = adjustment.getValue();
        // The test uses the rounded step, so a value smaller than 0.005 counts as zero: 0.004
        // rounds to 0 and the bitmap comes back untouched. GRAIN is tested on its intensity
        // instead, which scales its noise.
        int slider = Math.round(v * 100);
        if (kind == AdjustmentKind.GRAIN ? adjustment.getGrainIntensity() == 0 : slider == 0) {
            return bitmap;
        }
        switch (kind) {
            case SATURATION:
                // The four range filters get the signed step on a -100..100 scale; a value of
                // -0.35 arrives as -35.
                return run(ImageFilterSaturated.class, bitmap, new RangeSliderParam("SATURATED", slider, -100, 100));
            case VIVIDNESS:
                return run(ImageFilterVibrance.class, bitmap, new RangeSliderParam("VIBRANCE", slider, -100, 100));
            case TEMPERATURE:
                return run(ImageFilterTemperature.class, bitmap, new RangeSliderParam("TEMPERATURE", slider, -100, 100));
            case SHADOWS:
                return run(ImageFilterShadows.class, bitmap, new RangeSliderParam("SHADOWS", slider, -100, 100));
            case SKIN_WHITEN: {
                ImageFilterSkinWhiten.SkinWhitenParam param = new ImageFilterSkinWhiten.SkinWhitenParam();
                // Whitening and rosy take only a strength, so the sign is dropped: whitening gets
                // the 0..100 step, rosy the raw 0..1 magnitude.
                param.setStrength(Math.abs(slider));
                return run(ImageFilterSkinWhiten.class, bitmap, param);
            }
            case SKIN_ROSY: {
                ImageFilterRosy.RosyParam param = new ImageFilterRosy.RosyParam();
                param.setStrength(Math.abs(v));
                return run(ImageFilterRosy.class, bitmap, param);
            }
            case SKIN_SMOOTH:
                // The guided filter's strength runs 1..10: a value of 0.5 gives 1 + 0.5 * 9 = 5.5.
                return run(ImageGuidedFilter.class, bitmap, new ImageGuidedFilter.GuidedFilterParam("SKIN_SMOOTH", 1 + Math.abs(v) * 9));
            case BLUR:
            case LEN_BLUR:
                // The radius is the magnitude times 8, rounded, but at least 1: 0.3 gives
                // round(2.4) = 2, and 0.01 would round to 0 without the max.
                return blur(bitmap, Math.max(1, Math.round(Math.abs(v) * 8)), 1);
            case MOSAIC:
                // Squares run from 2 to 32 pixels: 0.5 gives 2 + 15 = 17.
                return mosaic(bitmap, 2 + Math.round(Math.abs(v) * 30));
            case SHARPEN:
                // Sharpening is an unsharp mask: a radius-1 blur with a negative weight. At 0.5
                // the weight is -1, so each channel becomes 2c minus its 3x3 average.
                return blur(bitmap, 1, -Math.abs(v) * 2);
            default:
                // Every other kind, including those with no work here, goes to the per-pixel pass.
                return pixels(bitmap, adjustment);
        }
    }

    /** Runs one filter of the image library on the bitmap in place. */
    @SuppressWarnings("unchecked")
    private Bitmap run(Class<? extends ImageFilter> type, Bitmap bitmap, FilterParams params) {
        try {
            java.lang.reflect.Constructor<? extends ImageFilter> constructor;
            ImageFilter filter;
            // A no-argument constructor is tried first, and a Context constructor only when none
            // exists. Any other reflective failure, including a constructor that throws, lands in
            // the outer catch and returns the bitmap unchanged.
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                filter = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                constructor = type.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                filter = constructor.newInstance(context);
            }
            // Whatever the filter returns is passed on as the result.
            return filter.apply(bitmap, params);
        } catch (ReflectiveOperationException e) {
            return bitmap;
        }
    }

    /** The tone kinds, pixel by pixel. */
    private Bitmap pixels(Bitmap bitmap, Adjustment adjustment) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float v = adjustment.getValue();
        // The noise is seeded from the size, so pictures of the same size always get the same
        // grain pattern.
        Random random = new Random(w * 31L + h);
        float[] hsv = new float[3];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            // Luma with the Rec. 601 weights; only BLACK_WHITE and HIGH_LIGHT_AND_SHADOW read it.
            float luma = 0.299f * r + 0.587f * g + 0.114f * b;
            switch (kind) {
                case BRIGHTNESS:
                    // A value of 0.2 adds 20 levels to each channel.
                    r += v * 100; g += v * 100; b += v * 100;
                    break;
                case CONTRAST: {
                    // Contrast scales around 128: at 0.5 a channel of 200 becomes 72 * 1.5 + 128 =
                    // 236, and at -1 every channel flattens to 128.
                    float k = 1 + v;
                    r = (r - 128) * k + 128; g = (g - 128) * k + 128; b = (b - 128) * k + 128;
                    break;
                }
                case EXPOSURE: {
                    // Exposure is in stops: 1 doubles each channel, -1 halves it.
                    float k = (float) Math.pow(2, v);
                    r *= k; g *= k; b *= k;
                    break;
                }
                case HUE:
                    Color.RGBToHSV((int) r, (int) g, (int) b, hsv);
                    // The hue turns up to 180 degrees either way; adding 360 keeps the sum
                    // positive before the modulo.
                    hsv[0] = (hsv[0] + v * 180 + 360) % 360;
                    int hc = Color.HSVToColor(hsv);
                    r = Color.red(hc); g = Color.green(hc); b = Color.blue(hc);
                    break;
                case BLACK_WHITE: {
                    // Mixes toward luma by the magnitude, ignoring the sign: 1 gives full grey.
                    float k = Math.abs(v);
                    r += (luma - r) * k; g += (luma - g) * k; b += (luma - b) * k;
                    break;
                }
                case FOGGED: {
                    // Positive values fade toward 220, negative ones toward 40, at most 60% of the
                    // way.
                    float k = Math.abs(v) * 0.6f, fog = v > 0 ? 220 : 40;
                    r += (fog - r) * k; g += (fog - g) * k; b += (fog - b) * k;
                    break;
                }
                case HIGH_LIGHT_AND_SHADOW: {
                    // The lift grows with the square of brightness: at value 1 a white pixel gains
                    // 80 levels and mid-grey (luma 127.5) gains about 20.
                    float k = v * (luma / 255f) * (luma / 255f) * 80;
                    r += k; g += k; b += k;
                    break;
                }
                case GRAIN: {
                    // Uniform noise of up to intensity * (20 + 60 * grainValue) levels either way,
                    // the same on all three channels.
                    float n = (random.nextFloat() - 0.5f) * 2 * adjustment.getGrainIntensity() * (20 + 60 * adjustment.getGrainValue());
                    r += n; g += n; b += n;
                    break;
                }
                case VIGNETTE: {
                    // dx and dy run from -1 at one edge to 1 at the other. Corners (squared
                    // distance 2) darken by the full 0.7 * v, and edge midpoints by half that. A
                    // negative value brightens instead.
                    float dx = (i % w - w / 2f) / (w / 2f), dy = (i / w - h / 2f) / (h / 2f);
                    float k = 1 - v * 0.7f * Math.min(1, (dx * dx + dy * dy) / 2);
                    r *= k; g *= k; b *= k;
                    break;
                }
                default:
                    // Kinds without pixel work keep the pixel's entry as it was.
                    continue;
            }
            // Alpha is kept; each channel is rounded and clamped.
            px[i] = Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * A box blur of the radius mixed into the picture by the weight: 1 gives the blur, a negative
     * weight sharpens (the picture moves away from its blur).
     */
    private Bitmap blur(Bitmap bitmap, int radius, float weight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // A separable box blur, run per channel: a horizontal pass into line, then a vertical pass
        // into sums. Cost grows with (2 * radius + 1) reads per pixel per pass.
        float[][] sums = new float[3][px.length];
        for (int ch = 0; ch < 3; ch++) {
            float[] line = new float[px.length];
            // Shifts of 16, 8 and 0 pick red, green and blue out of the packed colour.
            int shift = 16 - ch * 8;
            // across, then down: a box of the radius on each side, cut at the edges
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float s = 0;
                    int n = 0;
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++, n++) {
                        s += (px[y * w + xx] >> shift) & 0xff;
                    }
                    // Near the edges the window is cut, and n counts only the pixels read, so
                    // edges are averaged, not darkened.
                    line[y * w + x] = s / n;
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float s = 0;
                    int n = 0;
                    for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++, n++) {
                        s += line[yy * w + x];
                    }
                    sums[ch][y * w + x] = s / n;
                }
            }
        }
        // Each channel becomes c + (blur - c) * weight: weight 1 is the plain blur, and negative
        // weights push away from it.
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c),
                    clamp(Color.red(c) + (sums[0][i] - Color.red(c)) * weight),
                    clamp(Color.green(c) + (sums[1][i] - Color.green(c)) * weight),
                    clamp(Color.blue(c) + (sums[2][i] - Color.blue(c)) * weight));
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Each square of the size takes the colour of its top left pixel. */
    private Bitmap mosaic(Bitmap bitmap, int size) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Rows and columns run forward, so each square's top-left pixel has already been
                // copied from itself and is still unchanged when read. Squares cut at the right
                // and bottom edges still take their own top-left pixel.
                px[y * w + x] = px[(y - y % size) * w + (x - x % size)];
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Rounds to the nearest level and pins it to 0..255.
     */
    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
