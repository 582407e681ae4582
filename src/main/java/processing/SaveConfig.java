package processing;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.util.Pair;

/**
 * What one save of the editor writes: where (the folder), how large, in which format and quality,
 * and for a single photo which source it came from.
 */
public class SaveConfig {
    /**
     * The output sizes the editor offers; a preset's size is the longer side of the image.
     */
    public enum SizePreset {
        P1080(1080),
        P1920(1920);

        private final int size;

        SizePreset(int size) {
            this.size = size;
        }

        /**
         * The preset's size as the longer side at the given ratio: 1920 at 2:3 is 1280x1920.
         */
        public Pair<Integer, Integer> convert(AspectRatio ratio) {
            if (ratio.width >= ratio.height) {
                return new Pair<>(size, size * ratio.height / ratio.width);
            }
            return new Pair<>(size * ratio.width / ratio.height, size);
        }
    }

    private final String savePath;
    private boolean single;
    private String type;
    private int quality = 100;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private Uri sourceUri;
    private boolean replaceOriginal;
    private boolean showProgress;
    private int width;
    private int height;

    public SaveConfig(String savePath) {
        this.savePath = savePath;
    }

    /**
     * The preset of exactly this size, or null when the editor offers none.
     */
    public SizePreset getSizePreset(int size) {
        for (SizePreset preset : SizePreset.values()) {
            if (preset.size == size) {
                return preset;
            }
        }
        return null;
    }

    /**
     * PNG (in any case) is PNG; every other name is saved as JPEG.
     */
    public Bitmap.CompressFormat parseFormat(String name) {
        return "PNG".equalsIgnoreCase(name) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * The largest short side whose image, at this aspect (width to height, below 1), covers no more
     * than maxArea pixels; never more than the size asked for.
     */
    public int limitSize(int size, float maxArea, float aspect) {
        return (int) Math.min(size, Math.floor(Math.sqrt(maxArea * aspect)));
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setFormat(Bitmap.CompressFormat format) {
        this.format = format;
    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public void setReplaceOriginal(boolean replaceOriginal) {
        this.replaceOriginal = replaceOriginal;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getQuality() {
        return quality;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public boolean isReplaceOriginal() {
        return replaceOriginal;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
