package model;

import android.graphics.Bitmap;
import android.graphics.Xfermode;

/**
 * An effect of the double-exposure list, picked through the toolbar
 * (ToolbarPanel.onEffectSelected): a blend of a second picture over the photo, with its label,
 * opacity and blend mode, and the result the list shows; its id is its place in the list, which
 * the text sticker takes.
 */
public class EffectType {
    private Bitmap sourceBitmap;
    private Bitmap stickerBitmap;
    private String label;
    private int opacity;
    private String imagePath;
    private Xfermode blendMode;
    private int index;
    private Bitmap resultBitmap;

    public int getId() {
        return index;
    }

    /** The picture the effect is made on. */
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /** The second picture blended over it. */
    public Bitmap getStickerBitmap() {
        return stickerBitmap;
    }

    public void setStickerBitmap(Bitmap stickerBitmap) {
        this.stickerBitmap = stickerBitmap;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /** The second picture's path. */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** How the second picture is blended. */
    public Xfermode getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(Xfermode blendMode) {
        this.blendMode = blendMode;
    }

    /** The effect's place in the list, which is its id. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The blend, as the list shows it. */
    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }
}
