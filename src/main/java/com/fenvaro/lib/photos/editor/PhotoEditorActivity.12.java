package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import entity.AdjustState;
import controller.AdjustController;
import controller.BackgroundController;
import controller.BaseController;
import controller.CurveController;
import controller.SliceController;
import controller.StickerController;
import controller.ToolController;

import item.AdjustItem;
import item.CurveItem;
import item.SliceItem;
import item.ToolItem;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.BottomBarFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.MosaicEditFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import history.EditHistory;
import history.EditState;
import history.EffectData;
import history.Layer;
import options.ApplyOptions;
import filter.FilterAction;
import filter.FilterAdapter;
import filter.FilterCallback;
import filter.FilterLayer;
import editor.ui.CollagePanel;
import editor.ui.EditorView2;
import editor.ui.EnableListener;
import host.FilterPanel;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListProvider;
import editor.ui.LayerListener;
import editor.ui.MaskController;
import java.util.ArrayList;
import java.util.List;

import collection.ResourceLoader;
import adjust.Adjustment;
import brush.BrushOptions;
import draw.DrawFragment;

import base.EditorConfig;
import base.EditorStrings;
import share.StickerShareHandler;
import sticker.StickerLayer;
import viewmodel.AdjustViewModel;

import layer.LayerManager;

/**
 * Hosts the photo editor screen and acts as the callback target for its panels, controllers,
 * layers and toolbar, so most interface methods here only forward to the current view, controller
 * or service.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorView2,
        FilterAdapter.Listener,
        FilterCallback,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        ItemPanel,
        ItemSelectListener,
        LayerListener,
        BaseController.Listener,
        IndicatorListener,
        Toolbar.OnMenuItemClickListener {
    EditorView editorView;
    EditorScrollView scrollView;
    EditorGestureFrameLayout gestureLayout;
    FrameLayout bottomPanel;
    CutoutFragment cutoutFragment;
    private TextEditFragment textEditFragment;
    private AspectRatioFragment aspectRatioFragment;
    private AdjustFragment adjustFragment;
    private FreeBackgroundFragment cutoutView;
    private BottomBarFragment bottomBar;
    private PosterOperateFragment posterOperateFragment;
    private ToolController toolController;
    private StickerController stickerController;
    private SliceController activeSubPanel;
    private SliceItem sliceItem;
    private CurveItem curveItem;
    private ToolItem toolItem;
    private AdjustItem adjustItem;
    private EditorConfig editorConfig;
    private AppCompatImageView previewImage;
    private AppCompatTextView titleText;
    private FrameLayout overlayFrame;
    private Fragment currentFragment;
    private ArrayList<Uri> imageUris;
    private FragmentManager fragmentManager;
    private AdjustController adjustController;
    private EditHistory currentPhotoInfo;
    private EnableListener cropController;
    private StickerShareHandler adController;
    private LayerManager editorLayerManager;
    private BackgroundController blurSettings;
    private ConstraintLayout rootLayout;
    private ConstraintLayout contentLayout;
    private ConstraintLayout bottomLayout;
    private ImageView bottomImage;
    private FrameLayout fragmentContainer;
    private LottieAnimationView loadingAnimation;
    private ProcessingService processingService;
    private Handler uiHandler;
    private ResourceLoader<AdjustState> adjustHolder;
    private Fragment currentFragment2 = null;
    private boolean isLoading;
    private boolean isSaving;
    private int currentSelectionIndex = 0;
    private boolean badgeVisible = false;
    private long lastActionTime = 0L;
    private boolean isPicking = false;
    private String activeTag;
    private boolean followSystem = false;
    private CurveController curveController;
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private BrushOptions brushHolder;
    private String editMode2 = "single";
    private EditorView2.BackgroundType editorType = EditorView2.BackgroundType.DEFAULT;
    private String editorTag = "photoEditor";
    private boolean finishOnSave = true;
    private long lastTouchTime = -1L;
    private boolean needsKeepScreenOn = false;
    private boolean isCropping = false;
    private EditorCurvesView curvesView;
    /**
     * These save settings start at 1920 px, JPEG and quality 100, and are replaced by the results
     * of request 6.
     */
    private int saveImageSize = 1920;
    private String saveFormat = "JPEG";
    private int saveImageQuality = 100;
    private SharedPreferences preferences;
    private int selectedIndex = 0;
    private String savePath;
    private String exportPath;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While finishOnSave is false, every touch is swallowed: returning true marks the event
        // handled and no child view receives it.
        if (!finishOnSave) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Only touch-up events update lastTouchTime. It stays -1 until the first touch-up.
            lastTouchTime = System.currentTimeMillis();
            // keep the screen on again and restart the delayed message 3
            if (needsKeepScreenOn && uiHandler != null) {
                // After the screen-on flag is restored, needsKeepScreenOn is cleared so this runs
                // only once per request, on the next touch-up.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                uiHandler.removeMessages(3);
                uiHandler.sendEmptyMessageDelayed(3, 1000L);
                needsKeepScreenOn = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public CollagePanel getMenuPanel() {
        return colorCallback;
    }

    @Override
    public EditorCurvesView getCurvesView() {
        return curvesView;
    }

    @Override
    public FilterPanel getFilterPanel() {
        return pageListener;
    }

    @Override
    public void setImageUri(Uri uri) {
        // finish always runs. A null uri sets no result here, so the caller gets whatever result
        // was set earlier, or RESULT_CANCELED if none was.
        hideProgress();
        if (uri != null) {
            if (adController != null) {
                adController.onImageSaved(PhotoEditorActivity.this, uri, true);
            }
            Intent intent = new Intent();
            intent.putExtra("key_go_home", true);
            intent.putExtra("key_go_home_type", "saveBack");
            intent.setData(uri);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public ItemSelectListener getTextPanel() {
        return editorView;
    }

    @Override
    public void updateSize(int imageWidth, int imageHeight) {
        if (blurSettings != null) {
            blurSettings.setImageWidth(imageWidth);
            blurSettings.setImageHeight(imageHeight);
        }
    }

    @Override
    public Layer loadLayer(Uri uri) {
        if (processingService != null) {
            return processingService.getLayerStore().findLayer(uri);
        }
        return null;
    }

    @Override
    public void applyFilterAction(FilterAction loadFilterAction) {
        // Nothing is applied while editorConfig is null.
        if (editorConfig != null) {
            FilterLayer editorLayer = null;
            if (blurSettings != null) {
                // Preview is turned off before the layer is built, so the filter is applied as a
                // real edit.
                blurSettings.setPreview(false);
                editorLayer = blurSettings.createFilterLayer(loadFilterAction);
            } else {
                // The background controller is created on first use. It is registered with the
                // layer manager only at creation, and the manager refreshes only if add reports a
                // change.
                blurSettings = new BackgroundController(PhotoEditorActivity.this, editorConfig);
                blurSettings.setPreview(false);
                editorLayer = blurSettings.createFilterLayer(loadFilterAction);
                if (editorLayerManager.add(blurSettings)) {
                    editorLayerManager.refresh(1);
                }
            }
            if (editorLayer != null) {
                addLayer(editorLayer);
            }
        }
    }

    @Override
    public void setLayers(List<EffectData> layers, boolean refresh) {
        // A null or empty list, or a missing processing service, leaves the screen unchanged.
        if (layers != null && layers.size() > 0) {
            if (processingService == null) {
                return;
            }
            if (curvesView != null && curvesView.getVisibility() == View.VISIBLE) {
                curvesView.setVisibility(View.GONE);
            }
            if (currentPhotoInfo != null && refresh) {
                EditState lastState = currentPhotoInfo.getLastState();
                if (lastState != null) {
                    List<Adjustment> filters = lastState.getAdjustments();
                    LayerListProvider controller = getListController();
                    if (controller != null) {
                        // Filters are rebuilt from the latest history state only when the caller
                        // asks for a refresh.
                        showFilters(controller.buildPhotoItems(filters, new ApplyOptions(false, true, false)));
                    }
                }
            }
            // Once more than one state has been recorded, badgeVisible stays true, so later calls
            // never hide the preview image again.
            if (currentPhotoInfo.getStateCount() > 1) {
                badgeVisible = true;
            }
            previewImage.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setViewMode(int mode) {
        if (blurSettings != null) {
            FilterLayer filterLayer = null;
            String mPath = blurSettings.getPath();
            blurSettings.setPreview(false);
            blurSettings.setMode(mode);
            blurSettings.setModeChanged(true);
            if (TextUtils.isEmpty(mPath)) {
                // With no stored path, the layer is built from the first picked image, so
                // imageUris must hold at least one entry here.
                Uri originUri = imageUris.get(0);
                filterLayer = blurSettings.createImageLayer(originUri);
            } else {
                filterLayer = blurSettings.createPathLayer(mPath);
            }
            if (filterLayer != null) {
                addLayer(filterLayer);
            }
        }
    }

    public void updateFragmentOverlay(Fragment fragment, boolean active) {
        // Only these five fragment types toggle the editor overlay. Any other fragment leaves it
        // as it is.
        if (fragment instanceof GalleryFragment ||
                fragment instanceof CutoutFragment ||
                fragment instanceof TextEditFragment ||
                fragment instanceof DrawFragment ||
                fragment instanceof MosaicEditFragment
        ) {
            editorView.setOverlayEnabled(active);
        }
    }

    @Override
    public MaskController getMaskController() {
        return cropCallback;
    }

    @Override
    public void hideFragment(Fragment fragment) {
        editorView.setCanScale(true);
        // In Single crop mode, gestures on the image stay disabled while an eraser layer exists.
        if (editMode == EditorView2.CropMode.Single) {
            if (hasEraserLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        }
        if (badgeVisible) {
            previewImage.setVisibility(View.VISIBLE);
        }

        // Both fragment references and the brush options are cleared before the slide-out starts,
        // so a new panel can be opened while this one is still animating away.
        currentFragment = null;
        currentFragment2 = null;
        brushHolder = null;
        animateToolbar(true);
        isCropping = false;
        // slide the fragment container out, remove the fragment, then slide the bottom panel back in
        ValueAnimator animator = ValueAnimator.ofFloat(0f, fragmentContainer.getHeight() * 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                fragmentContainer.setTranslationY(value);
                // This fires on the frame where the container reaches its own height, which is the
                // last frame. If the container height is 0, the first frame already matches, so
                // the fragment is removed at once.
                if (value == fragmentContainer.getHeight() * 1f) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.q(fragment);
                    transaction.j();

                    ValueAnimator animator1 = ValueAnimator.ofFloat(bottomPanel.getHeight() * 1f, 0f);
                    // The duration equals the panel height read as milliseconds: a 200 px panel
                    // slides back in over 200 ms.
                    animator1.setDuration(bottomPanel.getHeight());
                    animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            float value = (float) animator.getAnimatedValue();
                            bottomPanel.setTranslationY(value);
                            if (value == 0) {
                                // isCropping stays false from the start of hideFragment until the
                                // bottom panel is fully back in place at translation 0.
                                isCropping = true;
                            }
                        }
                    });
                    animator1.start();
                }
            }
        });
        animator.start();
        // This runs right away, before either animation has finished.
        updateControls();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when they are OK and carry data. A cancel with data, or OK
        // without data, does nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                List<Uri> selectedUris = data.getParcelableArrayListExtra("key-select-uris");
                if (selectedUris != null && !selectedUris.isEmpty()) {
                    Uri uri = selectedUris.get(0);
                    // A single pick replaces the whole image list with one uri before message 1 is
                    // posted.
                    imageUris = new ArrayList<Uri>();
                    imageUris.add(uri);
                    uiHandler.obtainMessage(1).sendToTarget();

                }
            } else if (requestCode == 2) {
                imageUris = data.getParcelableArrayListExtra("result_multi_pick");
                // Slice states are loaded only when more than one image was picked. Only the first
                // state is used to build the slice controller.
                if (imageUris != null && imageUris.size() > 1) {
                    AdjustViewModel mXposedViewModel = new ViewModelProvider(this).get(AdjustViewModel.class);
                    mXposedViewModel.loadStates(imageUris.size()).observe(this,
                            new Observer<ResourceLoader<AdjustState>>() {
                                @Override
                                public void onChanged(ResourceLoader<AdjustState> adjustStates) {
                                    if (adjustStates != null && adjustStates.size() > 0) {
                                        AdjustState state = adjustStates.getItem(0);
                                        SliceController mSlice =
                                                new SliceController(PhotoEditorActivity.this, editorConfig);
                                        mSlice.setState(state);
                                        editorLayerManager.add(mSlice);
                                    }
                                }
                            });
                }
            } else if (requestCode == 3) {
                // request 3 needs no handling here
            } else if (requestCode == 4) {
                // isPicking is cleared as soon as a result arrives, before the uri or the panel is
                // checked.
                isPicking = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (activeSubPanel != null && sliceItem != null && processingService != null) {
                        // The duplicate test compares whole Uri values, while the slot search
                        // compares only their paths.
                        if (!imageUris.contains(uri)) {
                            // Every slot whose path matches the item's path is replaced, not only
                            // the first. Request 8 below stops at the first match.
                            for (int i = 0; i < imageUris.size(); i++) {
                                if (sliceItem.getUri().getPath().equals(imageUris.get(i).getPath())) {
                                    imageUris.set(i, uri);
                                }
                            }
                            activeSubPanel.replaceImage(uri, processingService.getLayerStore(), currentSelectionIndex);
                        } else {
                            Toast.makeText(getApplication(), getResources().getString(EditorStrings.duplicate_image), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // This message shows when the panel, its item or the processing service is
                        // missing, even though a uri was picked.
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (requestCode == 10) {
                isPicking = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (curveController != null && curveItem != null) {
                        if (!imageUris.contains(uri)) {
                            for (int i = 0; i < imageUris.size(); i++) {
                                if (curveItem.getUri().getPath().equals(imageUris.get(i).getPath())) {
                                    imageUris.set(i, uri);
                                }
                            }
                            curveController.replaceImage(uri, this, currentSelectionIndex);
                        } else {
                            Toast.makeText(getApplication(), getResources().getString(EditorStrings.duplicate_image), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 11) {
                isPicking = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (toolController != null && toolItem != null) {
                        if (!imageUris.contains(uri)) {
                            for (int i = 0; i < imageUris.size(); i++) {
                                if (toolItem.getUri().getPath().equals(imageUris.get(i).getPath())) {
                                    imageUris.set(i, uri);
                                }
                            }
                            toolController.replaceImage(uri, this, currentSelectionIndex);
                        } else {
                            Toast.makeText(getApplication(), getResources().getString(EditorStrings.duplicate_image), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 5) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (editorView != null) {
                        FilterLayer effectLayer = null;
                        if (blurSettings != null) {
                            blurSettings.setPreview(false);
                            int mode = blurSettings.getMode();
                            // An existing controller keeps its current mode. A newly created one
                            // starts at mode 0.
                            blurSettings.setMode(mode);
                            effectLayer = blurSettings.createImageLayer(uri);
                        } else {
                            blurSettings = new BackgroundController(this, editorConfig);
                            blurSettings.setPreview(false);
                            blurSettings.setMode(0);
                            effectLayer = blurSettings.createImageLayer(uri);
                            if (editorLayerManager.add(blurSettings)) {
                                editorLayerManager.refresh(1);
                            }
                        }

                        if (cropController != null) {
                            cropController.onEnabledChanged(true);
                        }
                        if (effectLayer != null) {
                            addLayer(effectLayer);
                        }
                    }
                    // The flag is cleared whenever a uri came back, even if editorView was null
                    // and no layer was added.
                    if (preferences != null) {
                        SharedPreferences.Editor edit = preferences.edit();
                        if (edit != null) {
                            edit.putBoolean("is_background_color", false);
                            edit.apply();
                        }
                    }
                }
            } else if (requestCode == 6) {
                boolean deleteLayer = data.getBooleanExtra("isChange", false);
                if (deleteLayer) {
                    // These settings change only when the caller reports isChange. getStringExtra
                    // returns null for a missing key, so an absent extra clears savePath or
                    // saveFormat.
                    savePath = data.getStringExtra("save_path");
                    saveFormat = data.getStringExtra("save_image_format");
                    saveImageQuality = data.getIntExtra("save_image_quality", 100);
                    saveImageSize = data.getIntExtra("save_image_size", 1920);
                }
            } else if (requestCode == 7) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (editorView != null) {
                        StickerLayer sticker = null;
                        if (stickerController != null) {
                            stickerController.setPreview(false);
                            // The sticker is marked custom and its source is set to the picked uri
                            // before the layer is created.
                            stickerController.setCustom(true);
                            stickerController.setSource(uri.toString());
                            sticker = stickerController.createLayer(uri);
                        } else {
                            stickerController = new StickerController(this, editorConfig);
                            stickerController.setPreview(false);
                            stickerController.setCustom(true);
                            stickerController.setSource(uri.toString());
                            sticker = stickerController.createLayer(uri);
                            if (editorLayerManager.add(stickerController)) {
                                editorLayerManager.refresh(1);
                            }
                        }
                        if (cropController != null) {
                            cropController.onEnabledChanged(true);
                        }
                        if (cutoutView != null) {
                            // -1 clears the highlighted item in the background list, since the
                            // custom sticker is not one of its entries.
                            cutoutView.setSelectedPosition(-1);
                        }
                        if (sticker != null) {
                            addLayer(sticker);
                        }
                    }

                }
            } else if (requestCode == 8) {
                if (adjustController != null) {
                    List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                    if (uris != null && uris.size() > 0) {
                        Uri uri = uris.get(0);
                        if (!imageUris.contains(uri) && adjustItem != null) {
                            for (int i = 0; i < imageUris.size(); i++) {
                                if (adjustItem.getUri().getPath().equals(imageUris.get(i).getPath())) {
                                    imageUris.set(i, uri);
                                    break;
                                }
                            }
                            adjustController.replaceImage(uri, this);
                            // The return skips the toast below. The toast shows when the picked
                            // uri is already in the list or adjustItem is null.
                            return;
                        }
                        Toast.makeText(getApplication(), getResources().getString(EditorStrings.duplicate_image), Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (requestCode == 12) {
                Uri uri = data.getData();
                if (uri != null) {
                    // When the cutout result gives no size, 720 x 1280 is used.
                    int width = data.getIntExtra("cutoutWidth", 720);
                    int height = data.getIntExtra("cutoutHeight", 1280);
                    Log.e("PhotoEditorActivity", "getData uri =" + uri + " width=" + width + " height=" + height);
                    setCutoutImage(uri, width, height);
                }
            }
        } else if (resultCode == RESULT_CANCELED && data == null) {
            if (requestCode == 7 || requestCode == 5) {
                if (cropController != null) {
                    cropController.onEnabledChanged(false);
                }
            }
        }
    }
}
