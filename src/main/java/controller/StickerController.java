package controller;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import config.EditorConfig;
import element.StickerLayer;
import free.EffectDetail;
import model.AdjustValue;
import z4.EffectSource;

/**
 * The background of the free collage: a picked or custom picture, or a colour with its
 * adjustment, and the state of the background panel (selected effect, its level, strength and
 * progress, the list positions). The effects it knows are registered under their names or
 * pictures' uris and found again by them; the free layouts' details under their paths.
 */
public class StickerController {
    protected final Context context;
    protected final EditorConfig config;
    private final Map<String, EffectSource> effects = new HashMap<>();
    private final Map<String, EffectDetail> details = new HashMap<>();
    private AdjustValue colorAdjust;
    private String selectedName;
    private String imagePath;
    private String source;
    private String path;
    private int backgroundPosition;
    private int colorPosition;
    private int radius;
    private int level;
    private int index;
    private int progress;
    private int strength;
    private int dimension;
    private boolean showColor;
    private boolean customImage;
    private boolean customColor;
    private boolean editing;
    private boolean selectedDefault;
    private boolean adjusted;
    private boolean preview = true;
    private boolean custom;
    private boolean locked;
    private boolean showBorder;

    public StickerController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Registers the effect found under a name, or under a picture's uri as a string. */
    public void putEffect(String key, EffectSource effect) {
        effects.put(key, effect);
    }

    public EffectSource findEffect(String name) {
        return name == null ? null : effects.get(name);
    }

    public EffectSource findEffectByUri(Uri uri) {
        return uri == null ? null : effects.get(uri.toString());
    }

    /** Registers the details of the free layout at a path. */
    public void putEffectDetail(String path, EffectDetail detail) {
        details.put(path, detail);
    }

    /** The details of the free layout at path, which becomes the controller's path. */
    public EffectDetail loadEffect(String path) {
        this.path = path;
        return details.get(path);
    }

    /** A layer of the picked picture, which becomes the custom background image. */
    public StickerLayer createLayer(Uri uri) {
        imagePath = uri.toString();
        customImage = custom;
        return new StickerLayer(context, uri);
    }

    public int getBackgroundPosition() {
        return backgroundPosition;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isShowColor() {
        return showColor;
    }

    public boolean isCustomImage() {
        return customImage;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCustomColor() {
        return customColor;
    }

    public AdjustValue getColorAdjust() {
        return colorAdjust;
    }

    public void setAdjustValue(AdjustValue value) {
        this.colorAdjust = value;
        this.customColor = value != null;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setSelectedDefault(boolean selectedDefault) {
        this.selectedDefault = selectedDefault;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    /** Whether a colour is the background (the panel's colour list set it last): the colour is the progress. */
    public boolean isEditing() {
        return editing;
    }

    /** Whether the own photo, blurred by the index, is the background. */
    public boolean isSelectedDefault() {
        return selectedDefault;
    }

    public int getProgress() {
        return progress;
    }

    public int getIndex() {
        return index;
    }
}
