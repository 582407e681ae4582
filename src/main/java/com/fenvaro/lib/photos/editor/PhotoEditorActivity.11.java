package com.fenvaro.lib.photos.editor;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import a5.AssetItem;
import b5.BackgroundLayer;
import b5.CollageLayer;
import b5.CoverLayer;
import b5.CurveController;
import b5.FrameLayer;
import b5.ImageLayer;
import b5.PhotoLayer;
import b5.PosterTextController;
import b5.ShapeLayer;
import b5.StickerLayer;
import b5.StickerManager;
import b5.TextLayer;

import app.textsticker.Sticker;
import app.textsticker.StickerFactory;
import app.textsticker.TextSticker;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.indicatorbar.SeekBarListener;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.BlendFragment;
import com.fenvaro.lib.photos.editor.view.EditorCutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FocusFragment2;
import com.fenvaro.lib.photos.editor.view.MosaicEditFragment;
import com.fenvaro.lib.photos.editor.view.SwitchFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.view.ToolsFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import java.util.ArrayList;
import java.util.List;

import d8.EditHistory;
import d8.EditState;
import d8.EffectData;

import e5.AdjustValue;

import f8.LayerItem;
import f8.LayerProgressListener;

import i5.ResourceItem;

import j5.StickerData;
import j5.StickerFilter;

import k5.ResourceLoader;

import o4.StickerItem;

import r5.CropStateCallback;

import s4.DefaultEditorEngine;
import s4.EditorEngine;
import s4.EditorStrings;

import v4.ImageProcessor;
import v4.ViewListener;

import editor.ui.ActionListener;
import editor.ui.AdjustController;
import editor.ui.AdjustPanel;
import editor.ui.BlurSliderPanel;
import editor.ui.ColorSliderPanel;
import editor.ui.CropController;
import editor.ui.CropPanel;
import editor.ui.CurveCallback;
import editor.ui.DismissListener;
import editor.ui.EditorView2;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import editor.ui.LoaderPanel;
import editor.ui.SimpleListener;
import editor.ui.SplicePanel;
import editor.ui.StepListener;
import editor.ui.StrengthSliderPanel;
import editor.ui.TextLoaderPanel;
import editor.ui.ValueListener;

import z7.EditorItem;
import z7.EffectGroup;
import z7.EffectItem;
import z7.EffectItem2;
import z7.LayerManager;
import z7.PipelineMode;
import z7.RatioConverter;

public class PhotoEditorActivity extends AppCompatActivity implements EditorView2, ImageProcessor.Listener,
        ViewListener, View.OnClickListener, View.OnLayoutChangeListener, ItemPanel, ItemSelectListener,
        LayerListener, StickerManager.Listener,
        SeekBarListener, Toolbar.OnMenuItemClickListener {

    private static final int MSG_UPDATE_LAYER_SELECTION = 8;
    private static final int PERMISSION_REQUEST_STORAGE = 1;

    private SharedPreferences preferences;
    private String intentUri;
    private BackgroundLayer adjustController;
    private ConstraintLayout rootLayout;
    private String intentFrom;
    private String savePath;
    private String downloadTipTitle;
    private String intentAction;
    private String downloadTipContent;
    private FragmentManager fragmentManager;
    private String jumpAppTipTitle;
    EditorView editorView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ResourceLoader<AssetItem> assetLoader;
    private FrameLayout contentContainer;
    EditorGestureFrameLayout gestureLayout;
    private ResourceLoader<ResourceItem> resourceLoader;
    private EditorEngine editorEngine;
    private ResourceItem currentResource;
    private FrameLayer frameLayer;
    private String selectPath;
    private LayerManager layerManager;
    private ImageLayer imageLayer;
    private EditorHelper editorHelper;
    private StickerFactory stickerFactory;
    private PosterTextController posterTextController;
    ImageButton redoButton;
    private CurveController curveController;
    private String stickerGroupName;
    ImageButton undoButton;
    private ShapeLayer shapeLayer;
    private AppCompatImageView previewImage;
    private CropStateCallback cropStateCallback;
    private CollageLayer collageLayer;
    private int previewSize;
    private int maxHeight;
    private CropControllerView cropControllerView;
    private CoverLayer coverLayer;
    private ImageView leftIcon;
    private PhotoLayer adjustPanel;
    private StepListener itemPanel;
    private ImageView rightIcon;
    private ProcessingService processingService;
    private SimpleListener dragController;
    private AppCompatTextView titleView;
    private Handler uiHandler;
    private EditText inputText;
    private LinearLayout bottomLayout;
    private AppCompatImageView inputClearButton;
    private String imageFormat;
    EditorScrollView scrollView;
    private LinearLayout inputLayout;
    private EditHistory editHistory;
    private TextEditFragment textFragment;
    private ToolsFragment toolsFragment;
    private boolean containEraser;
    private Sticker currentTextSticker;
    private boolean showStyle;
    private ValueListener valueListener;
    private SwitchFragment switchFragment;
    private int panelHeight;
    TextSticker editingTextSticker;
    private Fragment fragment2;
    private ArrayList<Uri> imageUris;
    private Fragment fragment = null;
    /**
     * Stays None when no mode rule in initFromIntent matches.
     */
    CropMode editMode = CropMode.None;
    private String editorTypeName = "single";
    private BackgroundType editorType = BackgroundType.DEFAULT;
    private String editorStyle = "default";
    private String functionType = "photoEditor";
    private int jumpAppIcon = -1;
    private boolean removePromotion = false;
    private boolean isSaved = false;
    private boolean followSystem = false;
    private boolean immersiveStatusBar = false;
    private boolean isExiting = false;
    private int previewMaxPx = 1920;
    private boolean previewHidden = false;
    private int selectPosition = 0;
    boolean isInTransition = false;
    private int selectedRatioIndex = 0;
    private boolean canSwitchLayer = true;
    private boolean badgeVisible = false;
    private boolean adjustApplied = false;
    private boolean exitConfirmed = false;
    private boolean fragmentChanged = false;
    private long lastClickTime = 0L;
    private boolean isSideImageShown = false;
    private boolean isInitialState = true;
    boolean textEditing = false;
    private boolean pendingAction = false;
    private boolean loadAds = true;
    private boolean keepExif = false;
    private boolean layoutChanging = false;
    private boolean privateDirectory = false;
    /**
     * The default of 3 leaves multiImageSize at the short screen side.
     */
    private int columnCount = 3;
    private boolean needsLoad = true;
    private boolean showSetting = true;
    private int multiImageSize = 1080;
    private boolean transparentBackground = true;
    private boolean goBeauty = false;
    private boolean isDomestic = false;
    private boolean beautyShown = false;
    private boolean borderBrightness = false;
    private boolean layerChangedImmediately = false;
    private int categoryFunctionType = -1;
    private boolean useCutoutLib = false;
    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private void initFromIntent() {
        // The engine and layer manager are built before the intent is read, so they exist even
        // when there is no intent.
        this.layerManager = (this.editorEngine = new DefaultEditorEngine(this, this)).getLayerManager();
        Intent intent = getIntent();
        if (intent != null) {
            this.imageUris = intent.getParcelableArrayListExtra("extra-image-uris");
            this.savePath = intent.getStringExtra("key-save-path");
            this.functionType = intent.getStringExtra("key_function_type");
            this.intentUri = intent.getStringExtra("key_intent_uri");
            this.intentFrom = intent.getStringExtra("key_intent_from");
            this.downloadTipTitle = intent.getStringExtra("key_download_tip_title");
            this.downloadTipContent = intent.getStringExtra("key_down_load_tip_content");
            this.jumpAppTipTitle = intent.getStringExtra("key_jump_app_tip_title");
            this.jumpAppIcon = intent.getIntExtra("key_jump_app_icon", -1);
            this.intentAction = intent.getStringExtra("key_intent_action");
            this.loadAds = intent.getBooleanExtra("key_load_ads", true);
            this.keepExif = intent.getBooleanExtra("key_keep_exif", false);
            this.privateDirectory = intent.getBooleanExtra("key_private_directory", false);
            this.selectPosition = intent.getIntExtra("key_select_position", 0);
            this.selectPath = intent.getStringExtra("key_select_path");
            this.showSetting = intent.getBooleanExtra("key_show_setting", true);
            this.transparentBackground = intent.getBooleanExtra("isTransparentBackground", true);
            this.followSystem = intent.getBooleanExtra("key_follow_system", false);
            this.immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            this.imageFormat = intent.getStringExtra("key_image_format");
            // The current field value is the default here, so a missing extra keeps the value the
            // field already had.
            this.goBeauty = intent.getBooleanExtra("key_go_beauty", this.goBeauty);
            this.isDomestic = intent.getBooleanExtra("key_is_domestic", this.isDomestic);
            this.categoryFunctionType = intent.getIntExtra("keyCategoryFunctionType", -1);
            this.useCutoutLib = intent.getBooleanExtra("key_use_cutout_lib_cutout", this.useCutoutLib);
            this.needsLoad = true;
            if (TextUtils.isEmpty(this.downloadTipContent)) {
                this.downloadTipContent = getResources().getString(EditorStrings.download_tip_content);
            }
            this.removePromotion = intent.getBooleanExtra("key_remove_promotion", false);
            // Without the list extra, the intent's data URI becomes the only image. With neither,
            // the list stays empty, and later get(0) calls would then throw.
            if (this.imageUris == null) {
                this.imageUris = new ArrayList<>();
                Uri data = intent.getData();
                if (data != null) {
                    this.imageUris.add(data);
                }
            }
            if (TextUtils.isEmpty(this.functionType)) {
                this.functionType = "photoEditor";
            }
            if (TextUtils.isEmpty(this.intentUri)) {
                this.intentUri = EditorConstants.DEFAULT_INTENT_URI;
            }
            this.containEraser = intent.getBooleanExtra("key-contain-eraser", false);
            this.showStyle = intent.getBooleanExtra("key_is_show_style", false);
            // The style is resolved before the editor type because initEditorStyle is applied to
            // it here, ahead of the mode selection below.
            if (TextUtils.isEmpty(this.editorStyle = intent.getStringExtra("key_editor_style"))) {
                this.editorStyle = "default";
            }
            initEditorStyle(this.editorStyle, true);

            // imageUris has always been set to a list by this point, so this branch always runs.
            // Poster and splicing win over the image count. Otherwise one image means Single, and
            // two to nine mean Collage, or Free when "free" was asked for. With zero or more than
            // nine images editMode stays at its default and editorTypeName keeps whatever the
            // extra held, which may be null.
            if (this.imageUris != null) {
                this.editorTypeName = intent.getStringExtra("key_editor_type");
                if ("poster".equals(this.editorTypeName)) {
                    this.editMode = CropMode.Poster;
                    this.transparentBackground = false;
                } else if ("splicing".equals(this.editorTypeName)) {
                    this.editMode = CropMode.Splicing;
                    this.transparentBackground = false;
                } else if (this.imageUris.size() == 1) {
                    this.editMode = CropMode.Single;
                    this.editorTypeName = "single";
                } else if (this.imageUris.size() > 1 && this.imageUris.size() <= 9) {
                    this.transparentBackground = false;
                    if ("free".equals(this.editorTypeName)) {
                        this.editMode = CropMode.Free;
                        this.editorTypeName = "free";
                    } else {
                        this.editMode = CropMode.Collage;
                        this.editorTypeName = "collage";
                    }
                }
            }

            this.stickerGroupName = intent.getStringExtra("key_sticker_group_name");
        }
    }

    private void showCutoutBackgroundFragment(String imagePath, CutoutParameter param) {
        EditorCutoutBackgroundFragment fragment = new EditorCutoutBackgroundFragment();
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        args.putInt("key_image_width", adjustPanel.getImageWidth());
        args.putInt("key_image_height", adjustPanel.getImageHeight());
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "EditorCutoutBackgroundFragment");
        // The listener is attached after show. Cancel leaves the current image unchanged.
        fragment.setCutoutListener(new EditorCutoutBackgroundFragment.CutoutListener() {
            @Override
            public void onCutoutBackgroundChanged(Uri uri, float padding, int imageWidth, int imageHeight) {
                setCutoutImage(uri, imageWidth, imageHeight);
            }

            @Override
            public void onCutoutCancel() {

            }
        });
    }

    /**
     * Reads the full display metrics. previewSize takes the width and maxHeight the height, and
     * multiImageSize is derived from the shorter side. For example, a 1080x2340 screen gives a
     * short side of 1080. That yields 1620 with two columns, 1296 with one, and 1080 with the
     * default three.
     */
    private void computeViewSize() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        previewSize = width;
        int height = metrics.heightPixels;
        maxHeight = height;

        int shortSide = width > height ? height : width;

        this.multiImageSize = shortSide;
        // Multi-image modes render larger than the short screen side, depending on the column count
        if (this.editMode != CropMode.Single && this.editMode != CropMode.Free) {
            int i = columnCount;
            if (i == 2) {
                this.multiImageSize = (int) (((float) shortSide) * 1.5f);
            } else if (i == 1) {
                this.multiImageSize = (int) (((float) shortSide) * 1.2f);
            }
        }
    }

    private void showBitmapFragment() {
        if (editorEngine != null) {
            // The engine is unlocked even when no bitmap is available and no fragment is shown.
            editorEngine.setLocked(false);
        }
        if (this.adjustPanel != null) {
            Bitmap bitmap = adjustPanel.getBitmap();
            if (bitmap != null) {
                BlendFragment blendFragment = new BlendFragment();
                if (adjustPanel != null) {
                    blendFragment.setSourceBitmap(bitmap);
                }

                fragment = blendFragment;
                replaceFragment(blendFragment);
            }
        }
    }

    private int readScreenOffTimeout() {
        layoutChanging = true;
        int offTimeout = 0;
        try {
            // Returns 0 when the setting cannot be read. layoutChanging is true only while the
            // read is in progress.
            offTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception ignored) {

        }
        layoutChanging = false;
        return offTimeout;
    }

    private void showFocusFragment() {
        // These flags are set even when there is no panel to supply the focus progress and image
        // size.
        this.isInitialState = false;
        this.adjustApplied = true;
        FocusFragment2 focusFragment = new FocusFragment2();
        fragment = focusFragment;
        attachStepListener(focusFragment);
        if (adjustPanel != null) {
            Bundle args = new Bundle();
            args.putInt("focusProgress", adjustPanel.getFocusProgress());
            Bitmap bitmap = adjustPanel.getBitmap();
            if (bitmap != null) {
                args.putInt("key_image_width", bitmap.getWidth());
                args.putInt("key_image_height", bitmap.getHeight());
            }
            focusFragment.setArguments(args);
        }
        replaceFragment(focusFragment);
    }

    private int countTextLayers() {
        int count = 0;
        for (EditorItem item : layerManager.getItems()) {
            if (item instanceof TextLayer) {
                count++;
            }
        }
        return count;
    }

    private void showAdjustFragment() {
        AdjustFragment2 adjustFragment = new AdjustFragment2();
        this.valueListener = adjustFragment;
        fragment = adjustFragment;
        if (editMode == CropMode.Poster) {
            // In Poster mode the adjust fragment is also kept in fragment2.
            this.fragment2 = adjustFragment;
        }
        replaceFragment(adjustFragment);
    }

    private boolean checkStoragePermission() {
        int writeStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A request is made only when both permissions are denied. If either is granted this
        // returns true. The result of a request arrives later under PERMISSION_REQUEST_STORAGE.
        if (writeStatus != PackageManager.PERMISSION_GRANTED && readStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_STORAGE);
            return false;
        }
        return true;
    }

    private void setToolsVisible(boolean enabled) {
        // True hides undo, redo and the preview, while false restores them through showToolsBar.
        if (enabled) {
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
        } else {
            showToolsBar();
        }
    }

    private boolean hasEraserLayer() {
        boolean hasLayer = false;
        if (editorEngine != null) {
            for (EditorItem item : editorEngine.getLayerManager()) {
                // An item whose type is 8 counts as found. This is false when there is no engine
                // or no such item.
                if (item.getType() == 8) {
                    hasLayer = true;
                    break;
                }
            }
        }
        return hasLayer;
    }

    private void showSpecialFragment() {
        MosaicEditFragment mosaicFragment = new MosaicEditFragment();
        fragment = mosaicFragment;

        setSideToolsVisible(true);

        if (adjustPanel != null) {
            Bundle args = new Bundle();
            Bitmap bitmap = adjustPanel.getBitmap();
            if (bitmap != null) {
                args.putInt("key_image_width", bitmap.getWidth());
                args.putInt("key_image_height", bitmap.getHeight());
            }
            args.putFloat("key_view_width", adjustPanel.getViewWidth());
            args.putFloat("key_view_height", adjustPanel.getViewHeight());
            mosaicFragment.setArguments(args);
            mosaicFragment.setCropRect(adjustPanel.getCropRect());
        }
        replaceFragment(mosaicFragment);
        attachStepListener(mosaicFragment);
    }

    @Override
    public void onItemChanged(TextSticker sticker) {
        if (sticker != null) {
            // A different sticker, a fragment already swapped, or a running transition only
            // reloads the style into the existing text fragment. Reporting the same sticker again
            // opens a fresh TextEditFragment for it.
            if (sticker != currentTextSticker || fragmentChanged || isInTransition) {
                resetPanels(false);
                TextEditFragment textEditFragment = this.textFragment;
                if (textEditFragment != null) {
                    fragment = textEditFragment;
                    textEditFragment.loadStyle(sticker.createTextStyle());
                }
            } else {
                if (switchFragment != null) {
                    switchFragment.animateTo(200, true);
                }
                editingTextSticker = sticker;
                textEditing = true;
                resetPanels(true);
                attachSimpleListener(this.textFragment = new TextEditFragment());
                fragmentChanged = true;
                fragment = this.textFragment;
                replaceFragment(fragment);
                this.textFragment.loadStyle(sticker.createTextStyle());
                refreshTextPanel();
            }
        }
        // The sticker is recorded even when null, so the next non-null sticker is always treated
        // as different.
        currentTextSticker = sticker;
    }

    @Override
    public void onLayerChanged(EffectData value, boolean immediate) {
        layerChangedImmediately = immediate;
        if (uiHandler != null) {
            // Layer changes are posted with a short delay instead of being handled inline. Nothing
            // is posted while the handler is null.
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_LAYER_SELECTION, 10L);
        }
    }

    @Override
    public void onStickerAdded(StickerItem stickerItem, int color) {
        StickerData stickerData2 = new StickerData(stickerItem);
        StickerLayer stickerView = new StickerLayer(this, editorEngine);
        if (editMode == CropMode.Splicing) {
            // Integer division happens before the float cast. For example, a width of 1080 gives
            // 360, and with scrollY 500 the sticker lands at (360, 860), a third of the width in
            // from the visible top-left. Scaling is turned off for splicing.
            float center = (float) (editorView.getEditorWidth() / 3);
            float offset = (float) scrollView.getScrollY();
            stickerView.setAllowScale(false);
            stickerView.setPosition(center, offset + center);
        }
        // The item is created before the layer is registered, and its filter is submitted only
        // after the layer is in the manager. A null filter adds the layer with nothing to process.
        StickerFilter stickerFilter = stickerView.createItem(stickerData2, coverLayer != null, color);
        layerManager.addItem(stickerView);
        stickerView.setCropListener(cropStateCallback);
        stickerView.setToolListener(toolCallback);
        stickerView.setBrush(brushHolder);
        adjustApplied = true;
        if (stickerFilter != null) {
            addLayer(stickerFilter);
        }
        previewImage.setVisibility(View.GONE);
        // Any gesture in progress is ended and further gestures are disabled, so the new sticker
        // is not moved by a drag that started before it existed.
        if (gestureLayout.isOperating()) {
            gestureLayout.endOperation();
            gestureLayout.setCanOperate(false);
        }
    }

    @Override
    public void showDefaultFrame() {
        borderBrightness = true;
    }

    @Override
    public LoaderPanel getStickerPanel() {
        return stickerCallback;
    }

    @Override
    public CropPanel getCropController() {
        return cropPanel;
    }

    @Override
    public void setOperationMode(boolean z) {
        progressBar.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFrame(List<EffectItem2> list) {
        if (list != null && list.size() > 0) {
            // The size cap is set before queuing. Several items go in as one preview chain so they
            // are processed together. A single item is queued on its own, and a null or empty list
            // does nothing.
            processingService.setMaxSize(this.multiImageSize);
            if (list.size() > 1) {
                EffectGroup chainFilter = new EffectGroup<>(PipelineMode.Preview);
                chainFilter.setCallback(new LayerProgressListener() {
                    @Override
                    public void onLayerProgress(LayerItem imageFilter, int percent) {
                    }
                });
                chainFilter.setItems(list);
                processingService.addItem(chainFilter);
            } else {
                processingService.addItem(list.get(0));
            }
            if (previewImage != null) {
                previewImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void applyAdjustment(int progress, int param, AdjustValue adjustValue) {
        if (adjustController != null) {
            adjustController.setActive(true);
            adjustController.setAdjustEnabled(true);
            adjustController.setProgress(progress);
            adjustController.setParam(param);
            adjustController.applyAdjustment(adjustValue);
        } else {
            ensureEditorReady();
        }
    }

    @Override
    public void showSticker(EditState state) {
        if (editHistory != null && state != null) {
            // The URIs are copied into a new list, so later changes to imageUris do not alter the
            // saved state.
            List<Uri> uris = new ArrayList<>();
            uris.addAll(this.imageUris);
            state.setUris(uris);
            editHistory.addState(state);
            undoButton.setEnabled(false);
            redoButton.setEnabled(true);
        }
    }

    @Override
    public DismissListener getHistoryController() {
        return fragmentListener;
    }

    @Override
    public AdjustController getAdjustController() {
        return textCallback;
    }

    @Override
    public void onUndo() {
        EditorItem layer = layerManager.getCurrentItem();
        if (layer != null && layer instanceof TextLayer) {
            TextSticker txt = ((TextLayer) layer).getTextSticker();
            if (txt != null) {
                txt.setLayer(16);
                // The text is cast to Editable and captured before endEditing, then re-added as a
                // new text layer with the same style. A text object that is not Editable throws
                // ClassCastException here.
                Editable editable = (Editable) txt.getText();
                txt.endEditing();
                addTextLayer(editable, txt.createTextStyle());
            }
        }
    }

    @Override
    public ActionListener getEffectController() {
        return loadingCallback;
    }

    @Override
    public void onRedo() {
        pendingAction = false;
    }

    @Override
    public TextLoaderPanel getTextController() {
        return fontCallback;
    }

    @Override
    public ColorSliderPanel getSliderController() {
        return colorSliderPanel;
    }

    @Override
    public EditHistory getStickerController() {
        return processingService != null ? processingService.getEditHistory() : null;
    }

    @Override
    public void setWhiteBalanceMode(boolean z) {
        if (editorView != null) {
            editorView.setWBalanceMode(z);
        }
        if (z && gestureLayout.isOperating()) {
            gestureLayout.endOperation();
            gestureLayout.setCanOperate(false);
        }
        // previewHidden remembers that this mode hid the preview, so leaving the mode shows it
        // again. gestureLayout and previewImage must be non-null here, since only editorView is
        // checked.
        if (z && previewImage.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            previewHidden = true;
        } else if (previewHidden) {
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CurveCallback getAspectController() {
        return curveCallback;
    }

    @Override
    public void onItemSelected(int position, EffectItem frameItem) {
        this.selectedRatioIndex = position;
        if (this.editorView != null) {
            EffectItem ratio = this.editorView.getRatio();
            if (ratio == null) {
                // Falls back to a 1:1 ratio when the editor has none selected yet.
                ratio = EffectItem.OneToOne;
            }
            Pair<Integer, Integer> ratio2 = RatioConverter.Preset.P1920.convert(ratio);
            if (adjustController != null) {
                // The scale is the larger of the two target-to-view ratios, so the output covers
                // the view on both axes. For example, a 1920x1920 target on a 960x1280 view gives
                // max(2.0, 1.5) = 2.0. A view dimension of 0 makes this float division yield
                // Infinity rather than throw.
                float scale = Math.max(((float) ((Integer) ratio2.first).intValue() * 1.0f) / ((float) this.editorView.getEditorWidth()), ((float) ((Integer) ratio2.second).intValue() * 1.0f) / ((float) this.editorView.getEditorHeight()));
                adjustController.setScale(scale);
            }
        }
    }

    @Override
    public BlurSliderPanel getStyleController() {
        return zoomCallback;
    }

    @Override
    public CropMode getCropMode() {
        return this.editMode;
    }

    @Override
    public StrengthSliderPanel getSeekController() {
        return strengthPanel;
    }

    @Override
    public void setCanvasSize(int width, int height) {
        if (editorEngine != null) {
            if (adjustController != null) {
                adjustController.setActive(true);
                adjustController.setAdjustEnabled(false);
                // The progress and param slots carry the canvas width and height here, with
                // adjustment turned off so they are not read as an adjustment value.
                adjustController.setProgress(width);
                adjustController.setParam(height);
            } else {
                ensureEditorReady();
            }
        }
    }

    @Override
    public void setClipping(boolean z) {
        // Passing true turns clipping off, so children may draw outside the container and its
        // padding.
        contentContainer.setClipToPadding(!z);
        contentContainer.setClipChildren(!z);
    }

    @Override
    public void addLayer(LayerItem layer) {
        if (processingService != null) {
            // The size cap must be set before the item is queued so that it applies to that item.
            processingService.setMaxSize(multiImageSize);
            processingService.addItem(layer);
        }
        // canSwitchLayer starts true and is cleared after every call, so the first layer never
        // re-shows the preview. Later calls show it only when no badge is visible and the side
        // image is shown. Both flags are reset after each call.
        if (!this.canSwitchLayer && previewImage != null && !this.badgeVisible && this.isSideImageShown) {
            previewImage.setVisibility(View.VISIBLE);
        }
        canSwitchLayer = false;
        badgeVisible = false;
    }

    @Override
    public void setItemScale(float scale) {
        if (this.textFragment != null) {
            // The scale is truncated to an int before being used as an offset.
            this.textFragment.resetOffset((int) scale);
        }
    }

    @Override
    public void onItemRemoved(TextSticker sticker) {
        textEditing = true;
        bindTextSticker(sticker);
    }

    @Override
    public void onIndexChanged(int position) {
        if (itemPanel != null) {
            itemPanel.onStepChanged(position);
        }
    }

    @Override
    public void onSeekBarChanged(IndicatorSeekBar seekBar) {
        if (valueListener != null) {
            valueListener.onValueStart(seekBar.getProgress());
        }
    }

    @Override
    public void onClear() {
        if (layerManager.getCurrentItem() instanceof TextLayer) {
            ((TextLayer) layerManager.getCurrentItem()).setEditing(false);
        }
        if (dragController != null) {
            dragController.onReset();
        }
    }

    @Override
    public CropController getCropPanel() {
        return cropControllerView;
    }

    @Override
    public AdjustPanel getAdjustPanel() {
        return this.adjustPanel2;
    }

    /**
     * Adds the image layer at most once. The source is the first URI, so an empty list throws
     * here. The current index moves to 1 only if the manager accepted the layer.
     */
    public void addImageLayer() {
        if (editorEngine != null && this.layerManager != null && this.imageLayer == null) {
            this.imageLayer = new ImageLayer(this, editorEngine);
            this.imageLayer.setDirty(true);
            this.imageLayer.setLayerIndex(-1);
            if (this.imageUris != null && this.imageUris.get(0) != null) {
                this.imageLayer.setSourcePath(this.imageUris.get(0).toString());
            }
            if (this.layerManager.addItem(this.imageLayer)) {
                this.layerManager.setCurrentIndex(1);
            }
        }
    }

    @Override
    public BackgroundType getBackgroundPanel() {
        return editorType;
    }

    @Override
    public SplicePanel getSplicePanel() {
        return splicePanel;
    }

    /**
     * Adds the collage layer at most once, sized to the number of images. The current index moves
     * to 1 only if the manager accepted the layer.
     */
    public void addCollageLayer() {
        if (editorEngine != null && this.layerManager != null && this.collageLayer == null) {
            this.collageLayer = new CollageLayer(this, editorEngine);
            this.collageLayer.setVisible(true);
            this.collageLayer.setLayerIndex(-1);
            if (this.imageUris != null) {
                this.collageLayer.setImageCount(this.imageUris.size());
            }
            if (this.layerManager.addItem(this.collageLayer)) {
                this.layerManager.setCurrentIndex(1);
            }
        }
    }
}
