package edit;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import element.StickerLayer;
import history.SkinConfig;
import photo.Adjustment;

/**
 * One step of a photo's edit history, tagged with the tool that made it: the photos it starts
 * from, the layers and adjustments it applies, the crop it cuts and the size it was made at.
 */
public class EditState {
    private EditHistory.EditToolType type;
    private List<Uri> uris = new ArrayList<>();
    private List<EffectData> effects = new ArrayList<>();
    private List<Adjustment> adjustments = new ArrayList<>();
    /** The adjustments brushed on by hand (skin smoothing by hand). */
    private List<Adjustment> handAdjustments = new ArrayList<>();
    /** The mosaic edits made before this one. */
    private List<Adjustment> history = new ArrayList<>();
    private Adjustment adjustment;
    private int selectedIndex;
    private int width;
    private int height;
    private int longSide;
    private Bitmap overlay;
    /** The second picture's layer of a DOUBLE_EXPOSURE state. */
    private StickerLayer stickerLayer;
    /** The crop of a CROP state, in the original photo's pixels. */
    /** What a brushed edit (the mosaic) recorded. */
    private SkinConfig params;
    private RectF cropRect;

    public EditHistory.EditToolType getType() {
        return type;
    }

    public void setToolType(EditHistory.EditToolType type) {
        this.type = type;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public void setUris(List<Uri> uris) {
        this.uris = uris;
    }

    /** The layers a state with no tool applies. */
    public List<EffectData> getEffects() {
        return effects;
    }

    public void setEffects(List<EffectData> effects) {
        this.effects = effects;
    }

    /**
     * Copies of the state's adjustments: a panel that edits the ones it starts from changes no
     * recorded state.
     */
    public List<Adjustment> getAdjustments() {
        return copy(adjustments);
    }

    /** Keeps copies: later changes to the given adjustments leave the state as it was made. */
    public void setAdjustments(List<Adjustment> adjustments) {
        this.adjustments = copy(adjustments);
    }

    private static List<Adjustment> copy(List<Adjustment> adjustments) {
        List<Adjustment> copies = new ArrayList<>();
        for (Adjustment adjustment : adjustments) {
            copies.add(new Adjustment(adjustment));
        }
        return copies;
    }

    public List<Adjustment> getHandAdjustments() {
        return handAdjustments;
    }

    public void setHandAdjustments(List<Adjustment> handAdjustments) {
        this.handAdjustments = handAdjustments;
    }

    public List<Adjustment> getHistory() {
        return copy(history);
    }

    public void setHistory(List<Adjustment> history) {
        this.history = copy(history);
    }

    /** The adjustment selected when the state was made. */
    public Adjustment getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(Adjustment adjustment) {
        this.adjustment = adjustment;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLongSide(int longSide) {
        this.longSide = longSide;
    }

    /** The picture a brushed state (mosaic, smoothing by hand) or a double exposure made: the whole photo, uncut. */
    public Bitmap getOverlay() {
        return overlay;
    }

    public void setOverlay(Bitmap overlay) {
        this.overlay = overlay;
    }

    public StickerLayer getStickerLayer() {
        return stickerLayer;
    }

    public void setStickerLayer(StickerLayer stickerLayer) {
        this.stickerLayer = stickerLayer;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public SkinConfig getParams() {
        return params;
    }

    public void setParams(SkinConfig params) {
        this.params = params;
    }
}
