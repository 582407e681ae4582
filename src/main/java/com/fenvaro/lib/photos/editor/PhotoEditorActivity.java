package com.fenvaro.lib.photos.editor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adjust.AdjustState;
import controllers.AdjustPanelController;
import controllers.BlurSettings;
import controllers.BottomToolController;
import controllers.CollageLayer;
import controllers.CurveController;
import controllers.PosterTextController;
import controllers.ShareHost;
import controllers.SplicingTextController;
import controllers.StickerController;
import controllers.SubPanelController;
import controllers.ToolController;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.brush.BrushListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BottomBar;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment2;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;

import config.EditorConfig;
import config.EditorHelper;
import editor.ui.EditorView2;
import editor.ui.EnableListener;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import editor.ui.StepListener;
import editor.ui.TextStyleController;
import editor.ui.UriListener;
import editor.ui.ValueListener;
import effect.EffectInfo;
import history.EditHistory;
import host.EditorHost;
import host.SeekHost;
import java.util.ArrayList;
import layer.EditorLayerManager;
import paint.BrushHolder;
import resource.ResourceLoader;
import share.ShareHandler;
import app.textsticker.BaseSticker;
import app.textsticker.PointItem;
import app.textsticker.ShapeItem;
import sticker.StickerLayer;
import app.textsticker.StrokeItem;
import sticker.TextEditor;
import app.textsticker.TextSticker;
import style.FilterState;
import style.TextElement;
import text.TextInfo;
import text.TextItem;

/**
 * Main editor screen. It owns the editing views, panel fragments and controllers, and it acts as
 * the callback target for many editor, seek bar, share and toolbar interfaces. Field defaults
 * below take effect before any saved settings are read.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorView2, SeekHost.SeekListener, EditorHost, View.OnClickListener, View.OnLayoutChangeListener, ItemPanel, ItemSelectListener, LayerListener, ShareHost.ShareListener, IndicatorListener, Toolbar.OnMenuItemClickListener {
    private SharedPreferences preferences;
    private String savePath;
    private AdjustPanelController adjustPanelController;
    private FrameLayout bannerContainer;
    private ConstraintLayout rootLayout;
    private String activeTag;
    private String exportPath;
    private Toolbar toolbar;
    private String initialCropPath;
    private String initialFreePath;
    private AppCompatImageView clearImageView;
    private String outputFolderName;
    private FragmentManager fragmentManager;
    private String imagePath;
    EditorView editorView;
    private RecyclerView recyclerView;
    private PointItem pointItem;
    private ProgressBar progressBar;
    private ResourceLoader<AdjustState> adjustItemAdapter;
    private ShapeItem shapeItem;
    private FrameLayout contentContainer;
    private ResourceLoader<EffectInfo> filterListAdapter;
    private StrokeItem strokeItem;
    private FrameLayout fragmentContainer;
    private ResourceLoader<TextInfo> fontAssetLoader;
    private float elementScale;
    EditorGestureFrameLayout gestureLayout;
    private ResourceLoader<FilterState> gymItems;
    private ShapeView shapeView;
    private EditorConfig editorConfig;
    private FilterState currentFilterState;
    private EditorHelper editorHelper;
    private BlurSettings blurSettings;
    private String cachePath;
    private EditorLayerManager editorLayerManager;
    private BottomToolController bottomToolController;
    private BaseSticker pendingElement;
    private EditorHelper2 editorHelper2;
    private TextEditor textEditor;
    private ImageButton backButton;
    private CollageLayer collageLayer;
    ImageButton undoButton;
    private CurveController curveController;
    private String fileName;
    ImageButton redoButton;
    private PosterTextController posterTextController;
    private AppCompatImageView collageArrow;
    private SplicingTextController splicingTextController;
    private BrushHolder brushHolder;
    private StickerController stickerController;
    private int originalHeight;
    private EditorCurvesView curvesView;
    private int currentLayerIndex;
    private CropControllerView cropView;
    private SubPanelController activeSubPanel;
    private BrushListener brushEditor;
    private ImageView bottomImage;
    private ToolController adjustController;
    private StepListener eraserController;
    private int maxHeight;
    private ImageView overlayImage;
    private ProcessingService processingService;
    private EnableListener cropController;
    private String collageSourceTag;
    private ImageView fullscreenView;
    private UriListener adapterHolder;
    private ValueListener gridController;
    private AppCompatTextView titleText;
    private CutoutFragment2 cropFragment;
    private int selectedIndex2;
    private IndicatorSeekBar indicatorSeekBar;
    private Handler uiHandler;
    private AppCompatTextView confirmText;
    private EditText inputEditText;
    private LinearLayout marginContainer;
    private AppCompatImageView inputClearView;
    private String jumpAppTipTitle;
    EditorScrollView scrollView;
    private LinearLayout bottomLayout;
    private EditHistory currentPhotoInfo;
    private ConstraintLayout rootLayout2;
    private ConstraintLayout bottomLayout2;
    private AdjustFragment2 collageFragment;
    private TextEditFragment cropPanel;
    private BottomBar bottomBar;
    private AspectRatioFragment filterFragment;
    private InputMethodManager inputMethodManager;
    private BorderFragment adjustFragment;
    private boolean isKeyboardShown;
    private TextSticker currentSticker;
    private AdjustFragment adjustFragment2;
    private boolean isInputVisible;
    private GalleryFragment galleryFragment;
    private FreeBackgroundFragment cutoutView;
    CutoutFragment bottomToolbarView;
    private int dragStartY;
    private PosterOperateFragment splicingFragment;
    private FrameLayout bottomContainer;
    private PosterCoverFragment posterCoverFragment;
    private FrameLayout bottomContainer2;
    private LottieAnimationView loadingAnimation;
    private ShareHandler shareHandler;
    private ResultFragment resultFragment;
    FrameLayout overlayContainer;
    private FreeOperateFragment borderFragment;
    FrameLayout overlayFrame;
    private TextStyleController textStyleController;
    private SplicingFragment brushFragment2;
    private FrameLayout extraFrame;
    private TextItem currentTextItem;
    private LayoutSelectFragment cropToolFragment;
    private FrameLayout bottomPanel;
    private TextElement currentTextElement;
    private BrushFragment brushFragment;
    private int currentPageIndex;
    StickerLayer stickerLayer;
    private Fragment currentFragment2;
    private ArrayList<Uri> imageUris;
    private int imageCount;
    private FrameLayout backgroundContainer;
    private boolean isCropping = false;
    private Fragment currentFragment = null;
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private String editMode2 = "single";
    private EditorView2.BackgroundType editorType = EditorView2.BackgroundType.DEFAULT;
    private String currentStyleName = "default";
    private String editorTag = "photoEditor";
    private int initialPosition = -1;
    private boolean settingsLoaded = false;
    private boolean isBlurEnabled = false;
    private boolean pendingSave = false;
    private boolean pendingFragmentTransition = false;
    private long lastTouchTime = -1L;
    private boolean isInTransition = false;
    private int currentTool = 0;
    private boolean hasPendingCrop = false;
    private boolean isBusy = false;
    private boolean isBusy2 = false;
    /**
     * Default save settings: a size of 1920, JPEG format and quality 100. The size is separate
     * from multiImageSize, which defaults to 1080.
     */
    private int saveImageSize = 1920;
    private String saveFormat = "JPEG";
    private int saveImageQuality = 100;
    private boolean exportMetadata = false;
    private boolean isBackAnimating = false;
    private float cropRatio = 0.0F;
    private int rotationAngle = 0;
    private boolean fragmentChanged = false;
    private boolean isScreenBusy = false;
    private int selectedIndex = 0;
    boolean isBusy3 = false;
    private int gridRows = 0;
    private int gridColumns = 0;
    private int overlayAlpha = 0;
    private int elapsedMillis = 0;
    private boolean allowReedit = true;
    private boolean isUpdatingUI = false;
    private boolean isPendingLayout = false;
    private boolean isRotated = false;
    private boolean shareAfterSave = false;
    private long lastActionTime = 0L;
    private boolean followSystem = false;
    private int zoomLevel = 1;
    private boolean isAnimating = false;
    private boolean hasMenuTapped = false;
    private boolean isPicking = false;
    private boolean needsKeepScreenOn = false;
    private boolean isAutoSaveEnabled = true;
    private boolean canSwitchLayer = false;
    boolean isFilterApplied = false;
    private boolean checkBadgeHidden = false;
    /**
     * These are packed ARGB ints. -16777216 is 0xFF000000, which is opaque black. -1 is
     * 0xFFFFFFFF, which is opaque white.
     */
    private int backgroundColor = -16777216;
    private int foregroundColor = -1;
    private int currentSelectionIndex = 0;
    private boolean showBadge = true;
    private boolean wasRestored = false;
    private int layoutMode = 0;
    private boolean skipNextReset = false;
    private boolean isSideImageShown = false;
    private boolean badgeVisible = false;
    private int columnCount = 3;
    private boolean hasPendingScroll = false;
    private boolean layoutInitLoad = true;
    private boolean canScroll = true;
    private boolean fragmentShown = false;
    private int maxLayerCount = 0;
    private int minLayerCount = 0;
    private int multiImageSize = 1080;
    private boolean keepExif = true;
    private boolean finishOnSave = true;
    private boolean showGuide = true;
    private boolean isReady = false;
    private boolean hasAlpha = false;
    private boolean editFinished = false;
    private boolean isLoading = false;
    private boolean isAdjusting = false;
    private boolean isDirty = false;
    private boolean isProcessing = false;
    private boolean finishAfterSave = false;
    private int pendingRequestCode = -1;
    private boolean deleteOriginal = false;
    private boolean awaitingResult = false;
    private boolean isSaving = false;
    /**
     * Runtime permission names are passed as plain strings. The order of this array is the order
     * in which the permissions are listed in any request built from it.
     */
    private String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    // Keeps the processing service and its edit history; starts loading once bound unless picking.
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only succeeds when the binder is the service's LocalBinder. A binder of any
            // other class throws ClassCastException here, before any field is touched.
            PhotoEditorActivity.this.processingService = ((ProcessingService.LocalBinder) service).getService();
            // While picking, no message is posted, so the handler's work for message 1 does not
            // run from this connection.
            if (!PhotoEditorActivity.this.isPicking) {
                // Connection callbacks are delivered on the main thread, and sendToTarget only
                // enqueues the message. A handler on the main looper therefore runs after this
                // method returns, by which time currentPhotoInfo has already been assigned below.
                // uiHandler must be non-null before the service connects.
                PhotoEditorActivity.this.uiHandler.obtainMessage(1).sendToTarget();
            }
            // This check guards getEditHistory. If getService returned null, currentPhotoInfo
            // keeps whatever value it held before.
            if (PhotoEditorActivity.this.processingService != null) {
                PhotoEditorActivity.this.currentPhotoInfo = PhotoEditorActivity.this.processingService.getEditHistory();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service reference is dropped. currentPhotoInfo is not cleared and still
            // points to the history taken at connect time.
            PhotoEditorActivity.this.processingService = null;
        }
    };
    /**
     * Clears the activity's references to a fragment when this callback fires for it. Later code
     * can then test those fields for null instead of reusing a fragment that has gone.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void d(FragmentManager fm, Fragment f) {
            super.d(fm, f);
            // The text panel is released through releaseFragment before its field is nulled.
            // Skipping the null would leave cropPanel pointing to a released fragment.
            if (f instanceof TextEditFragment) {
                if (PhotoEditorActivity.this.cropPanel != null) {
                    PhotoEditorActivity.this.releaseFragment(PhotoEditorActivity.this.cropPanel);
                    PhotoEditorActivity.this.cropPanel = null;
                }
            } else if (!(f instanceof AspectRatioFragment) && !(f instanceof BorderFragment)) {
                // Released the same way as the text panel, and only when the field is still set,
                // so a second callback for the same type does nothing.
                if (f instanceof GalleryFragment) {
                    if (PhotoEditorActivity.this.galleryFragment != null) {
                        PhotoEditorActivity.this.releaseFragment(PhotoEditorActivity.this.galleryFragment);
                        PhotoEditorActivity.this.galleryFragment = null;
                    }
                } else if (f instanceof CutoutFragment) {
                    // For the cutout fragment, the field is only nulled and not passed to
                    // releaseFragment. The brush listener is reset as well, so brush callbacks
                    // stop reaching the removed fragment.
                    PhotoEditorActivity.this.bottomToolbarView = null;
                    PhotoEditorActivity.this.setBrushListener(null);
                } else {
                    boolean isAdjustFragment = f instanceof AdjustFragment;
                }
            }
            // These checks are outside the if/else chain, so they run for every fragment type.
            // They compare by identity, so a field is cleared only when it holds this exact
            // instance.
            if (PhotoEditorActivity.this.currentFragment2 == f) {
                PhotoEditorActivity.this.currentFragment2 = null;
            }
            if (PhotoEditorActivity.this.currentFragment == f) {
                PhotoEditorActivity.this.currentFragment = null;
            }
            // brushHolder is compared by reference and cleared only when it is this same object.
            if (PhotoEditorActivity.this.brushHolder == f) {
                PhotoEditorActivity.this.brushHolder = null;
            }
        }
    };
}
