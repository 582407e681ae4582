package host;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native image library behind com.fenvaro.photos.imagefilters, which does not
 * exist here: one shadow per filter class, each doing its native call's pixel work in Java on the
 * bitmap in place. Install the ones a test needs with {@code @Config(shadows = {...})}, e.g.
 * {@code ShadowImageFilters.Temperature.class}. Slider values arrive as the filters scale them:
 * saturation a factor around 1, temperature -50..50, shadows and vibrance -100..100, the rosy and
 * skin-whiten filters a tone curve of 256 samples, white balance a grey point or grey weights,
 * the guided filter a smoothing radius, the sketch a strength and whether to keep the colours.
 * The edge-removal filter is not here.
 */
public final class ShadowImageFilters {
    private ShadowImageFilters() {}

    /** Saturation: each channel moves away from the pixel's luma by the factor (0 is grey). */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterSaturated", isInAndroidSdk = false)
    public static class Saturated {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, float value) {
            saturate(input, width, height, value, false);
        }
    }

    /** Vibrance: like saturation, but the less saturated a pixel, the more it moves. */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterVibrance", isInAndroidSdk = false)
    public static class Vibrance {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, float value) {
            saturate(input, width, height, value / 100f, true);
        }
    }

    /** Temperature: warmer (more red, less blue) for a positive value, cooler for a negative. */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterTemperature", isInAndroidSdk = false)
    public static class Temperature {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, int value) {
            warm(input, width, height, value);
        }
    }

    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterTemperatureEdge", isInAndroidSdk = false)
    public static class TemperatureEdge {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, int value) {
            warm(input, width, height, value);
        }
    }

    /** Shadows: lifts (or deepens) the dark tones, the darker the more, leaving white as it is. */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterShadows", isInAndroidSdk = false)
    public static class Shadows {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, float value) {
            shadows(input, width, height, value);
        }
    }

    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterShadowsEdge", isInAndroidSdk = false)
    public static class ShadowsEdge {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, float value) {
            shadows(input, width, height, value);
        }
    }

    /** Rosy: the curve maps the red channel. */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterRosy", isInAndroidSdk = false)
    public static class Rosy {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, float[] curve) {
            int[] px = pixels(input, width, height);
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                px[i] = Color.argb(Color.alpha(c), map(curve, Color.red(c)), Color.green(c), Color.blue(c));
            }
            input.setPixels(px, 0, width, 0, 0, width, height);
        }
    }

    /** Skin whitening: the curve maps all three channels. */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterSkinWhiten", isInAndroidSdk = false)
    public static class SkinWhiten {
        @Implementation
        protected void nativeApplyFilter(Bitmap input, int width, int height, float[] curve) {
            int[] px = pixels(input, width, height);
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                px[i] = Color.argb(Color.alpha(c), map(curve, Color.red(c)), map(curve, Color.green(c)),
                        map(curve, Color.blue(c)));
            }
            input.setPixels(px, 0, width, 0, 0, width, height);
        }
    }

    /**
     * White balance: the colour at the picked point, or the given weights, is taken for grey and
     * each channel is scaled so that it becomes grey; with no point (-1) the picture's mean is.
     */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterWBalance", isInAndroidSdk = false)
    public static class WBalance {
        @Implementation
        protected void nativeApplyFilterLoc(Bitmap input, int width, int height, int x, int y) {
            int[] px = pixels(input, width, height);
            if (x < 0 || y < 0) {
                long r = 0, g = 0, b = 0;
                for (int c : px) {
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                }
                int n = Math.max(px.length, 1);
                balance(input, px, width, height, (int) (r / n), (int) (g / n), (int) (b / n));
            } else {
                int c = px[Math.min(y, height - 1) * width + Math.min(x, width - 1)];
                balance(input, px, width, height, Color.red(c), Color.green(c), Color.blue(c));
            }
        }

        @Implementation
        protected void nativeApplyFilterRGB(Bitmap input, int width, int height, int r, int g, int b) {
            balance(input, pixels(input, width, height), width, height, r, g, b);
        }
    }

    /** Guided filter on the picture itself: smooths flat areas, keeps edges; radius = strength. */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageGuidedFilter", isInAndroidSdk = false)
    public static class Guided {
        @Implementation
        public void nativeApplyFilter(Bitmap input, int width, int height, int strength) {
            if (strength <= 0) {
                return;
            }
            int[] px = pixels(input, width, height);
            float[][] channels = new float[3][px.length];
            for (int i = 0; i < px.length; i++) {
                channels[0][i] = Color.red(px[i]) / 255f;
                channels[1][i] = Color.green(px[i]) / 255f;
                channels[2][i] = Color.blue(px[i]) / 255f;
            }
            for (float[] p : channels) {
                float[] mean = boxMean(p, width, height, strength);
                float[] sq = new float[p.length];
                for (int i = 0; i < p.length; i++) {
                    sq[i] = p[i] * p[i];
                }
                float[] meanSq = boxMean(sq, width, height, strength);
                float[] a = new float[p.length];
                float[] b = new float[p.length];
                for (int i = 0; i < p.length; i++) {
                    float var = meanSq[i] - mean[i] * mean[i];
                    a[i] = var / (var + 0.01f);
                    b[i] = mean[i] - a[i] * mean[i];
                }
                float[] meanA = boxMean(a, width, height, strength);
                float[] meanB = boxMean(b, width, height, strength);
                for (int i = 0; i < p.length; i++) {
                    p[i] = meanA[i] * p[i] + meanB[i];
                }
            }
            for (int i = 0; i < px.length; i++) {
                px[i] = Color.argb(Color.alpha(px[i]), clamp(channels[0][i] * 255f), clamp(channels[1][i] * 255f),
                        clamp(channels[2][i] * 255f));
            }
            input.setPixels(px, 0, width, 0, 0, width, height);
        }
    }

    /**
     * Sketch: a pencil drawing by colour dodge of the grey picture over its blurred negative,
     * darkened by the shade picture and textured by the sketch picture as far as the strength
     * (0..1) goes; with colour, the drawing tints the original's colours. Returns 1, done.
     */
    @Implements(className = "com.fenvaro.photos.imagefilters.ImageFilterSketch", isInAndroidSdk = false)
    public static class Sketch {
        @Implementation
        protected int nativeApplyFilter(Bitmap input, Bitmap shadeImage, Bitmap sketchImage, int imageWidth,
                                        int imageHeight, float strength, boolean isShowColor, boolean hasFace) {
            int[] px = pixels(input, imageWidth, imageHeight);
            int[] shade = pixels(shadeImage, imageWidth, imageHeight);
            int[] texture = pixels(sketchImage, imageWidth, imageHeight);
            float[] grey = new float[px.length];
            float[] negative = new float[px.length];
            for (int i = 0; i < px.length; i++) {
                grey[i] = luma(px[i]) / 255f;
                negative[i] = 1f - grey[i];
            }
            float[] blurred = boxMean(negative, imageWidth, imageHeight, 3);
            float s = Math.max(0f, Math.min(1f, strength));
            for (int i = 0; i < px.length; i++) {
                float dodge = blurred[i] >= 1f ? 1f : Math.min(1f, grey[i] / (1f - blurred[i]));
                float pencil = dodge * (1f - s + s * luma(shade[i]) / 255f) * (1f - s * 0.2f + s * 0.2f * luma(texture[i]) / 255f);
                int c = px[i];
                if (isShowColor) {
                    px[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) * pencil), clamp(Color.green(c) * pencil),
                            clamp(Color.blue(c) * pencil));
                } else {
                    int v = clamp(pencil * 255f);
                    px[i] = Color.argb(Color.alpha(c), v, v, v);
                }
            }
            input.setPixels(px, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            return 1;
        }
    }

    private static int[] pixels(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] px = new int[width * height];
        bitmap.getPixels(px, 0, width, 0, 0, width, height);
        return px;
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    private static float luma(int c) {
        return 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
    }

    private static int map(float[] curve, int channel) {
        int index = Math.round(channel / 255f * (curve.length - 1));
        return clamp(curve[index] * 255f);
    }

    private static void saturate(Bitmap input, int width, int height, float amount, boolean vibrance) {
        int[] px = pixels(input, width, height);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float l = luma(c);
            float factor = amount;
            if (vibrance) {
                int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
                int min = Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
                float saturation = max == 0 ? 0f : (max - min) / (float) max;
                factor = 1f + amount * (1f - saturation);
            }
            px[i] = Color.argb(Color.alpha(c), clamp(l + (Color.red(c) - l) * factor),
                    clamp(l + (Color.green(c) - l) * factor), clamp(l + (Color.blue(c) - l) * factor));
        }
        input.setPixels(px, 0, width, 0, 0, width, height);
    }

    private static void warm(Bitmap input, int width, int height, int value) {
        int[] px = pixels(input, width, height);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) + value), Color.green(c), clamp(Color.blue(c) - value));
        }
        input.setPixels(px, 0, width, 0, 0, width, height);
    }

    private static void shadows(Bitmap input, int width, int height, float value) {
        int[] px = pixels(input, width, height);
        float amount = value / 100f;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float dark = 1f - luma(c) / 255f;
            float lift = amount * dark * dark * 128f;
            px[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) + lift), clamp(Color.green(c) + lift),
                    clamp(Color.blue(c) + lift));
        }
        input.setPixels(px, 0, width, 0, 0, width, height);
    }

    private static void balance(Bitmap input, int[] px, int width, int height, int r, int g, int b) {
        float grey = (r + g + b) / 3f;
        float gainR = grey / Math.max(r, 1);
        float gainG = grey / Math.max(g, 1);
        float gainB = grey / Math.max(b, 1);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) * gainR), clamp(Color.green(c) * gainG),
                    clamp(Color.blue(c) * gainB));
        }
        input.setPixels(px, 0, width, 0, 0, width, height);
    }

    /** The mean of each pixel's (2r+1)x(2r+1) box, cut at the borders, from a summed-area table. */
    private static float[] boxMean(float[] p, int width, int height, int r) {
        double[] sum = new double[(width + 1) * (height + 1)];
        for (int y = 0; y < height; y++) {
            double row = 0;
            for (int x = 0; x < width; x++) {
                row += p[y * width + x];
                sum[(y + 1) * (width + 1) + x + 1] = sum[y * (width + 1) + x + 1] + row;
            }
        }
        float[] out = new float[p.length];
        for (int y = 0; y < height; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(height, y + r + 1);
            for (int x = 0; x < width; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(width, x + r + 1);
                double s = sum[y1 * (width + 1) + x1] - sum[y0 * (width + 1) + x1] - sum[y1 * (width + 1) + x0]
                        + sum[y0 * (width + 1) + x0];
                out[y * width + x] = (float) (s / ((y1 - y0) * (x1 - x0)));
            }
        }
        return out;
    }
}
