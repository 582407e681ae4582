package b5;

import android.content.Context;

import elements.ImageElement;
import layers.BaseLayer;
import s4.EditorEngine;

/**
 * The layer a collage, poster or splicing picture is drawn on: how many photos it holds, the
 * selected cell, the template's source (an image or a text source), its filter and intensity, and
 * the offset of the photos in it.
 */
public class CollageLayer extends BaseLayer<ImageElement, Void> {
    private EditorEngine engine;
    private int imageCount;
    private int layerIndex;
    private int selectedItem = -1;
    private boolean fixedRatio;
    private boolean useImage;
    private int imageSource;
    private int textSource;
    private int filterType;
    private float intensity;
    private float offsetX;
    private float offsetY;

    public CollageLayer(Context context, EditorEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
        refresh();
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void selectItem(int position) {
        selectedItem = position;
        refresh();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setFixedRatio(boolean fixedRatio) {
        this.fixedRatio = fixedRatio;
    }

    public boolean isFixedRatio() {
        return fixedRatio;
    }

    /** Whether the template draws from its text source (true) or its image source. */
    public void setUseImage(boolean useImage) {
        this.useImage = useImage;
    }

    public boolean isUseImage() {
        return useImage;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
        refresh();
    }

    public int getImageSource() {
        return imageSource;
    }

    public void setTextSource(int textSource) {
        this.textSource = textSource;
        refresh();
    }

    public int getTextSource() {
        return textSource;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        refresh();
    }

    public int getFilterType() {
        return filterType;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        refresh();
    }

    public float getIntensity() {
        return intensity;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        refresh();
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        refresh();
    }

    public float getOffsetY() {
        return offsetY;
    }
}
