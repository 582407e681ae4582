package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import background.Background;
import background.BackgroundPicker;
import background.ToolbarCallback;

import callbacks.CollageEditor;
import editor.ui.EditorView2;
import editor.ui.FilterPanel;
import editor.ui.ItemApplyListener;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListProvider;
import editor.ui.LayerListener;
import editor.ui.SimpleListener;
import editor.ui.SkinEditor;
import editor.ui.SliderController;
import editor.ui.TextStyleController;
import editor.ui.UriListener;
import editor.ui.ValueListener;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorChange;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.DoubleExposureFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;

import config.EditorConfig;

import controllers.AdjustPanel;
import controllers.BottomToolController;
import controllers.CollageController;
import controllers.CurveController;
import controllers.FreeController;
import controllers.ItemCallbacks;
import controllers.StickerController;

import core.ResultCallback;

import elements.EditorElement;
import app.textsticker.TextSticker;

import history.EditHistory;
import history.EffectData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import saving.ItemProgressListener;
import saving.LayerItem;

import share.StickerShareHandler;
import share.StickerShareLocator;
import share.StickerShareService;

import text.TextInfo;

import utils.DeviceUtils;
import utils.ResourceLoader;
import utils.ViewUtils;

import viewmodel.BackgroundStore;
import viewmodel.BackgroundViewModel;

public class PhotoEditorActivity extends AppCompatActivity implements EditorView2,
        BackgroundPicker.Listener, ToolbarCallback,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        ItemPanel,
        ItemSelectListener, LayerListener,
        ItemCallbacks.Listener, IndicatorListener,
        Toolbar.OnMenuItemClickListener {
    private ProcessingService processingService;
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private EditorView2.EditorStyle editorStyle = EditorView2.EditorStyle.DEFAULT;
    private boolean isBusy = false;
    private boolean isDirty = false;
    private Fragment currentFragment = null;
    private Fragment currentFragment2;
    EditorGestureFrameLayout gestureLayout;
    EditorView editorView;
    private ProgressBar progressBar;
    private boolean needsKeepScreenOn = false;
    /**
     * -1 until the first touch is recorded.
     */
    private long lastTouchTime = -1L;
    private AdjustPanel adjustPanel;
    private String cachePath;
    private CollageController activeSubPanel;
    private String exportPath;
    private StickerController stickerController;
    private BottomToolController bottomToolController;
    private ShapeView shapeView;
    private UriListener adapterHolder;
    EditorScrollView scrollView;
    private SimpleListener dragController;
    private boolean isCropping = false;
    private int currentPageIndex;
    private String activeTag;
    private String savePath;
    private ImageView fullscreenView;
    private String fileName;
    private SharedPreferences preferences;
    private ConstraintLayout rootLayout;
    private ImageButton undoButton;
    private AppCompatImageView previewImage;
    private Toolbar toolbar;
    FrameLayout fragmentContainer;
    FrameLayout bannerContainer;
    private FrameLayout bottomPanel;
    private ValueListener gridController;
    private FreeController adjustController;
    private EditorElement currentElement;
    private boolean galleryVisible = false;
    private BrushFragment brushFragment;
    private AdjustFragment2 collageFragment;
    private FreeOperateFragment borderFragment;
    private CutoutFragment maskFragment;
    private PosterOperateFragment splicingFragment;
    private PosterCoverFragment cropFragment;
    private boolean fragmentShown = false;
    private String initialFreePath;
    /**
     * These defaults hold only until LoadSettingsTask replaces them from preferences.
     */
    private int saveImageSize = 1920;
    private String saveFormat = "JPEG";
    private int saveImageQuality = 100;
    private float cropRatio = 0.0f;
    private boolean isBlurEnabled = false;
    private int currentSelectionIndex = 0;
    private int maxLayerCount = 0;
    private boolean badgeVisible = false;
    private boolean canSwitchLayer = false;
    ImageButton prevButton;
    ImageButton redoButton;
    private long lastActionTime = 0;
    private int selectedIndex2;
    boolean editFinished = false;
    private boolean isBackAnimating = false;
    private String currentStyleName = "default";
    /**
     * Subtracted from the 3-minute idle limit used by handler message 3.
     */
    private int elapsedMillis = 0;
    private boolean isFilterApplied = false;
    private boolean autoSave;
    private int columnCount = 3;
    private int initialPosition = -1;
    private boolean followSystem = false;
    private boolean hasMenuTapped = false;
    private String editorTag = "photoEditor";
    private LottieAnimationView loadingAnimation;
    private boolean keepExif = true;
    private CurveController curveController;
    private ResourceLoader<TextInfo> fontItems;
    private EditorCurvesView curvesView;
    private String outputFolderName;
    private String jumpAppTipTitle;
    private StickerShareHandler adController;
    private int gridRows = 0;
    private int gridColumns = 0;
    private int multiImageSize = 1080;
    private int singleImageSize;
    private int imageCount;
    private boolean finishOnSave = true;
    private boolean allowReedit = true;
    private boolean showBadge = true;
    private EditHistory currentPhotoInfo;
    private ArrayList<Uri> imageUris;
    private boolean isProcessing = false;
    private boolean deleteOriginal = false;
    private boolean shareAfterSave = false;
    private boolean awaitingAdResult = false;
    private EditorConfig editorConfig;
    private FragmentManager fragmentManager;
    private boolean isReady = false;
    private boolean pendingFragmentTransition = false;
    private int pendingRequestCode = -1;
    private boolean settingsLoaded = false;
    private boolean exportMetadata = false;
    private boolean finishAfterSave = false;

    /**
     * Runs only when canSwitchLayer was set. It reloads the active panels from history, then
     * clears the busy state. The flag is cleared at the end, so each setting causes one reload.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (canSwitchLayer) {
            if (adjustPanel != null) {
                fragmentShown = false;
                adjustPanel.reload();
            }
            if (activeSubPanel != null) {
                activeSubPanel.reloadHistory(PhotoEditorActivity.this, currentPhotoInfo, getListController());
            }
            PhotoEditorActivity.this.setEditorBusy(false);
            canSwitchLayer = false;
            isBusy = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hasMenuTapped = true;
        // In Single mode the gesture layout is locked while an eraser layer exists. This is only
        // rechecked when no crop, brush or erase tool is active, so those tools keep the current
        // state.
        if (editorConfig != null && editMode == EditorView2.CropMode.Single) {
            if (adjustPanel != null && !adjustPanel.isCropActive() && !adjustPanel.isBrushActive()
                    && !adjustPanel.isEraseActive()) {
                if (hasEraserLayer()) {
                    gestureLayout.reset();
                    gestureLayout.setCanOperate(false);
                } else {
                    gestureLayout.setCanOperate(true);
                }
            }
        }
        // Scrolling is turned off for the length of a drag so the scroll view does not move the
        // content under the finger.
        if (bottomToolController != null && isDirty) {
            if (bottomToolController.isDragging()) {
                scrollView.setCanScroll(false);
            } else {
                scrollView.setCanScroll(true);
            }
        }
        if (shapeView != null && isDirty && !isBusy) {
            if (editMode == EditorView2.CropMode.Collage) {
                if (collageFragment != null) {
                    collageFragment.setTouching(true);
                }
                if (activeSubPanel != null && editorView != null) {
                    // The controller's answer is kept in isBlurEnabled. It is passed to shapeView,
                    // and on ACTION_UP a true value stops the selection from being cleared.
                    isBlurEnabled = activeSubPanel.handleTouch(event, cropRatio);
                }
            } else if (editMode == EditorView2.CropMode.Poster) {
                if (curveController != null && editorView != null) {
                    if (brushFragment != null) {
                        brushFragment.setTouching(true);
                    }
                    isBlurEnabled = curveController.handleTouch(event, cropRatio);
                }
            } else if (editMode == EditorView2.CropMode.Splicing) {
                if (bottomToolController != null && editorView != null) {
                    if (splicingFragment != null) {
                        splicingFragment.setTouching(true);
                    }
                    // Splicing content sits inside a scroll view, so the touch Y is moved into
                    // content coordinates. A touch at y=200 with scrollY=500 reaches the
                    // controller as 700.
                    float y = event.getY() + (float) scrollView.getScrollY();
                    isBlurEnabled = bottomToolController.handleTouch(event.getX(), y);
                    autoScroll(event);
                }
            }
            shapeView.handleTouch(event, isBlurEnabled);
        }
        // ACTION_UP ends the drag session of the current mode, and the preview is shown only when
        // the controller reports a change. isDirty and shapeView are then reset, so the next
        // gesture needs a new shape view before it is routed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isDirty && !isBusy) {
                if (editMode == EditorView2.CropMode.Collage) {
                    if (collageFragment != null) {
                        collageFragment.setTouching(false);
                    }
                    if (activeSubPanel != null && processingService != null) {
                        activeSubPanel.endTouch();
                        if (activeSubPanel.isChanged(processingService.getEngine())) {
                            previewImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (editMode == EditorView2.CropMode.Poster) {
                    if (brushFragment != null) {
                        brushFragment.setTouching(false);
                    }
                    if (curveController != null) {
                        curveController.endTouch();
                        if (curveController.isChanged(PhotoEditorActivity.this)) {
                            previewImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (editMode == EditorView2.CropMode.Splicing) {
                    if (splicingFragment != null) {
                        splicingFragment.setTouching(false);
                    }
                    if (bottomToolController != null) {
                        bottomToolController.endTouch();
                        if (bottomToolController.isChanged(PhotoEditorActivity.this)) {
                            previewImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
                isDirty = false;
                shapeView = null;
            } else {
                handleTouchRelease(event);
            }

            // A release that ended no drag, while a selection exists that is not being edited,
            // clears the selection and reattaches the stored panel fragment. The field is then
            // nulled so that fragment is attached only once.
            if (collageFragment != null && activeSubPanel != null && !isDirty && !isBusy && !isBlurEnabled &&
                    activeSubPanel.hasSelection() && !activeSubPanel.isEditing()) {
                activeSubPanel.clearSelection();
                attachFragment(collageFragment);
                collageFragment = null;
            }
            if (brushFragment != null && curveController != null && !isDirty && !isBusy && !isBlurEnabled &&
                    curveController.hasSelection() && !curveController.isEditing()) {
                curveController.clearSelection();
                attachFragment(brushFragment);
                brushFragment = null;
            }
            if (splicingFragment != null && bottomToolController != null && !isDirty && !isBusy && !isBlurEnabled &&
                    bottomToolController.hasSelection() && !bottomToolController.isEditing()) {
                bottomToolController.clearSelection();
                scrollView.setCanScroll(true);
                attachFragment(splicingFragment);
                splicingFragment = null;
            }
            // Reset on every release so one gesture's result does not carry into the next.
            isBlurEnabled = false;
            if (borderFragment != null && currentElement != null) {
                if (adjustController != null && adjustController.isMenuShown()) {
                    adjustController.setMenuVisibility(View.GONE);
                }
            }
        }
        // Every event still goes to the superclass after the editor has handled it.
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackgroundsLoaded(List<Background> list) {
        // The loaded flag is written with apply(), which is asynchronous, before the store is
        // filled. Names are added once per background, and this code does not filter out
        // duplicates.
        final SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean("prefs_background_loaded_key", true);
            editor.apply();
        }
        BackgroundStore store = new ViewModelProvider(this).get(BackgroundViewModel.class).getStore();
        store.setBackgrounds(list);
        for (Background item : list) {
            store.addName(item.getName());
        }
    }

    @Override
    public ItemApplyListener getBlendController() {
        return adjustPanel;
    }

    @Override
    public void setItemIndex(int index) {
        if (dragController != null) {
            dragController.setItemIndex(index);
        }
    }

    @Override
    public void onIndicatorChanged(IndicatorChange change) {
        if (gridController != null) {
            gridController.onValueChanged(change.progress);
        }
    }

    @Override
    public CollageEditor getCurveController() {
        return activeSubPanel;
    }

    @Override
    public FilterPanel getLightController() {
        return itemEventListener;
    }

    @Override
    public TextStyleController getTextStyleController() {
        return textEditListener;
    }

    @Override
    public void clearSelection() {
        if (adController != null) {
            adController.launch(this, null, 5, 1);
        }
    }

    @Override
    public SliderController getColorController() {
        return sliderController;
    }

    @Override
    public void attachFragment(final Fragment fragment) {
        // Single mode allows gestures unless an eraser layer exists. Every other mode locks and
        // resets the gesture layout.
        editorView.setCanScale(true);
        if (editMode == CropMode.Single) {
            if (hasEraserLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        } else {
            gestureLayout.setCanOperate(false);
            gestureLayout.reset();
        }
        // Coming back from the gallery shows the preview again.
        if (fragment instanceof GalleryFragment && galleryVisible) {
            galleryVisible = false;
            previewImage.setVisibility(View.VISIBLE);
        }

        // isCropping stays false while the panels move, and becomes true only when the second
        // animation puts the container back at translation 0.
        isCropping = false;
        currentFragment2 = null;
        animateToolbar(true);
        // The banner slides down by its own height, and only then does the fragment transaction
        // run and the container slide back up. Both durations equal the container height taken as
        // milliseconds, so a 400 px container gives 400 ms per leg. ValueAnimator ends exactly on
        // its end value, so the equality checks below fire on the last frame. A zero-height banner
        // matches on the first frame, so the swap happens at once.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f * bannerContainer.getHeight());
        animator.setDuration(fragmentContainer.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bannerContainer.setTranslationY(value);
                if (value == 1.0f * bannerContainer.getHeight()) {
                    FragmentTransaction beginTransaction = fragmentManager.m();
                    beginTransaction.q(fragment);
                    beginTransaction.j();
                    ValueAnimator animator = ValueAnimator.ofFloat(1.0f * fragmentContainer.getHeight(), 0);
                    animator.setDuration(fragmentContainer.getHeight());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator rtAnimation) {
                            float rtAnimationVal = (float) rtAnimation.getAnimatedValue();
                            fragmentContainer.setTranslationY(rtAnimationVal);
                            if (rtAnimationVal == 0) {
                                isCropping = true;
                            }
                        }
                    });
                    animator.start();
                }

            }
        });
        animator.start();
        // resetLayout runs right away and does not wait for either animation to finish.
        resetLayout();
        // Both fragments release the busy state, and only DoubleExposureFragment also marks the
        // configuration as modified.
        if (fragment instanceof GalleryFragment || fragment instanceof DoubleExposureFragment) {
            setEditorBusy(false);
            if (fragment instanceof DoubleExposureFragment) {
                if (editorConfig != null) {
                    editorConfig.setModified(true);
                }
            }
        }
    }

    @Override
    public void setLayerList(List<EffectData> items) {
        // A null or empty list leaves the buttons and badge unchanged.
        if (items != null && items.size() > 0) {
            if (curvesView != null && curvesView.getVisibility() == View.VISIBLE) {
                curvesView.setVisibility(View.GONE);
            }
            redoButton.setEnabled(true);
            // The previous button is disabled only when the selection is not at index 0.
            if (currentSelectionIndex != 0) {
                prevButton.setEnabled(false);
            }
            if (showBadge) {
                badgeVisible = true;
                previewImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public SkinEditor getStickerPanel() {
        return wbBalanceCallback;
    }

    @Override
    public void onItemSelected(TextSticker textSticker) {
        editFinished = true;
        refreshSticker(textSticker);
    }

    /**
     * Returns null for any mode not listed, which includes the initial None mode.
     */
    @Override
    public LayerListProvider getListController() {
        LayerListProvider listController = null;
        if (editMode == CropMode.Single) {
            listController = adjustPanel;
        } else if (editMode == CropMode.Collage) {
            listController = activeSubPanel;
        } else if (editMode == EditorView2.CropMode.Free) {
            listController = adjustController;
        } else if (editMode == CropMode.Poster) {
            listController = curveController;
        } else if (editMode == CropMode.Splicing) {
            listController = bottomToolController;
        }
        return listController;
    }

    @Override
    public void onSeekBarChanged(IndicatorSeekBar seekBar) {

    }

    @Override
    public void setInteractive(boolean interactive) {

    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {

    }

    /**
     * The preferences are read off the main thread and the results are written into activity
     * fields. onPostExecute then uses those fields on the main thread. If preferences is null,
     * every field keeps its initial value.
     */
    class LoadSettingsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            if (preferences != null) {
                settingsLoaded = PhotoEditor.isLoaded();
                if (settingsLoaded) {
                    // With more than one image in a mode other than Single or Poster, the stored
                    // loaded flag is cleared for the next launch. settingsLoaded still holds this
                    // run's value.
                    if (editMode != CropMode.Single && editMode != CropMode.Poster && imageUris.size() > 1) {
                        PhotoEditor.setLoaded(false);
                    }
                }
                savePath = preferences.getString("save_path", savePath);
                if (editMode == CropMode.Splicing) {
                    saveImageSize = preferences.getInt("save_image_size", 1080);
                } else if (editMode == CropMode.Single) {
                    ViewUtils.init(PhotoEditorActivity.this);
                    // Single mode reads imageUris.get(0), so it needs at least one Uri.
                    loadImageSize(PhotoEditorActivity.this, imageUris.get(0));

                    int maxLayer = DeviceUtils.getPerformanceLevel(PhotoEditorActivity.this);
                    multiImageSize = ViewUtils.getMultiImageSize(imageCount, gridRows, gridColumns, columnCount,
                            maxLayer);
                    // The default size depends on the mode and key. Splicing uses 1080. Single
                    // uses 1080 when columnCount is 0 and 1920 from "save_single_image_size"
                    // otherwise. Every other mode uses 1920.
                    if (columnCount == 0) {
                        saveImageSize = preferences.getInt("save_image_size", 1080);
                    } else {
                        saveImageSize = preferences.getInt("save_single_image_size", 1920);
                    }
                    singleImageSize = ViewUtils.getSingleImageSize(gridRows, gridColumns, columnCount,
                            isFilterApplied, finishOnSave, imageCount);
                } else {
                    saveImageSize = preferences.getInt("save_image_size", 1920);
                }
                saveImageQuality = preferences.getInt("save_image_quality", 100);
                saveFormat = preferences.getString("save_image_format", "JPEG");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loading animation is hidden only when settings were not already loaded, but
            // onSettingsLoaded runs either way.
            if (!settingsLoaded) {
                loadingAnimation.setVisibility(View.GONE);
            }
            onSettingsLoaded();
        }
    }

    /**
     * Static, holding a weak reference, so delayed messages in the queue do not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped. It runs on
     * the main looper, so the cases may touch views.
     */
    private static class PhotoEditorHandler extends Handler {
        private final WeakReference<PhotoEditorActivity> activityRef;

        public PhotoEditorHandler(PhotoEditorActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoEditorActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case 1:
                    // A failure during loading is only logged, so the editor stays in whatever
                    // state it reached.
                    try {
                        activity.loadEditorContent();
                    } catch (Exception e) {
                        Log.e("PhotoEditorActivity", "handleMessage service conn e=" + e.getMessage());
                    }
                    break;
                case 2:
                    activity.handleImageUri((Uri) msg.obj);
                    break;
                case 3:
                    // Drop the keep-screen-on flag once the editor has been idle long enough, else check again later
                    if (System.currentTimeMillis() - activity.lastTouchTime >= 180000L - activity.elapsedMillis) {
                        activity.needsKeepScreenOn = true;
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        removeMessages(3);
                        // The idle limit is 180000 ms less elapsedMillis, polled every 2000 ms.
                        // With elapsedMillis at 30000 the flag clears once 150000 ms have passed
                        // since lastTouchTime, up to 2 s late.
                        sendEmptyMessageDelayed(3, 2000L);
                    }
                    break;
                case 4:
                    activity.fullscreenView.setVisibility(View.GONE);
                    break;
                case 5:
                    activity.isBackAnimating = false;
                    break;
                case 7:
                    activity.updateBadgeVisibility(false);
                    break;
                // Hides the progress bar, then replays a fragment attach that was held back during
                // processing. isReady is cleared first so the attach happens once.
                case 8:
                    activity.progressBar.setVisibility(View.GONE);
                    activity.isProcessing = false;
                    if (activity.currentFragment != null && activity.isReady) {
                        activity.isReady = false;
                        activity.attachFragment(activity.currentFragment);
                    }
                    if (activity.pendingFragmentTransition) {
                        activity.handlePendingRequest(activity.pendingRequestCode);
                    }
                    break;
            }
        }
    }

    private class SaveResultListener implements ItemProgressListener, ResultCallback<Uri> {
        @Override
        public void onItemProgress(LayerItem layerItem, int currentIndex) {
            // Progress is forwarded only while the activity is alive, because saving can report
            // after it has been destroyed.
            if (adapterHolder != null && !isDestroyed()) {
                adapterHolder.onIndexSelected(currentIndex);
            }
        }

        @Override
        public void onImageSaved(Uri uri) {
            // When finishOnSave is set, the saved Uri goes to adapterHolder. Otherwise the flag is
            // put back to true for the next save.
            if (finishOnSave) {
                if (adapterHolder != null && !isDestroyed()) {
                    adapterHolder.onUriSelected(uri);
                }
            } else {
                finishOnSave = true;
                // This activity finishes and a new editor starts with the saved Uri as its only
                // image and request code 17, carrying the current options. finish() only schedules
                // the close, so this activity can still serve as the builder's context.
                if (finishAfterSave) {
                    PhotoEditorActivity.this.finish();
                    ArrayList<Uri> imageUriList = new ArrayList<>();
                    imageUriList.add(uri);
                    PhotoEditor.Builder builder = new PhotoEditor.Builder(PhotoEditorActivity.this);
                    builder.setImages(imageUriList);
                    builder.setSaveFolder(PhotoEditor.defaultOutput());
                    builder.setRequestCode(17);
                    builder.setAutoSave(autoSave);
                    builder.setEditorTag(editorTag);
                    builder.setFileName(fileName);
                    builder.setExportPath(exportPath);
                    builder.setCachePath(cachePath);
                    builder.setCacheName(jumpAppTipTitle);
                    builder.setJumpTipTitle(activeTag);
                    builder.setInitialPosition(initialPosition);
                    builder.setAllowReedit(allowReedit);
                    builder.setShareAfterSave(shareAfterSave);
                    builder.setExportMetadata(exportMetadata);
                    builder.setFollowSystem(followSystem);
                    builder.setDeleteOriginal(deleteOriginal);
                    builder.setKeepExif(keepExif);
                    builder.setEditorType(currentStyleName);
                    builder.setOutputFolderName(outputFolderName);
                    builder.setInitialFreePath(initialFreePath);
                    builder.setSavePath(savePath);
                    builder.build().start();
                }
                // The share runs at most once per request. A null Uri or a missing service or
                // handler skips it without any message.
                if (awaitingAdResult) {
                    awaitingAdResult = false;
                    StickerShareService service = StickerShareLocator.getService();
                    if (service != null) {
                        StickerShareHandler adController2 = service.getHandler();
                        if (adController2 != null && uri != null) {
                            adController2.shareImage(PhotoEditorActivity.this, uri);
                        }
                    }
                }
            }
        }

        @Override
        public void onSaveFailed() {
            // The application context is used so the toast does not keep this activity alive.
            Toast.makeText(PhotoEditorActivity.this.getApplication(), "Saved Image failed.", Toast.LENGTH_SHORT).show();
        }
    }

}
