package com.fenvaro.lib.photos.editor;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdCallback;

import callback.EditCallback;
import callback.EditListener;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.brush.BrushListener;
import com.fenvaro.lib.photos.editor.indicatorbar.CustomerView;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.BottomBarFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.CollageFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CropToolFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.LayerPopupWindow;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.view.SplicingPanelFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.view.ToolbarFragment;
import com.fenvaro.lib.photos.editor.view.TypeSwitchDialog;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import editor.ui.AdjustController;
import controller.BaseController;
import controller.BottomToolController;
import controller.CollageController;
import controller.CurveController;
import controller.PosterTextController;
import controller.SingleEditController;
import controller.SplicingTextController;
import controller.StickerController;
import controller.TextLayer;

import core.EditorHelper;
import core.R;

import history.EditHistory;
import history.EditState;

import layer.Layer;
import layer.LayerManager;

import model.ApplyOptions;
import model.TextStyle;

import paint.BrushHolder;

import panel.ChildPanelFragment;

import app.textsticker.PointItem;
import app.textsticker.ShapeItem;
import app.textsticker.StrokeItem;
import app.textsticker.TextSticker;

import state.AdjustState;

import editor.ui.EditorView2;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListProvider;
import editor.ui.LayerListener;
import editor.ui.UriListener;

import util.ResourceLoader;
import util.ViewUtils;

/**
 * Editor screen that hosts the tool panels as fragments and acts as the callback target for the
 * editor views and controllers. A back press closes only the topmost open layer; the editor exits
 * only when nothing else is open.
 */
public class PhotoEditorActivity extends AppCompatActivity
        implements EditorView2, EditCallback.Listener, EditListener, View.OnClickListener,
        View.OnLayoutChangeListener, ItemPanel, ItemSelectListener, LayerListener,
        BaseController.Listener, CustomerView, Toolbar.OnMenuItemClickListener {
    private String fileName;
    private String exportPath;
    private String savePath;
    private String activeTag;
    private String collageSourceTag;
    private AppCompatImageView writtenProofArrow;
    private String cachePath;
    private FragmentManager fragmentManager;
    private String jumpAppTipTitle;
    EditorView editorView;
    private RecyclerView recyclerView;
    private StrokeItem editorPresenter;
    private ProgressBar progressBar;
    private ResourceLoader<AdjustState> adjustHolder;
    private ShapeItem stickerPanel;
    private FrameLayout contentContainer;
    private PointItem filterPanel;
    EditorGestureFrameLayout gestureLayout;
    private EditorHelper editorHelper;
    private AdjustController adjustController;
    private LayerManager editorLayerManager;
    private StickerController stickerController;
    private ImageButton undoButton;
    private PosterTextController posterTextController;
    ImageButton redoButton;
    private CurveController curveController;
    ImageButton forwardButton;
    private SplicingTextController splicingTextController;
    private AppCompatImageView previewImage;
    private BottomToolController bottomToolController;
    private BrushHolder brushHolder;
    private EditorCurvesView curvesView;
    private CollageController activeSubPanel;
    private BrushListener brushEditor;
    private SingleEditController adjustPanel;
    private UriListener adapterHolder;
    private ResultFragment curFilterFragment;
    private Handler uiHandler;
    private EditText inputEditText;
    EditorScrollView scrollView;
    private LinearLayout marginLayout;
    private EditHistory currentPhotoInfo;
    private ConstraintLayout bottomLayout2;
    private BottomBarFragment bottomBar;
    private TextEditFragment cropPanel;
    private FilterFragment filterFragment;
    private InputMethodManager inputMethodManager;
    private AdjustFragment adjustFragment;
    private AdjustFragment2 adjustFragment2;
    private boolean showStyle;
    private GalleryFragment galleryFragment;
    private CollageFragment collageFragment;
    ToolbarFragment bottomToolbarView;
    private CropToolFragment cropToolFragment;
    private FrameLayout overlayFrame;
    private FrameLayout bottomContainer;
    private LottieAnimationView loadingAnimation;
    private FreeOperateFragment borderFragment;
    private CropFragment cropFragment;
    FrameLayout rightLayerBg;
    private BrushFragment brushFragment;
    private SplicingPanelFragment splicingPanel;
    private PosterOperateFragment splicingFragment;
    private int configuration;
    private Fragment currentFragment2;
    private ArrayList<Uri> imageUris;
    /**
     * Plain defaults: isInit starts false and currentFragment starts null until a panel is set.
     */
    private boolean isInit = false;
    private Fragment currentFragment = null;
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private EditorView2.BackgroundType editorType = EditorView2.BackgroundType.DEFAULT;
    private String currentStyleName = "default";
    private String editorTag = "photoEditor";
    /**
     * -1 means no initial position was given.
     */
    private int initialPosition = -1;
    private boolean adShown = false;
    private boolean isInputVisible = false;
    private boolean followSystem = false;
    private boolean hasReedit = false;
    /**
     * -1 until onResume records a touch time on a device with a short screen-off timeout.
     */
    private long lastTouchTime = -1L;
    private boolean fragmentShown = false;
    /**
     * Default save settings (size 1920, format JPEG, quality 100) passed to the settings screen.
     */
    private int saveImageSize = 1920;
    private String saveFormat = "JPEG";
    private int saveImageQuality = 100;
    private boolean isEdited = false;
    private int currentSelectionIndex = 0;
    private boolean hasTextEdited = false;
    private boolean canSwitchLayer = false;
    private boolean fragmentChanged = false;
    private long lastClickTime = 0L;
    private boolean isTextFragmentClick = false;
    private boolean isDrawText = false;
    private boolean allowAds = true;
    private int longestScreenOffTime = 0;
    private boolean isScreenOff = false;
    private boolean hasFilteredOut = false;
    /**
     * Default device level, forwarded to the settings screen.
     */
    private int deviceLevel = 3;
    private boolean hasMenuTapped = false;
    private boolean keepExif = true;
    private boolean isTransparentBackground = true;
    private boolean isProcessing = false;
    private boolean isRestored = false;
    private boolean finishAfterSave = false;
    private SaveResultListener resultListener = new SaveResultListener();

    @Override
    public void onBackPressed() {
        // Checked first: while a result fragment is present, back only reapplies its result URI
        // and closes nothing else.
        if (curFilterFragment != null) {
            setImageUri(curFilterFragment.getResultUri());
        } else if (bottomLayout2.getVisibility() == View.VISIBLE) {
            if (bottomContainer.getVisibility() != View.VISIBLE)
                bottomContainer.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before hiding, so the input bar starts transparent the next time
            // it is shown.
            bottomLayout2.setAlpha(0f);
            bottomLayout2.setVisibility(View.GONE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
            TextStyle textStyle = null;
            // The input bar was opened from the text panel, so back returns to that panel. The
            // style is read before the panel might be recreated, then loaded back into it.
            if (isTextFragmentClick) {
                if (cropPanel != null && isTextFragmentClick) {
                    textStyle = cropPanel.buildStyle();
                }
                if (cropPanel == null) {
                    TextEditFragment textEditFragment = new TextEditFragment();
                    cropPanel = textEditFragment;
                    setupTextPanel(cropPanel);
                    addFragmentWithSlide(cropPanel);
                    playFragmentAnimation();
                }
                if (textStyle != null) {
                    cropPanel.loadStyle(textStyle);
                }
                fragmentChanged = true;
                isTextFragmentClick = false;
            } else {
                // The input bar was opened from the main text, so the selected text layer's
                // sticker is reselected and redrawn before the tools are hidden.
                if (editorLayerManager != null) {
                    Layer layerItem = editorLayerManager.getSelectedLayer();
                    if (layerItem instanceof TextLayer) {
                        TextLayer shapeLayer = (TextLayer) layerItem;
                        shapeLayer.selectSticker(shapeLayer.getTextSticker());
                        shapeLayer.refresh();
                    }
                }
                setToolsVisible(false);
            }
            isInputVisible = false;
            isDrawText = false;
        } else if (borderFragment != null) {
            dismissFragment(borderFragment);
            if (adjustController != null) {
                adjustController.cancel();
            }
            editorPresenter = null;
            borderFragment = null;
        } else if (brushFragment != null) {
            dismissFragment(brushFragment);
            if (curveController != null) {
                curveController.hide();
            }
            brushFragment = null;
            stickerPanel = null;
        } else if (splicingFragment != null) {
            dismissFragment(splicingFragment);
            if (bottomToolController != null) {
                bottomToolController.hide();
            }
            splicingFragment = null;
            filterPanel = null;
            scrollView.setCanScroll(true);
        } else if (currentFragment2 != null && !(currentFragment2 instanceof BottomBarFragment)) {
            fragmentChanged = false;
            if (currentFragment2 instanceof ChildPanelFragment) {
                closeChildFragment(currentFragment2);
            } else if (currentFragment2 instanceof CategoryTuneFragment) {
                ((CategoryTuneFragment) currentFragment2).handleBack();
            } else {
                dismissFragment(currentFragment2);
                if (activeSubPanel != null && collageFragment != null) {
                    activeSubPanel.cancel();
                    collageFragment = null;
                }
            }
        } else if (adjustFragment2 == null && adjustFragment == null
                && filterFragment == null && cropToolFragment == null
                && cropFragment == null && splicingPanel == null) {
            if (collageFragment != null) {
                dismissFragment(collageFragment);
                if (activeSubPanel != null) {
                    activeSubPanel.cancel();
                }
                collageFragment = null;
            } else {
                exitEditor();
            }
        } else {
            if (adjustFragment2 != null) {
                removeFragment(adjustFragment2);
                adjustFragment2 = null;
            }
            if (adjustFragment != null) {
                removeFragment(adjustFragment);
                adjustFragment = null;
            }
            if (filterFragment != null) {
                removeFragment(filterFragment);
                filterFragment = null;
            }
            if (cropToolFragment != null) {
                removeFragment(cropToolFragment);
                cropToolFragment = null;
            }
            if (cropFragment != null) {
                setToolsVisible(false);
                removeFragment(cropFragment);
                cropFragment = null;
            }
            if (splicingPanel != null) {
                setToolsVisible(false);
                removeFragment(splicingPanel);
                splicingPanel = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_undo) {
            if (undoButton.isSelected()) {
                undoButton.setSelected(false);
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                undoButton.setSelected(true);
                recyclerView.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.btn_forward) {
            // The step runs only if ViewUtils.isValidClick(500) passes and canSwitchLayer is
            // false.
            if (ViewUtils.isValidClick(500)) {
                if (canSwitchLayer) {
                    return;
                }
                LayerListProvider layerListController = getListController();
                // isProcessing blocks a second history step from starting while one is running.
                // The branch below sets it before touching the history.
                if (currentPhotoInfo != null && !isProcessing) {
                    progressBar.setVisibility(View.VISIBLE);
                    isProcessing = true;
                    // Read before undo(), so the type of the step being left decides how the image
                    // is rebuilt.
                    EditState editState0 = currentPhotoInfo.getCurrent();
                    currentPhotoInfo.undo();
                    int mediaCapacity = currentPhotoInfo.getCount();
                    int totalEditCapacity = currentPhotoInfo.getIndex();
                    EditState editState = currentPhotoInfo.getCurrent();
                    if (editState != null) {
                        if (editMode == EditorView2.CropMode.Single) {
                            // Leaving a CUTOUT step rebuilds the project from the original state
                            // plus the remaining records, not from a single state.
                            if (editState0.getType() == EditHistory.EditToolType.CUTOUT) {
                                EditState originMediaInfo = currentPhotoInfo.getOriginal();
                                List<EditState> editRecords = currentPhotoInfo.getStates();
                                adjustPanel.applyHistory(currentPhotoInfo, false);
                                restoreProject(originMediaInfo, layerListController, editRecords);
                            } else {
                                // Leaving a CROP step reapplies the history to the edit panel
                                // first, so the restored states land on the right geometry.
                                if (editState0.getType() == EditHistory.EditToolType.CROP) {
                                    adjustPanel.applyHistory(currentPhotoInfo, false);
                                }
                                showFilters(layerListController.restoreStates(currentPhotoInfo.getStates(), true, true));
                            }
                        } else {
                            showFilters(layerListController.applyData(editState.getData(),
                                    new ApplyOptions(false, true, false)));
                            isProcessing = false;
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    // The index moves up by one but stays below the count. For example, with a
                    // count of 5 an index of 4 stays 4. The second check keeps it at or below the
                    // count.
                    if (currentSelectionIndex < mediaCapacity - 1) {
                        currentSelectionIndex += 1;
                    }
                    if (currentSelectionIndex > mediaCapacity) {
                        currentSelectionIndex = mediaCapacity;
                    }

                    forwardButton.setEnabled(true);
                    // redoButton is disabled once the history index is 1 or less; forwardButton is
                    // always re-enabled here.
                    if (totalEditCapacity <= 1) {
                        redoButton.setEnabled(false);
                    }
                }
            }
        } else if (viewId == R.id.btn_redo) {
            if (ViewUtils.isValidClick(500)) {
                if (canSwitchLayer) {
                    return;
                }
                LayerListProvider layerListController = getListController();
                if (currentPhotoInfo != null && !isProcessing) {
                    isProcessing = true;
                    currentPhotoInfo.redo();
                    int mediaCapacity = currentPhotoInfo.getCount();
                    int totalEditCapacity = currentPhotoInfo.getIndex();
                    // Unlike the branch above, this reads the state after redo(), so its own type
                    // picks the restore path.
                    EditState editState = currentPhotoInfo.getCurrent();
                    if (editState != null) {
                        if (editMode == EditorView2.CropMode.Single) {
                            // A CUTOUT state resets the panel to the original image and rebuilds
                            // the whole project from the records.
                            if (editState.getType() == EditHistory.EditToolType.CUTOUT) {
                                adjustPanel.restoreOriginal();
                                List<EditState> editRecords = currentPhotoInfo.getStates();
                                restoreProject(editState, layerListController, editRecords);
                            } else if (editState.getType() == EditHistory.EditToolType.CROP) {
                                adjustPanel.applyHistory(currentPhotoInfo, false);
                                showFilters(layerListController.restoreStates(
                                        Collections.singletonList(editState), true, false));
                            } else if (currentPhotoInfo.isRestorable(editState.getType())) {
                                showFilters(layerListController.restoreStates(
                                        Collections.singletonList(editState), true, false));
                            } else {
                                showFilters(layerListController.applyData(editState.getData(),
                                        new ApplyOptions(false, true, false)));
                            }
                        } else {
                            showFilters(layerListController.applyData(editState.getData(),
                                    new ApplyOptions(false, false, false)));
                            isProcessing = false;
                            progressBar.setVisibility(View.GONE);
                        }

                        currentSelectionIndex -= 1;    // 减少游标位置
                        if (currentSelectionIndex < 0) {
                            currentSelectionIndex = 0;
                        }

                        // forwardButton is disabled once the index reaches the count; redoButton
                        // is always re-enabled here.
                        if (totalEditCapacity == mediaCapacity) {
                            forwardButton.setEnabled(false);
                        }
                        redoButton.setEnabled(true);
                    }
                }
            }
        } else if (viewId == R.id.iv_text_keyboard_reset) {
            inputEditText.setText("");
        } else if (viewId == R.id.iv_text_keyboard_ok) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomLayout2.setAlpha(0f);
            bottomLayout2.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            Editable text = inputEditText.getText();
            Log.e("PhotoEditorActivity", "iv_text_keyboard_ok isClickMainText=" + isInputVisible + " isTextFragmentClick=" + isTextFragmentClick);
            // In poster or splicing mode, with the bar opened neither from the main text nor from
            // the text panel, the typed text becomes a new text item and the field is cleared.
            if (editMode == EditorView2.CropMode.Poster && !isInputVisible && !isTextFragmentClick) {
                if (posterTextController != null) {
                    posterTextController.addText(text.toString());
                }
                inputEditText.setText("");
            } else if (editMode == EditorView2.CropMode.Splicing && !isInputVisible && !isTextFragmentClick) {
                if (splicingTextController != null) {
                    splicingTextController.addText(text.toString());
                }
                inputEditText.setText("");
            } else {
                hasTextEdited = true;
                previewImage.setVisibility(View.VISIBLE);
                TextStyle textStyle = null;
                // The style is read before the panel might be created, so a panel built here
                // starts with the previous style.
                if (cropPanel != null && isTextFragmentClick) {
                    textStyle = cropPanel.buildStyle();
                }
                currentFragment = cropPanel;
                fragmentChanged = true;
                if (cropPanel == null) {
                    TextEditFragment textEditFragment = new TextEditFragment();
                    cropPanel = textEditFragment;
                    setupTextPanel(cropPanel);
                    addFragmentWithSlide(cropPanel);
                    playFragmentAnimation();
                }
                Editable editable;
                // Empty or whitespace-only input is replaced by the R.string.enter_text prompt, so
                // the text item never ends up blank.
                if (TextUtils.isEmpty(text.toString().trim())) {
                    String textTip = getResources().getString(R.string.enter_text);
                    editable = new SpannableStringBuilder(textTip);
                } else {
                    editable = text;
                }
                applyInputText(editable);
                if (textStyle != null) {
                    cropPanel.loadStyle(textStyle);
                }
                fragmentChanged = true;
                isTextFragmentClick = false;
            }
            isInputVisible = false;

        } else if (viewId == R.id.iv_text_keyboard_close) {
            isInputVisible = false;
            bottomContainer.setVisibility(View.VISIBLE);
            bottomLayout2.setAlpha(0f);
            bottomLayout2.setVisibility(View.GONE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
            TextStyle textStyle = null;
            if (isTextFragmentClick) {
                if (cropPanel != null && isTextFragmentClick) {
                    textStyle = cropPanel.buildStyle();
                }
                if (cropPanel == null) {
                    cropPanel = new TextEditFragment();
                    addFragmentWithSlide(cropPanel);
                    playFragmentAnimation();
                }
                if (textStyle != null) {
                    cropPanel.loadStyle(textStyle);
                }
                fragmentChanged = true;
                isTextFragmentClick = false;
            } else {
                // Closing the bar without the text panel shows the bottom bar again and clears
                // currentFragment2. A later back press then no longer treats a child panel as
                // open.
                if (bottomBar != null) {
                    addFragmentWithSlide(bottomBar);
                }
                currentFragment2 = null;
                if (editorLayerManager != null) {
                    Layer layerItem = editorLayerManager.getSelectedLayer();
                    if (layerItem instanceof TextLayer) {
                        TextLayer shapeLayer = (TextLayer) layerItem;
                        if (shapeLayer != null) {
                            TextSticker textSticker = shapeLayer.getTextSticker();
                            if (textSticker != null) {
                                shapeLayer.selectSticker(textSticker);
                                shapeLayer.refresh();
                            }
                        }
                    }
                }
            }
        } else if (viewId == R.id.tv_style_type || viewId == R.id.iv_style_type_arrow) {
            hasMenuTapped = true;
            loadingAnimation.setVisibility(View.GONE);
            // Opening the style switcher clears the keyIsFirstCollage flag. The arrow is rotated
            // 180 while the dialog is open, and onStyleDialogDismiss runs when it closes.
            saveBooleanPreference("keyIsFirstCollage", false);
            TypeSwitchDialog switchDialog = new TypeSwitchDialog(PhotoEditorActivity.this, imageUris, editMode, writtenProofArrow,
                    editorType, editorTag, fileName, exportPath, activeTag, cachePath, jumpAppTipTitle, initialPosition,
                    collageSourceTag, hasFilteredOut, hasReedit);
            switchDialog.show();
            switchDialog.setListener(() -> onStyleDialogDismiss());
            writtenProofArrow.setRotation(180);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Drops the saved fragment state so the fragment manager does not recreate old panels.
            // This must run before super.onCreate, which reads the bundle; the panels are then
            // rebuilt by the init calls below.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_editor2);
        initFromIntent();
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adjustPanel != null) {
            adjustPanel.stop();
            adjustPanel.release();
            adjustPanel = null;
        }
        scrollView.release();
        unbindService(serviceConnection);
        // The banner is destroyed while bottomContainer still exists. The container is cleared and
        // nulled only after that.
        AdsHelper.getInstance(getApplication())
                .destroyBanner(bottomContainer);
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer = null;
        }
        if (cropPanel != null) {
            releaseFragment(cropPanel);
            cropPanel = null;
        }
        if (bottomToolbarView != null) {
            releaseFragment(bottomToolbarView);
            bottomToolbarView = null;
        }
        if (galleryFragment != null) {
            releaseFragment(galleryFragment);
            galleryFragment = null;
        }

        if (brushFragment != null) {
            releaseFragment(brushFragment);
            brushFragment = null;
        }
        if (adapterHolder != null) {
            adapterHolder = null;
        }

        // Unregistered here to match fragmentLifecycleCallbacks being registered on this manager.
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        }
        if (brushEditor != null) {
            brushEditor = null;
        }

        if (brushHolder != null) {
            brushHolder = null;
        }
        if (toolbarPanel != null) {
            toolbarPanel = null;
        }
        if (cropCallback != null) {
            cropCallback = null;
        }
        if (editorHelper != null) {
            editorHelper.release();
            editorHelper = null;
        }

        if (adjustFragment != null) {
            releaseFragment(adjustFragment);
            adjustFragment = null;
        }

        if (resultListener != null) {
            resultListener = null;
        }
        if (colorCallback != null) {
            colorCallback = null;
        }

        if (toolCallback != null) {
            toolCallback = null;
        }

        if (adjustController != null) {
            adjustController.release();
            adjustController = null;
        }
        if (curveController != null) {
            curveController.release();
            curveController = null;
        }

        if (bottomToolController != null) {
            bottomToolController.release();
            bottomToolController = null;
        }

        if (activeSubPanel != null) {
            activeSubPanel.release();
            activeSubPanel = null;
        }

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        if (v.getId() == R.id.ll_contour) {
            // A negative top means the layout was pushed above its parent. The old bounds are put
            // back instead.
            if (top < 0) {
                // Restore the previous bounds, center the editor view and keep the curves view at the bottom.
                contentContainer.setTop(oldTop);
                contentContainer.setBottom(oldBottom);
                // For example, with oldTop 0, oldBottom 1200 and an editor 800 high, center is 600
                // and the editor spans 200 to 1000. A curves view 100 high in a 1200 container
                // spans 1090 to 1190, 10 px above the bottom.
                int center = (oldBottom - oldTop) / 2;
                int editorViewTop = center - editorView.getHeight() / 2;
                int editorViewBottom = editorViewTop + editorView.getHeight();
                editorView.setTop(editorViewTop);
                editorView.setBottom(editorViewBottom);
                int linearLayout4Top = contentContainer.getHeight() - curvesView.getHeight() - 10;
                int linearLayout4Bottom = linearLayout4Top + curvesView.getHeight();
                curvesView.setTop(linearLayout4Top);
                curvesView.setBottom(linearLayout4Bottom);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        hasMenuTapped = true;
        int itemId = item.getItemId();
        if (itemId == R.id.editor_save) {
            if (ViewUtils.isValidClick(500)) {
                // Every path in this block ends in saveImage(true), whether or not an ad is
                // allowed, shown or already shown.
                if (!adShown) {
                    if (allowAds) {
                        boolean adShowing = AdsHelper.getInstance(getApplication()).showInterstitialAd(this, String.valueOf(new AdCallback() {
                            @Override
                            public void onComplete() {
                                saveImage(true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }));
                        if (adShowing) {
                            saveImage(true);
                        } else {
                            saveImage(true);
                        }
                    } else {
                        saveImage(true);
                    }
                } else {
                    saveImage(true);
                }
            }
            // Only save reports the item as handled; share and settings fall through to false.
            return true;
        } else if (itemId == R.id.editor_share) {
            // Sharing is offered only in single mode with an edit panel. The popup is anchored at
            // the menu item, 10 px below the overlay frame's height.
            if (editMode == EditorView2.CropMode.Single) {
                if (adjustPanel != null) {
                    LayerPopupWindow popupWindow = new LayerPopupWindow(this, imageUris.get(0),
                            editorLayerManager, adjustPanel.getEditInfo());
                    popupWindow.setActionListener(new LayerPopupWindow.ActionListener() {
                        @Override
                        public void onSaveAndFinish() {
                            // Set before saving so the save result can finish the activity.
                            finishAfterSave = true;
                            saveImage(false);
                        }
                    });
                    popupWindow.showAt(findViewById(itemId), overlayFrame.getHeight() + 10, keepExif);
                }
            }
        } else if (itemId == R.id.editor_setting) {
            // The current save settings are passed in full. The settings screen returns under
            // request code 6.
            Intent settingIntent = new Intent(PhotoEditorActivity.this, EditorSettingActivity.class);
            settingIntent.putExtra("save_path", savePath);
            settingIntent.putExtra("save_image_format", saveFormat);
            settingIntent.putExtra("save_image_size", saveImageSize);
            settingIntent.putExtra("save_image_quality", saveImageQuality);
            settingIntent.putExtra("key_style_type", currentStyleName);
            settingIntent.putExtra("key_show_style", showStyle);
            settingIntent.putExtra("key_device_level", deviceLevel);
            settingIntent.putExtra("key_is_single_editor", editMode == EditorView2.CropMode.Single);
            settingIntent.putExtra("key_follow_system", followSystem);
            settingIntent.putExtra("isTransparentBackground", isTransparentBackground);
            startActivityForResult(settingIntent, 6);
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adjust panel is paused only if a panel was shown. setPanelShown(false) runs in that
        // case even when the panel is null.
        if (fragmentShown) {
            if (adjustPanel != null) {
                fragmentShown = false;
                adjustPanel.pause();
            }
            setPanelShown(false);
        }
        // Hides the keyboard so it does not stay up over another screen.
        if (inputMethodManager != null && inputEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the system screen-off timeout is under 180000 ms (3 minutes), the screen is kept on.
        // Message 3 is posted 1 s later, and any pending message 3 is removed first so only one is
        // queued.
        if (!isScreenOff) {
            longestScreenOffTime = readScreenOffTimeout();
            if (longestScreenOffTime < 180000L && uiHandler != null) {
                lastTouchTime = System.currentTimeMillis();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                uiHandler.removeMessages(3);
                uiHandler.sendEmptyMessageDelayed(3, 1000L);
            }

        }
        if (marginLayout.getVisibility() == View.VISIBLE) {
            // Shift the input bar up by the height the visible window frame lost.
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = r.height();

            // configuration holds the last visible frame height; 0 means none has been recorded.
            // The first visit only records it. Both early returns skip the applyStyle call at the
            // end.
            if (configuration == 0) {
                configuration = screenHeight;
                return;
            } else if (configuration == screenHeight) {
                return;
            } else {
                // For example, a stored 2000 and a current 1200 give a bottom margin of 800. If
                // the frame grows, the negative difference becomes 0.
                int bottomMargin = configuration - screenHeight;
                configuration = screenHeight;
                if (bottomMargin < 0) {
                    bottomMargin = 0;
                }
                ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) marginLayout.getLayoutParams();
                marginLayoutParams.bottomMargin = bottomMargin;
                marginLayout.setLayoutParams(marginLayoutParams);
            }
        }
        applyStyle(currentStyleName, false);
    }
}
