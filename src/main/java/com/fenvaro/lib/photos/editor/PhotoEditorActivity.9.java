package com.fenvaro.lib.photos.editor;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import adjust.AdjustState;

import ads.AdCallback;

import editor.ui.EditorView2;
import editor.ui.EnableListener;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import callbacks.PanelListener;
import callbacks.SaveStateListener;
import editor.ui.StepListener;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.brush.BrushListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.AdjustHostFragment;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.EffectFragment;
import com.fenvaro.lib.photos.editor.view.ExitDialog;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.SaveProgressFragment;
import com.fenvaro.lib.photos.editor.view.ToolFragment;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import controller.ControlListener;
import controller.ControlPanel;

import core.EditorColors;
import core.EditorConfig;
import core.EditorDrawables;
import core.EditorIcons;
import core.EditorIds;
import core.EditorStrings;
import core.SaveHandler;
import core.SaveRequest;

import drawing.BrushHolder;

import elements.ImageElement;
import elements.SplicingItem;
import app.textsticker.TextSticker;

import history.EditHistory;
import history.HistoryEntry;
import history.HistoryStore;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import layers.AdjustPanel;
import layers.BackgroundLayer;
import layers.BaseLayer;
import layers.BottomToolController;
import layers.CollageLayer;
import layers.EditPanel;
import layers.ImageLayer;
import layers.LayerSelection;
import layers.PosterTextController;
import layers.SplicingTextController;
import layers.TextLayer;

import poster.PosterTask;
import poster.PosterTextStyle;

import processing.AspectRatio;
import processing.Layer;
import processing.LayerManager;
import processing.SaveConfig;
import processing.SaveResult;
import processing.SaveTask;

import serial.JsonSerializable;

import splicing.FilterState;
import splicing.SplicingTask;

import tasks.LayerItem;

import utils.StateHolder;
import utils.ViewUtils;

/**
 * Editor screen that hosts the editor view, toolbar, tool fragments and layers, and builds the
 * save request; it is its own listener for many editor, layer and toolbar callbacks.
 */
public class PhotoEditorActivity extends AppCompatActivity
        implements EditorView2, ControlPanel.Callback, ControlListener,
        View.OnClickListener, View.OnLayoutChangeListener,
        ItemPanel, ItemSelectListener, LayerListener, LayerSelection.Callback, IndicatorListener,
        Toolbar.OnMenuItemClickListener {

    private BackgroundLayer blurSettings;
    private FrameLayout backgroundFrame;
    private ConstraintLayout rootLayout;
    private String savePath;
    private Toolbar toolbar;
    private AppCompatImageView collageArrow;
    private FragmentManager fragmentManager;
    EditorView editorView;
    private ProgressBar progressBar;
    private StateHolder<AdjustState> adjustHolder;
    private FrameLayout contentContainer;
    private FrameLayout saveProgressContainer;
    private EditorConfig editorConfig;
    private SaveHandler saveHandler;
    private LayerManager editorLayerManager;
    private PosterTextController posterTextController;
    ImageButton redoButton;
    ImageButton undoButton;
    private SplicingTextController splicingTextController;
    private AppCompatImageView previewImage;
    private BottomToolController bottomToolController;
    private BrushHolder brushHolder;
    private CollageLayer collageLayer;
    private int sizeOffset;
    private EditPanel activeSubPanel;
    private BrushListener brushEditor;
    private AdjustPanel adjustPanel;
    private StepListener eraserController;
    private int initialImageWidth;
    private ImageView headerImage;
    private ProcessingService processingService;
    private EnableListener cropController;
    private ImageView overlayImage;
    private SaveStateListener saveStateListener;
    private PanelListener panelListener;
    private AppCompatTextView confirmText;
    private SaveProgressFragment activeFragmentView;
    private EditText inputEditText;
    private AppCompatImageView clearImageView;
    private LinearLayout marginContainer;
    private EditHistory currentPhotoInfo;
    private ConstraintLayout rootLayout2;
    private ConstraintLayout bottomLayout2;
    private AdjustHostFragment adjustPanelHost;
    private AspectRatioFragment filterFragment;
    private ToolFragment adjustFragment;
    private AdjustFragment adjustFragment2;
    private AdjustFragment2 adjustPanelFragment;
    private int lastNightMode;
    private LayoutSelectFragment cropToolFragment;
    private FreeBackgroundFragment cutoutView;
    private FrameLayout bottomContainer;
    private LottieAnimationView loadingAnimation;
    FrameLayout bottomPanel;
    FrameLayout bannerContainer;
    private EffectFragment effectFragment;
    private FrameLayout overlayContainer;
    private Fragment currentFragment2;
    private ArrayList<Uri> imageList;
    private int stickerSize;
    private FrameLayout backgroundContainer;
    private boolean isBusy = false;
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private String modeName = "single";
    private EditorView2.BackgroundType editorType = EditorView2.BackgroundType.DEFAULT;
    private boolean followSystem = false;
    private int selectedTab = 0;
    private boolean hasChanges = false;
    /**
     * Short side in pixels for poster and splicing saves, and the value applyOutputSize looks up a
     * preset with. A tall splicing save can lower it, and the lower value stays for later saves.
     */
    private int saveTargetSize = 1920;
    private String saveFormat = "JPEG";
    private int saveQuality = 100;
    private boolean isSaving = false;
    private boolean badgeVisible = false;
    private boolean isSaved = false;
    private long lastActionTime = 0L;
    /**
     * Used as the text and icon tint in the white theme; updateTheme sets it from the theme's text
     * color.
     */
    private int backgroundColor = -16777216;
    private int foregroundColor = -1;
    private int bottomMargin = 0;
    private boolean replaceOriginal = false;
    private boolean isLargeSize = false;
    private int sizeLevel = 3;
    private boolean hasMenuTapped = false;
    private int originalWidth = 0;
    private int originalHeight = 0;
    private boolean showSaveProgress = true;
    /**
     * When set, single-image saves are written as PNG whatever saveFormat says, and the background
     * layer is made transparent instead of filled.
     */
    private boolean allowReedit = true;
    private boolean isCustomSave = false;
    private boolean isMerge = false;
    private SaveResultListener resultListener = new SaveResultListener();

    /**
     * The editor ratio is width / height, so 3 and 4 give 0.75; a zero height gives an infinite or
     * NaN ratio. Each step is skipped when its target is null.
     */
    private void applyRatio(float width, float height, List<SplicingItem> items) {
        EditorView view = editorView;
        if (view != null) {
            view.setRadio(width * 1.0F / height);
        }
        CollageLayer layer = collageLayer;
        if (layer != null) {
            BottomToolController controller = bottomToolController;
            if (controller != null) {
                layer.selectItem(controller.getCurrentPosition());
            }
        }
        SplicingTextController textController = splicingTextController;
        if (textController != null) {
            textController.setRatioItems(items);
        }
    }

    /**
     * Each field is set to null whether or not removeFragment committed a removal, so a skipped
     * removal leaves that fragment attached with no reference to it.
     */
    private void clearFragments() {
        removeFragment(currentFragment2);
        removeFragment(adjustFragment);
        removeFragment(adjustFragment2);
        removeFragment(filterFragment);
        removeFragment(cropToolFragment);
        removeFragment(cutoutView);

        currentFragment2 = null;
        adjustFragment = null;
        adjustFragment2 = null;
        filterFragment = null;
        cropToolFragment = null;
        cutoutView = null;
    }

    /**
     * Does nothing when the fragment or manager is null, or while adjustPanelFragment is set.
     */
    private void removeFragment(final Fragment f) {
        if (f != null && fragmentManager != null && adjustPanelFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.q(f);
            transaction.j();
        }
    }

    /**
     * adjustPanel must be non-null. The progress bar is hidden only after the filters are shown.
     */
    private void setSingleImage(Uri uri) {
        adjustPanel.setImageUri(uri);
        showFilters(Collections.singletonList(adjustPanel.getImageItem()));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds the SaveConfig for the current crop mode and hands a SaveTask to addLayer. Sizes are
     * decided in this order: a square preset for every mode except Single, then the mode branch
     * below, which overrides it.
     */
    private void saveEditedImage(boolean showProgress) {
        showSaveProgress = showProgress;
        isSaving = true;
        if (showProgress) {
            // Without permission this returns before any config is built. isSaving and
            // showSaveProgress have already been set.
            if (!checkStoragePermission()) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            saveProgressContainer.setVisibility(View.VISIBLE);
            setSaveStateListener(activeFragmentView = SaveProgressFragment.newInstance(0, isCustomSave, modeName));
            FragmentManager manager = fragmentManager;
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.b(EditorIds.saveFragmentContainer, activeFragmentView);
                transaction.j();
            }
        }
        SaveConfig config = new SaveConfig(savePath);
        EditorView2.CropMode singleMode = EditorView2.CropMode.Single;
        if (editMode != singleMode) {
            applyOutputSize(config, AspectRatio.OneToOne);
        }
        config.setSingle(editMode == singleMode);
        if (isMerge) {
            config.setType("merge");
        }
        // Both scale updates run before the sizes are computed. When both of their conditions
        // hold, updateImageScale runs second, so its value is the one kept.
        updateScaleForRatio();
        updateImageScale();
        try {
            config.setQuality(saveQuality);
            // A re-editable single image is always saved as PNG; every other save uses saveFormat.
            if (allowReedit && editMode == singleMode) {
                config.setFormat(config.parseFormat("PNG"));
            } else {
                config.setFormat(config.parseFormat(saveFormat));
            }
            if (editMode == singleMode) {
                ArrayList<Uri> uris = imageList;
                // imageList must be non-null and non-empty here. The source URI, replace flag and
                // progress flag are only set when the first entry is non-null.
                if (uris != null && uris.get(0) != null) {
                    config.setSourceUri(imageList.get(0));
                    config.setReplaceOriginal(replaceOriginal);
                    config.setShowProgress(showProgress);
                }
            }
            EditorView view = editorView;
            if (view != null) {
                AspectRatio ratio = view.getRatio();
                EditorView2.CropMode currentMode = editMode;
                // Free mode always uses the 2:3 preset, whatever ratio the view holds.
                if (currentMode == EditorView2.CropMode.Free) {
                    applyOutputSize(config, AspectRatio.TwoToThree);
                } else if (currentMode != EditorView2.CropMode.Poster && currentMode != EditorView2.CropMode.Splicing) {
                    if (currentMode == singleMode) {
                        float aspect = editorView.getEditorWidth() * 1.0F / editorView.getEditorHeight();
                        // The computed size becomes the longer side. For 1920, an aspect of 1.5
                        // gives 1920x1280 and an aspect of 0.75 gives 1440x1920.
                        int width = ViewUtils.computeSaveSize(originalWidth, originalHeight, sizeLevel, isLargeSize, showProgress, sizeOffset);
                        int height;
                        if (aspect >= 1.0F) {
                            height = (int) (width / aspect);
                        } else {
                            height = width;
                            width = (int) (width * aspect);
                        }
                        AdjustPanel panel = adjustPanel;
                        if (panel != null) {
                            panel.setSaveSize(width, height);
                        }
                        config.setSize(width, height);
                    } else {
                        // Other modes use the view's ratio, or a square when it has none.
                        applyOutputSize(config, ratio == null ? AspectRatio.OneToOne : ratio);
                    }
                } else {
                    // Poster and Splicing keep saveTargetSize as the short side. With 1920, an
                    // aspect of 2.0 gives 3840x1920 and an aspect of 0.5 gives 1920x3840.
                    float aspect = editorView.getEditorWidth() * 1.0F / editorView.getEditorHeight();
                    if (aspect >= 1.0F) {
                        int size = saveTargetSize;
                        config.setSize((int) (size * aspect), size);
                    } else {
                        if (editMode == EditorView2.CropMode.Splicing) {
                            // tall spliced images are shrunk to fit the largest area the editor can render
                            float maxArea = editorView.getMaxWidth() * editorView.getMaxHeight();
                            int size = saveTargetSize;
                            // size * size is int arithmetic before the float division; 1920 * 1920
                            // = 3,686,400, and an aspect of 0.25 gives an area of 14,745,600 to
                            // compare against maxArea. Sizes above 46340 would overflow the int
                            // product.
                            if (size * size / aspect > maxArea) {
                                // The reduced size is written back to the field, so it also
                                // applies to every later save.
                                saveTargetSize = config.limitSize(size, maxArea, aspect);
                                Toast.makeText(this, getResources().getString(EditorStrings.saveSizeReduced), Toast.LENGTH_SHORT).show();
                            }
                        }
                        int size = saveTargetSize;
                        config.setSize(size, (int) (size / aspect));
                    }
                }
            }
            // The editor config is saved as JSON next to the image. An IOException from writing or
            // closing is caught below, and then no task is queued.
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            JsonSerializable serializable = editorConfig;
            if (serializable != null) {
                serializable.serialize(jsonWriter);
            }
            jsonWriter.close();
            String json = writer.toString();
            writer.close();
            Log.d("PhotoEditorActivity", "Save : " + json);
            // A new handler is created for every save and replaces the previous one.
            saveHandler = new SaveHandler(getApplication(), this);
            SaveRequest request = new SaveRequest(config);
            request.setMaxSize(editorView.getMaxWidth(), editorView.getMaxHeight());
            request.setHandler(saveHandler);
            LayerItem<SaveResult, Uri, Void> task = new SaveTask(json, saveHandler, request, config);
            // The same listener receives both the result and the progress of the task.
            task.setResultListener(resultListener);
            task.setProgressListener(resultListener);
            addLayer(task);
        } catch (IOException e) {
            // the editor state could not be serialized, so nothing is saved
        }
    }

    /**
     * Runs only while the view has no ratio and both the background layer and a sub-panel exist.
     * The scale is the larger of the two axis ratios. If the preset yields 1920x1920 and the
     * editor is 960x640, the scale is max(2.0, 3.0) = 3.0.
     */
    private void updateScaleForRatio() {
        EditorView view = editorView;
        if (view != null && view.getRatio() == null && blurSettings != null && activeSubPanel != null) {
            Pair size = SaveConfig.SizePreset.P1920.convert(AspectRatio.OneToOne);
            float scale = Math.max(((Integer) size.first).intValue() * 1.0F / editorView.getEditorWidth(),
                    ((Integer) size.second).intValue() * 1.0F / editorView.getEditorHeight());
            blurSettings.setScale(scale);
        }
    }

    private void setCropController(EnableListener cropController) {
        this.cropController = cropController;
    }

    private void setBrushEditor(BrushListener brushListener) {
        this.brushEditor = brushListener;
    }

    /**
     * Creates the background layer at most once; later calls return early while blurSettings is
     * set. Its icon follows the current theme.
     */
    private void createBlurSettings() {
        EditorConfig config = editorConfig;
        if (config != null && editorLayerManager != null && blurSettings == null) {
            BackgroundLayer layer = new BackgroundLayer(this, config);
            blurSettings = layer;
            if (editorType == EditorView2.BackgroundType.DEFAULT) {
                layer.setIconResource(EditorDrawables.backgroundLayerIcon);
            } else {
                layer.setIconResource(EditorIcons.backgroundLayerIconWhite);
            }
            // Re-editable output keeps the background transparent and unfilled; otherwise it is
            // filled. The fill color is set in both cases.
            if (allowReedit) {
                blurSettings.setFilled(false);
                blurSettings.setFillColor(-1);
                blurSettings.setTransparent(allowReedit);
            } else {
                blurSettings.setTransparent(false);
                blurSettings.setFilled(true);
                blurSettings.setFillColor(-1);
            }
            // The layer is moved to position 0 only when the manager accepted it.
            if (editorLayerManager.addLayer(blurSettings)) {
                editorLayerManager.moveLayerTo(0);
            }
        }
    }

    /**
     * A margin of zero or less is applied as 0. A positive margin also shows bottomLayout2 at full
     * alpha, and this method never hides it again.
     */
    private void updateBottomMargin() {
        ConstraintLayout.LayoutParams anchorId;
        anchorId = (ConstraintLayout.LayoutParams) this.marginContainer.getLayoutParams();
        if (this.bottomMargin <= 0) {
            anchorId.bottomMargin = 0;
        } else {
            anchorId.bottomMargin = this.bottomMargin;
        }
        this.marginContainer.setLayoutParams(anchorId);

        if (bottomLayout2.getVisibility() == View.GONE && bottomMargin > 0) {
            bottomLayout2.setAlpha(1.0F);
            bottomLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void setEraserController(StepListener stepListener) {
        this.eraserController = stepListener;
    }

    /**
     * Adds a square sticker of stickerSize to the current layer when that layer is an ImageLayer;
     * otherwise a new image layer is created and added first. Stickers start in editing state
     * while a sub-panel is open.
     */
    private void addImageSticker(Uri uri) {
        Layer current = editorLayerManager.getCurrentLayer();
        if (current instanceof ImageLayer) {
            BaseLayer layer = (ImageLayer) current;
            ImageElement element = new ImageElement(stickerSize, stickerSize, layer);
            layer.addElement(element);
            element.setImageUri(uri);
            element.setEditing(activeSubPanel != null);
            layer.setListener(taskPool);
        } else {
            BaseLayer<ImageElement, Void> layer = new ImageLayer(this, editorConfig);
            layer.setListener(taskPool);
            editorLayerManager.addLayer(layer);
            ImageElement element = new ImageElement(stickerSize, stickerSize, layer);
            layer.addElement(element);
            element.setImageUri(uri);
            element.setEditing(activeSubPanel != null);
        }
    }

    /**
     * Starts with a square of saveTargetSize. When getSizePreset returns a preset for that size,
     * the preset's size for the ratio replaces the square.
     */
    private void applyOutputSize(SaveConfig builder, AspectRatio ratio) {
        SaveConfig.SizePreset preset = builder.getSizePreset(saveTargetSize);
        int size = saveTargetSize;
        builder.setSize(size, size);
        if (preset != null) {
            Pair converted = preset.convert(ratio);
            builder.setSize((Integer) converted.first, (Integer) converted.second);
        }
    }

    /**
     * The first call creates the controller, sets its listener and adds it as a layer. Later calls
     * reuse it, so it is added to the layer manager only once. A null task queues nothing.
     */
    private void addPosterText(String text, int positionX, int positionY, PosterTextStyle style) {
        PosterTextController controller = posterTextController;
        PosterTask task;
        if (controller != null) {
            View view = contentContainer;
            if (view != null) {
                controller.setContainerSize(view.getWidth(), contentContainer.getHeight());
            }
            posterTextController.setEditing(false);
            posterTextController.setText(text);
            posterTextController.setMode(1);
            posterTextController.setTextStyle(style);
            task = posterTextController.createTask(text);
        } else {
            // The container size is applied only when contentContainer is non-null.
            PosterTextController newController = posterTextController = new PosterTextController(this, editorConfig);
            View view = contentContainer;
            if (view != null) {
                newController.setContainerSize(view.getWidth(), contentContainer.getHeight());
            }
            posterTextController.setEditing(false);
            posterTextController.setText(text);
            posterTextController.setMode(1);
            posterTextController.setTextStyle(style);
            posterTextController.setListener(textItemListener);
            task = posterTextController.createTask(text);
            editorLayerManager.addLayer(posterTextController);
        }
        if (task != null) {
            addLayer(task);
        }
    }

    private void setSaveStateListener(SaveStateListener listener) {
        saveStateListener = listener;
    }

    /**
     * Same reuse pattern as addPosterText. Only the first call gives the controller the editor's
     * maximum size.
     */
    private void addFilterLayer(String name, int positionX, int positionY, FilterState state) {
        SplicingTextController controller = splicingTextController;
        SplicingTask task;
        if (controller != null) {
            View view = contentContainer;
            if (view != null) {
                controller.setContainerSize(view.getWidth(), contentContainer.getHeight());
            }
            splicingTextController.setEditing(false);
            splicingTextController.setText(name);
            splicingTextController.setMode(1);
            splicingTextController.setTextStyle(state);
            task = splicingTextController.createTask(name);
        } else {
            SplicingTextController newController = splicingTextController = new SplicingTextController(this, editorConfig);
            View view = contentContainer;
            if (view != null) {
                newController.setContainerSize(view.getWidth(), contentContainer.getHeight());
            }
            splicingTextController.setMaxSize(editorView.getMaxWidth(), editorView.getMaxHeight());
            splicingTextController.setEditing(false);
            splicingTextController.setText(name);
            splicingTextController.setMode(1);
            splicingTextController.setTextStyle(state);
            splicingTextController.setListener(textListener);
            task = splicingTextController.createTask(name);
            editorLayerManager.addLayer(splicingTextController);
        }
        if (task != null) {
            addLayer(task);
        }
    }

    private void updateImageScale() {
        EditorView view = editorView;
        if (view != null && view.getRatio() == null && blurSettings != null && adjustPanel != null) {
            float editorLength = Math.max(editorView.getEditorWidth(), editorView.getEditorHeight());
            blurSettings.setScale(initialImageWidth / editorLength);
        }
    }

    /**
     * Null or empty text returns before any layer is created. Otherwise a new TextLayer is added
     * for every call, and the preview image is shown.
     */
    private void addTextSticker(Editable s) {
        editorLayerManager.getCurrentLayer();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        TextLayer textLayer = new TextLayer(this, editorConfig);
        textLayer.setListener(taskPool);
        editorLayerManager.addLayer(textLayer);
        TextSticker sticker = new TextSticker(textLayer);
        sticker.setEditing(activeSubPanel != null);
        sticker.setHost(this);
        if (!TextUtils.isEmpty(s)) {
            sticker.append(s);
            textLayer.setEditMode(true);
            textLayer.setSticker(sticker);
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    private void setBrushHolder(BrushHolder holder) {
        brushHolder = holder;
    }

    /**
     * Every exit path sets the same result extras before finishing. When hasMenuTapped is set, the
     * user must confirm in ExitDialog first.
     */
    private void exitWithAd() {
        if (hasMenuTapped) {
            final ExitDialog exitDialog = new ExitDialog(this, "");
            exitDialog.setListener(new ExitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // When showInterstitial returns false, the screen finishes at once. Otherwise
                    // it finishes in onAdClosed, and only if it is not already finishing or
                    // destroyed, because the dialog is dismissed there.
                    if (!AdsHelper.getInstance(PhotoEditorActivity.this.getApplication())
                            .showInterstitial(PhotoEditorActivity.this, "", new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent();
                            intent.putExtra("key_go_home", false);
                            intent.putExtra("key_go_home_type", "onBackPressed");
                            PhotoEditorActivity.this.setResult(RESULT_OK, intent);
                            if (!PhotoEditorActivity.this.isFinishing() && !PhotoEditorActivity.this.isDestroyed()) {
                                exitDialog.dismiss();
                                PhotoEditorActivity.this.finish();
                            }
                        }

                        @Override
                        public void onAdShown() {
                        }
                    })) {
                        Intent intent = new Intent();
                        intent.putExtra("key_go_home", false);
                        intent.putExtra("key_go_home_type", "onBackPressed");
                        PhotoEditorActivity.this.setResult(RESULT_OK, intent);
                        if (!PhotoEditorActivity.this.isFinishing() && !PhotoEditorActivity.this.isDestroyed()) {
                            exitDialog.dismiss();
                            PhotoEditorActivity.this.finish();
                        }
                    }
                }
            });
            exitDialog.show();
        } else if (!AdsHelper.getInstance(getApplication()).showInterstitial(this, "", new AdCallback() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent();
                intent.putExtra("key_go_home", false);
                intent.putExtra("key_go_home_type", "onBackPressed");
                PhotoEditorActivity.this.setResult(RESULT_OK, intent);
                PhotoEditorActivity.this.finish();
            }

            @Override
            public void onAdShown() {
            }
        })) {
            Intent intent = new Intent();
            intent.putExtra("key_go_home", false);
            intent.putExtra("key_go_home_type", "onBackPressed");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The white theme recolors views and swaps icons. Going back to the default theme only clears
     * the toolbar icon filters; backgrounds, text colors and swapped icons set by the white branch
     * are not reset here.
     */
    private void applyThemeColors() {
        if (EditorView2.BackgroundType.DEFAULT != this.editorType) {
            int contentColor = getResources().getColor(EditorColors.whiteContentBackground);
            toolbar.setTitleTextColor(backgroundColor);
            collageArrow.setColorFilter(backgroundColor);
            rootLayout.setBackgroundColor(foregroundColor);
            toolbar.setBackgroundColor(foregroundColor);
            contentContainer.setBackgroundColor(contentColor);
            backgroundContainer.setBackgroundColor(foregroundColor);
            backgroundFrame.setBackgroundColor(contentColor);
            bannerContainer.setBackgroundColor(foregroundColor);
            bottomPanel.setBackgroundColor(foregroundColor);
            confirmText.setTextColor(backgroundColor);
            bottomContainer.setBackgroundColor(foregroundColor);
            rootLayout2.setBackgroundColor(foregroundColor);
            marginContainer.setBackgroundColor(foregroundColor);
            clearImageView.setColorFilter(backgroundColor);
            overlayImage.setColorFilter(backgroundColor);
            inputEditText.setHintTextColor(getResources().getColor(EditorColors.whiteHintText));
            inputEditText.setTextColor(backgroundColor);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (toolbar.getMenu() != null) {
                // The menu is fetched again on each pass, and null items or icons are skipped.
                for (int index = 0; index < toolbar.getMenu().size(); index++) {
                    Menu menu = toolbar.getMenu();
                    if (menu != null && menu.getItem(index) != null) {
                        Drawable drawable = menu.getItem(index).getIcon();
                        if (drawable != null) {
                            drawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }

            previewImage.setImageResource(EditorIcons.previewWhite);
            undoButton.setImageResource(EditorDrawables.undoWhite);
            redoButton.setImageResource(EditorDrawables.redoWhite);
        } else {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.clearColorFilter();
            }
            if (toolbar.getMenu() != null) {
                for (int index = 0; index < toolbar.getMenu().size(); index++) {
                    Menu menu = toolbar.getMenu();
                    if (menu != null && menu.getItem(index) != null) {
                        Drawable drawable = menu.getItem(index).getIcon();
                        if (drawable != null) {
                            drawable.clearColorFilter();
                        }
                    }
                }
            }
        }
    }

    private void updateNavigationButtons() {
        // Undo and redo are shown only when the history holds more than one entry; zero or one
        // entry hides both.
        boolean hasHistory = this.currentPhotoInfo != null && this.currentPhotoInfo.getCount() > 1;
        if (hasHistory) {
            undoButton.setVisibility(View.VISIBLE);
            redoButton.setVisibility(View.VISIBLE);
        } else {
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
        }
        if (badgeVisible) {
            previewImage.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
        }
    }

    /**
     * Takes input focus off the current text layer and resizes its sticker to the adjust panel's
     * canvas. Nothing happens when the current layer is not a TextLayer.
     */
    private void refreshTextSticker() {
        if (this.editorLayerManager.getCurrentLayer() instanceof TextLayer) {
            TextLayer textLayer = (TextLayer) this.editorLayerManager.getCurrentLayer();
            textLayer.setInputActive(false);
            TextSticker sticker = textLayer.getSticker();
            if (this.adjustPanel != null && sticker != null) {
                sticker.setCanvasSize(this.adjustPanel.getCanvasWidth(), this.adjustPanel.getCanvasHeight());
            }
        }
    }

    private void updateTextSticker(Editable s) {
        Layer editState2 = this.editorLayerManager.getCurrentLayer();
        if (editState2 instanceof TextLayer) {
            TextLayer w = (TextLayer) editState2;
            TextSticker textSticker = w.getSticker();
            w.setListener(taskPool);
            // The text is replaced only when getState() returns 8. Empty input leaves the sticker
            // cleared.
            if (textSticker != null && textSticker.getState() == 8) {
                textSticker.setEditing(activeSubPanel != null);
                textSticker.clear();
                if (!TextUtils.isEmpty(s)) {
                    textSticker.append(s);
                }
            }
        }
    }

    private void updateTheme(String theme, boolean initial) {
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Parsed as (!initial && unchanged night mode) || empty theme. An empty theme returns even
        // on the initial call, and lastNightMode is then not recorded.
        if (!initial && nightMode == lastNightMode || TextUtils.isEmpty(theme)) {
            return;
        }
        // when following the system, the night mode decides the theme
        if (followSystem) {
            // Night mode maps to "default" and day mode to "white", overriding the theme passed
            // in.
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                theme = "default";
            } else {
                theme = "white";
            }
        }
        ThemeManager.setTheme(theme);
        // Only the exact string "white" selects the white theme; any other value falls back to the
        // default.
        if ("white".equals(theme)) {
            editorType = EditorView2.BackgroundType.WHITE;
            backgroundColor = getResources().getColor(EditorColors.whiteText);
            foregroundColor = getResources().getColor(EditorColors.whiteBackground);
        } else {
            editorType = EditorView2.BackgroundType.DEFAULT;
            backgroundColor = getResources().getColor(EditorColors.defaultText);
            foregroundColor = getResources().getColor(EditorColors.defaultBackground);
        }
        // The first call only records the colors. Later calls repaint the views with them.
        if (!initial) {
            applyThemeColors();
        }
        lastNightMode = nightMode;
    }

    private void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    /**
     * When the service exists, imageList must be non-null. Steps are cleared but the entries stay
     * in the store.
     */
    private void clearHistoryItems() {
        ProcessingService service = processingService;
        if (service != null) {
            HistoryStore store = service.getHistoryStore();
            for (Uri uri : imageList) {
                HistoryEntry entry = store.get(uri);
                if (entry != null && entry.getSteps() != null) {
                    entry.getSteps().clear();
                }
            }
        }
    }
}
