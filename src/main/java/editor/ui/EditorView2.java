/*
 * Contract for the photo editor screen, built on BaseView. It sets the canvas size, image, layers
 * and touch state, applies adjustments and filters, and hands out the panels and controllers that
 * each tool drives. Two enums name the background choice and the crop mode that the screen
 * reports. Fragments are attached and hidden through this same view.
 */
package editor.ui;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;

import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import edit.ImageInfo;
import model.AdjustValue;
import layer.LayerItem;
import base.BaseView;
import items.EffectItem2;

import java.util.List;

/**
 * Each getter's return type, not its name, tells what comes back; for example, getStickerPanel
 * yields a LoaderPanel.
 */
public interface EditorView2 extends BaseView {
    /**
     * Value returned by getBackgroundPanel.
     */
    enum BackgroundType {
        DEFAULT,
        WHITE
    }

    /**
     * Editing layout modes; getCropMode reports which one is active.
     */
    enum CropMode {
        None,
        Single,
        Collage,
        Free,
        Poster,
        Splicing,
        Cutout
    }
    void setViewMode(int viewMode);
    void setCanvasSize(int w, int h);
    void updateSize(int w,int h);
    void setImageUri(Uri uri);
    void setLayers(List<EffectData> layers,boolean update);
    void setLayerList(List<EffectData> items);
    void setTouchEnabled(boolean enabled);
    /**
     * Same argument order as AdjustController.applyAdjustment: the value first, then the
     * adjustment index, then the AdjustValue.
     */
    void applyAdjustment(int value, int adjustIndex, AdjustValue adjustValue);
    void showFilters(List<EffectItem2> filters);
    void setProcessing(boolean processing);
    void showSticker(EditState state);
    void addLayer(LayerItem layer);
    void hideProgress();
    void clearSelection();
    /**
     * getCropPanel also returns a CropPanel; the interface itself does not say whether both
     * getters give the same object.
     */
    CropPanel getCropController();
    ItemSelectListener getTextPanel();
    FilterPanel getLightController();
    CurveController getCurveController();
    SliderController getColorController();
    ColorSliderPanel getSliderController();
    BlurSliderPanel getStyleController();
    CurveCallback getAspectController();
    /**
     * StrengthSliderPanel extends ColorSliderPanel, so this result also fits wherever
     * getSliderController's type is expected.
     */
    StrengthSliderPanel getSeekController();
    LoaderPanel getStickerPanel();
    TextLoaderPanel getTextController();
    TextStyleController getTextStyleController();
    ActionListener getEffectController();
    /**
     * Returns the EditHistory itself rather than one of the panel interfaces.
     */
    EditHistory getStickerController();
    DismissListener getHistoryController();
    AdjustController getAdjustController();
    MaskController getMaskController();

    CropMode getCropMode();

    LayerListProvider getListController();

    SkinEditor getSkinEditor();

    ImageInfo getImageInfo(Uri uri);

    void attachFragment(Fragment fragment);

    void setAutoSave(boolean autoSaved);

    CropPanel getCropPanel();
    LoaderPanel getSplicePanel();
    CollagePanel getMenuPanel();
    AdjustPanel getAdjustPanel();
    ToolbarPanel getBottomPanel();
    FilterPanel getFilterPanel();
    ItemApplyListener getBlendController();
    /**
     * Returns an enum value, not a panel object.
     */
    BackgroundType getBackgroundPanel();

    EditorCurvesView getCurvesView();

    /** Takes a panel down, as attachFragment does, and gives the canvas its gestures back. */
    void hideFragment(Fragment fragment);

}
