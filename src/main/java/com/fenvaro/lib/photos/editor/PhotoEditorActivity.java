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
import callback.ShowCallback;
import callback.EditCallback;
import callback.EditListener;
import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.brush.BrushListener;
import com.fenvaro.lib.photos.editor.indicatorbar.CustomerView;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.BottomBarFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.CollageFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.LayerPopupWindow;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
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
import java.util.HashMap;
import java.util.List;
import editor.ui.AdjustController;
import controller.BaseController;
import controller.BottomToolController;
import controller.CollageController;
import controller.CurveController;
import controller.PosterTextController;
import controller.SplicingTextController;
import controller.StickerController;
import controller.TextLayer;
import core.EditorHelper;
import com.android.camera.R;
import edit.EditHistory;
import edit.EditState;
import edit.ImageInfo;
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
import loader.ResourceLoader;
import util.ViewUtils;
import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import a5.AssetItem;
import b5.BackgroundLayer;
import b5.CollageLayer;
import b5.CoverLayer;
import b5.FrameLayer;
import b5.ImageLayer;
import b5.PhotoLayer;
import b5.ShapeLayer;
import element.StickerLayer;
import b5.StickerManager;
import app.textsticker.Sticker;
import app.textsticker.StickerFactory;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.indicatorbar.SeekBarListener;
import com.fenvaro.lib.photos.editor.view.BlendFragment;
import com.fenvaro.lib.photos.editor.view.EditorCutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FocusFragment2;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import com.fenvaro.lib.photos.editor.widget.MosaicBrush;
import com.fenvaro.lib.photos.editor.view.SwitchFragment;
import com.fenvaro.lib.photos.editor.view.ToolsFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import edit.EffectData;
import model.AdjustValue;
import layer.LayerItem;
import f8.LayerProgressListener;
import i5.ResourceItem;
import j5.StickerData;
import j5.StickerFilter;
import resource.StickerItem;
import r5.CropStateCallback;
import s4.DefaultEditorEngine;
import s4.EditorEngine;
import res.EditorStrings;
import v4.ImageProcessor;
import callback.EditListener;
import editor.ui.ActionListener;
import editor.ui.AdjustPanel;
import editor.ui.BlurSliderPanel;
import editor.ui.ColorSliderPanel;
import editor.ui.CropPanel;
import editor.ui.DismissListener;
import editor.ui.LoaderPanel;
import editor.ui.SimpleListener;
import editor.ui.StepListener;
import editor.ui.StrengthSliderPanel;
import editor.ui.TextLoaderPanel;
import editor.ui.ValueListener;
import z7.EditorItem;
import z7.EffectGroup;
import items.EffectItem;
import items.EffectItem2;
import z7.PipelineMode;
import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import background.Background;
import background.BackgroundPicker;
import background.ToolbarCallback;
import editor.ui.FilterPanel;
import editor.ui.ItemApplyListener;
import editor.ui.SkinEditor;
import editor.ui.CurveCallback;
import editor.ui.ToolbarPanel;
import editor.ui.SliderController;
import editor.ui.TextStyleController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorChange;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.DualExposureFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import config.EditorConfig;
import controllers.FreeController;
import controllers.ItemCallbacks;
import core.ResultCallback;
import elements.EditorElement;
import java.lang.ref.WeakReference;
import saving.ItemProgressListener;
import share.StickerShareHandler;
import share.StickerShareLocator;
import share.StickerShareService;
import text.TextInfo;
import utils.DeviceUtils;
import viewmodel.BackgroundStore;
import viewmodel.BackgroundViewModel;
import androidx.lifecycle.Observer;
import controller.BackgroundController;
import controller.SliceController;
import controller.ToolController;
import model.AdjustItem;
import item.CurveItem;
import item.SliceItem;
import item.ToolItem;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import filter.FilterAction;
import filter.FilterState;
import filter.FilterLayer;
import filter.FilterLayer;
import editor.ui.CollagePanel;
import editor.ui.EnableListener;
import editor.ui.MaskController;
import photo.Adjustment;
import brush.BrushOptions;
import draw.DrawFragment;
import viewmodel.AdjustViewModel;
import android.content.Context;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Build;
import androidx.annotation.NonNull;
import callback.LayerFactory;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BottomBarView;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import control.ControlPanel;
import control.ProgressListener;
import controller.BrushController;
import controller.FreeCollageController;
import controller.FreeStickerController;
import controller.SingleController;
import controller.SplicingController;
import res.AnimIds;
import res.EditorIds;
import free.EffectDetail;
import effect.EffectInfo;
import history.HistoryEntry;
import image.ImageSize;
import layer.EditorLayerManager;
import filter.FilterState;
import sticker.group.StickerGroupFragment;
import text.TextEditor;
import viewmodel.EditorViewModel;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.Menu;
import callbacks.PanelListener;
import com.fenvaro.lib.photos.editor.view.CutoutFragment2;
import effect.EffectFragment;
import com.fenvaro.lib.photos.editor.view.ExitDialog;
import com.fenvaro.lib.photos.editor.view.ToolFragment;
import controller.ControlListener;
import res.EditorColors;
import res.EditorDrawables;
import res.EditorIcons;
import core.SaveHandler;
import core.SaveRequest;
import elements.ImageElement;
import elements.SplicingItem;
import history.HistoryStore;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import layers.BaseLayer;
import layers.EditPanel;
import layers.LayerSelection;
import poster.PosterTask;
import poster.PosterTextStyle;
import processing.AspectRatio;
import processing.SaveConfig;
import processing.SaveResult;
import processing.SaveTask;
import serial.JsonSerializable;
import splicing.SplicingTask;
import utils.StateHolder;
import android.annotation.SuppressLint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import callback.BannerLoadCallback;
import ads.AdHandle;
import com.fenvaro.lib.photos.editor.view.CutoutFragment2;
import com.fenvaro.lib.photos.editor.view.DefaultFragment;
import java.util.ConcurrentModificationException;
import java.util.regex.Pattern;
import element.LayerBuilder;
import element.ShapeController;
import element.StickerBuilder;
import element.SubPanelController;
import element.MaskLayer;
import render.LayerRenderer;
import app.textsticker.BaseSticker;
import sticker.StickerElement;
import text.TextItem;
import callback.EditCallback;
import android.content.ComponentName;
import android.content.ServiceConnection;
import androidx.preference.PreferenceManager;
import android.os.IBinder;
import controllers.AdjustPanelController;
import controllers.BlurSettings;
import controllers.ShareHost;
import com.fenvaro.lib.photos.editor.view.BottomBarFragment;
import host.EditorHost;
import host.SeekHost;
import share.ShareHandler;
import style.TextElement;
import android.text.InputFilter;
import callback.EditCallback;
import com.fenvaro.lib.photos.editor.view.BlurFragment;
import com.fenvaro.lib.photos.editor.view.CollageLayoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeTransformFragment;
import core.EditorLayer;
import layer.BorderSettings;
import layer.ShareController;
import listener.BackgroundActionListener;
import listener.TextEditListener;
import listener.StickerActionListener;
import res.EditorAnim;
import b5.StickerEventListener;
import b5.StickerSelectController;
import app.textsticker.ImageSticker;
import d5.MagnifierHost;
import res.AnimRes;
import v4.ColorPicker;
import v4.ColorPickerListener;
import editor.ui.EffectLoaderPanel;
import z4.EffectSource;
import android.graphics.RectF;
import android.text.InputType;
import editor.ui.CanvasListener;
import editor.ui.GestureListener;
import com.fenvaro.lib.photos.editor.view.PanelFragment;
import controller.PanelController;
import picker.ImagePicker;
import picker.ToolListener;
import res.ColorRes;
import res.EditorSettings;
import text.TextData;
import android.graphics.Matrix;
import callback.EditListener;
import callback.TextStyleListener;
import editor.ui.TransformListener;
import collage.ItemElement;
import com.fenvaro.lib.photos.editor.view.BottomBarFragment;
import com.fenvaro.lib.photos.editor.view.OptionsFragment;
import controller.TextPanel;
import controller.ToolPanel;
import android.text.Layout;
import b5.StickerPhoto;
import b5.SubPanel;
import b5.TextPhoto;
import app.textsticker.BackgroundElement;
import app.textsticker.BorderElement;
import app.textsticker.EditableElement;
import app.textsticker.FrameElement;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import d5.CutoutSticker;
import callback.EditCallback;
import callback.EditListener;
import z7.Photo;
import b5.StickerTool;
import b5.ToolHost;
import app.textsticker.TextLayerItem;
import app.textsticker.TransformItem;
import model.EffectType;
import e8.FlipMode;
import j5.StickerBounds;
import j5.StickerInfo;
import base.BaseView;
import v4.ColorChangeListener;
import v4.ColorPanel;
import z7.ActiveLayer;

/**
 * Editor screen that hosts the tool panels as fragments and acts as the callback target for the
 * editor views and controllers. A back press closes only the topmost open layer; the editor exits
 * only when nothing else is open.
 */
public 
class PhotoEditorActivity extends AppCompatActivity
        implements EditorView2, EditCallback.Listener, EditListener, View.OnClickListener,
        View.OnLayoutChangeListener, ItemPanel, ItemSelectListener, LayerListener,
        BaseController.Listener, StickerManager.Listener, CustomerView, Toolbar.OnMenuItemClickListener {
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
    private FreeCollageController adjustController;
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
    private CurveCallback curveCallback;
    private LoaderPanel splicePanel;
    private ToolbarPanel toolbarPanel;
    private BrushListener brushEditor;
    private SingleController adjustPanel;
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
    private AspectRatioFragment filterFragment;
    private InputMethodManager inputMethodManager;
    private BorderFragment adjustFragment;
    private CollageLayoutFragment adjustFragment2;
    private boolean showStyle;
    private GalleryFragment galleryFragment;
    private CategoryTuneFragment collageFragment;
    ToolbarFragment bottomToolbarView;
    private LayoutSelectFragment cropToolFragment;
    private FrameLayout overlayFrame;
    private FrameLayout bottomContainer;
    private LottieAnimationView loadingAnimation;
    private FreeOperateFragment borderFragment;
    private PosterCoverFragment cropFragment;
    FrameLayout rightLayerBg;
    private BrushFragment brushFragment;
    private SplicingFragment splicingPanel;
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

    private static final int MSG_UPDATE_LAYER_SELECTION = 8;
    private static final int PERMISSION_REQUEST_STORAGE = 1;

    private SharedPreferences preferences;
    private String intentUri;
    private ConstraintLayout rootLayout;
    private String intentFrom;
    private String downloadTipTitle;
    private String intentAction;
    private String downloadTipContent;
    private ResourceLoader<AssetItem> assetLoader;
    private ResourceLoader<ResourceItem> resourceLoader;
    private EditorEngine editorEngine;
    private ResourceItem currentResource;
    private FrameLayer frameLayer;
    private String selectPath;
    private LayerManager layerManager;
    private ImageLayer imageLayer;
    private StickerFactory stickerFactory;
    private String stickerGroupName;
    private ShapeLayer shapeLayer;
    private CropStateCallback cropStateCallback;
    private CollageLayer collageLayer;
    private int previewSize;
    private int maxHeight;
    private CropControllerView cropControllerView;
    private CoverLayer coverLayer;
    private ImageView leftIcon;
    private StepListener itemPanel;
    private ImageView rightIcon;
    private ProcessingService processingService;
    private SimpleListener dragController;
    private AppCompatTextView titleView;
    private EditText inputText;
    private LinearLayout bottomLayout;
    private AppCompatImageView inputClearButton;
    private String imageFormat;
    private LinearLayout inputLayout;
    private EditHistory editHistory;
    private TextEditFragment textFragment;
    private ToolsFragment toolsFragment;
    private boolean containEraser;
    private Sticker currentTextSticker;
    private ValueListener valueListener;
    private SwitchFragment switchFragment;
    private int panelHeight;
    TextSticker editingTextSticker;
    private Fragment fragment2;
    private Fragment fragment = null;
    private String editorTypeName = "single";
    private String editorStyle = "default";
    private String functionType = "photoEditor";
    private int jumpAppIcon = -1;
    private boolean removePromotion = false;
    private boolean isSaved = false;
    private boolean immersiveStatusBar = false;
    private boolean isExiting = false;
    private int previewMaxPx = 1920;
    private boolean previewHidden = false;
    private int selectPosition = 0;
    boolean isInTransition = false;
    private int selectedRatioIndex = 0;
    /** The width to height of each ratio picked, by the CROP edit its cut recorded. */
    private final HashMap<EditState, Float> ratioStates = new HashMap<>();
    private boolean badgeVisible = false;
    private boolean adjustApplied = false;
    private boolean exitConfirmed = false;
    private boolean isSideImageShown = false;
    private boolean isInitialState = true;
    boolean textEditing = false;
    private boolean pendingAction = false;
    private boolean loadAds = true;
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
    private boolean isBusy = false;
    private boolean isDirty = false;
    private boolean needsKeepScreenOn = false;
    private ShapeView shapeView;
    private boolean isCropping = false;
    private int currentPageIndex;
    private ImageView fullscreenView;
    private Toolbar toolbar;
    FrameLayout fragmentContainer;
    FrameLayout bannerContainer;
    private FrameLayout bottomPanel;
    private ValueListener gridController;
    private EditorElement currentElement;
    private boolean galleryVisible = false;
    private CutoutFragment maskFragment;
    private String initialFreePath;
    private float cropRatio = 0.0f;
    private boolean isBlurEnabled = false;
    private int maxLayerCount = 0;
    ImageButton prevButton;
    private long lastActionTime = 0;
    private int selectedIndex2;
    boolean editFinished = false;
    private boolean isBackAnimating = false;
    /**
     * Subtracted from the 3-minute idle limit used by handler message 3.
     */
    private int elapsedMillis = 0;
    private boolean isFilterApplied = false;
    private boolean autoSave;
    private ResourceLoader<TextInfo> fontItems;
    private String outputFolderName;
    private StickerShareHandler adController;
    private int gridRows = 0;
    private int gridColumns = 0;
    private int singleImageSize;
    private int imageCount;
    private boolean finishOnSave = true;
    private boolean allowReedit = true;
    private boolean showBadge = true;
    private boolean deleteOriginal = false;
    private boolean shareAfterSave = false;
    private boolean awaitingAdResult = false;
    private EditorConfig editorConfig;
    private boolean isReady = false;
    private boolean pendingFragmentTransition = false;
    private int pendingRequestCode = -1;
    private boolean settingsLoaded = false;
    private boolean exportMetadata = false;
    CutoutFragment cutoutFragment;
    private TextEditFragment textEditFragment;
    private AspectRatioFragment aspectRatioFragment;
    private FreeBackgroundFragment cutoutView;
    private PosterOperateFragment posterOperateFragment;
    private ToolController toolController;
    private SliceItem sliceItem;
    private CurveItem curveItem;
    private ToolItem toolItem;
    private AdjustItem adjustItem;
    private AppCompatTextView titleText;
    private EnableListener cropController;
    private BackgroundController blurSettings;
    private ConstraintLayout contentLayout;
    private ImageView bottomImage;
    private boolean isLoading;
    private boolean isSaving;
    private boolean isPicking = false;
    private String editMode2 = "single";
    private int selectedIndex = 0;
    private FrameLayout bottomContainer2;
    private IndicatorSeekBar intensitySeekBar;
    private CropControllerView cropView;

    private ConstraintLayout constraintLayout;
    private String imagePath;
    private BottomBarView bottomControlPanel;
    private TextEditor activeTextEditor;

    private SplicingFragment brushFragment2;

    private boolean hasAlpha=false;
    private boolean isAnimating = false;
    /**
     * Caches the toolbar's full height for animateToolbar; 0 means not yet measured.
     */
    private int minLayerCount = 0;
    private boolean isBusy2 = false;

    private int backgroundColor = Color.BLACK;
    private int foregroundColor = Color.WHITE;

    private ResourceLoader<EffectInfo> filterHolder;
    private ResourceLoader<FilterState> itemList;
    private FilterState currentEditorItem;
    /**
     * Stays true until the first free-layout load consumes initialFreePath.
     */
    private boolean layoutInitLoad = true;
    private String pendingFragmentPath;
    private String copyFilePath;

    private CurveController adjustController2;
    private FrameLayout backgroundFrame;
    private AppCompatImageView collageArrow;
    private FrameLayout saveProgressContainer;
    private SaveHandler saveHandler;
    private int sizeOffset;
    private StepListener eraserController;
    private int initialImageWidth;
    private ImageView headerImage;
    private ImageView overlayImage;
    private UriListener saveStateListener;
    private PanelListener panelListener;
    private AppCompatTextView confirmText;
    private ResultFragment activeFragmentView;
    private AppCompatImageView clearImageView;
    private LinearLayout marginContainer;
    private ConstraintLayout rootLayout2;
    private CutoutFragment2 adjustPanelHost;
    private CategoryTuneFragment adjustPanelFragment;
    private int lastNightMode;
    private EffectFragment effectFragment;
    private FrameLayout overlayContainer;
    private ArrayList<Uri> imageList;
    private int stickerSize;
    private FrameLayout backgroundContainer;
    private String modeName = "single";
    private int selectedTab = 0;
    private boolean hasChanges = false;
    /**
     * Short side in pixels for poster and splicing saves, and the value applyOutputSize looks up a
     * preset with. A tall splicing save can lower it, and the lower value stays for later saves.
     */
    private int saveTargetSize = 1920;
    private int saveQuality = 100;
    private int bottomMargin = 0;
    private boolean replaceOriginal = false;
    private boolean isLargeSize = false;
    private int sizeLevel = 3;
    private int originalWidth = 0;
    private int originalHeight = 0;
    private boolean showSaveProgress = true;
    private boolean isCustomSave = false;
    private boolean isMerge = false;
    private BaseSticker pendingElement;
    private ImageEngineLoader engineLoader;
    private int currentLayerIndex;
    private TextItem currentTextItem;
    private boolean wasPreviewVisible = false;
    private boolean isTouchingPreview = false;
    private int rotationAngle = 0;
    /**
     * When set, hasPendingScroll skips exactly one fragment scroll in the scroll listener.
     */
    private boolean hasPendingScroll = false;
    private boolean isFragmentPinned = false;
    private int textEventCount = 1;
    private boolean isAdjusting = false;
    private boolean canScroll = true;
    private int keyboardOffset = 0;
    private AdjustPanelController adjustPanelController;
    private String initialCropPath;
    private PointItem pointItem;
    private ResourceLoader<AdjustState> adjustItemAdapter;
    private ShapeItem shapeItem;
    private ResourceLoader<EffectInfo> filterListAdapter;
    private StrokeItem strokeItem;
    private ResourceLoader<TextInfo> fontAssetLoader;
    private float elementScale;
    private ResourceLoader<FilterState> gymItems;
    private FilterState currentFilterState;
    private EditorHelper2 editorHelper2;
    private TextEditor textEditor;
    private ImageButton backButton;
    private IndicatorSeekBar indicatorSeekBar;
    private AppCompatImageView inputClearView;
    private boolean isKeyboardShown;
    private TextSticker currentSticker;
    private int dragStartY;
    private PosterCoverFragment posterCoverFragment;
    private ShareHandler shareHandler;
    private ResultFragment resultFragment;
    private TextStyleController textStyleController;
    private FrameLayout extraFrame;
    private TextElement currentTextElement;
    StickerLayer stickerLayer;
    private boolean pendingSave = false;
    private int currentTool = 0;
    private boolean hasPendingCrop = false;
    private boolean isScreenBusy = false;
    boolean isBusy3 = false;
    private int overlayAlpha = 0;
    private boolean isUpdatingUI = false;
    private boolean isPendingLayout = false;
    private boolean isRotated = false;
    private int zoomLevel = 1;
    private boolean isAutoSaveEnabled = true;
    private boolean checkBadgeHidden = false;
    private boolean wasRestored = false;
    private int layoutMode = 0;
    private boolean skipNextReset = false;
    private boolean showGuide = true;
    private boolean awaitingResult = false;
    // The panels of the later tools (blur, effects, collage menu, mask, skin) that the host hands out; none is set yet.
    private BlurSliderPanel zoomCallback;
    private ActionListener loadingCallback;
    private CollagePanel colorCallback;
    private MaskController cropCallback;
    private SkinEditor wbBalanceCallback;
    // Text and image layers report their processing here: the progress bar shows until a layer is done.
    private LayerProgressListener taskPool = new LayerProgressListener() {
        @Override
        public void onLayerProgress(LayerItem layerItem, int percent) {
            progressBar.setVisibility(percent < 100 ? View.VISIBLE : View.GONE);
        }
    };
    // The layer builders render on this thread, off the main thread.
    private final ExecutorService objectPool = Executors.newSingleThreadExecutor();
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
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentDestroyed(fm, f);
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
                    PhotoEditorActivity.this.setBrushEditor(null);
                    // The strokes are in the picture now: the brush's drawing layer (type 8) goes, and pinch and drag come back.
                    for (EditorItem item : editorLayerManager.getItems()) if (item.getType() == 8) editorLayerManager.remove(item);
                    if (editMode == CropMode.Single) gestureLayout.setCanOperate(!hasEraserLayer());
                } else {
                    boolean isAdjustFragment = f instanceof BorderFragment;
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

    /**
     * Callbacks from the editor panels; each one switches or toggles the bottom panel, or forwards
     * to an activity method.
     */
    private PanelListener pageListener = new PanelListener() {
                @Override
                public boolean isBackAnimating() {
                    // Panels read this to tell whether the back animation is still running.
                    return isBackAnimating;
                }

                @Override
                public void onShowCrop() {
                    showCropFragment();
                }

                @Override
                public void onLayoutSelectClick() {
                    // Toggle: a second call removes the panel that the first call added.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (cropToolFragment != null) {
                        // Enter animation 0 means removal plays only the exit animation.
                        transaction.setCustomAnimations(0, EditorAnim.panelExit);
                        transaction.remove(cropToolFragment);
                        // Clearing the field is what makes the next click build a fresh fragment
                        // instead of removing again; currentFragment keeps its old value here.
                        cropToolFragment = null;
                    } else {
                        cropToolFragment = new LayoutSelectFragment();
                        currentFragment = cropToolFragment;
                        Bundle bundle = new Bundle();
                        bundle.putInt("layoutSelectPosition", selectedIndex);
                        cropToolFragment.setArguments(bundle);
                        transaction.setCustomAnimations(EditorAnim.panelEnter, EditorAnim.panelExit);
                        transaction.replace(EditorIds.panelContainer, cropToolFragment);
                    }
                    // commitAllowingStateLoss does not throw if the activity state was already
                    // saved, but the change may then be lost if the activity is recreated.
                    transaction.commitAllowingStateLoss();
                }

                @Override
                public void onPosterClick(boolean show) {
                    // While the back animation runs, retry later instead of switching panels
                    if (isBackAnimating && uiHandler != null) {
                        // Removing any queued message 5 before posting a new one means repeated
                        // taps during the back animation leave a single retry, 500 ms later, not a
                        // burst of them.
                        uiHandler.removeMessages(5);
                        uiHandler.sendEmptyMessageDelayed(5, 500L);
                    } else {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        if (cropFragment != null) {
                            // When showing, togglePanel runs before the tools become visible; when
                            // hiding, the tools are hidden before showPanel runs. Both use 200 ms.
                            if (show) {
                                cropFragment.togglePanel(200);
                                setToolsVisible(true);
                            } else {
                                setToolsVisible(false);
                                cropFragment.showPanel(200, true);
                            }

                        } else {
                            setToolsVisible(true);
                            cropFragment = new PosterCoverFragment();
                            currentFragment = cropFragment;
                            // Colour 0 is fully transparent, so the panel area does not cover what
                            // lies behind it.
                            backgroundContainer.setBackgroundColor(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("key_select_path", initialFreePath);
                            bundle.putInt("layoutSelectPosition", selectedIndex);
                            // With no image list the key is simply absent, not set to zero.
                            if (imageUris != null) {
                                bundle.putInt("posterImageSize", imageUris.size());
                            }
                            // Only the first PosterCoverFragment built while layoutInitLoad is
                            // true receives true; the flag is cleared right after, so every later
                            // one receives false.
                            bundle.putBoolean("layoutInitLoad", layoutInitLoad);
                            bundle.putBoolean("isImmersiveStatusBar", hasAlpha);
                            layoutInitLoad = false;
                            cropFragment.setArguments(bundle);
                            transaction.setCustomAnimations(EditorAnim.panelEnter, EditorAnim.panelExit);
                            transaction.replace(EditorIds.panelContainer, cropFragment);
                        }
                        transaction.commitAllowingStateLoss();
                    }
                }

                @Override
                public void onSplicingClick(boolean show) {
                    // While the back animation runs, retry later instead of switching panels
                    if (isBackAnimating && uiHandler != null) {
                        uiHandler.removeMessages(5);
                        uiHandler.sendEmptyMessageDelayed(5, 500L);
                    } else {
                        FragmentTransaction transaction = fragmentManager
                                .beginTransaction();
                        if (brushFragment2 != null) {
                            if (show) {
                                brushFragment2.showPanel(200);
                                setToolsVisible(true);
                            } else {
                                // Tools are hidden before the panel animates out; on show the
                                // panel starts first.
                                setToolsVisible(false);
                                brushFragment2.hidePanel(200, true);
                            }
                        } else {
                            setToolsVisible(true);
                            brushFragment2 = new SplicingFragment();
                            currentFragment = brushFragment2;
                            backgroundContainer.setBackgroundColor(0);
                            Bundle bundle = new Bundle();
                            bundle.putInt("layoutSelectPosition",
                                    selectedIndex);
                            // As with the poster panel, the size key is left out when there is no
                            // image list.
                            if (imageUris != null) {
                                bundle.putInt("splicingImageSize",
                                        imageUris.size());
                            }
                            bundle.putBoolean("isImmersiveStatusBar", hasAlpha);
                            brushFragment2.setArguments(bundle);
                            transaction.setCustomAnimations(EditorAnim.panelEnter, EditorAnim.panelExit);
                            transaction.replace(EditorIds.panelContainer,
                                    brushFragment2);
                        }
                        transaction.commitAllowingStateLoss();
                    }
                }

                @Override
                public void onAwaitResult() {
                    // Editing stays disabled from here until something resets this flag.
                    awaitingAdResult = true;
                    setEditingEnabled(false);
                }

                @Override
                public void onFreeBackgroundClick() {
                    // A new FreeBackgroundFragment is built on every call; without a
                    // stickerController it gets no arguments at all.
                    cutoutView = new FreeBackgroundFragment();
                    currentFragment = cutoutView;
                    Bundle bundle;
                    if (stickerController != null) {
                        bundle = new Bundle();
                        bundle.putInt("freeBgPosition",
                                stickerController.getBackgroundPosition());
                        bundle.putInt("freeColorPosition",
                                stickerController.getColorPosition());
                        bundle.putString("freePath", stickerController.getImagePath());
                        bundle.putBoolean("isShowColor",
                                stickerController.isShowColor());
                        bundle.putBoolean("isCustomImage",
                                stickerController.isCustomImage());
                        bundle.putInt("layoutSelectPosition", selectedIndex);
                        bundle.putInt("freeRadius", stickerController.getRadius());
                        bundle.putBoolean("isCustomColor", stickerController.isCustomColor());
                        bundle.putBoolean("isImmersiveStatusBar", hasAlpha);
                        AdjustValue adjust = stickerController.getColorAdjust();
                        // Move and hue values are only passed when a colour adjustment exists.
                        if (adjust != null) {
                            bundle.putFloat("moveX",
                                    adjust.getMoveX());
                            bundle.putFloat("moveY",
                                    adjust.getMoveY());
                            bundle.putFloat("hue", adjust.getHue());
                        }

                        cutoutView.setArguments(bundle);
                    }
                    setCropController(cutoutView);
                    showBottomFragment(cutoutView);
                }

                @Override
                public void onAddLayer() {
                    addLayerFragment();
                }

                @Override
                public void onDismissPanel() {
                    dismissPanel();
                }

                @Override
                public void onShowText() {
                    onAddText();
                }

                @Override
                public void onShowRatio() {
                    onRatioClick();
                }

                @Override
                public void onShowBitmap() {
                    showBitmapFragment();
                }

                @Override
                public void onShowFree() {
                    onFreeTransformClick();
                }

                @Override
                public void onMenuTapped(boolean isDarkMode) {
                    // Stores the passed flag as given and always hides the loading animation.
                    hasMenuTapped = isDarkMode;
                    loadingAnimation.setVisibility(View.GONE);
                }

                @Override
                public void onCollageLayoutClick() {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (adjustFragment2 != null) {
                        transaction.setCustomAnimations(0, EditorAnim.panelExit);
                        transaction.remove(adjustFragment2);
                        adjustFragment2 = null;
                    } else {
                        adjustFragment2 = new CollageLayoutFragment();
                        currentFragment = adjustFragment2;
                        Bundle bundle = new Bundle();
                        bundle.putInt("layoutSelectPosition", selectedIndex);
                        adjustFragment2.setArguments(bundle);
                        transaction.setCustomAnimations(EditorAnim.panelEnter, EditorAnim.panelExit);
                        // The tag lets this fragment be looked up later by name.
                        transaction.replace(EditorIds.panelContainer, adjustFragment2, "CollageLayoutPageFragment");
                    }
                    transaction.commitAllowingStateLoss();
                    // This runs after the commit is queued; on the removal path it receives
                    // whatever currentFragment already held.
                    updateFragmentState(currentFragment);
                }

                @Override
                public void onFreeTransformClick() {
                    FreeTransformFragment angleFragment = new FreeTransformFragment();
                    // The new fragment becomes current before it is added.
                    currentFragment = angleFragment;
                    addFragmentWithSlide(angleFragment);
                }

                @Override
                public void onBorderClick() {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (adjustFragment != null) {
                        transaction.setCustomAnimations(0, EditorAnim.panelExit);
                        transaction.remove(adjustFragment);
                        adjustFragment = null;
                    } else {
                        adjustFragment = new BorderFragment();
                        currentFragment = adjustFragment;
                        Bundle bundle;
                        // Without active border settings the fragment is added with no arguments.
                        if (activeSubPanel != null) {
                            bundle = new Bundle();
                            bundle.putInt("outerBorderWidth", activeSubPanel.getOuterWidth());
                            bundle.putInt("innerBorderWidth", activeSubPanel.getInnerWidth());
                            bundle.putInt("filletBorderWidth", activeSubPanel.getFilletWidth());
                            bundle.putBoolean("isRegular", activeSubPanel.isRegular());
                            adjustFragment.setArguments(bundle);
                        }
                        transaction.setCustomAnimations(EditorAnim.panelEnter, EditorAnim.panelExit);
                        transaction.replace(EditorIds.panelContainer, adjustFragment, "BorderPageFragment");
                    }
                    transaction.commitAllowingStateLoss();
                    updateFragmentState(currentFragment);
                }

                @Override
                public void onShowFocus() {
                    showFocusFragment();
                }

                @Override
                public void onShowAdjust() {
                    showAdjustFragment();
                }

                @Override
                public void onRatioClick() {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (filterFragment != null) {
                        transaction.setCustomAnimations(0, EditorAnim.panelExit);
                        transaction.remove(filterFragment);
                        filterFragment = null;
                        // Unlike the other toggles in this listener, removing the ratio panel also
                        // clears both current-fragment references.
                        currentFragment = null;
                        currentFragment2 = null;
                    } else {
                        filterFragment = new AspectRatioFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("radioSelectPosition", selectedIndex2);
                        filterFragment.setArguments(bundle);
                        currentFragment = filterFragment;
                        transaction.setCustomAnimations(EditorAnim.panelEnter, EditorAnim.panelExit);
                        transaction.replace(EditorIds.panelContainer, filterFragment, "CategoryRatioFragment");
                    }
                    transaction.commitAllowingStateLoss();
                    updateFragmentState(currentFragment);
                }

                @Override
                public void onOpenEditor() {
                    // Every editor field is handed to the gate; a false result stops here.
                    // editMode.toString() needs editMode to be non-null, which its initial value
                    // None ensures.
                    if (!ViewUtils.checkConfig(PhotoEditorActivity.this, editorTag, fileName, exportPath,
                            activeTag, cachePath, imageUris, jumpAppTipTitle, initialPosition, editMode.toString(), collageSourceTag, hasChanges)) {
                        return;
                    }
                    openEditorWithPath(null);
                }

                @Override
                public void onBlurClick() {
                    // The collage and border panels are taken down before the blur panel is added,
                    // so the blur panel is not shown alongside them.
                    if (adjustFragment2 != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(adjustFragment2);
                        transaction.commitAllowingStateLoss();
                    }
                    if (adjustFragment != null) attachFragment(adjustFragment);
                    // The preview's visibility is recorded before it is hidden at the end of this
                    // method, so the earlier state is still known later.
                    isSideImageShown = previewImage.getVisibility() == View.VISIBLE;

                    BlurFragment fragment = new BlurFragment();
                    if (blurSettings != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("blurRadius", blurSettings.getBlurRadius());
                        bundle.putBoolean("isCustomImage", blurSettings.isCustomImage());
                        bundle.putInt("selectPosition", blurSettings.getSelectPosition());
                        bundle.putBoolean("isShowColor", blurSettings.isShowColor());
                        bundle.putInt("pageSelectPosition", blurSettings.getPageSelectPosition());
                        bundle.putInt("colorPosition", blurSettings.getColorPosition());
                        bundle.putInt("selectColor", blurSettings.getSelectColor());
                        bundle.putBoolean("isCustomColor", blurSettings.isCustomColor());
                        if (blurSettings.getColorAdjust() != null) {
                            AdjustValue sticker = blurSettings.getColorAdjust();
                            bundle.putFloat("moveX", sticker.getMoveX());
                            bundle.putFloat("moveY", sticker.getMoveY());
                            bundle.putFloat("hue", sticker.getHue());
                        }
                        fragment.setArguments(bundle);
                    }
                    setCropController(fragment);
                    currentFragment = fragment;
                    addFragmentWithSlide(fragment);
                    // Hidden only after the blur fragment has been added.
                    previewImage.setVisibility(View.GONE);
                }

                @Override
                public void onLaunchExtension() {
                    if (adController != null) {
                        adController.launch(PhotoEditorActivity.this, null, 1, 1);
                    }
                }

                @Override
                public void onShowSpecial() {
                    showSpecialFragment();
                }

                @Override
                public void onShowDefault() {
                    showDefaultFragment();
                }

                @Override
                public void onShowCutout() {
                    // With exportMetadata set, the extension is launched with the current items
                    // instead of the cutout panel; if either adController or adjustPanel is null,
                    // nothing happens.
                    if (exportMetadata) {
                        if (adController != null && adjustPanel != null) {
                            adController.launchWithItems(PhotoEditorActivity.this, adjustPanel.getCurrentItems(), currentStyleName);
                        }
                    } else {
                        showCutoutFragment();
                    }
                }

                @Override
                public void onAddText() {
                    // The same gate as onOpenEditor; nothing below runs if it refuses.
                    if (!ViewUtils.checkConfig(PhotoEditorActivity.this, editorTag, fileName, exportPath,
                            activeTag, cachePath, imageUris, jumpAppTipTitle, initialPosition, editMode.toString(), collageSourceTag, hasChanges)) {
                        return;
                    }
                    // The splicing panel is animated away first, so it does not sit under the text
                    // input.
                    if (brushFragment2 != null) {
                        brushFragment2.hidePanel(200, true);
                    }
                    isAnimating = true;
                    // INVISIBLE keeps the container's layout space, unlike GONE, so the views
                    // around it do not shift.
                    bottomContainer.setVisibility(View.INVISIBLE);
                    EditorLayer sticker = editorLayerManager.getCurrentLayer();
                    // Only a sticker layer that holds a text sticker is updated and redrawn; any
                    // other layer is left alone.
                    if (sticker instanceof StickerLayer) {
                        TextSticker textSticker = ((StickerLayer) sticker).getTextSticker();
                        if (textSticker != null) {
                            textSticker.setLayer(16);
                            textSticker.refresh();
                        }
                    }
                    // Open an empty text input with the keyboard shown
                    confirmText.setVisibility(View.GONE);
                    clearImageView.setVisibility(View.VISIBLE);
                    // setFilters replaces any earlier filters, capping input at 999 characters.
                    inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
                    // The text is cleared before focusing, so the hint shows instead of any
                    // previous text.
                    inputEditText.setText("");
                    // The view must be focusable in touch mode for requestFocus to succeed and for
                    // the keyboard to attach to it.
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                    // Flag 0 requests the keyboard with no extra show options.
                    inputMethodManager.showSoftInput(inputEditText, 0);

                    SpannableStringBuilder hint = new SpannableStringBuilder(getResources().getString(EditorStrings.textHint));
                    inputEditText.setHint(hint);
                    updateInputHint(hint);
                    if (editMode == EditorView2.CropMode.Splicing) {
                        // In splicing mode this centres the editor in the scroll view, using
                        // integer division; for example, an editor 2000 tall in a view 800 tall
                        // scrolls to 1000 - 400 = 600.
                        scrollView.setScrollY(editorView.getEditorHeight() / 2 - scrollView.getHeight() / 2);
                    }
                }

                @Override
                public void setBackAnimating(boolean isEnable) {
                    // Panels set this around their back animation; onPosterClick and
                    // onSplicingClick defer their work while it is true.
                    isBackAnimating = isEnable;
                }
            };
    private String secondaryTag;
    private ImageSticker adLoader;

    private MagnifierHost.MagnifierListener magnifierListener = new MagnifierHost.MagnifierListener() {

        @Override
        public void onMagnifierMove(float x, float y, boolean isEnd) {
            // Only a GONE magnifier is revealed here; any other visibility is left as it is.
            if (fullscreenView.getVisibility() == View.GONE)
                fullscreenView.setVisibility(View.VISIBLE);
            float transX;
            float transY;
            // Places the magnifier view over the touch point, relative to the centre of the editor view
            if (overlayFrame.getHeight() == 0) {
                // Worked example: touch x 540, editor left 0, editor width 1080, gesture layout
                // left 0 gives 540 - 0 - 540 - 0 = 0, so the magnifier sits on the horizontal
                // centre. getWidth() / 2 is integer division before it is subtracted from the
                // float.
                transX = x - editorView.getLeft() - editorView.getWidth() / 2 - gestureLayout.getLeft();
                transY = y - editorView.getTop() - gestureLayout.getTop() - currentLayerIndex - editorView.getHeight() / 2;
            } else {
                transX = x - editorView.getLeft() - editorView.getWidth() / 2 - gestureLayout.getLeft();
                // Worked example: y 1000, editor top 100, gesture top 50, currentLayerIndex 20,
                // overlay height 200, editor height 1200 gives 1000 - 100 - 50 - 20 - 200 - 600 =
                // 30.
                transY = y - editorView.getTop() - gestureLayout.getTop() - currentLayerIndex - overlayFrame.getHeight() - editorView.getHeight() / 2;
            }

            fullscreenView.setTranslationX(transX);
            fullscreenView.setTranslationY(transY);
        }

        @Override
        public void onMagnifierSize(int width) {
            // Brush callbacks are dropped while no brush editor is attached.
            if (brushEditor != null) {
                brushEditor.onBrushSizeChanged(width);
            }
        }

        @Override
        public void onMagnifierUndo(boolean canUndo) {
            if (brushEditor != null) {
                brushEditor.onUndoStateChanged(canUndo);
            }
        }

        @Override
        public void onMagnifierHide() {
            fullscreenView.setVisibility(View.GONE);
        }

        @Override
        public void onMagnifierColor(int color) {
            if (brushEditor != null) {
                brushEditor.onColorChanged(color);
            }
        }

        @Override
        public void onMagnifierClear() {
            if (brushEditor != null) {
                brushEditor.onClear();
            }
        }

        @Override
        public void onMagnifierRedo(boolean canRedo) {
            if (brushEditor != null) {
                brushEditor.onRedoStateChanged(canRedo);
            }
        }
    };

    private StickerEventListener toolCallback = new StickerEventListener() {
        @Override
        public void onPanelDismissed() {
            if (collageFragment != null && bottomBar != null) {
                addFragmentWithSlide(bottomBar);
                attachFragment(collageFragment);
                if (activeSubPanel != null) {
                    activeSubPanel.reset();
                }
                collageFragment = null;
            }
        }

        @Override
        public void onStickerSelected(boolean isLocked, StickerItem info) {
            pendingElement = null;
            // The free-mode selection logic runs only when ViewUtils.isValidClick(200) returns true
            // in Free mode. Otherwise the sticker is deselected, unless the free operate panel is
            // open.
            if (ViewUtils.isValidClick(200) && editMode == EditorView2.CropMode.Free) {
                // skipNextReset is a one-shot flag armed in onStickerChanged for text stickers. It
                // is consumed here, and the selection is dropped instead of opening a panel.
                if (skipNextReset) {
                    skipNextReset = false;
                    if (adjustController != null)
                        adjustController.deselect();
                    return;
                }
                // In this path info must be an ImageSticker; any other StickerItem throws
                // ClassCastException.
                adLoader = (ImageSticker) info;
                if (adjustController != null)
                    adjustController.select(adLoader);
                // While a transition or adjustment is running, a locked selection opens nothing.
                // Only an unlocked one may still close the free operate panel.
                if (!isInTransition && !isAdjusting) {
                    if (isLocked) {
                        // The panel is created once. A second locked selection only records the
                        // existing instance instead of adding it again.
                        if (borderFragment == null) {
                            if (cutoutView != null) {
                                cutoutView.setBackgroundVisible(true);
                            }
                            // Other edit panels are cleared and the bottom bar collapsed before
                            // the free operate panel slides in, so two panels are never stacked.
                            clearEditPanels();
                            if (bottomBar != null) {
                                bottomBar.collapse();
                            }
                            borderFragment = new FreeOperateFragment();
                            addFragmentWithSlide(borderFragment);
                        } else {
                            currentFragment2 = borderFragment;
                        }
                        previewImage.setVisibility(View.GONE);
                    } else {
                        if (borderFragment != null) {
                            attachFragment(borderFragment);
                            borderFragment = null;
                        }
                    }
                } else {
                    if (!isLocked) {
                        if (borderFragment != null) {
                            attachFragment(borderFragment);
                            borderFragment = null;
                        }
                    }
                }
            } else {
                if (adjustController != null && borderFragment == null)
                    adjustController.deselect();
            }
        }

        @Override
        public void onStickerChanged(boolean locked, StickerItem sticker) {
            if (editMode == EditorView2.CropMode.Single) {
                // && binds tighter than ||, so locked alone disables gestures even when sticker is
                // null. The gesture in progress is cancelled first so it cannot finish after
                // operations are turned off.
                if (sticker != null && sticker.getState() == 8 || locked) {
                    gestureLayout.cancelGesture();
                    gestureLayout.setCanOperate(false);
                } else {
                    gestureLayout.setCanOperate(true);
                }
            }
            // Each open panel closes when a sticker becomes locked. The brush and free operate
            // panels wait while isInTransition is set; the collage and splicing panels do not.
            if (brushFragment != null) {
                if (locked) {
                    if (bottomBar != null && !isInTransition) {
                        addFragmentWithSlide(bottomBar);
                        attachFragment(brushFragment);
                        if (curveController != null) {
                            curveController.reset();
                        }
                        brushFragment = null;
                    }
                }
            }
            if (borderFragment != null) {
                if (locked) {
                    if (bottomBar != null && !isInTransition) {
                        addFragmentWithSlide(bottomBar);
                        attachFragment(borderFragment);
                        if (adjustController != null)
                            adjustController.deselect();
                        borderFragment = null;
                    }
                }
            }

            if (collageFragment != null) {
                if (locked) {
                    if (bottomBar != null) {
                        addFragmentWithSlide(bottomBar);
                        attachFragment(collageFragment);
                        if (activeSubPanel != null) {
                            activeSubPanel.reset();
                        }
                        collageFragment = null;
                    }
                }
            }

            if (splicingFragment != null) {
                if (locked) {
                    if (bottomBar != null) {
                        addFragmentWithSlide(bottomBar);
                        attachFragment(splicingFragment);
                        if (bottomToolController != null) {
                            bottomToolController.reset();
                        }
                        splicingFragment = null;
                    }
                }
            }

            // Arms the one-shot skip consumed by the next onStickerSelected.
            if (editMode == EditorView2.CropMode.Free && sticker instanceof TextSticker) {
                if (fragmentChanged) {
                    skipNextReset = true;
                }
            }
            // Runs on every change, after any panel above has been closed.
            updateFragmentState(sticker, locked);
        }

        @Override
        public void onStickerTouched(MotionEvent event, StickerItem info, boolean outside) {
            // Precedence groups this as (Single mode, same pending element, state not 8) or (any
            // TextSticker). Either clears pendingElement so its animation can play again.
            if (info != null && editMode == EditorView2.CropMode.Single && info == pendingElement && info.getState() != 8 || info != null && info instanceof TextSticker)
                pendingElement = null;

            // Marks that the next qualifying tap should skip the animation below; the flag is
            // cleared there.
            if (fragmentChanged && brushFragment2 != null) {
                isRotated = true;
            }

            if (info instanceof BaseSticker && editMode == EditorView2.CropMode.Splicing) {
                BaseSticker baseSticker = (BaseSticker) info;
                // Scrolling is turned off only for a state-8 sticker that is animating, frozen,
                // hidden or touched outside. Both inner branches enable it.
                if (!baseSticker.isAnimating() && !baseSticker.frozen && !outside && !baseSticker.isHidden() || baseSticker.getState() != 8) {
                    if (!baseSticker.isAnimating() && !baseSticker.frozen && baseSticker.getState() == 8 && !outside) {
                        scrollView.setCanScroll(true);
                    } else {
                        scrollView.setCanScroll(true);
                    }
                } else {
                    scrollView.setCanScroll(false);
                }
                // Lifting the finger always re-enables scrolling, so a blocked gesture cannot
                // leave the scroll view stuck.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.setCanScroll(true);
                }
                autoScroll(event);
            }

            // Assumes every state-8 item is a BaseSticker; anything else throws
            // ClassCastException.
            if (info != null && info.getState() == 8 && event.getAction() == MotionEvent.ACTION_UP) {
                BaseSticker baseSticker = (BaseSticker) info;
                // Align modes 1 and 2 animate once per element. pendingElement stops the same
                // sticker replaying on every tap.
                if ((baseSticker.getAlignMode() == 1 || baseSticker.getAlignMode() == 2) && baseSticker != pendingElement
                        && !baseSticker.isHidden() && !baseSticker.isAnimating() && !baseSticker.frozen) {
                    pendingElement = baseSticker;
                    if (!isRotated)
                        baseSticker.playAnimation(10, 11);
                    // Reset even when the animation was skipped, so only one tap is suppressed.
                    isRotated = false;
                }
            }
        }

        @Override
        public void remove() {
            // Closes brushFragment2 only if a fragment change is pending, and clears both
            // references with it.
            if (brushFragment2 != null && fragmentChanged) {
                fragmentChanged = false;
                attachFragment(brushFragment2);
                currentFragment = null;
                brushFragment2 = null;
            }
            activeTextEditor = null;
            // A removed sticker can no longer hold the scroll lock set in onStickerTouched.
            if (editMode == EditorView2.CropMode.Splicing) {
                scrollView.setCanScroll(true);
            }
        }
    };

    /**
     * Supplies the filter loader and applies the item the user picks.
     */
    private FilterPanel itemEventListener = new FilterPanel() {
        @Override
        public ResourceLoader<FilterState> getLoader() {
            return itemList;
        }

        @Override
        public void setEnabled(boolean enable) {
            // Removes the splicing fragment with an exit animation only. The field is cleared
            // before commit, so a second call finds nothing to remove.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null && brushFragment2 != null) {
                transaction.setCustomAnimations(0, EditorAnim.panelExit);
                transaction.remove(brushFragment2);
                brushFragment2 = null;
                transaction.commitAllowingStateLoss();
            }
        }

        @Override
        public void onReset() {
            // While animating, the reset is deferred by 500 ms through message 5. Removing pending
            // copies first means repeated calls leave a single message queued.
            if (isAnimating && uiHandler != null) {
                uiHandler.removeMessages(5);
                uiHandler.sendEmptyMessageDelayed(5, 500L);
                return;
            }
            if (brushFragment2 != null && !isAnimating) {
                brushFragment2.setDelay(500);
            }
        }

        @Override
        public void onItemApplied(FilterState item, String filterName, int position, boolean bySelf) {
            // Nothing is applied when the controller is missing or locked.
            if (null != bottomToolController) {
                if (bottomToolController.isLocked()) return;
            } else return;
            hasPendingScroll = true;
            if (bySelf) {
                scrollView.setScrollY(0);
            }
            selectedIndex = position;
            currentEditorItem = item;
            final int currentWidth = item.getWidth();
            final int currentHeight = item.getHeight();
            if (editorView != null) {
                if (item.isFixedRatio()) {
                    // Multiplying by 1.0f forces float division, so 1080 by 1920 gives 0.5625. A
                    // zero height yields Infinity or NaN rather than an exception.
                    editorView.setRadio(currentWidth * 1.0f / currentHeight);
                }
            }
            // Offsets are read only after applyFilter, so the collage layer gets the values for
            // this item.
            bottomToolController.applyFilter(item, true);
            if (collageLayer != null) {
                String sourcePath = item.getPath();
                collageLayer.setFixedRatio(item.isFixedRatio());
                collageLayer.setOffsetX(bottomToolController.getOffsetX());
                collageLayer.setOffsetY(bottomToolController.getOffsetY());
                // A non-empty path selects the image source by id. A null or empty path switches
                // the layer to the text source.
                if (!TextUtils.isEmpty(sourcePath)) {
                    collageLayer.setUseImage(false);
                    collageLayer.setImageSource(item.getSourceId());
                } else {
                    collageLayer.setUseImage(true);
                    collageLayer.setTextSource(item.getTextSourceId());
                }
            }
            // Runs last, after the editor ratio, controller and collage layer already reflect the
            // new item.
            addSplicingLayer(filterName, currentWidth, currentHeight, item);
        }
    };
    private LoaderPanel stickerCallback = new LoaderPanel() {
        @Override
        public ResourceLoader<AdjustState> getLoader() {
            return adjustHolder;
        }

        @Override
        public void onItemUpdated(AdjustState item, int index) {
            // selectedIndex is only updated when a sub-panel can apply the state.
            if (activeSubPanel != null) {
                selectedIndex = index;
                activeSubPanel.applyState(item);
            }
        }
    };

    private EffectLoaderPanel frameCallback = new EffectLoaderPanel() {

        @Override
        public ResourceLoader<EffectInfo> getLoader() {
            return filterHolder;
        }

        @Override
        public void onItemUpdated(EffectInfo item, int index) {
            if (adjustController != null) {
                selectedIndex = index;
                adjustController.applyEffect(item);
            }
        }
    };

    private AdjustController textCallback = new AdjustController() {
        @Override
        public void setCaption(String effectName, int type) {
            EffectSource info;
            // Without a stickerController the lookup yields null and no layer is added.
            if (stickerController != null) {
                stickerController.setEditing(false);
                stickerController.setSelectedDefault(false);
                stickerController.setSelectedName(effectName);
                stickerController.setLevel(type);
                info = stickerController.findEffect(effectName);
            } else {
                info = null;
            }
            if (info != null)
                addLayer(info);
            showFreeBackground();
        }

        @Override
        public void reset() {
            removeFragmentWithSlide(cutoutView);
        }

        // Same as setRange, except the value is marked adjusted and the AdjustValue is passed on.
        @Override
        public void applyAdjustment(int id, int range, AdjustValue pos) {
            if (stickerController != null) {
                stickerController.setEditing(true);
                stickerController.setProgress(id);
                stickerController.setAdjusted(true);
                stickerController.setStrength(range);
                stickerController.setAdjustValue(pos);
            }
            showFreeBackground();
        }

        @Override
        public void setRange(int id, int range) {
            if (stickerController != null) {
                stickerController.setEditing(true);
                stickerController.setProgress(id);
                stickerController.setAdjusted(false);
                stickerController.setStrength(range);
            }
            showFreeBackground();
        }

        @Override
        public void onEnd() {
            removeFragmentWithSlide(cutoutView);
        }

        @Override
        public void setProgress(int typeface) {
            if (stickerController != null) {
                // The name is read before the controller state changes. An empty name falls back
                // to the first image URI, so imageUris must hold at least one entry or get(0)
                // throws.
                String key = stickerController.getSelectedName();
                stickerController.setEditing(false);
                stickerController.setSelectedDefault(true);
                stickerController.setIndex(typeface);
                EffectSource info;
                if (TextUtils.isEmpty(key)) {
                    info = stickerController.findEffectByUri(imageUris.get(0));
                } else {
                    info = stickerController.findEffect(stickerController.getSelectedName());
                }

                if (info != null)
                    addLayer(info);
            }
            showFreeBackground();
        }

        @Override
        public void onConfirm() {
            // A missing service or handler skips the launch with no feedback.
            StickerShareService service = StickerShareLocator.getService();
            if (service != null) {
                StickerShareHandler shareHandler = service.getHandler();
                if (shareHandler != null) {
                    shareHandler.launch(PhotoEditorActivity.this, null, 7, 1);
                }
            }
        }

        @Override
        public void onAdjustChanged(AdjustItem item) {
            if (stickerController != null && item != null) {
                String effectName = item.getName();
                stickerController.setEditing(item.isCustom());
                stickerController.setSelectedDefault(item.isDefault());
                stickerController.setIndex(item.getIndex());
                stickerController.setSelectedName(effectName);
                stickerController.setStrength(item.getStrength());
                stickerController.setLevel(item.getLevel());
                EffectSource effectInfo = null;
                // A default item is looked up by name, or by the first image URI when the name is
                // empty. A custom item only sets progress and adds no layer.
                if (item.isDefault()) {
                    if (!TextUtils.isEmpty(effectName)) {
                        effectInfo = stickerController.findEffect(effectName);
                    } else {
                        effectInfo = stickerController.findEffectByUri(imageUris.get(0));
                    }
                } else {
                    if (item.isCustom()) {
                        stickerController.setProgress(item.getProgress());
                    } else {
                        stickerController.setLevel(item.getLevel());
                        effectInfo = stickerController.findEffect(effectName);
                    }
                }
                if (effectInfo != null)
                    addLayer(effectInfo);
            }
        }

        @Override
        public void onStart() {

        }
    };

    private TextLoaderPanel fontCallback = new TextLoaderPanel() {
        @Override
        public ResourceLoader<TextInfo> getLoader() {
            return fontItems;
        }

        @Override
        public void setEnabled(boolean isEnabled) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Removing nulls cropFragment first, so a repeated call finds nothing to remove.
            // commitAllowingStateLoss does not throw after the state is saved, but the removal may
            // then be lost on restore.
            if (transaction != null && cropFragment != null) {
                transaction.setCustomAnimations(0, AnimRes.exit);
                transaction.remove(cropFragment);
                cropFragment = null;
                transaction.commitAllowingStateLoss();
            }
        }

        @Override
        public void onReset() {
            // The toggle is skipped while the back animation runs, so the two animations do not
            // overlap.
            if (cropFragment != null && !isBackAnimating)
                cropFragment.togglePanel(500);
        }

        @Override
        public void onItemApplied(TextInfo item, String url, int index) {
            // Nothing is recorded or applied until a curveController exists, including
            // selectedIndex and initialFreePath.
            if (curveController != null) {
                selectedIndex = index;
                initialFreePath = url;
                int w = item.getWidth();
                int h = item.getHeight();
                if (editorView != null) {
                    // Aspect ratio as float, e.g. 1080 x 1920 gives 0.5625. A height of 0 gives
                    // Infinity, or NaN when both are 0, rather than an exception.
                    editorView.setRadio(w * 1.0f / h);
                }
                curveController.applyTextInfo(item);
                addPosterLayer(url, w, h, item);
            }
        }
    };
    private float currentElementScale;
    private EditorSettings editorSettings;
    private PanelFragment panelFragment;
    private boolean isEditingState;
    private boolean isAutoPreOpen = false;
    /**
     * Handles poster text items. Selecting one opens the inline text input bar.
     */
    private PosterTextController.Listener textItemListener = new PosterTextController.Listener() {

        @Override
        public void onDismiss() {
            BrushFragment fragment = brushFragment;
        }

        @Override
        public void onTextSelected(TextData data) {
            // A selected text closes the poster cover fragment first, so it and the input bar are
            // not open together.
            if (cropFragment != null) {
                attachFragment(cropFragment);
                cropFragment = null;
                bottomBar.refresh();
            }

            currentTextItem = data;
            int maxLength = data.getMaxLength();
            String original = data.getText();
            // The counter always starts at zero, whatever the prefilled text is. A limit of 20
            // shows "0/20".
            confirmText.setText("0/" + maxLength);
            // The length filter caps both typed text and the setText call below, so an original
            // longer than maxLength is shown truncated.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            bottomLayout2.setAlpha(1.0f);
            bottomLayout2.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.VISIBLE);
            clearImageView.setVisibility(View.GONE);
            inputEditText.setText("" + original);
            inputEditText.setHint(original);
            inputEditText.setMaxLines(1);
            inputEditText.setSingleLine(true);

            // Puts the cursor at the end of the text, clamped to maxLength because the length
            // filter cuts longer text. A 25-character original with a limit of 20 puts the cursor
            // at 20. Any failure is swallowed so the input bar still opens.
            try {
                if (original.length() <= maxLength) {
                    inputEditText.setSelection(original.length());
                } else {
                    inputEditText.setSelection(maxLength);
                }
            } catch (Exception ignored) {
            }
            // Input type codes: 2 selects date/time entry, 3 the URI variation, and any other
            // value plain text.
            int type = data.getInputType();
            if (type == 2) {
                inputEditText.setInputType(InputType.TYPE_CLASS_DATETIME);
            } else if (type == 3) {
                inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            } else {
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // The field must be focusable and hold focus before showSoftInput, or the input method
            // ignores the request.
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            inputMethodManager.showSoftInput(inputEditText, 0);

            // Selecting text also closes the brush panel and resets the curve controller. Nulling
            // the field makes the next shape selection build a new BrushFragment.
            if (brushFragment != null) {
                attachFragment(brushFragment);
                if (curveController != null) {
                    curveController.reset();
                }
                brushFragment = null;
            }
        }

    };
    /**
     * Touch and selection callbacks for stroke items on the canvas.
     */
    private CanvasListener imageTouchListener = new CanvasListener() {
        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            isDirty = true;
            // A tap (no drag) on a collage cell: the picker (request 4) replaces that cell's photo.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && activeSubPanel != null && activeSubPanel.hasSelection() && !activeSubPanel.isEditing()) {
                sliceItem = new SliceItem(activeSubPanel.getImages().get(activeSubPanel.getCurrentPosition()));
                StickerShareService service = StickerShareLocator.getService();
                StickerShareHandler handler = service != null ? service.getHandler() : null;
                if (handler != null) {
                    isPicking = true;
                    handler.openPicker(PhotoEditorActivity.this, null, 4, 1);
                }
            }
            // A preview is built only when a stroke item is selected, no ShapeView is already
            // showing and the editor is not busy. So at most one floating preview exists at a
            // time.
            if (null != editorPresenter && null == shapeView && !isBusy) {
                RectF rectF = editorPresenter.getBounds();
                if (null != editorView) {
                    // h is the touch's distance above the bottom of the item bounds. A touch in
                    // the upper half is pulled down by half the height. With a bounds height of
                    // 200, a touch 150 above the bottom gives top + index + 50, and a touch 80
                    // above gives top + index + 80.
                    float h = (rectF.bottom - motionEvent.getY());

                    if (h > rectF.height() / 2) {
                        cropRatio = editorView.getTop() + currentLayerIndex + h - rectF.height() / 2;
                    } else {
                        cropRatio = editorView.getTop() + currentLayerIndex + h;
                    }

                    // Raw minus local coordinates gives the view's screen offset, and adding the
                    // bounds centre puts the preview over the item's centre. With raw y 900, local
                    // y 300, bounds top 100 and height 200, t = 600 + 100 + 100 = 800.
                    float t = y - motionEvent.getY() + rectF.top + rectF.height() / 2;
                    float l = x - motionEvent.getX() + rectF.left + rectF.width() / 2;
                    shapeView = new ShapeView(PhotoEditorActivity.this, rectF, l, t, currentLayerIndex, 1.0f);
                    shapeView.setBitmap(editorPresenter.getSource().getBitmap());
                    shapeView.prepare();
                    shapeView.start();
                }
            }
        }

        @Override
        public void onLayerTapped(LayerItem element) {
            addLayer(element);
        }

        @Override
        public void onUriPicked(Uri uri) {
            Layer picker = PhotoEditorActivity.this.loadLayer(uri);
            // apply runs currentSelectionIndex times, and not at all when that index is zero or
            // less.
            for (int i = 0; i < currentSelectionIndex; i++)
                picker.apply();
        }

        @Override
        public void onElementChanged(StrokeItem textItem, boolean fromScrollList) {
            // The element has arrived, so the pending marker is cleared and the loading animation
            // hidden.
            PhotoEditorActivity.this.pendingElement = null;
            PhotoEditorActivity.this.editorPresenter = textItem;
            loadingAnimation.setVisibility(View.GONE);
            textItem.setColor(getResources().getColor(ColorRes.editorAccent));
            PhotoEditorActivity.this.currentElementScale = textItem.getScale();
            // With no fragment shown and no adjustment running, a user selection opens the adjust
            // panel, created once and reused after that. Any other change closes it.
            if (!fragmentShown && !isAdjusting) {
                if (fromScrollList) {
                    if (bottomBar != null) {
                        bottomBar.refresh();
                    }
                    resetPanelState();
                    if (collageFragment == null) {
                        collageFragment = new CategoryTuneFragment();
                        addFragmentWithSlide(collageFragment);
                    } else {
                        currentFragment2 = collageFragment;
                    }
                    if (activeSubPanel != null && activeSubPanel.isShowing()) {
                        if (processingService != null)
                            if (activeSubPanel.isReady(processingService.getTask())) {
                                previewImage.setVisibility(View.VISIBLE);
                            }
                    }
                    previewImage.setVisibility(View.GONE);
                } else {
                    if (collageFragment != null) {
                        attachFragment(collageFragment);
                        if (activeSubPanel != null) {
                            activeSubPanel.reset();
                        }
                        collageFragment = null;
                    }
                }
            } else {
                // Even while a fragment is shown or adjusting, a change not made by the user still
                // closes the adjust panel.
                if (!fromScrollList) {
                    if (collageFragment != null) {
                        attachFragment(collageFragment);
                        if (activeSubPanel != null) {
                            activeSubPanel.reset();
                        }
                        collageFragment = null;
                    }
                }

                // While adjusting, a user selection keeps the panel open and only resets the
                // active sub panel.
                if (isAdjusting) {
                    if (fromScrollList) {
                        if (activeSubPanel != null) {
                            activeSubPanel.reset();
                        }
                    }
                }
            }
        }
    };
    /**
     * Touch and selection callbacks for shape items. These drive the brush panel.
     */
    private GestureListener textTouchListener = new GestureListener() {
        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            isDirty = true;
            // Same placement rules as the stroke handler. Both handlers share shapeView, so a
            // preview started from either one blocks the other.
            if (null != stickerPanel && null == shapeView && !isBusy) {
                RectF rectF = stickerPanel.getBounds();
                if (null != editorView) {
                    float h = (rectF.bottom - motionEvent.getY());

                    if (h > rectF.height() / 2) {
                        cropRatio = editorView.getTop() + currentLayerIndex + h - rectF.height() / 2;
                    } else {
                        cropRatio = editorView.getTop() + currentLayerIndex + h;
                    }

                    float t = y - motionEvent.getY() + rectF.top + rectF.height() / 2;
                    float l = x - motionEvent.getX() + rectF.left + rectF.width() / 2;
                    shapeView = new ShapeView(PhotoEditorActivity.this, rectF, l, t, currentLayerIndex, 1.0f);
                    shapeView.setBitmap(stickerPanel.getSource().getBitmap());
                    shapeView.prepare();
                    shapeView.start();
                }
            }
        }

        @Override
        public void onTouchEnd() {
            // Ending a touch closes the brush panel and resets the curve controller.
            if (brushFragment != null) {
                attachFragment(brushFragment);
                if (curveController != null) {
                    curveController.reset();
                }
                brushFragment = null;
            }
        }

        @Override
        public void onShapeChanged(ShapeItem shapeItem, boolean fromScrollList) {
            pendingElement = null;

            // The poster cover fragment is closed and the tools hidden before the shape panel can
            // open.
            if (cropFragment != null) {
                setToolsVisible(false);
                attachFragment(cropFragment);
                cropFragment = null;
            }
            loadingAnimation.setVisibility(View.GONE);

            stickerPanel = shapeItem;

            shapeItem.setColor(getResources().getColor(ColorRes.editorAccent));
            currentElementScale = shapeItem.getScale();
            if (!fragmentShown && !isAdjusting) {
                if (bottomBar != null) {
                    bottomBar.refresh();
                }
                if (fromScrollList) {
                    // Selected by the user: open the brush panel
                    if (currentFragment2 instanceof ToolFragment || currentFragment2 instanceof CategoryTuneFragment) {
                        // A tool or tune fragment is removed first so only one bottom panel is
                        // active.
                        attachFragment(currentFragment2);
                        currentFragment2 = null;
                    }
                    if (brushFragment == null) {
                        brushFragment = new BrushFragment();

                        // layoutSize passes the number of picked images. It is left out when no
                        // URIs are held.
                        if (imageUris != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("layoutSize", imageUris.size());
                            brushFragment.setArguments(bundle);
                        }
                        // Cleared before the brush fragment is added, so the flag only tracks
                        // changes made after it opens.
                        fragmentChanged = false;
                        addFragmentWithSlide(brushFragment);
                    } else {
                        currentFragment2 = brushFragment;
                    }

                    if (curveController != null) {
                        if (curveController.isEnabled() && curveController.canShowWith(PhotoEditorActivity.this)) {
                            previewImage.setVisibility(View.VISIBLE);
                        }
                    }
                    previewImage.setVisibility(View.GONE);
                } else {
                    // 如果不是用户操作，则需要将调节fragment隐藏
                    if (brushFragment != null) {
                        attachFragment(brushFragment);
                        if (curveController != null) {
                            curveController.reset();
                        }
                        brushFragment = null;
                    }

                }
            } else {
                if (!fromScrollList) {
                    // 如果不是用户操作，则需要将调节fragment隐藏
                    if (brushFragment != null) {
                        attachFragment(brushFragment);
                        if (curveController != null) {
                            curveController.reset();
                        }
                        brushFragment = null;
                    }
                }
                // While a fragment is shown or adjusting, a user selection only resets the curve
                // controller and leaves the brush panel as it is.
                if (fromScrollList) {
                    if (curveController != null) {
                        curveController.reset();
                    }
                }
            }
        }
    };
    private OptionsFragment optionsFragment;

    /**
     * Handles touches on the editor items: it shows a drag preview, opens or closes the operate
     * panel on selection, and applies layout transforms.
     */
    private TransformListener touchListener = new TransformListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // Any touch marks the edit as dirty and stops the scroll view, so dragging an item
            // does not scroll the page. Scrolling comes back in onFinish or onTouchEnd.
            isDirty = true;
            scrollView.setCanScroll(false);
            // At most one drag preview exists at a time. It is built only when an item is
            // selected, no preview is already held and the editor is not busy.
            if (filterPanel != null && shapeView == null && !isBusy) {
                RectF bounds = filterPanel.getBounds();
                if (editorView != null) {
                    // Items that are not full size get a drag preview shrunk to half around their centre
                    if (filterPanel == null || !filterPanel.isFullSize()) {
                        RectF scaled = new RectF();
                        Matrix matrix = new Matrix();
                        // Scales the bounds by half around their own centre, so the preview keeps
                        // its position. For example, bounds (0, 0, 200, 100) become (50, 25, 150,
                        // 75).
                        matrix.setScale(0.5F, 0.5F, bounds.centerX(), bounds.centerY());
                        matrix.mapRect(scaled, bounds);
                        bounds = scaled;
                    }

                    shapeView = new ShapeView(PhotoEditorActivity.this, bounds,
                            rawX, rawY, currentLayerIndex, 1.0F);
                    shapeView.setBitmap(filterPanel.getImage().getBitmap());
                    shapeView.setShapeViewListener(new ShapeView.ShapeViewListener() {
                        @Override
                        public void onFinish() {
                            scrollView.setCanScroll(true);
                            if (shapeView != null && shapeView.isShown()) {
                                shapeView.dismiss();
                            }

                        }
                    });
                    shapeView.prepare();
                    shapeView.show();
                }

            }
        }

        @Override
        public void onTouchEnd() {
            // Ending a touch closes the operate panel and drops the reference, so the next
            // selection builds a fresh one.
            if (splicingFragment != null) {
                scrollView.setCanScroll(true);
                attachFragment(splicingFragment);
                if (bottomToolController != null) {
                    bottomToolController.onPanelClosed();
                }

                splicingFragment = null;
            }

        }

        @Override
        public void onPointSelected(PointItem pointItem, boolean selected) {
            // The loading animation is hidden on every selection change, whether the item was
            // selected or deselected.
            loadingAnimation.setVisibility(View.GONE);
            pendingElement = null;
            // The cutout panel is closed before selection handling so it never overlaps the
            // operate panel.
            if (cutoutFragment != null) {
                setToolsVisible(false);
                hideFragment(cutoutFragment);
                cutoutFragment = null;
            }

            filterPanel = pointItem;
            pointItem.setBorderColor(getResources().getColor(ColorRes.selectedBorder));
            currentElementScale = pointItem.getScale();
            // While a transition runs, no panel is opened. A deselect only closes the operate
            // panel, and a select only notifies the controller.
            if (!isInTransition) {
                if (bottomBar != null) {
                    bottomBar.clearSelection();
                }

                if (selected) {
                    // Tool panels are hidden first so that only one bottom panel is on screen at a
                    // time.
                    if (currentFragment2 instanceof FilterFragment
                            || currentFragment2 instanceof CategoryTuneFragment
                            || currentFragment2 instanceof StickerGroupFragment
                            || currentFragment2 instanceof TextEditFragment) {
                        hideFragment(currentFragment2);
                        currentFragment2 = null;
                    }

                    if (splicingFragment == null) {
                        splicingFragment = new PosterOperateFragment();
                        // Arguments are set only when image URIs are known. layoutSize is the
                        // image count, and currentEditorItem must not be null on this path.
                        if (imageUris != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("layoutSize", imageUris.size());
                            bundle.putBoolean("isUseTemplates", currentEditorItem.isUseTemplates());
                            splicingFragment.setArguments(bundle);
                        }

                        fragmentChanged = false;
                        // A full-size item keeps scrolling locked while the operate panel is open.
                        if (pointItem.isFullSize()) {
                            scrollView.setCanScroll(false);
                        }

                        addFragmentWithSlide(splicingFragment);
                    } else {
                        currentFragment2 = splicingFragment;
                    }

                    if (bottomToolController != null && bottomToolController.isPreviewEnabled()
                            && bottomToolController.canShowPreview(PhotoEditorActivity.this)) {
                        previewImage.setVisibility(View.VISIBLE);
                    }

                    previewImage.setVisibility(View.GONE);
                } else if (splicingFragment != null) {
                    scrollView.setCanScroll(true);
                    attachFragment(splicingFragment);
                    if (bottomToolController != null) {
                        bottomToolController.onPanelClosed();
                    }

                    splicingFragment = null;
                }
            } else {
                scrollView.setCanScroll(true);
                if (!selected && splicingFragment != null) {
                    attachFragment(splicingFragment);
                    if (bottomToolController != null) {
                        bottomToolController.onPanelClosed();
                    }

                    splicingFragment = null;
                }

                if (selected && bottomToolController != null) {
                    bottomToolController.onPanelClosed();
                }
            }
        }

        @Override
        public void onTransform(final float topMargin, final float scaleY, final List<PointItem> items) {
            // The transform may be reported off the UI thread. View changes are posted to it, and
            // runOnUiThread runs them at once when already on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onTransformItems(topMargin, scaleY, items);
                }
            });
        }
    };

    private TextPanel.OnTextClickListener textListener = new TextPanel.OnTextClickListener() {
        @Override
        public void onClose() {
        }

        @Override
        public void onTextElementClick(TextElement element) {
            // The cutout panel and its bottom-bar highlight are cleared before the text input
            // opens.
            if (cutoutFragment != null) {
                hideFragment(cutoutFragment);
                cutoutFragment = null;
                bottomBar.clearSelection();
            }

            PhotoEditorActivity.this.currentTextElement = element;
            int maxLength = element.getMaxLength();
            String text = element.getText();
            // The counter starts as 0/maxLength, for example "0/20" for a 20-character limit.
            confirmText.setText("0/"+maxLength);
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            bottomLayout2.setAlpha(1);
            bottomLayout2.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.VISIBLE);
            clearImageView.setVisibility(View.GONE);
            inputEditText.setText("" + text);
            inputEditText.setHint(text);
            inputEditText.setMaxLines(1);
            inputEditText.setSingleLine(true);
            try {
                // The length filter is set before setText, so text longer than maxLength is cut to
                // maxLength, and the caret is clamped to match. For example, a 12-character text
                // with maxLength 8 puts the caret at 8. Any exception from setSelection is
                // swallowed so the input panel still opens.
                if (text.length() <= maxLength) {
                    inputEditText.setSelection(text.length());
                } else {
                    inputEditText.setSelection(maxLength);
                }
            } catch (Exception exception) {
            }


            int inputType = element.getInputType();
            // Element input types 2 and 3 each map to their own editor input type. Every other
            // value, including unknown ones, falls back to 1.
            if (inputType == 2) {
                inputEditText.setInputType(4);
            } else if (inputType == 3) {
                inputEditText.setInputType(16);
            } else {
                inputEditText.setInputType(1);
            }

            // Focus must be granted before showSoftInput, or the keyboard has no view to attach
            // to.
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            inputMethodManager.showSoftInput(inputEditText, 0);
            // Starting text input closes any open operate panel so the keyboard and panel do not
            // compete for the bottom area.
            if (splicingFragment != null) {
                attachFragment(splicingFragment);
                if (bottomToolController != null) {
                    bottomToolController.onPanelClosed();
                }
                splicingFragment = null;
            }

        }

        @Override
        public void onStickerElementClick(StickerElement element) {
            if (cutoutFragment != null) {
                hideFragment(cutoutFragment);
                cutoutFragment = null;
                bottomBar.clearSelection();
            }

            int maxLength = element.getMaxLength();
            // Sticker text is trimmed before the length checks, so leading and trailing spaces do
            // not count toward maxLength. A null text throws here before any view is touched.
            String text = element.getText().trim();
            confirmText.setText("0/"+maxLength);
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            bottomLayout2.setAlpha(1);
            bottomLayout2.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.VISIBLE);
            clearImageView.setVisibility(View.GONE);
            inputEditText.setText("" + text);
            inputEditText.setHint(text);
            inputEditText.setMaxLines(1);
            inputEditText.setSingleLine(true);
            try {
                if (text.length() <= maxLength) {
                    inputEditText.setSelection(text.length());
                } else {
                    inputEditText.setSelection(maxLength);
                }
            } catch (Exception exception) {
            }
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            inputMethodManager.showSoftInput(inputEditText, 0);
            // Same as for text elements: the operate panel is closed once the sticker text editor
            // is shown.
            if (splicingFragment != null) {
                attachFragment(splicingFragment);
                if (bottomToolController != null) {
                    bottomToolController.onPanelClosed();
                }
                splicingFragment = null;
            }
        }
    };

    /**
     * Removes the result fragment when it is dismissed and forgets it, so a later dismiss does
     * nothing until a new one is set.
     */
    private DismissListener fragmentListener = new DismissListener() {
        @Override
        public void onDismiss() {
            // resultFragment is cleared only when a transaction was obtained. Otherwise the
            // reference stays set and the next dismiss tries again.
            if (resultFragment != null && fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.remove(resultFragment);
                    transaction.commitAllowingStateLoss();
                    resultFragment = null;
                }
            }
        }
    };
    private String sharePath;
    private FrameElement frameElement;
    private BorderElement borderElement;
    private BackgroundElement backgroundElement;
    private int selectPagerId;
    private LayoutSelectFragment layoutSelectFragment;
    private boolean isOriginalCompressed = false;
    private int adjustIndex = 0;
    /**
     * Passed to createSticker whenever a handler has to create a sticker; stays 0 until something
     * assigns it.
     */
    private int stickerBaseSize = 0;
    private boolean isFromBack = false;

    // Forwards text-style changes to the text sticker of the current layer.
    private TextStyleController textEditListener = new TextStyleController() {

        // Ends editing and keeps the changes. setEditing(false) runs before commit().
        @Override
        public void reset() {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (photo instanceof TextPhoto) {
                TextPhoto sticker = (TextPhoto) photo;
                sticker.setEditing(false);
                sticker.commit();
            }
        }

        // Ends editing and discards the changes through cancel(), instead of the commit() that
        // reset uses.
        @Override
        public void clearStyle() {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (photo instanceof TextPhoto) {
                TextPhoto sticker = (TextPhoto) photo;
                sticker.setEditing(false);
                sticker.cancel();
            }
        }

        // Like most handlers here, this does nothing when the current layer is not a TextPhoto or
        // holds no TextSticker. The value is passed through unchanged.
        @Override
        public void setTextColor(int color) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setBackgroundType(color);
            }
        }

        @Override
        public void setTextAlpha(int alpha) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setOrientation(alpha);
            }
        }

        @Override
        public void setFontName(String fontName) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextPhoto obj = (TextPhoto) current;
            TextSticker sticker = obj.getTextSticker();
            if (sticker != null) {
                sticker.setFontPath(fontName);
            }
        }

        // Same body as clearAll: it drops the active text editor and fragmentChanged, restores
        // scrolling, and moves the current text sticker to layer 16.
        @Override
        public void setBold() {
            fragmentChanged = false;
            activeTextEditor = null;
            // Scrolling is re-enabled only in Splicing mode and only when the scroll view is not
            // locked, so a lock set elsewhere is left in place.
            if (editMode == EditorView2.CropMode.Splicing && !scrollView.isScrollLocked()) {
                scrollView.setCanScroll(true);
            }
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (photo instanceof TextPhoto) {
                TextSticker obj = ((TextPhoto) photo).getTextSticker();
                if (obj != null) {
                    obj.setLayer(16);
                }
            }
        }

        // The text is read before refresh(), so addTextLayer receives what the sticker held before
        // the refresh. getText() must return an Editable here, or the cast throws
        // ClassCastException.
        @Override
        public void applyStyle(TextStyle style) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setLayer(16);
                Editable original = (Editable) sticker.getText();
                sticker.refresh();
                addTextLayer(original, style);
            }
        }

        // The sticker's setShadow receives its arguments as (offsetY, color, offsetX), not in the order
        // this method declares them. Check the callee before reordering.
        @Override
        public void setShadow(int color, int offsetX, int offsetY) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setShadow(offsetY, color, offsetX);
            }
        }

        @Override
        public void setStrokeColor(int color) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setShadowX(color);
            }
        }

        // Unlike the other setters, this one switches both the TextPhoto and its TextSticker into
        // editing mode before passing the value on.
        @Override
        public void setStrokeWidth(int width) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextPhoto sticker = (TextPhoto) current;
            sticker.setEditing(true);
            TextSticker textSticker = sticker.getTextSticker();
            if (textSticker != null) {
                textSticker.setEditing(true);
                textSticker.setColorTarget(width);
            }
        }

        @Override
        public void setBackgroundColor(int color) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextPhoto containerTextEditor = (TextPhoto) current;
            TextSticker sticker = containerTextEditor.getTextSticker();
            if (sticker != null) {
                sticker.setShadowY(color);
            }
        }

        @Override
        public void setLetterSpacing(int spacing) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setLabelAlpha(spacing);
            }
        }

        // The flag is stored in isKeyboardShown. The focus and keyboard steps at the end run even
        // when the current layer is not a TextPhoto; in that case the input field keeps its
        // previous text.
        @Override
        public void setItalic(boolean italic) {
            isKeyboardShown = italic;
            Photo current = editorLayerManager.getCurrentPhoto();
            if (current instanceof TextPhoto) {
                TextPhoto obj = (TextPhoto) current;
                TextSticker sticker = obj.getTextSticker();
                if (sticker != null) {
                    String contentEdit = sticker.getText().toString();
                    inputEditText.setText(contentEdit);
                    try {
                        // Places the cursor after the copied text. An IndexOutOfBoundsException is
                        // only logged, so the keyboard is still requested below.
                        inputEditText.setSelection(contentEdit.length());
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("PhotoEditorActivity", "onKeyBordClick e=" + e.getMessage());
                    }
                }
            }
            // The field is made focusable, including in touch mode, before requestFocus(), because
            // a view that cannot take focus ignores the request. showSoftInput then targets the
            // focused field, with no flags.
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            inputMethodManager.showSoftInput(inputEditText, 0);
        }

        @Override
        public void setLineSpacing(float spacing) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setLineSpacing2(spacing);
            }
        }

        @Override
        public void setShadowColor(int color) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setShadowSize(color);
            }
        }

        @Override
        public void setOpacity(int opacity) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setBorderWidth(opacity);
            }
        }

        @Override
        public void setCurvature(float radius) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setLetterSpacing(radius);
            }
        }

        @Override
        public void setAlignment(Layout.Alignment align) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setAlignment2(align);
            }
        }

        @Override
        public void setPadding(int padding) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setTextColor(padding);
            }
        }

        @Override
        public void setRotation(int rotation) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setLabelColor(rotation);
            }
        }

        // Identical to setBold; a change to one likely belongs in both.
        @Override
        public void clearAll() {
            fragmentChanged = false;
            activeTextEditor = null;
            if (editMode == EditorView2.CropMode.Splicing && !scrollView.isScrollLocked()) {
                scrollView.setCanScroll(true);
            }
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (photo instanceof TextPhoto) {
                TextSticker sticker = ((TextPhoto) photo).getTextSticker();
                if (sticker != null) {
                    sticker.setLayer(16);
                }
            }
        }

        @Override
        public void setMaxLines(int lines) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setTextAlpha(lines);
            }
        }

        @Override
        public void setTextSize(int size) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setTextSize(size);
            }
        }

        @Override
        public void setFontWeight(int weight) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (current instanceof TextPhoto) {
                TextSticker sticker = ((TextPhoto) current).getTextSticker();
                if (sticker != null) {
                    sticker.setBorderColor(weight);
                }
            }
        }

        @Override
        public void setTextRotation(int rotation) {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (photo instanceof TextPhoto) {
                TextPhoto obj = (TextPhoto) photo;
                TextSticker sticker = obj.getTextSticker();
                if (sticker != null) {
                    sticker.setShadowColor(rotation);
                }
            }
        }
    };

    // Forwards adjustment-panel events to the stickers of the current layer.
    private AdjustPanel adjustPanel2 = new AdjustPanel() {
        // Returns the sticker photo to its idle state. Unlike hide(), it calls applyChanges()
        // before resetting each sticker; hide() skips that step.
        @Override
        public void show() {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (current instanceof StickerPhoto) {
                StickerPhoto stickerPhoto = (StickerPhoto) current;
                stickerPhoto.setMode(8);
                stickerPhoto.setEditMode(false);
                stickerPhoto.setCallback(null);
                stickerPhoto.setTouchable(true);
                // State 1 is set only while a sub-panel is open; otherwise the layer manager state
                // is left alone.
                if (activeSubPanel != null) {
                    editorLayerManager.setState(1);
                }
                stickerPhoto.applyChanges();
                // Every sticker is reset to layer 8, made editable, detached from global mode,
                // re-bound to this photo, and has touch and stroke disabled, then refreshed.
                Iterator<CutoutSticker> iterator = stickerPhoto.getStickers().iterator();
                while (iterator.hasNext()) {
                    CutoutSticker sticker = iterator.next();
                    sticker.setLayer(8);
                    sticker.setEditable(true);
                    sticker.resetState();
                    sticker.setGlobalMode(false);
                    sticker.setContainer(stickerPhoto);
                    sticker.setTouchEnabled(false);
                    sticker.setStrokeEnabled(false);
                    sticker.refresh();
                }
            }
            // The preview is shown only when more than two photos exist. Nothing here hides it
            // again.
            if (editorLayerManager.getPhotos().size() > 2) {
                previewImage.setVisibility(View.VISIBLE);
            }
        }

        // Same reset as show(), without applyChanges(). In Splicing mode it also recentres the
        // scroll view; the null check allows a call before scrollView is set.
        @Override
        public void hide() {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (photo instanceof StickerPhoto) {
                StickerPhoto stickerPhoto = (StickerPhoto) photo;
                stickerPhoto.setMode(8);
                stickerPhoto.setEditMode(false);
                stickerPhoto.setCallback(null);
                stickerPhoto.setTouchable(true);
                if (activeSubPanel != null) {
                    editorLayerManager.setState(1);
                }
                Iterator<CutoutSticker> iterator = stickerPhoto.getStickers().iterator();
                while (iterator.hasNext()) {
                    CutoutSticker sticker = iterator.next();
                    sticker.setLayer(8);
                    sticker.setEditable(true);
                    sticker.resetState();
                    sticker.setGlobalMode(false);
                    sticker.setStrokeEnabled(false);
                    sticker.setContainer(stickerPhoto);
                    sticker.setTouchEnabled(false);
                    sticker.refresh();
                }
            }
            if (editorLayerManager.getPhotos().size() > 2) {
                previewImage.setVisibility(View.VISIBLE);
            }
            if (editMode == EditorView2.CropMode.Splicing && null != scrollView) {
                // Centres the editor content in the scroll view. For example, an editor 3000 px
                // high in a 1000 px viewport gives 1500 - 500 = 1000. Both halves use integer
                // division, so odd heights round down.
                scrollView.setScrollY(editorView.getEditorHeight() / 2 - scrollView.getHeight() / 2);
            }
        }

        // Acts only on the current sticker; other stickers keep their effect state.
        @Override
        public void setEnabled(boolean enabled) {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (!(photo instanceof StickerPhoto)) return;
            CutoutSticker cutoutSticker = ((StickerPhoto) photo).getCurrentSticker();
            if (cutoutSticker != null) {
                cutoutSticker.setLayer(16);
                if (enabled) {
                    cutoutSticker.enableEffect();
                } else {
                    cutoutSticker.disableEffect();
                }
            }
        }

        // Changes effect visibility without touching the sticker's layer, unlike the neighbouring
        // handlers.
        @Override
        public void setVisible(boolean visible) {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (!(photo instanceof StickerPhoto)) return;
            CutoutSticker cutoutSticker = ((StickerPhoto) photo).getCurrentSticker();
            if (cutoutSticker != null) {
                cutoutSticker.setEffectVisible(visible);
            }
        }

        // Updates the current sticker if there is one. Otherwise it creates a new sticker from the
        // width argument and stickerBaseSize, then adds it. The new sticker gets the same settings
        // but does not get setLayer(16).
        @Override
        public void setBackgroundLayers(int srcIdx, int dstIdx, int width, int alpha, Drawable[] drawables) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof StickerPhoto)) return;
            StickerPhoto stickerPhoto = (StickerPhoto) current;
            CutoutSticker sticker = stickerPhoto.getCurrentSticker();
            if (sticker != null) {
                sticker.setLayer(16);
                sticker.setType(width);
                sticker.setSize(alpha);
                sticker.setDrawables(drawables);
                sticker.setShowOriginal(false);
                sticker.setStyleIndex(srcIdx);
                sticker.setColor(dstIdx);
            } else {
                // A newly created sticker is sized from stickerBaseSize, which is 0 until
                // assigned.
                CutoutSticker newSticker = stickerPhoto.createSticker(width, stickerPhoto, stickerBaseSize);
                newSticker.setType(width);
                newSticker.setSize(alpha);
                newSticker.setDrawables(drawables);
                newSticker.setShowOriginal(false);
                newSticker.setColor(dstIdx);
                newSticker.setStyleIndex(srcIdx);
                stickerPhoto.addSticker(newSticker);
            }
            // Whichever branch ran, every sticker afterwards leaves global mode, so only
            // per-sticker settings apply.
            Iterator<CutoutSticker> iterator = stickerPhoto.getStickers().iterator();
            while (iterator.hasNext()) {
                CutoutSticker temp = iterator.next();
                temp.setGlobalMode(false);
            }
        }

        // Shows the original for the current sticker only; with no current sticker this does
        // nothing.
        @Override
        public void refresh() {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof StickerPhoto)) return;
            StickerPhoto stickerPhoto = (StickerPhoto) current;
            CutoutSticker cutoutSticker = stickerPhoto.getCurrentSticker();
            if (cutoutSticker != null) {
                cutoutSticker.setLayer(16);
                cutoutSticker.setShowOriginal(true);
            }
        }

        // Returns -1 when the current layer is not a StickerPhoto or has no current sticker. As a
        // side effect, it moves an existing current sticker to layer 16.
        @Override
        public int getSelectedIndex() {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (!(photo instanceof StickerPhoto)) return -1;
            CutoutSticker cutoutSticker = ((StickerPhoto) photo).getCurrentSticker();
            if (cutoutSticker != null) {
                cutoutSticker.setLayer(16);
                return cutoutSticker.getSelectedIndex();
            }
            return -1;
        }

        // Note the mapping: dstColor goes to setType and srcColor goes to setColor, in both the
        // existing-sticker and new-sticker branches. A new sticker is added only if createSticker
        // returns non-null.
        @Override
        public void setColors(int srcColor, int dstColor, int strokeWidth) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (current instanceof StickerPhoto) {
                StickerPhoto stickerPhoto = (StickerPhoto) current;
                CutoutSticker cutoutSticker = stickerPhoto.getCurrentSticker();
                if (cutoutSticker != null) {
                    cutoutSticker.setLayer(16);
                }
                Iterator<CutoutSticker> iterator = stickerPhoto.getStickers().iterator();
                while (iterator.hasNext()) {
                    CutoutSticker sticker = iterator.next();
                    sticker.setGlobalMode(false);
                }
                if (cutoutSticker != null) {
                    cutoutSticker.setType(dstColor);
                    cutoutSticker.setColor(srcColor);
                    cutoutSticker.setShowOriginal(false);
                    cutoutSticker.setStrokeEnabled(true);
                    cutoutSticker.setSize(strokeWidth);
                } else {
                    CutoutSticker newSticker = stickerPhoto.createSticker(dstColor, stickerPhoto, stickerBaseSize);
                    if (newSticker != null) {
                        newSticker.setType(dstColor);
                        newSticker.setColor(srcColor);
                        newSticker.setShowOriginal(false);
                        newSticker.setStrokeEnabled(true);
                        newSticker.setSize(strokeWidth);
                        stickerPhoto.addSticker(newSticker);
                    }
                }
            }
            // Message 4 is posted 100 ms later, only while the fullscreen view is visible and a
            // handler exists. It is posted even when the current layer is not a StickerPhoto.
            if (fullscreenView.getVisibility() == View.VISIBLE && uiHandler != null) {
                uiHandler.sendEmptyMessageDelayed(4, 100L);
            }
        }

        // Same -1 fallback and layer-16 side effect as getSelectedIndex.
        @Override
        public int getMaxValue() {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (!(photo instanceof StickerPhoto)) return -1;
            CutoutSticker cutoutSticker = ((StickerPhoto) photo).getCurrentSticker();
            if (cutoutSticker != null) {
                cutoutSticker.setLayer(16);
                return cutoutSticker.getMaxValue();
            }
            return -1;
        }

        // Follows the same update-or-create pattern as setColors, adding a label and leaving
        // stroke unchanged.
        @Override
        public void showLabel(String label, int color1, int color2, int dimension) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof StickerPhoto)) return;
            StickerPhoto stickerPhoto = (StickerPhoto) current;
            CutoutSticker cutoutSticker = stickerPhoto.getCurrentSticker();
            if (cutoutSticker != null) {
                cutoutSticker.setLayer(16);
            }
            Iterator<CutoutSticker> iterator = stickerPhoto.getStickers().iterator();
            while (iterator.hasNext()) {
                CutoutSticker sticker = iterator.next();
                sticker.setGlobalMode(false);
            }
            if (cutoutSticker != null) {
                cutoutSticker.setType(color2);
                cutoutSticker.setColor(color1);
                cutoutSticker.setShowOriginal(false);
                cutoutSticker.setSize(dimension);
                cutoutSticker.setLabel(label);
            } else {
                CutoutSticker newSticker = stickerPhoto.createSticker(color2, stickerPhoto, stickerBaseSize);
                if (newSticker != null) {
                    newSticker.setType(color2);
                    newSticker.setColor(color1);
                    newSticker.setShowOriginal(false);
                    newSticker.setSize(dimension);
                    newSticker.setLabel(label);
                    stickerPhoto.addSticker(newSticker);
                }
            }
        }

        // Puts every sticker of the current photo into global mode on layer 32, with the same type
        // and stroke width. The per-sticker handlers use layer 16, and show/hide use layer 8.
        @Override
        public void setValueAt(int color, float strokeWidth) {
            Photo photo = editorLayerManager.getCurrentPhoto();
            if (!(photo instanceof StickerPhoto)) return;
            StickerPhoto current = (StickerPhoto) photo;
            for (CutoutSticker temp : current.getStickers()) {
                temp.setGlobalMode(true);
                temp.setShowOriginal(false);
                temp.setType(color);
                temp.setStrokeWidth(strokeWidth);
                temp.setLayer(32);
            }
        }

        // When visibleChanged is false, progress scales the fullscreen view uniformly, where 1.0
        // is natural size. When it is true, the view is shown and its translation is cleared, but
        // its scale stays as last set.
        @Override
        public void setValue(float progress, boolean visibleChanged) {
            if (!visibleChanged) {
                fullscreenView.setScaleX(progress);
                fullscreenView.setScaleY(progress);
            } else {
                fullscreenView.setVisibility(View.VISIBLE);
                fullscreenView.setTranslationX(0);
                fullscreenView.setTranslationY(0);
            }
        }
    };
    ImageButton imageButton;
    private String editType = "single";
    private boolean pendingRequest = false;
    /**
     * Every callback here acts only when the active layer is a StickerTool. For any other layer,
     * or none, it does nothing.
     */
    private ToolbarPanel toolbarListener = new ToolbarPanel() {

        @Override
        public void setSaveEnabled(boolean enabled) {
            // Only true marks the config busy. Passing false never clears the flag here.
            if (editorConfig != null && enabled)
                editorConfig.setBusy(true);
            ActiveLayer activeLayer = editorLayerManager.getActive();
            if (activeLayer instanceof StickerTool) {
                StickerTool stickerTool = (StickerTool) activeLayer;
                stickerTool.setEditing(true);
                TextSticker sticker = stickerTool.getSticker();
                if (sticker != null) {
                    stickerTool.refresh(sticker);
                    stickerTool.invalidate();
                }
            }
        }

        @Override
        public void setUndoEnabled(boolean enabled) {
            setDrawingEnabled(enabled);
        }

        @Override
        public void onToolSelected(StickerItem stickerItem) {
            StickerInfo info = new StickerInfo(stickerItem);
            StickerTool stickerTool = new StickerTool(PhotoEditorActivity.this, editorConfig);
            stickerTool.setListener(stickerListener);
            // The listener is set before prepare so the tool can report during preparation. The
            // flag tells it whether a sub panel is open.
            StickerBounds transform = stickerTool.prepare(info, activeSubPanel != null,
                    editorView.getEditorWidth(), editorView.getEditorHeight());
            editorLayerManager.add(stickerTool);
            stickerTool.setBrushHolder(brushHolder);
            stickerTool.setToolCallback(toolCallback);
            isPicking = true;
            // When prepare returns null the tool stays registered with the layer manager, but no
            // transform layer is added.
            if (transform != null)
                addLayer(transform);
            previewImage.setVisibility(View.GONE);
        }

        @Override
        public void setToolbarIndex(int position) {
            ActiveLayer activeLayer = editorLayerManager.getActive();
            if (activeLayer instanceof StickerTool) {
                StickerTool stickerTool = (StickerTool) activeLayer;
                stickerTool.setEditing(true);
                TextSticker sticker = stickerTool.getSticker();
                if (sticker != null) {
                    // Draw mode 16 with adjusting on is the live-preview state. setToolbarColor
                    // and onEffectSelected turn adjusting off to commit a value.
                    sticker.setDrawMode(16);
                    sticker.setAdjusting(true);
                    sticker.setAdjustValue(position);
                }
            }
        }

        // Commits the value and leaves editing off, unlike the live callbacks that keep editing
        // on.
        @Override
        public void setToolbarColor(int color) {
            ActiveLayer activeLayer = editorLayerManager.getActive();
            if (activeLayer instanceof StickerTool) {
                StickerTool stickerTool = (StickerTool) activeLayer;
                stickerTool.setEditing(false);
                TextSticker sticker = stickerTool.getSticker();
                if (sticker != null) {
                    sticker.setAdjusting(false);
                    sticker.setCommittedValue(color);
                }
            }
        }

        @Override
        public void setToolbarHeight(int level) {
            ActiveLayer activeLayer = editorLayerManager.getActive();
            if (activeLayer instanceof StickerTool) {
                StickerTool stickerTool = (StickerTool) activeLayer;
                stickerTool.setEditing(true);
                TextSticker sticker = stickerTool.getSticker();
                if (sticker != null) {
                    sticker.setDrawMode(16);
                    sticker.setAdjusting(true);
                    sticker.setAdjustValue(level);
                }
            }
        }

        @Override
        public void hideToolbar() {
            ActiveLayer activeLayer = editorLayerManager.getActive();
            if (activeLayer instanceof StickerTool) {
                StickerTool stickerTool = (StickerTool) activeLayer;
                stickerTool.setEditing(true);
                TextSticker sticker = stickerTool.getSticker();
                if (sticker != null) {
                    sticker.setDrawMode(16);
                    sticker.setAdjusting(true);
                    // Clears the sticker's adjustment while staying in live-preview mode.
                    sticker.reset();
                }
            }
        }

        @Override
        public void onStickerApplied(StickerLayer config) {
            // The progress bar is shown before any checks, so it appears even when no sticker or
            // bitmap is available.
            isReady = true;
            if (editorConfig != null) {
                editorConfig.setBusy(true);
            }
            progressBar.setVisibility(View.VISIBLE);
            ActiveLayer activeLayer = editorLayerManager.getActive();
            if (activeLayer instanceof StickerTool && config != null) {
                StickerTool stickerTool = (StickerTool) activeLayer;
                stickerTool.setEditing(true);
                TextSticker sticker = stickerTool.getSticker();
                if (sticker != null && editorView != null) {
                    Bitmap bm = sticker.getBitmap();
                    if (bm != null) {
                        // The config gets both the bitmap size and the on-screen view size, so the
                        // receiver can map between them. Nothing is copied without a bitmap.
                        config.setWidth(bm.getWidth());
                        config.setHeight(bm.getHeight());
                        config.setViewWidth(editorView.getWidth());
                        config.setViewHeight(editorView.getHeight());
                        config.setOpacity(sticker.getOpacity());
                        config.setTextSize(sticker.getTextSize());
                        config.setLetterSpacing(sticker.getLetterSpacing());
                        config.setStrokeWidth(sticker.getStrokeWidth());
                        if (adjustPanel != null) {
                            // Offsets and border width are written only when an adjust panel
                            // exists. Otherwise they keep whatever the config already held.
                            config.setOffsetX(adjustPanel.getOffsetX());
                            config.setOffsetY(adjustPanel.getOffsetY());
                            config.setBorderWidth(sticker.getBorderWidth());
                        }
                        stickerTool.refresh(sticker);
                    }
                }
            }
        }

        @Override
        public void onEffectSelected(EffectType effect) {
            ActiveLayer activeLayer = editorLayerManager.getActive();
            if (activeLayer instanceof StickerTool) {
                StickerTool stickerTool = (StickerTool) activeLayer;
                stickerTool.setEditing(false);
                TextSticker sticker = stickerTool.getSticker();
                if (sticker != null) {
                    sticker.setAdjusting(false);
                    // The effect is dereferenced only when a StickerTool with a sticker is active,
                    // so a null effect passes unnoticed in other states.
                    sticker.setEffectId(effect.getId());
                }
            }
        }

    };

    private StickerTool.Listener stickerListener = new StickerTool.Listener() {

    };

    private SliderController transformListener = new SliderController() {
        @Override
        public void show() {
            if (adLoader != null) {
                // show and apply move by +5 and -5, so one of each returns the item to where it
                // started.
                adLoader.move(5.0F);
                adLoader.commit();
            }
        }

        @Override
        public void hide() {
            if (adLoader != null) {
                FlipMode flip = adLoader.getFlip();
                // Flips only the horizontal component. For example, VERTICAL becomes BOTH and NONE
                // becomes HORIZONTAL, so two calls restore the original state.
                if (flip == FlipMode.VERTICAL) {
                    adLoader.setFlip(FlipMode.BOTH);
                } else if (flip == FlipMode.HORIZONTAL) {
                    adLoader.setFlip(FlipMode.NONE);
                } else if (flip == FlipMode.BOTH) {
                    adLoader.setFlip(FlipMode.VERTICAL);
                } else if (flip == FlipMode.NONE) {
                    adLoader.setFlip(FlipMode.HORIZONTAL);
                }
            }
        }

        @Override
        public void reset() {
            if (adLoader != null) {
                FlipMode flip = adLoader.getFlip();
                // Flips only the vertical component. For example, HORIZONTAL becomes BOTH and NONE
                // becomes VERTICAL.
                if (flip == FlipMode.HORIZONTAL) {
                    adLoader.setFlip(FlipMode.BOTH);
                } else if (flip == FlipMode.VERTICAL) {
                    adLoader.setFlip(FlipMode.NONE);
                } else if (flip == FlipMode.BOTH) {
                    adLoader.setFlip(FlipMode.HORIZONTAL);
                } else if (flip == FlipMode.NONE) {
                    adLoader.setFlip(FlipMode.VERTICAL);
                }
            }
        }

        @Override
        public void apply() {
            if (adLoader != null) {
                adLoader.move(-5.0F);
                adLoader.commit();
            }
        }

        @Override
        public float getProgress() {
            if (adLoader != null) {
                // The base scale is reset to 1 before scaling, so the result is 0.98 of that base,
                // not of the earlier scale. getDefaultProgress does the same with 1.02.
                adLoader.setBaseScale(1f);
                adLoader.scale(0.98f, 0.98f, false);
                adLoader.commit();
                return adLoader.getScale();
            }
            // Returns 0 when there is no item, which is the same value a zero scale would give.
            return 0;

        }

        @Override
        public void onCancel() {
            if (adLoader != null) {
                // The photo the picker's answer (request 8) replaces: the selected one.
                adjustItem = new AdjustItem();
                adjustItem.setUri(adjustController.getImages().get(Math.max(0, adjustController.getCurrentPosition())));
                // If the service or its handler is missing, the request is dropped without notice.
                StickerShareService service = StickerShareLocator.getService();
                if (service != null) {
                    StickerShareHandler handler = service.getHandler();
                    if (handler != null) {
                        handler.openPicker(PhotoEditorActivity.this, null, 8, 1);
                    }
                }
            }
        }

        @Override
        public float getDefaultProgress() {
            if (adLoader != null) {
                adLoader.setBaseScale(1f);
                adLoader.scale(1.02f, 1.02f, false);
                adLoader.commit();
                return adLoader.getScale();
            }
            return 0;
        }
    };
    private ColorSliderPanel shapePanelListener = new ColorSliderPanel() {
        @Override
        public void show() {
            if (stickerPanel != null) {
                // For any nonzero, non-NaN scale this test is true, so the panel's own scale is
                // the starting point. Example: scale 20 becomes 25. Only a scale of 0 falls back
                // to the shared currentElementScale.
                if (stickerPanel.getScale() / 5.0F != 0.0F)
                    currentElementScale = stickerPanel.getScale();
                currentElementScale = currentElementScale + 5.0F;
                stickerPanel.setScale(currentElementScale);
                stickerPanel.invalidate();
                previewImage.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void hide() {
            // The flip is read from stickerPanel but written to curveController. Neither is
            // null-checked here, so both must be set before this runs. The mapping toggles the
            // horizontal component.
            FlipMode flip = stickerPanel.getFlip();
            if (flip == FlipMode.VERTICAL) {
                curveController.setFlip(FlipMode.BOTH);
            } else if (stickerPanel.getFlip() == FlipMode.HORIZONTAL) {
                curveController.setFlip(FlipMode.NONE);
            } else if (stickerPanel.getFlip() == FlipMode.BOTH) {
                curveController.setFlip(FlipMode.VERTICAL);
            } else if (stickerPanel.getFlip() == FlipMode.NONE) {
                curveController.setFlip(FlipMode.HORIZONTAL);
            }
            previewImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void reset() {
            // Same rule as hide, but this toggles the vertical component instead.
            FlipMode flip = stickerPanel.getFlip();
            if (flip == FlipMode.HORIZONTAL) {
                curveController.setFlip(FlipMode.BOTH);
            } else if (stickerPanel.getFlip() == FlipMode.VERTICAL) {
                curveController.setFlip(FlipMode.NONE);
            } else if (stickerPanel.getFlip() == FlipMode.BOTH) {
                curveController.setFlip(FlipMode.HORIZONTAL);
            } else if (stickerPanel.getFlip() == FlipMode.NONE) {
                curveController.setFlip(FlipMode.VERTICAL);
            }
            previewImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void apply() {
            if (stickerPanel != null) {
                if (stickerPanel.getScale() / 5.0F != 0.0F)
                    currentElementScale = stickerPanel.getScale();
                // Mirror of show: one step of 5 down, starting from the panel's scale unless that
                // scale is zero.
                currentElementScale = currentElementScale - 5.0F;
                stickerPanel.setScale(currentElementScale);
                stickerPanel.invalidate();
                previewImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public float getProgress() {
            if (stickerPanel != null) {
                previewImage.setVisibility(View.VISIBLE);
                // getProgress reports rotation and getDefaultProgress reports alpha. Both return 0
                // when there is no panel.
                return stickerPanel.getRotation();
            }
            return 0;
        }

        @Override
        public void onCancel() {
            // pendingRequest is set even when no share service or handler is available.
            pendingRequest = true;
            // The photo the picker's answer (request 10) replaces: the poster's selected one.
            if (imageUris != null && curveController != null && curveController.getCurrentPosition() >= 0) curveItem = new CurveItem(imageUris.get(curveController.getCurrentPosition()));
            StickerShareService service = StickerShareLocator.getService();
            if (service != null) {
                StickerShareHandler handler = service.getHandler();
                if (handler != null) {
                    handler.openPicker(PhotoEditorActivity.this, null, 10, 1);
                }
            }
        }

        @Override
        public float getDefaultProgress() {
            if (stickerPanel != null) {
                previewImage.setVisibility(View.VISIBLE);
                return stickerPanel.getAlpha();
            }
            return 0;
        }

        @Override
        public void onConfirm() {
            if (stickerPanel != null) {
                // Confirm resets the colour to the default resource and marks the controller
                // dirty, so it redraws the change.
                int color = getResources().getColor(ColorRes.defaultColor);
                stickerPanel.setColor(color);
                if (curveController != null)
                    curveController.setDirty(true);
            }
        }
    };
    /**
     * Same behaviour as the shape panel listener, but it reads filterPanel and writes to
     * bottomToolController.
     */
    private StrengthSliderPanel pointPanelListener = new StrengthSliderPanel() {
        @Override
        public void show() {
            if (filterPanel != null) {
                if (filterPanel.getScale() / 5.0F != 0.0F)
                    currentElementScale = filterPanel.getScale();
                currentElementScale = currentElementScale + 5.0F;
                filterPanel.setScale(currentElementScale);
                filterPanel.invalidate();
                previewImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void hide() {
            // Neither filterPanel nor bottomToolController is null-checked, so both must be set.
            // This toggles the horizontal component of the flip.
            FlipMode flip = filterPanel.getFlip();
            if (flip == FlipMode.VERTICAL) {
                bottomToolController.setFlip(FlipMode.BOTH);
            } else if (filterPanel.getFlip() == FlipMode.HORIZONTAL) {
                bottomToolController.setFlip(FlipMode.NONE);
            } else if (filterPanel.getFlip() == FlipMode.BOTH) {
                bottomToolController.setFlip(FlipMode.VERTICAL);
            } else if (filterPanel.getFlip() == FlipMode.NONE) {
                bottomToolController.setFlip(FlipMode.HORIZONTAL);
            }
            previewImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void reset() {
            // Toggles the vertical component. For example, NONE becomes VERTICAL.
            FlipMode flip = filterPanel.getFlip();
            if (flip == FlipMode.HORIZONTAL) {
                bottomToolController.setFlip(FlipMode.BOTH);
            } else if (filterPanel.getFlip() == FlipMode.VERTICAL) {
                bottomToolController.setFlip(FlipMode.NONE);
            } else if (filterPanel.getFlip() == FlipMode.BOTH) {
                bottomToolController.setFlip(FlipMode.HORIZONTAL);
            } else if (filterPanel.getFlip() == FlipMode.NONE) {
                bottomToolController.setFlip(FlipMode.VERTICAL);
            }
            previewImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void apply() {
            if (filterPanel != null) {
                if (filterPanel.getScale() / 5.0F != 0.0F)
                    currentElementScale = filterPanel.getScale();
                currentElementScale = currentElementScale - 5.0F;
                filterPanel.setScale(currentElementScale);
                filterPanel.invalidate();
                previewImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public float getProgress() {
            if (filterPanel != null) {
                previewImage.setVisibility(View.VISIBLE);
                return filterPanel.getRotation();
            }
            return 0;
        }

        @Override
        public void onCancel() {
            // pendingRequest is set whether or not the share handler exists.
            pendingRequest = true;
            // The photo the picker's answer (request 11) replaces: the selected one of the strip.
            if (toolController != null && toolController.hasSelection()) toolItem = new ToolItem(toolController.getImages().get(toolController.getCurrentPosition()));
            StickerShareService service = StickerShareLocator.getService();
            if (service != null) {
                StickerShareHandler handler = service.getHandler();
                if (handler != null) {
                    handler.openPicker(PhotoEditorActivity.this, null, 11, 1);
                }
            }
        }

        @Override
        public float getDefaultProgress() {
            if (filterPanel != null) {
                previewImage.setVisibility(View.VISIBLE);
                return filterPanel.getAlpha();
            }
            return 0;
        }

        @Override
        public void onConfirm() {
            if (filterPanel != null) {
                int color = getResources().getColor(ColorRes.defaultColor);
                filterPanel.setColor(color);
                if (bottomToolController != null)
                    bottomToolController.setDirty(true);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Checked first: while a result fragment is present, back only reapplies its result URI
        // and closes nothing else.
        if (resultFragment != null) {
            setImageUri(resultFragment.getResultUri());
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
            attachFragment(borderFragment);
            if (adjustController != null) {
                adjustController.cancel();
            }
            editorPresenter = null;
            borderFragment = null;
        } else if (brushFragment != null) {
            attachFragment(brushFragment);
            if (curveController != null) {
                curveController.hide();
            }
            brushFragment = null;
            stickerPanel = null;
        } else if (splicingFragment != null) {
            attachFragment(splicingFragment);
            if (bottomToolController != null) {
                bottomToolController.hide();
            }
            splicingFragment = null;
            filterPanel = null;
            scrollView.setCanScroll(true);
        } else if (currentFragment2 != null && !(currentFragment2 instanceof BottomBarFragment)) {
            fragmentChanged = false;
            if (currentFragment2 instanceof ChildPanelFragment) {
                attachFragment(currentFragment2);
            } else if (currentFragment2 instanceof CategoryTuneFragment) {
                ((CategoryTuneFragment) currentFragment2).closeWithConfirm();
            } else {
                attachFragment(currentFragment2);
                if (activeSubPanel != null && collageFragment != null) {
                    activeSubPanel.cancel();
                    collageFragment = null;
                }
            }
        } else if (adjustFragment2 == null && adjustFragment == null
                && filterFragment == null && cropToolFragment == null
                && cropFragment == null && splicingPanel == null) {
            if (collageFragment != null) {
                attachFragment(collageFragment);
                if (activeSubPanel != null) {
                    activeSubPanel.cancel();
                }
                collageFragment = null;
            } else {
                exitWithAd();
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
                            // Leaving a CUTOUT step rebuilds the project from the cutout still applied
                            // (else the original state) plus the records after it, not from a single state.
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
                            restoreRatio();
                        } else {
                            showFilters(layerListController.applyData(editState.getEffects(),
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
                            // the project from the cutout's own picture.
                            if (editState.getType() == EditHistory.EditToolType.CUTOUT) {
                                adjustPanel.restoreOriginal();
                                List<EditState> editRecords = currentPhotoInfo.getStates();
                                restoreProject(editState, layerListController, editRecords);
                            } else if (editState.getType() == EditHistory.EditToolType.CROP) {
                                adjustPanel.redoCrop(editState);
                                showFilters(layerListController.restoreStates(
                                        Collections.singletonList(editState), true, false));
                            } else if (currentPhotoInfo.isRestorable(editState.getType())) {
                                showFilters(layerListController.restoreStates(
                                        Collections.singletonList(editState), true, false));
                            } else {
                                showFilters(layerListController.applyData(editState.getEffects(),
                                        new ApplyOptions(false, true, false)));
                            }
                            restoreRatio();
                        } else {
                            showFilters(layerListController.applyData(editState.getEffects(),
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
                    editorType, editorTag, fileName, savePath, activeTag, cachePath, jumpAppTipTitle, initialPosition,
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
                .releaseBanner(bottomContainer);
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
        objectPool.shutdown();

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
                // Every path in this block ends in saveEditedImage(true), whether or not an ad is
                // allowed, shown or already shown.
                if (!adShown) {
                    if (allowAds) {
                        boolean adShowing = AdsHelper.getInstance(getApplication()).showInterstitialOn(this, "", null);
                        if (adShowing) {
                            saveEditedImage(true);
                        } else {
                            saveEditedImage(true);
                        }
                    } else {
                        saveEditedImage(true);
                    }
                } else {
                    saveEditedImage(true);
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
                            saveEditedImage(false);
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
        updateTheme(currentStyleName, false);
    }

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
            // PhotoEditor.Builder hands it on (edit again); a re-editable one-photo save is PNG.
            this.allowReedit = intent.getBooleanExtra("key_allow_reedit", false);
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
            // The style is resolved before the editor type because updateTheme is applied to
            // it here, ahead of the mode selection below.
            if (TextUtils.isEmpty(this.editorStyle = intent.getStringExtra("key_editor_style"))) {
                this.editorStyle = "default";
            }
            updateTheme(this.editorStyle, true);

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

    /**
     * Finds the screen's views (layout activity_photo_editor2). Fields that name one view under
     * two names get the same view: the crop frame (cropView, cropControllerView), the text input
     * (inputEditText, inputText) and the step buttons: the one that steps back (redoButton) and
     * the one that steps forward again (forwardButton, undoButton, prevButton).
     */
    private void initViews() {
        rootLayout = findViewById(R.id.editor_root);
        rootLayout2 = rootLayout;
        overlayFrame = findViewById(R.id.editor_top_frame);
        toolbar = findViewById(R.id.editor_toolbar);
        titleView = findViewById(R.id.tv_style_type);
        writtenProofArrow = findViewById(R.id.iv_style_type_arrow);
        contentContainer = findViewById(R.id.ll_contour);
        backgroundFrame = contentContainer;
        backgroundContainer = findViewById(R.id.editor_panel_container);
        scrollView = findViewById(R.id.editor_scroll_view);
        gestureLayout = findViewById(R.id.editor_gesture_layout);
        editorView = findViewById(R.id.editor_view);
        cropView = findViewById(R.id.editor_crop_view);
        cropControllerView = cropView;
        curvesView = findViewById(R.id.editor_curves_view);
        fullscreenView = findViewById(R.id.editor_magnifier);
        previewImage = findViewById(R.id.editor_compare);
        redoButton = findViewById(R.id.btn_forward);
        forwardButton = findViewById(R.id.btn_redo);
        undoButton = forwardButton;
        prevButton = forwardButton;
        progressBar = findViewById(R.id.editor_progress);
        loadingAnimation = findViewById(R.id.editor_loading);
        bottomPanel = findViewById(R.id.editor_bottom_panel);
        bottomContainer = findViewById(EditorIds.adLayout);
        fragmentContainer = findViewById(EditorIds.fragmentContainer);
        bannerContainer = findViewById(EditorIds.bannerContainer);
        bottomContainer2 = findViewById(EditorIds.bottomContainer2);
        saveProgressContainer = findViewById(EditorIds.saveFragmentContainer);
        bottomLayout2 = findViewById(R.id.editor_input_bar);
        marginLayout = findViewById(R.id.editor_input_row);
        marginContainer = marginLayout;
        inputEditText = findViewById(R.id.editor_input);
        inputText = inputEditText;
        confirmText = findViewById(R.id.editor_input_count);
        clearImageView = findViewById(R.id.iv_text_keyboard_reset);
        inputClearButton = clearImageView;
        collageArrow = findViewById(R.id.iv_text_keyboard_close);
        overlayImage = findViewById(R.id.iv_text_keyboard_ok);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The style switcher belongs to the several-photo modes.
        boolean multi = editMode != CropMode.Single;
        titleView.setVisibility(multi ? View.VISIBLE : View.GONE);
        writtenProofArrow.setVisibility(multi ? View.VISIBLE : View.GONE);
        redoButton.setEnabled(false);
        forwardButton.setEnabled(false);
        setToolsVisible(false);
    }

    /**
     * Builds what the screen runs on: the fragment manager and the handler, the session config,
     * the layer list and the processing service (its connection posts the first load), and the
     * saved settings.
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        uiHandler = new PhotoEditorHandler(this);
        editorConfig = new EditorConfig();
        editorLayerManager = layerManager;
        editorView.setLayers(editorLayerManager);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        computeViewSize();
        bindService(new Intent(this, ProcessingService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        new LoadSettingsTask().execute();
    }

    /**
     * The screen's own clicks and menu, then the listeners of setupListeners.
     */
    private void initListeners() {
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        titleView.setOnClickListener(this);
        writtenProofArrow.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        clearImageView.setOnClickListener(this);
        collageArrow.setOnClickListener(this);
        overlayImage.setOnClickListener(this);
        contentContainer.addOnLayoutChangeListener(this);
        // The one-photo tool row hands its taps to the panel callbacks; the filters open their list.
        findViewById(R.id.editor_tool_row).setVisibility(editMode == CropMode.Single ? View.VISIBLE : View.GONE);
        // The several-photo modes' tool bar takes the tool row's place: a word per tool of the mode.
        if (editMode == CropMode.Collage) {
            bottomBar = new BottomBarFragment().setTools(new int[]{R.string.editor_bar_layout, R.string.editor_bar_border, R.string.editor_tool_ratio, R.string.editor_bar_blur},
                    show -> pageListener.onCollageLayoutClick(), show -> pageListener.onBorderClick(), show -> pageListener.onRatioClick(), show -> pageListener.onBlurClick());
        } else if (editMode == CropMode.Free) {
            bottomBar = new BottomBarFragment().setTools(new int[]{R.string.editor_bar_background, R.string.editor_bar_transform, R.string.editor_tool_ratio},
                    show -> pageListener.onFreeBackgroundClick(), show -> pageListener.onFreeTransformClick(), show -> pageListener.onRatioClick());
        } else if (editMode == CropMode.Poster) {
            bottomBar = new BottomBarFragment().setTools(new int[]{R.string.editor_bar_poster}, show -> pageListener.onPosterClick(show));
        } else if (editMode == CropMode.Splicing) {
            bottomBar = new BottomBarFragment().setTools(new int[]{R.string.editor_bar_splicing}, show -> pageListener.onSplicingClick(show));
        }
        if (bottomBar != null) {
            fragmentManager.beginTransaction().add(R.id.editor_bottom_panel, bottomBar).commitNowAllowingStateLoss();
        }
        findViewById(R.id.editor_tool_filter).setOnClickListener(v -> showFilterList());
        findViewById(R.id.editor_tool_adjust).setOnClickListener(v -> pageListener.onShowAdjust());
        findViewById(R.id.editor_tool_crop).setOnClickListener(v -> pageListener.onShowCrop());
        findViewById(R.id.editor_tool_ratio).setOnClickListener(v -> pageListener.onRatioClick());
        findViewById(R.id.editor_tool_cutout).setOnClickListener(v -> pageListener.onShowCutout());
        findViewById(R.id.editor_tool_mosaic).setOnClickListener(v -> pageListener.onShowSpecial());
        findViewById(R.id.editor_tool_text).setOnClickListener(v -> pageListener.onShowText());
        findViewById(R.id.editor_tool_skin).setOnClickListener(v -> showSkinSmoothFragment());
        findViewById(R.id.editor_tool_exposure).setOnClickListener(v -> showDoubleExposureFragment());
        findViewById(R.id.editor_tool_brush).setOnClickListener(v -> pageListener.onAddLayer());
        findViewById(R.id.editor_tool_focus).setOnClickListener(v -> pageListener.onShowFocus());
        findViewById(R.id.editor_tool_blend).setOnClickListener(v -> pageListener.onShowBitmap());
        findViewById(R.id.editor_tool_sticker).setOnClickListener(v -> pageListener.onOpenEditor());
        setupListeners();
    }

    private void showFilterList() {
        FilterFragment filters = new FilterFragment();
        fragment = filters;
        currentFragment = filters;
        addFragmentWithSlide(filters);
    }

    /** Once the saved settings are read: the crop frame crops for the saved size. */
    private void onSettingsLoaded() {
        if (editMode == CropMode.Single && cropView != null) {
            cropView.setSaveImageSize(saveImageSize);
        }
    }

    /** Before a load: no panel of an earlier load stays, and the progress shows. */
    private void resetLoadState() {
        clearFragments();
        progressBar.setVisibility(View.VISIBLE);
    }

    /** The one photo's size and the limits the controller loads it within. */
    private void prepareSingleImage() {
        if (gridRows == 0 || gridColumns == 0) {
            loadImageSize(this, imageUris.get(0));
        }
        initialImageWidth = Math.max(gridRows, gridColumns);
    }

    /** The photo on the canvas: the controller shows it there, and again after each change. */
    private void showPhoto() {
        if (adjustPanel != null) {
            adjustPanel.setEditorView(editorView);
            progressBar.setVisibility(View.GONE);
        }
    }

    /** Shows a new photo in place of the one edited: the controller loads it and the canvas shows it. */
    private void loadImage(Uri uri) {
        if (adjustPanel != null) {
            adjustPanel.setImageUri(uri);
            showPhoto();
        }
    }

    /**
     * After an undo or a redo, the canvas and the crop frame keep the ratio of the latest ratio
     * picked whose cut applies; with none, the canvas takes the picture's own shape, as at open.
     */
    private void restoreRatio() {
        float ratio = 0;
        for (EditState state : currentPhotoInfo.getStates()) {
            if (ratioStates.containsKey(state)) {
                ratio = ratioStates.get(state);
            }
        }
        editorView.setRadio(ratio);
        cropView.setCropRatio(ratio);
    }

    /**
     * Rebuilds the picture from a state and the records after it (undo or redo over a cutout): the
     * latest cutout among the records takes the state's place (its picture holds the records before
     * it); as restoreHistoryEntry, the state's photos become the editor's and the first is loaded,
     * cut to the crop made after it.
     */
    private void restoreProject(EditState state, LayerListProvider provider, List<EditState> records) {
        for (EditState record : records) {
            if (record.getType() == EditHistory.EditToolType.CUTOUT) {
                state = record;
            }
        }
        if (state != null && adjustPanel != null) {
            imageUris.clear();
            imageUris.addAll(state.getUris());
            loadImage(imageUris.get(0));
            adjustPanel.applyHistory(currentPhotoInfo, false);
        }
        if (provider != null) {
            showFilters(provider.buildEffectItems(records, true, true));
        }
    }

    /** A request that waits for the editor: the controller of the mode is loaded first. */
    private void ensureEditorReady() {
        if (uiHandler != null && getListController() == null) {
            uiHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void setEditorBusy(boolean busy) {
        isBusy2 = busy;
        if (editorConfig != null) {
            editorConfig.setBusy(busy);
        }
    }

    private void setEditingEnabled(boolean enabled) {
        gestureLayout.setCanOperate(enabled);
        editorView.setCanScale(enabled);
    }

    /** After a panel has gone: the canvas scales again and the step buttons come back. */
    private void resetLayout() {
        editorView.setCanScale(true);
        updateNavigationButtons();
    }

    private void setPanelShown(boolean shown) {
        fragmentShown = shown;
    }

    /** The undo, redo and compare buttons while a side panel covers them. */
    private void setSideToolsVisible(boolean visible) {
        setToolsVisible(visible);
    }

    private void setAdjustPanelVisible(boolean visible) {
        if (adjustPanel2 != null) {
            if (visible) {
                adjustPanel2.show();
            } else {
                adjustPanel2.hide();
            }
        }
    }

    /** While the original is compared, the step buttons step aside. */
    private void setBottomVisible(boolean visible) {
        redoButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        forwardButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        if (!visible) {
            updateNavigationButtons();
        }
    }

    private void setDrawingEnabled(boolean enabled) {
        redoButton.setEnabled(enabled);
    }

    /** The panel just added slides up: the bottom row makes room first. */
    private void playFragmentAnimation() {
        bannerContainer.setTranslationY(bannerContainer.getHeight());
        bannerContainer.animate().translationY(0f).setDuration(300L).start();
    }

    /** Forgets a panel that is going: no field keeps it for a later call. */
    private void releaseFragment(Fragment f) {
        if (currentFragment == f) {
            currentFragment = null;
        }
        if (currentFragment2 == f) {
            currentFragment2 = null;
        }
        if (fragment == f) {
            fragment = null;
        }
    }

    /** Closes the open panel. */
    private void dismissPanel() {
        Fragment open = currentFragment2 != null ? currentFragment2 : currentFragment;
        if (open != null) {
            hideFragment(open);
        }
    }

    private void clearEditPanels() {
        resetPanels(true);
    }

    private void resetPanelState() {
        resetPanels(false);
    }

    /** A message carrying a photo: it becomes the one photo edited. */
    private void handleImageUri(Uri uri) {
        if (uri != null) {
            setSingleImage(uri);
        }
    }

    /** A request held back while a panel worked: it runs now. */
    private void handlePendingRequest(int requestCode) {
        pendingFragmentTransition = false;
        pendingRequestCode = -1;
        if (requestCode == 6) {
            onMenuItemClick(toolbar.getMenu().findItem(R.id.editor_setting));
        }
    }

    private void updateBadgeVisibility(boolean visible) {
        badgeVisible = visible;
        previewImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The style switcher's arrow points down again once its dialog is gone. */
    private void onStyleDialogDismiss() {
        writtenProofArrow.setRotation(0);
    }

    /** A touch ends on the canvas without a drag: the gestures are free again. */
    private void handleTouchRelease(MotionEvent event) {
        isDirty = false;
        if (currentFragment2 == null) {
            gestureLayout.setCanOperate(true);
        }
    }

    /** Whether the soft keyboard is up: the visible frame is shorter than the screen by more than a bar. */
    private boolean isKeyboardVisible() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = getWindow().getDecorView().getHeight();
        return screenHeight - rect.bottom > screenHeight / 5;
    }

    /** Keeps the text input above the keyboard. */
    private void applyKeyboardOffset() {
        bottomMargin = keyboardOffset;
        updateBottomMargin();
    }

    /** The hint of the text input, with its count. */
    private void updateInputHint(SpannableStringBuilder hint) {
        inputEditText.setHint(hint);
        confirmText.setText("0/" + hint.length());
    }

    /** The editor's popup, placed anew after the banner took its room. */
    private void getEditorPopup() {
        contentContainer.requestLayout();
    }

    /** The free collage is drawn again on the background the background panel set. */
    private void showFreeBackground() {
        if (adjustController != null) {
            adjustController.render();
        }
    }

    /** A poster template comes in: its picture is the poster's cover and its size caps the work. */
    private void addPosterLayer(String path, int width, int height, TextInfo info) {
        initialFreePath = path;
        multiImageSize = Math.max(width, height);
    }

    /** A splicing template comes in, as a poster's does. */
    private void addSplicingLayer(String path, int width, int height, FilterState state) {
        initialFreePath = path;
        multiImageSize = Math.max(width, height);
    }

    private void finishPosterLoad() {
        loadingAnimation.setVisibility(View.GONE);
        updateNavigationButtons();
    }

    private void finishSplicingLoad() {
        finishPosterLoad();
    }

    /** The text panel's callbacks come back to this screen. */
    private void setupTextPanel(TextEditFragment panel) {
        attachSimpleListener(panel);
        textFragment = panel;
    }

    private void attachSimpleListener(TextEditFragment panel) {
        dragController = panel;
    }

    /** The text panel shows the style of the sticker being edited. */
    private void refreshTextPanel() {
        if (textFragment != null && editingTextSticker != null) {
            textFragment.loadStyle(editingTextSticker.createTextStyle());
        }
    }

    /** The typed text goes to the sticker being edited, or becomes a new text sticker. */
    private void applyInputText(Editable text) {
        if (editingTextSticker != null) {
            updateTextSticker(text);
        } else {
            addTextSticker(text);
        }
    }

    /** A sticker comes up for editing. */
    private void bindTextSticker(TextSticker sticker) {
        editingTextSticker = sticker;
        refreshTextPanel();
    }

    private void refreshSticker(TextSticker sticker) {
        currentSticker = sticker;
        if (sticker != null) {
            sticker.refresh();
        }
    }

    /** The points of a shape moved: the canvas draws them again. */
    private void onTransformItems(float topMargin, float scaleY, List<PointItem> items) {
        currentElementScale = scaleY;
        contentContainer.invalidate();
    }

    /** A panel of the panel row came or went: the step buttons give way while one is open. */
    private void updateFragmentState(Fragment current) {
        fragmentChanged = current != null;
        setToolsVisible(current != null);
    }

    /** The sticker panel is the panel shown. */
    private void addStickerView(StickerGroupFragment panel) {
        fragment = panel;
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
                    blendFragment.setCanvas(editorView, adjustPanel);
                }

                fragment = blendFragment;
                addFragmentWithSlide(blendFragment);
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
        setEraserController(focusFragment);
        if (adjustPanel != null) {
            Bundle args = new Bundle();
            args.putInt("focusProgress", adjustPanel.getFocusProgress());
            focusFragment.setCanvas(editorView, adjustPanel);
            Bitmap bitmap = adjustPanel.getBitmap();
            if (bitmap != null) {
                args.putInt("key_image_width", bitmap.getWidth());
                args.putInt("key_image_height", bitmap.getHeight());
            }
            focusFragment.setArguments(args);
        }
        addFragmentWithSlide(focusFragment);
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
        CategoryTuneFragment adjustFragment = new CategoryTuneFragment();
        this.valueListener = adjustFragment;
        fragment = adjustFragment;
        if (editMode == CropMode.Poster) {
            // In Poster mode the adjust fragment is also kept in fragment2.
            this.fragment2 = adjustFragment;
        }
        addFragmentWithSlide(adjustFragment);
    }

    private boolean checkStoragePermission() {
        // From Android 10 the save goes through MediaStore, which asks for neither permission (the
        // manifest declares them only up to the versions that still need them).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        int writeStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A request is made when either permission is denied. Only when both are granted does this
        // return true. The result of a request arrives later under PERMISSION_REQUEST_STORAGE.
        if (writeStatus != PackageManager.PERMISSION_GRANTED || readStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_STORAGE);
            return false;
        }
        return true;
    }

    private void setToolsVisible(boolean enabled) {
        // True hides undo, redo and the preview, while false restores them through updateNavigationButtons.
        if (enabled) {
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
        } else {
            updateNavigationButtons();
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

    /** The skin smoothing panel, with the brush that smooths by hand over the canvas. */
    private void showSkinSmoothFragment() {
        wbBalanceCallback = adjustPanel == null ? null : new com.fenvaro.lib.photos.editor.widget.SkinBrush(editorView, adjustPanel, this);
        fragment = new com.fenvaro.lib.photos.editor.view.SkinSmoothFragment();
        setEraserController((StepListener) fragment);
        addFragmentWithSlide(fragment);
    }

    private void showDoubleExposureFragment() {
        DualExposureFragment exposureFragment = new DualExposureFragment();
        fragment = exposureFragment;
        if (adjustPanel != null) exposureFragment.setSourceBitmap(adjustPanel.getBitmap());
        addFragmentWithSlide(exposureFragment);
    }

    private void showSpecialFragment() {
        CategoryMosaicFragment mosaicFragment = new CategoryMosaicFragment();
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
            curveCallback = new MosaicBrush(editorView, adjustPanel, this);
        }
        addFragmentWithSlide(mosaicFragment);
        setEraserController(mosaicFragment);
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
                addFragmentWithSlide(fragment);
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
        return cropControllerView;
    }

    @Override
    public void setOperationMode(boolean z) {
        progressBar.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFilters(List<EffectItem2> list) {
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
                // The processed picture reaches the host as a layer change (message 8 ends the
                // processing state an undo or redo set).
                list.get(0).setResultListener(result -> onLayerChanged(null, false));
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
        if (currentPhotoInfo != null && state != null) {
            // The URIs are copied into a new list, so later changes to imageUris do not alter the
            // saved state.
            List<Uri> uris = new ArrayList<>();
            uris.addAll(this.imageUris);
            state.setUris(uris);
            currentPhotoInfo.addState(state);
            // An edit not saved yet: leaving asks first (exitWithAd).
            hasMenuTapped = true;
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
                txt.stopEditing();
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
        return shapePanelListener;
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
        if (cropView != null && frameItem != null) {
            // The crop frame keeps the ratio picked while its cut (recorded before this call) applies.
            cropView.setCropRatio(frameItem.getRatio().getWidth() * 1f / frameItem.getRatio().getHeight());
            if (currentPhotoInfo != null) {
                ratioStates.put(currentPhotoInfo.getCurrent(), cropView.getCropRatio());
            }
        }
        if (this.editorView != null) {
            AspectRatio ratio = this.editorView.getRatio();
            if (ratio == null) {
                // Falls back to a 1:1 ratio when the editor has none selected yet.
                ratio = AspectRatio.OneToOne;
            }
            Pair<Integer, Integer> ratio2 = SaveConfig.SizePreset.P1920.convert(ratio);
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
        return pointPanelListener;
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
        if (eraserController != null) {
            eraserController.onStepChanged(position);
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
    public CropPanel getCropPanel() {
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
    public LoaderPanel getSplicePanel() {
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
                        splicingFragment.setDisabled(true);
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
                        splicingFragment.setDisabled(false);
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
            dragController.onIndexChanged(index);
        }
    }

    @Override
    public void onIndicatorChanged(IndicatorChange change) {
        if (valueListener != null) {
            valueListener.onValueChange(change.progress);
        }
    }

    @Override
    public editor.ui.CurveController getCurveController() {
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
        return transformListener;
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
        if (bottomBar != null) bottomBar.expand();
        // The banner slides down by its own height, and only then does the fragment transaction
        // run and the bottom panel slide back up. Both durations equal a container height taken as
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
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.remove(fragment);
                    beginTransaction.commitAllowingStateLoss();
                    ValueAnimator animator = ValueAnimator.ofFloat(1.0f * bottomPanel.getHeight(), 0);
                    animator.setDuration(bottomPanel.getHeight());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator rtAnimation) {
                            float rtAnimationVal = (float) rtAnimation.getAnimatedValue();
                            bottomPanel.setTranslationY(rtAnimationVal);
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
        // Both fragments release the busy state, and only DualExposureFragment also marks the
        // configuration as modified.
        if (fragment instanceof GalleryFragment || fragment instanceof DualExposureFragment) {
            setEditorBusy(false);
            if (fragment instanceof DualExposureFragment) {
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
    public SkinEditor getSkinEditor() {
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
        public void onResult(Uri uri) {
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
    public ToolbarPanel getBottomPanel() {
        return toolbarListener;
    }

    @Override
    public void setAutoSave(boolean autoSaved) {
        this.autoSave = autoSaved;
    }

    /**
     * The save has ended: its progress panel goes, as does the loading bar.
     */
    @Override
    public void hideProgress() {
        saveProgressContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setProcessing(boolean processing) {
        setOperationMode(processing);
    }

    /**
     * A panel that takes the touches on the picture turns the canvas gestures off, and on again.
     */
    @Override
    public void setTouchEnabled(boolean enabled) {
        gestureLayout.setCanOperate(enabled);
    }

    @Override
    public FilterPanel getFilterPanel() {
        return itemEventListener;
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

    /**
     * The photo at the uri and its size: the size the editor read for its photo, else the one the
     * file gives.
     */
    @Override
    public ImageInfo getImageInfo(Uri uri) {
        if (imageUris != null && !imageUris.isEmpty() && imageUris.get(0).equals(uri) && gridRows > 0 && gridColumns > 0) {
            return new ImageInfo(uri, gridRows, gridColumns);
        }
        ImageSize size = ViewUtils.getImageSize(this, uri);
        return size != null ? new ImageInfo(uri, size.getWidth(), size.getHeight()) : new ImageInfo(uri, 0, 0);
    }

    @Override
    public ItemSelectListener getTextPanel() {
        return editorView;
    }

    @Override
    public void updateSize(int imageWidth, int imageHeight) {
        // The picture's size after each cut is what the save keeps (up to the size set).
        gridRows = imageWidth;
        gridColumns = imageHeight;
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
            showBlurBackground();
        }
    }

    /** The collage is drawn again on the background the blur panel set. */
    private void showBlurBackground() {
        if (activeSubPanel != null) {
            activeSubPanel.render();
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
                EditState lastState = currentPhotoInfo.getCurrent();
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
            if (currentPhotoInfo.getCount() > 1) {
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
            showBlurBackground();
        }
    }

    public void updateFragmentOverlay(Fragment fragment, boolean active) {
        // Only these five fragment types toggle the editor overlay. Any other fragment leaves it
        // as it is.
        if (fragment instanceof GalleryFragment ||
                fragment instanceof CutoutFragment ||
                fragment instanceof TextEditFragment ||
                fragment instanceof DrawFragment ||
                fragment instanceof CategoryMosaicFragment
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
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();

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
        updateNavigationButtons();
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
                            activeSubPanel.replaceImage(uri, processingService.getLayerStore(), activeSubPanel.getCurrentPosition());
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
                            curveController.replaceImage(uri, this, curveController.getCurrentPosition());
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
                            toolController.replaceImage(uri, this, toolController.getCurrentPosition());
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
                        showBlurBackground();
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
                            cutoutView.selectPosition(-1);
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

    private void loadImageSize(Context context, Uri oStaticUri) {
        // 图片宽高
        try {
            imagePath = ViewUtils.getRealPath(context, oStaticUri);
            ExifInterface exifInterface;
            // The stream constructor is used only when no file path could be resolved and the SDK
            // is above 24. Otherwise the path is passed as is.
            if (TextUtils.isEmpty(imagePath) && Build.VERSION.SDK_INT > 24) {
                try (InputStream in = this.getContentResolver().openInputStream(oStaticUri)) {
                    exifInterface = new ExifInterface(in);
                }
            } else {
                exifInterface = new ExifInterface(imagePath);
            }

            // gridRows holds the image width and gridColumns the height. Missing tags make
            // Integer.valueOf fail and fall into the catch. A failed read leaves both fields as
            // they were, so the fallback below runs only while one of them is still 0.
            gridRows = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            gridColumns = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // EXIF 中没有尺寸时改用解码得到的尺寸
        if (gridRows == 0 || gridColumns == 0) {
            ImageSize imageSize = ViewUtils.getImageSize(this, oStaticUri);
            if (imageSize != null) {
                gridRows = imageSize.getWidth();
                gridColumns = imageSize.getHeight();
            }
            // Last resort: a square of the smaller of previewSize and maxHeight, e.g. 1080 and 1920
            // give 1080 x 1080.
            if (gridRows == 0 || gridColumns == 0) {
                gridColumns = Math.min(previewSize, maxHeight);
                gridRows = gridColumns;
            }
        }
    }

    private void resetPanels(boolean clearAll) {
        // 移除当前次级编辑面板（Fragment）
        if (collageFragment != null) {
            attachFragment(collageFragment);
            // The sub-panel controller is told the panel closed before the reference is dropped.
            if (activeSubPanel != null) activeSubPanel.onPanelClosed();
            collageFragment = null;
        }
        // clearAll removes the current panel in every case. Otherwise it is removed only while
        // text is being edited, and text and sticker fragments are kept. With neither, only the
        // secondary panel is closed.
        if (clearAll) {
            if (currentFragment != null) {
                attachFragment(currentFragment);
                currentFragment = null;
                // 清空所有面板引用
                filterFragment = null;
                adjustFragment = null;
                adjustFragment2 = null;
                galleryFragment = null;
                if (bottomControlPanel != null) bottomControlPanel.clearPanel();
            }
        } else if (activeTextEditor != null) {
            // 文本编辑时保留文本/贴纸 Fragment，移除其他面板
            if (currentFragment != null && !(currentFragment instanceof TextEditFragment) && !(currentFragment instanceof StickerGroupFragment)) {
                attachFragment(currentFragment);
                currentFragment = null;
                // 清空所有面板引用
                filterFragment = null;
                adjustFragment = null;
                adjustFragment2 = null;
                galleryFragment = null;
                if (bottomControlPanel != null) bottomControlPanel.clearPanel();
            }
        }
    }

    private void showBottomFragment(Fragment fragment2) {
        // 关闭页面可缩放功能
        editorView.setCanScale(false);

        currentFragment2 = fragment2;

        // The container is added fully transparent and stays invisible until the bottom panel has
        // left, then becomes opaque and slides up from its own height to 0.
        bottomContainer2.setAlpha(0.0F);
        bottomContainer2.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(EditorIds.bottomContainer2, fragment2);
        transaction.commitAllowingStateLoss();

        animateToolbar(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0, bottomPanel.getHeight() * (1.0f));
        // The duration in milliseconds equals the panel height in pixels: a 300 px panel slides
        // out in 300 ms, about 1 px per ms on any screen.
        animator.setDuration((int)(bottomPanel.getHeight()));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                bottomPanel.setTranslationY(animatedValue);

                // The second stage starts only when the update carries exactly the end value,
                // which ValueAnimator delivers on its final frame. So the container slides in only
                // after the bottom panel is fully off screen. With a zero-height panel the first
                // update is already 0 == 0, so the second stage starts at once.
                if (animatedValue == bottomPanel.getHeight() * (1.0f)) {
                    bottomContainer2.setAlpha(1.0f);
                    bottomContainer2.setTranslationY(bottomContainer2.getHeight());
                    ValueAnimator animator2 = ValueAnimator.ofFloat(bottomContainer2.getHeight() * (1.0f), 0);
                    animator2.setDuration((int)(400));
                    animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float animatedValue2 = (float) animation.getAnimatedValue();
                            bottomContainer2.setTranslationY(animatedValue2);
                        }
                    });
                    animator2.start();
                }
            }
        });
        animator.start();

        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }

    private void loadEditorContent() {
        if (imageUris != null) {
            resetLoadState();
            // Poster and Splicing modes are chosen by editMode before the image count is checked.
            // Single-image editing applies only when neither of them matches. With an empty list
            // no branch loads anything.
            if (editMode == CropMode.Poster) {
                new ViewModelProvider(this).get(EditorViewModel.class).loadPosterItems(imageUris.size(), shareAfterSave).observe(this, new Observer<ResourceLoader<TextInfo>>() {
                    @Override
                    public void onChanged(ResourceLoader<TextInfo> holder) {
                        if (holder != null && holder.size() > 0) {
                            fontItems = holder;
                            TextInfo info = holder.get(0);

                            int width = info.getWidth();
                            int height = info.getHeight();

                            // Float division keeps the aspect ratio: 1080 / 1920 gives 0.5625,
                            // where integer division would give 0.
                            if (editorView != null) editorView.setRadio(width * 1.0f / height);

                            // The controller is created and added only on the first non-empty
                            // emission. Later emissions reuse it but still add a poster layer.
                            if (adjustController2 == null) {
                                adjustController2 = new CurveController(PhotoEditorActivity.this, editorConfig);
                                adjustController2.setTextInfo(info);

                                adjustController2.setImages(imageUris);
                                adjustController2.setTouchListener(textTouchListener);
                                editorLayerManager.add(adjustController2);
                                // The poster's panels and the save reach it as curveController.
                                curveController = adjustController2;
                                curveController.setEditorView(editorView);
                            }

                            int count = imageUris.size();
                            // The asset folder follows the image count: 3 images give
                            // ".../posterCollage3/highRes/poster_3_1.webp".
                            String path = "file:///android_asset/editor_posters/posterCollage" + count + "/highRes/poster_" + count + "_1.webp";
                            addPosterLayer(path, width, height, info);

                            finishPosterLoad();

                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (editMode == CropMode.Splicing) {
                new ViewModelProvider(this).get(EditorViewModel.class).loadSplicingItems(imageUris.size()).observe(this, new Observer<ResourceLoader<FilterState>>() {
                    @Override
                    public void onChanged(ResourceLoader<FilterState> items) {
                        if (items != null && items.size() > 0) {
                            itemList = items;
                            FilterState state = items.get(0);
                            currentEditorItem = state;

                            int width = state.getWidth();
                            int height = state.getHeight();
                            if (editorView != null) editorView.setRadio(1.0f * width / height);

                            if (bottomToolController == null) {
                                bottomToolController = new SplicingController(PhotoEditorActivity.this, editorConfig);
                                bottomToolController.setState(state, false);
                                bottomToolController.setImages(imageUris);
                                bottomToolController.setTouchListener(touchListener);
                                editorLayerManager.add(bottomToolController);
                                bottomToolController.setEditorView(editorView);
                                // The strip's photo the picker's answer (request 11) replaces.
                                toolController = bottomToolController;
                            }

                            int count = imageUris.size();
                            // The same count rule applies: 2 images give
                            // ".../splicingCollage2/highRes/splicing_2_1.webp".
                            String path = "file:///android_asset/editor_splicings/splicingCollage" + count + "/highRes/splicing_" + count + "_1.webp";
                            addSplicingLayer(path, width, height, state);
                            // The filter and intensity from the first state are copied only when a
                            // collage layer exists at this point.
                            if (collageLayer != null) {
                                collageLayer.setFilterType(state.getFilterType());
                                collageLayer.setIntensity(state.getIntensity());
                            }

                            finishSplicingLoad();

                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (imageUris.size() == 1) {
                Uri oStaticUri = imageUris.get(0);
                prepareSingleImage();

                // 图片信息
                if (currentPhotoInfo != null) {
                    currentPhotoInfo.setOutputSize(multiImageSize);
                    currentPhotoInfo.setSourceUri(oStaticUri);
                }

                // 创建控制器
                adjustPanel = new SingleController(this, editorConfig);

                // A non-positive columnCount caps the image at 3000 x 3000 instead of the editor
                // view's maximum.
                if (columnCount <= 0) {
                    adjustPanel.setMaxSize(3000, 3000);
                } else {
                    adjustPanel.setMaxSize(editorView.getMaxWidth(), editorView.getMaxHeight());
                }
                adjustPanel.setImageUri(oStaticUri);

                adjustPanel.setListener(this);
                showPhoto();

                editorLayerManager.add(adjustPanel);

                if (cropView != null) {
                    cropView.setOnCropParamsChangeListener(adjustPanel);
                }
                adjustPanel.setCurvesView(curvesView);

                if (cropView != null) {
                    cropView.setOnCropParamsChangeListener(adjustPanel);
                }

                // A pending sticker path is opened only after the single controller is in the
                // layer manager, so the brush holder loop there can reach its layers.
                if (pendingFragmentPath != null) {
                    openEditorWithPath(pendingFragmentPath);
                }
            } else if (imageUris.size() > 1) {
                if (editMode == CropMode.Collage) {
                    new ViewModelProvider(this).get(EditorViewModel.class).loadCollageItems(imageUris.size()).observe(this, new Observer<ResourceLoader<AdjustState>>() {
                        @Override
                        public void onChanged(ResourceLoader<AdjustState> items) {
                            if (items != null && items.size() > 0) {
                                adjustHolder = items;
                                AdjustState state = items.get(0);

                                // A new collage controller is created and added on every non-empty
                                // emission.
                                activeSubPanel = new CollageController(PhotoEditorActivity.this, editorConfig);
                                activeSubPanel.setAdjustState(state);
                                activeSubPanel.setImages(imageUris);
                                activeSubPanel.setTouchListener(imageTouchListener);
                                // The photos lie on the background the blur panel sets (the bottom layer).
                                createBlurSettings();
                                activeSubPanel.setBackgroundSource(blurSettings);
                                editorLayerManager.add(activeSubPanel);
                                activeSubPanel.setEditorView(editorView);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (editMode == CropMode.Free) {
                    new ViewModelProvider(this).get(EditorViewModel.class).loadFreeItems(imageUris.size()).observe(this, new Observer<ResourceLoader<EffectInfo>>() {
                        @Override
                        public void onChanged(ResourceLoader<EffectInfo> items) {
                            if (items != null && items.size() > 0) {
                                EffectInfo info = items.get(0);
                                filterHolder = items;

                                // This controller gets the application context, while the sticker
                                // controller below gets the activity.
                                adjustController = new FreeCollageController(getApplicationContext(), editorConfig);
                                adjustController.setToolCallback(toolCallback);

                                adjustController.setImages(imageUris);
                                adjustController.setEffectInfo(info);
                                editorLayerManager.add(adjustController);
                                adjustController.setEditorView(editorView);

                                String freePath;
                                // The caller-supplied layout path is used only on the first load.
                                // layoutInitLoad is cleared here, so every later emission falls
                                // back to the bundled default.
                                if (layoutInitLoad && !TextUtils.isEmpty(initialFreePath)) {
                                    layoutInitLoad = false;
                                    freePath = initialFreePath;
                                } else {
                                    freePath = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
                                }

                                EffectDetail effect;
                                // An existing sticker controller is reconfigured and kept rather
                                // than added again to the layer manager.
                                if (stickerController != null) {
                                    stickerController.setShowBorder(false);
                                    stickerController.setLocked(false);
                                    stickerController.setPath(freePath);
                                    stickerController.setDimension(1);
                                    effect = stickerController.loadEffect(freePath);
                                } else {
                                    stickerController = new FreeStickerController(PhotoEditorActivity.this, editorConfig);
                                    stickerController.setShowBorder(false);
                                    stickerController.setLocked(false);
                                    stickerController.setPath(freePath);
                                    stickerController.setDimension(1);
                                    effect = stickerController.loadEffect(freePath);
                                    // Index 1 is selected only when the layer manager reports the
                                    // new controller was added.
                                    if (editorLayerManager.add(stickerController)) {
                                        editorLayerManager.setSelectedIndex(1);
                                    }
                                }

                                // The photos lie on the background the background panel sets.
                                adjustController.setBackgroundSource(stickerController);
                                adjustController.render();
                                if (effect != null) addLayer(effect);
                            }
                            // Unlike the other branches, the progress bar is hidden here even when
                            // the emission is null or empty.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    private void animateToolbar(boolean isClose) {
        // The toolbar's full height is read only on the first hide, while it is still laid out at
        // full size. Once hidden its height is animated to 0, so reading it again would cache 0.
        // If this is called with isClose true before any hide, both animators run from 0 to 0.
        if (!isClose && minLayerCount == 0) {
            minLayerCount = toolbar.getHeight();
        }
        // isClose false slides the toolbar up by its own height and shrinks it, which hides it.
        // isClose true reverses both. For a 168 px toolbar, hiding runs translation 0 → -168 and
        // height 168 → 0 together over 400 ms, so the content below moves up as it goes.
        ValueAnimator oToolbarAnim = ValueAnimator.ofFloat(isClose ? -1.0F * this.minLayerCount : 0.0F, !isClose ? -1.0F * this.minLayerCount : 0.0F);
        oToolbarAnim.setDuration(400L);
        oToolbarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                toolbar.setTranslationY(value);
            }
        });

        ValueAnimator oAnimator2 = ValueAnimator.ofInt(isClose ? 0 : this.minLayerCount, isClose ? this.minLayerCount : 0);
        oAnimator2.setDuration(400L);
        oAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int animated = (Integer) animation.getAnimatedValue();
                android.view.ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.height = animated;
                toolbar.setLayoutParams(layoutParams);
            }
        });
        oToolbarAnim.start();
        oAnimator2.start();
    }

    // 显示 Fragment 容器
    private void showSecondaryFragment(Fragment fragment) {
        editorView.setCanScale(false);
        // In single-image mode gestures are switched off and any gesture in progress is cleared,
        // so it does not keep acting on the image under the panel.
        if (editMode == CropMode.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.clearGesture();
        }

        currentFragment2 = fragment;

        fragmentContainer.setAlpha(0.0f);
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(EditorIds.fragmentContainer, fragment);
        transaction.commitAllowingStateLoss();

        animateToolbar(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0, bottomPanel.getHeight() * (1.0f));
        animator.setDuration(bottomPanel.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bottomPanel.setTranslationY(value);

                if (value == bottomPanel.getHeight() * (1.0f)) {
                    fragmentContainer.setAlpha(1.0f);
                    fragmentContainer.setTranslationY(fragmentContainer.getHeight());
                    ValueAnimator animator2 = ValueAnimator.ofFloat(fragmentContainer.getHeight() * (1.0f), 0);
                    animator2.setDuration((int)(400));
                    animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float value2 = (float) animation.getAnimatedValue();
                            fragmentContainer.setTranslationY(value2);
                        }
                    });
                    animator2.start();
                }
            }
        });
        animator.start();

        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }

    // 加载贴纸类型
    private void openEditorWithPath(String str) {
        StickerGroupFragment instance = StickerGroupFragment.newInstance(this.editorType.ordinal(), str, this.hasAlpha, true);
        instance.setStyle(this.currentStyleName, this.backgroundColor, this.foregroundColor);
        instance.setActionListener(stickerActionListener);
        // Recording the sticker fragment as currentFragment lets resetPanels keep it while text
        // editing is active.
        currentFragment = instance;

        addStickerView(instance);
        showSecondaryFragment(instance);


        int count = editorLayerManager.size();
        for (int i = 0 ; i < count ; i++) {
            EditorItem item = editorLayerManager.getItem(i);
            // 设置笔刷持有者
            if (item instanceof BrushController) {
                ((BrushController) item).setBrushHolder(brushHolder);
            }
        }

        // The overlay is not updated in Splicing mode.
        if (editMode != CropMode.Splicing) {
            updateFragmentOverlay(instance, true);
        }
    }

    private void removeFragmentWithSlide(Fragment fragment) {
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(0, AnimIds.SLIDE_IN);
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        // The bottom panel is cleared even when there is no fragment or fragment manager.
        if (bottomControlPanel != null) bottomControlPanel.clearPanel();
    }

    private void addFragmentWithSlide(Fragment fragment) {
        editorView.setCanScale(false);
        if (editMode == CropMode.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.clearGesture();
        }
        currentFragment2 = fragment;
        // The fragment is added only when it is neither added nor resumed, so a repeated call does
        // not add it twice or restart the animation.
        if (!fragment.isAdded() && !fragment.isResumed()) {
            bannerContainer.setAlpha(0.0f);
            bannerContainer.setTranslationY(0f);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(EditorIds.bannerContainer, fragment);
            transaction.commitNowAllowingStateLoss();

            animateToolbar(false);
            ValueAnimator animator = ValueAnimator.ofFloat(0, bottomPanel.getHeight() * (1.0f));
            // Here the panel leaves at 0.8 ms per pixel: 250 px takes 200 ms. The banner container
            // is back in place and turns opaque at the end, and the undo, redo and
            // preview controls are left as they are.
            animator.setDuration((int)(bottomPanel.getHeight() * (0.8f)));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    bottomPanel.setTranslationY(value);
                    if (value == bottomPanel.getHeight() * (1.0f)) {
                        bannerContainer.setAlpha(1.0f);
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * The entry must hold at least one URI, and adjustPanel and imageUris must be non-null. Sizes
     * and URIs are restored before the layers are rebuilt from the entries.
     */
    private void restoreHistoryEntry(HistoryEntry entry, LayerFactory layerFactory, List<HistoryEntry> entries) {
        List<Uri> uris = entry.getUris();
        multiImageSize = entry.getOutputSize();
        gridRows = entry.getWidth();
        gridColumns = entry.getHeight();
        // The list is refilled in place rather than replaced, so holders of this same list object
        // see the restored URIs.
        imageUris.clear();
        imageUris.addAll(uris);
        adjustPanel.setImageUri(uris.get(0));
        showFilters(layerFactory.createLayers(entries, true, true));
    }

    private void saveBooleanPreference(String prefKey, boolean value) {
        // Nothing is written when preferences are unset. apply() commits in memory at once and
        // writes to disk in the background.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putBoolean(prefKey, value);
                editor.apply();
            }
        }
    }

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
            transaction.remove(f);
            transaction.commitAllowingStateLoss();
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
            setSaveStateListener(resultFragment = activeFragmentView = ResultFragment.newInstance(0, isCustomSave, modeName));
            FragmentManager manager = fragmentManager;
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(EditorIds.saveFragmentContainer, activeFragmentView);
                transaction.commitAllowingStateLoss();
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
            config.setQuality(saveImageQuality);
            // A re-editable single image is always saved as PNG; every other save uses saveFormat.
            if (allowReedit && editMode == singleMode) {
                config.setFormat(config.parseFormat("PNG"));
            } else {
                config.setFormat(config.parseFormat(saveFormat));
            }
            if (editMode == singleMode) {
                ArrayList<Uri> uris = imageUris;
                // imageUris must be non-null and non-empty here. The source URI, replace flag and
                // progress flag are only set when the first entry is non-null.
                if (uris != null && uris.get(0) != null) {
                    config.setSourceUri(imageUris.get(0));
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
                        float aspect = adjustPanel.getImageWidth() * 1.0F / adjustPanel.getImageHeight();
                        // The computed size becomes the longer side. For 1920, an aspect of 1.5
                        // gives 1920x1280 and an aspect of 0.75 gives 1440x1920.
                        int width = Math.min(saveImageSize, ViewUtils.computeSaveSize(gridRows, gridColumns, sizeLevel, isLargeSize, showProgress, sizeOffset));
                        int height;
                        if (aspect >= 1.0F) {
                            height = Math.round(width / aspect);
                        } else {
                            height = width;
                            width = Math.round(width * aspect);
                        }
                        SingleController panel = adjustPanel;
                        if (panel != null) {
                            panel.setSaveSize(width, height);
                        }
                        config.setSize(width, height);
                    } else {
                        // Other modes use the view's ratio, or a square when it has none.
                        applyOutputSize(config, ratio == null ? AspectRatio.OneToOne : ratio);
                    }
                } else {
                    // Poster and Splicing keep saveImageSize as the short side. With 1920, an
                    // aspect of 2.0 gives 3840x1920 and an aspect of 0.5 gives 1920x3840.
                    float aspect = editorView.getEditorWidth() * 1.0F / editorView.getEditorHeight();
                    if (aspect >= 1.0F) {
                        int size = saveImageSize;
                        config.setSize((int) (size * aspect), size);
                    } else {
                        if (editMode == EditorView2.CropMode.Splicing) {
                            // tall spliced images are shrunk to fit the largest area the editor can render
                            float maxArea = editorView.getMaxWidth() * editorView.getMaxHeight();
                            int size = saveImageSize;
                            // size * size is int arithmetic before the float division; 1920 * 1920
                            // = 3,686,400, and an aspect of 0.25 gives an area of 14,745,600 to
                            // compare against maxArea. Sizes above 46340 would overflow the int
                            // product.
                            if (size * size / aspect > maxArea) {
                                // The reduced size is written back to the field, so it also
                                // applies to every later save.
                                saveImageSize = config.limitSize(size, maxArea, aspect);
                                Toast.makeText(this, getResources().getString(EditorStrings.saveSizeReduced), Toast.LENGTH_SHORT).show();
                            }
                        }
                        int size = saveImageSize;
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
        stickerSize = Math.min(editorView.getWidth(), editorView.getHeight()) / 3;
        editorView.setOnTouchListener(this::onImageLayerTouch);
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
            layer.setSize(editorView.getWidth(), editorView.getHeight());
            layer.setListener(taskPool);
            editorLayerManager.addLayer(layer);
            ImageElement element = new ImageElement(stickerSize, stickerSize, layer);
            layer.addElement(element);
            element.setImageUri(uri);
            element.setEditing(activeSubPanel != null);
        }
    }

    /** The sticker panel's back button, and its tapped sticker, which goes onto the canvas. */
    private final StickerActionListener stickerActionListener = new StickerActionListener() {
        @Override
        public void onBack() {
            onBackPressed();
        }

        @Override
        public void onStickerPicked(Uri uri) {
            addImageSticker(uri);
        }
    };

    /** A finger on the canvas goes to the topmost shown image layer whose picture it is on. */
    private boolean onImageLayerTouch(View view, MotionEvent event) {
        List<Layer<?, ?>> layers = editorLayerManager.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer<?, ?> layer = layers.get(i);
            if (layer instanceof ImageLayer && layer.isVisible() && ((ImageLayer) layer).onTouchEvent(event)) {
                view.invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * Starts with a square of saveImageSize. When getSizePreset returns a preset for that size,
     * the preset's size for the ratio replaces the square.
     */
    private void applyOutputSize(SaveConfig builder, AspectRatio ratio) {
        SaveConfig.SizePreset preset = builder.getSizePreset(saveImageSize);
        int size = saveImageSize;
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

    private void setSaveStateListener(UriListener listener) {
        saveStateListener = adapterHolder = listener;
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
        // The layer covers the canvas: the layer list draws its row's thumbnail at this size.
        textLayer.setSize(editorView.getWidth(), editorView.getHeight());
        textLayer.setListener(taskPool);
        editorLayerManager.addLayer(textLayer);
        TextSticker sticker = new TextSticker(textLayer);
        sticker.setEditing(activeSubPanel != null);
        sticker.setListener(this);
        if (!TextUtils.isEmpty(s)) {
            sticker.append(s);
            textLayer.setEditMode(true);
            textLayer.setTextSticker(sticker);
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
                            .showInterstitialOn(PhotoEditorActivity.this, "", new ShowCallback() {
                        @Override
                        public void onDismissed() {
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
                        public void onShown() {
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
        } else if (!AdsHelper.getInstance(getApplication()).showInterstitialOn(this, "", new ShowCallback() {
            @Override
            public void onDismissed() {
                Intent intent = new Intent();
                intent.putExtra("key_go_home", false);
                intent.putExtra("key_go_home_type", "onBackPressed");
                PhotoEditorActivity.this.setResult(RESULT_OK, intent);
                PhotoEditorActivity.this.finish();
            }

            @Override
            public void onShown() {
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
            TextSticker sticker = textLayer.getTextSticker();
            if (this.adjustPanel != null && sticker != null) {
                sticker.setCanvasSize(this.adjustPanel.getCanvasWidth(), this.adjustPanel.getCanvasHeight());
            }
        }
    }

    private void updateTextSticker(Editable s) {
        Layer editState2 = this.editorLayerManager.getCurrentLayer();
        if (editState2 instanceof TextLayer) {
            TextLayer w = (TextLayer) editState2;
            TextSticker textSticker = w.getTextSticker();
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
     * When the service exists, imageUris must be non-null. Steps are cleared but the entries stay
     * in the store.
     */
    private void clearHistoryItems() {
        ProcessingService service = processingService;
        if (service != null) {
            HistoryStore store = service.getHistoryStore();
            for (Uri uri : imageUris) {
                HistoryEntry entry = store.get(uri);
                if (entry != null && entry.getSteps() != null) {
                    entry.getSteps().clear();
                }
            }
        }
    }


    private void setViewTopMargin(View view, int topMargin) {
        // The view must sit inside a ConstraintLayout, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = topMargin;
        view.setLayoutParams(lp);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // The banner is requested only while adShown is false.
        if (!adShown) {
            AdsHelper.getInstance(getApplication())
                    .showBannerAt(this, bottomContainer, "", -1, new BannerLoadCallback() {
                        @Override
                        public void onLoaded(AdHandle ad) {
                            // The updated params take effect only through setLayoutParams, after
                            // which the popup is rebuilt against the new layout.
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
                            layoutParams.bottomToTop = EditorIds.adLayout;
                            contentContainer.setLayoutParams(layoutParams);
                            getEditorPopup();
                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
        }

        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // 触摸按下事件
                        if (activeSubPanel != null)
                            activeSubPanel.onTouchDown(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        if (curveController != null)
                            curveController.onTouchDown(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        if (adjustController != null)
                            adjustController.onTouchDown(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        if (bottomToolController != null)
                            bottomToolController.onTouchDown(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        // beginEdit on down is paired with commit on up. isTouchingPreview marks
                        // the span between them.
                        if (adjustPanel != null) {
                            isTouchingPreview = true;
                            adjustPanel.beginEdit();
                        }
                        isBusy = true;
                        setBottomVisible(true);
                        canSwitchLayer = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        //触摸抬起事件
                        if (adjustPanel != null) {
                            isTouchingPreview = false;
                            adjustPanel.commit();
                        }
                        if (adjustController != null)
                            adjustController.onTouchUp(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        if (activeSubPanel != null)
                            activeSubPanel.onTouchUp(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        if (curveController != null)
                            curveController.onTouchUp(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        if (bottomToolController != null)
                            bottomToolController.onTouchUp(PhotoEditorActivity.this, currentPhotoInfo, getListController());
                        isBusy = false;
                        // After release the bottom area stays visible only when canScroll is
                        // false.
                        if (!canScroll) {
                            setBottomVisible(true);
                        } else {
                            setBottomVisible(false);
                        }
                        canSwitchLayer = false;
                        // Any pending element is discarded at the end of every touch.
                        pendingElement = null;
                        break;
                }
                // Every action is consumed, including those with no case above, so the parent
                // never receives the gesture and the preview gets the full stream.
                return true; // 表示事件已被完全消费，不再向下传递
            }
        });

        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = rect.height();

                // 初始化时记录窗口高度
                if (currentPageIndex == 0) {
                    currentPageIndex = screenHeight;
                    return;
                }

                // 如果窗口高度没有变化，直接返回
                if (currentPageIndex == screenHeight) return;

                // 如果底部工具栏视图已经创建，直接返回
                if (bottomToolbarView != null) return;

                // 计算窗口高度变化量
                int difference = currentPageIndex - screenHeight;
                currentPageIndex = screenHeight;

                // 判断键盘是否已经显示
                boolean isNavigationBarShow = isKeyboardVisible();

                // 窗口变小但键盘未显示时不偏移
                if (difference > 0 && !isNavigationBarShow) difference = 0;
                // 没有软导航栏且键盘显示时使用默认值
                if (!ViewUtils.hasSoftNavigation() && isNavigationBarShow) difference = 50;

                // 更新键盘偏移量
                keyboardOffset = difference;
                applyKeyboardOffset();
            }
        });


        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入时调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入后调用
                if (confirmText == null) return;
                if (s == null) return;

                if (currentTextItem != null) {
                    if (currentTextItem.getType() == 3) {
                        // 获取输入框的文本
                        String originalText = inputEditText.getText().toString();

                        // 使用正则表达式过滤特殊字符
                        String cleanedText = Pattern.compile("[^a-zA-Z0-9]") // 匹配除了字母和数字以外的字符
                                .matcher(originalText)
                                .replaceAll("") // 将非法字符替换为空
                                .trim(); // 去除两端的空格

                        // 防止无限循环，判断是否有变化
                        if (!originalText.equals(cleanedText)) {
                            // 更新输入框的内容
                            inputEditText.setText(cleanedText);
                            // 将光标移动到最后
                            inputEditText.setSelection(cleanedText.length());
                        }
                    }
                }


                // The poster controller wins when both controllers exist. With neither, the limit
                // shows as 0, for example "5/0".
                int maxLength = 0;
                if (posterTextController != null) {
                    maxLength = posterTextController.getMaxLength();
                } else if (splicingTextController != null) {
                    maxLength = splicingTextController.getMaxLength();
                }
                confirmText.setText(s.length() + "/" + maxLength);

            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editMode == EditorView2.CropMode.Poster) {
                        bottomContainer.setVisibility(View.VISIBLE);
                        bottomLayout2.setAlpha(0f);
                        bottomLayout2.setVisibility(View.GONE);
                        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                        Editable text = inputEditText.getText();
                        if (posterTextController != null) {
                            posterTextController.applyText(text.toString());
                        }
                        // Clearing the field fires afterTextChanged again, which resets the
                        // counter to "0/max".
                        inputEditText.setText("");
                    } else if (editMode == EditorView2.CropMode.Splicing) {
                        bottomContainer.setVisibility(View.VISIBLE);
                        bottomLayout2.setAlpha(0f);
                        bottomLayout2.setVisibility(View.GONE);
                        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                        Editable text = inputEditText.getText();
                        if (splicingTextController != null) {
                            splicingTextController.applyText(text.toString());
                        }
                        inputEditText.setText("");
                    }
                    // Returning false in every case leaves the action to the default TextView
                    // handling as well.
                    return false;
                }
                return false;
            }
        });


        scrollView.setOnScrollChangedListener(new EditorScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // isBackAnimating stays true from any scroll change until the view reports that
                // scrolling stopped.
                isBackAnimating = true;
                if (brushFragment2 != null) {
                    if (editMode == EditorView2.CropMode.Splicing) {
                        // hasPendingScroll suppresses only the fragment scroll for the next scroll
                        // event, because it is cleared after every event.
                        if (!hasPendingScroll) {
                            brushFragment2.smoothScrollTo(500, false);
                        }
                    }
                }
                hasPendingScroll = false;
            }

            @Override
            public void onScrollStopped() {
                isBackAnimating = false;
            }
        });

    }

    private void setMatchParent(View view) {
        // The view must be a direct child of a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT; // 设置宽度为 MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT; // 设置高度为 MATCH_PARENT
        view.setLayoutParams(layoutParams);
    }


    /**
     * Decides after each element event whether to swap the text edit fragment back into place,
     * using bursts of events within 50 ms.
     */
    private void updateFragmentState(StickerItem element, boolean isPassive) {
        // Calls less than 50 ms apart count as one burst. A gap of more than 50 ms starts a new
        // burst. A gap of exactly 50 ms matches neither branch, so the counter and pin carry over
        // unchanged.
        long timeDiff = System.currentTimeMillis() - lastActionTime;
        lastActionTime = System.currentTimeMillis();

        if (timeDiff > 50) {
            textEventCount = element instanceof TextSticker ? 1 : 0;
            isFragmentPinned = false;
        } else if (timeDiff < 50 && element instanceof TextSticker) {
            textEventCount++;
        }

        // The pin is sticky within a burst: one passive call keeps it set until a gap of more than
        // 50 ms or a toolbar switch clears it.
        isFragmentPinned = isPassive || isFragmentPinned;
        isAdjusting = false;

        // Switch when a passive call selects a non-text element, or when an unpinned burst has
        // produced exactly one text event per text layer and no bottom tool controller is active.
        boolean shouldUpdateToolbar =
                (isPassive && (textEditFragment != null) && element != null && !(element instanceof TextSticker))
                        || (textEditFragment != null && !isFragmentPinned && textEventCount == countTextLayers()
                        && bottomToolController == null);

        if (shouldUpdateToolbar) {
            fragmentChanged = false;
            attachFragment(textEditFragment);
            // The fragment is dropped after attaching, so later calls cannot attach it again until
            // a new one is assigned.
            textEditFragment = null;
            activeTextEditor = null;
            textEventCount = 0;
            isFragmentPinned = false;
            if (editMode == EditorView2.CropMode.Collage) {
                isAdjusting = true;
            }
        }

        boolean shouldClearTextEditor =
                (!(element instanceof TextSticker) && isPassive)
                        || (!isPassive && element instanceof TextSticker && !isFragmentPinned
                        && element == activeTextEditor);
        if (shouldClearTextEditor) {
            activeTextEditor = null;
        }
    }

    private void addLayerFragment() {
        try {
            LayerBuilder builder = new LayerBuilder(this, editorConfig);
            builder.setListener(this);
            builder.setAnimated(false);
            builder.setSelectable(true);
            builder.setPool(objectPool);
            builder.setEditable(activeSubPanel != null);
            // The renderer receives the count before it is incremented, so the first layer added
            // here gets 0, the second 1, and so on.
            LayerRenderer layerRenderer = new LayerRenderer(builder, maxLayerCount);

            layerRenderer.setCacheEnabled(true);
            layerRenderer.setListener(magnifierListener);
            if (adjustPanel != null) {
                layerRenderer.setSourceBitmap(adjustPanel.getBitmap(), adjustPanel.isMirrored());
                curveCallback = layerRenderer.setCanvas(editorView, adjustPanel);
            }

            builder.attachLayer(layerRenderer);
            builder.setOrder(0);

            editorLayerManager.addLayer(builder);
            int index = editorLayerManager.size();
            // Selects position size() - 1, the last entry after the add.
            editorLayerManager.select(index - 1);

            maxLayerCount += 1;

            bottomToolbarView = CutoutFragment.newInstance(isLoading);

            setBrushEditor(bottomToolbarView);
            setBrushHolder(bottomToolbarView);

            currentFragment = bottomToolbarView;
            addFragmentWithSlide(currentFragment);

            if (previewImage.getVisibility() == View.VISIBLE) {
                previewImage.setVisibility(View.GONE);
            }

        } catch (ConcurrentModificationException ignored) {
        }

    }

    private void addTextLayer(Editable s, TextStyle style) {
        StickerBuilder builder = new StickerBuilder(this, editorConfig);
        builder.setPool(objectPool);
        editorLayerManager.addLayer(builder);

        TextSticker sticker = new TextSticker(builder);
        sticker.setEditing(activeSubPanel != null);
        sticker.setListener(this);

        // With empty or null text the builder is still added to the manager, but no sticker is
        // attached and the preview is not shown.
        if (!TextUtils.isEmpty(s)) {
            sticker.append(s);
            sticker.applyStyle(style);

            if (editMode == EditorView2.CropMode.Splicing) {
                // For an editor width of 1080, the x position is 270 and y is scrollY + 675,
                // placing the text relative to the current scroll position.
                float i = editorView.getEditorWidth() / 4;
                float y = scrollView.getScrollY() + 2.5F * i;
                builder.setSnapEnabled(false);
                builder.setPosition(i, y);
            }

            builder.attachSticker(sticker);
            previewImage.setVisibility(View.VISIBLE);
            badgeVisible = true;
            sticker.randomizeOffset();
        }
    }


    private void showCropFragment() {
        if (galleryFragment == null) {
            galleryFragment = new GalleryFragment();
        }
        if (cropView != null) {
            // A previous crop width of 1 or less is treated as no previous crop, so the current
            // crop rectangle is used instead.
            if (cropView.getLastCropRect().width() <= 1.0f) {
                galleryFragment.setCropRect(cropView.getCropRectF());
            } else {
                galleryFragment.setCropRect(cropView.getLastCropRect());
            }
            cropView.setSaveImageSize(singleImageSize);
        }

        galleryFragment.setCropRatio(cropView.getCropRatio());

        if (adjustPanel != null) {
            Bundle args = new Bundle();
            args.putInt("key_image_width", adjustPanel.getImageWidth());
            args.putInt("key_image_height", adjustPanel.getImageHeight());
            args.putBoolean("key_has_crop", currentPhotoInfo.hasTool(EditHistory.EditToolType.CROP));
            galleryFragment.setArguments(args);
        }

        currentFragment = galleryFragment;
        addFragmentWithSlide(currentFragment);

        if (previewImage.getVisibility() == View.VISIBLE) {
            wasPreviewVisible = true;
            previewImage.setVisibility(View.GONE);
        }

        setBottomVisible(true);
    }

    private void setCutoutImage(Uri uri, int width, int height) {
        // The long side is the larger dimension, for example 1200 for an 800x1200 cutout. Width
        // and height are stored as they arrive.
        multiImageSize = Math.max(width, height);
        gridRows = width;
        gridColumns = height;
        saveFormat = "png";
        allowReedit = true;

        if (adjustPanelHost != null && adjustPanelHost.isAdded()) {
            adjustPanelHost.dismissAllowingStateLoss();
        }

        if (adController != null) {
            adController.clear();
        }

        EditState state1 = new EditState();
        state1.setToolType(EditHistory.EditToolType.CUTOUT);
        state1.setEffects(new ArrayList<>());
        state1.setWidth(width);
        state1.setLongSide(multiImageSize);
        state1.setHeight(height);
        state1.setOverlay(null);
        // The source list is emptied first, so the cutout state always has exactly one source.
        imageUris.clear();
        imageUris.add(uri);
        state1.setUris(imageUris);

        showSticker(state1);

        undoButton.setEnabled(false);
        redoButton.setEnabled(true);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);

        previewImage.setVisibility(View.VISIBLE);
        loadImage(uri);

        if (adjustPanel != null) {
            adjustPanel.reset();
            adjustPanel.setInteractive(true);
            MaskLayer mask = new MaskLayer();
            adjustPanel.addMask(mask);
        }

        editorView.requestLayout();
    }

    private void showDefaultFragment() {
        currentFragment = new DefaultFragment();
        addFragmentWithSlide(currentFragment);
    }

    private void autoScroll(MotionEvent event) {
        float rawY = event.getRawY();
        int currentScrollY = scrollView.getScrollY();
        // Scrolls up by rotationAngle when the touch is within 300 px below currentLayerIndex and
        // the view is not at the top. For example, with a step of 20 and scrollY 100 the result is
        // 80. Both checks run independently.
        if (rawY < currentLayerIndex + 300 && currentScrollY > 0) {
            scrollView.setScrollY(currentScrollY - rotationAngle);
        }
        if (rawY > contentContainer.getBottom()) {
            scrollView.setScrollY(currentScrollY + rotationAngle);
        }
    }

    private void showCutoutFragment() {
        adjustPanelHost = new CutoutFragment2();
        if (adjustPanel != null) {
            adjustPanelHost.setSourceBitmap(adjustPanel.getBitmap(), adjustPanel.isMirrored());
        }

        Bundle args = new Bundle();
        args.putInt("SaveType", 3);
        adjustPanelHost.setArguments(args);
        adjustPanelHost.show(getSupportFragmentManager(), "CutoutFragment");

        // Both save callbacks go to the same handler with the saved path and cutout parameters.
        adjustPanelHost.setCallback(new CutoutFragment2.CutoutCallback() {
            @Override
            public void onCutoutResult(Bitmap original, String path, CutoutParameter param) {
                showCutoutBackgroundFragment(path, param);
            }

            @Override
            public void onShapeResult(Bitmap bg, String path, CutoutParameter params) {
                showCutoutBackgroundFragment(path, params);
            }

            @Override
            public void onCutoutClosed() {
            }
        });
    }

    /**
     * Closes the open panels when a touch lands above or below the editor area.
     */
    private void handleOutsideTouch(MotionEvent ev) {
        // Raw Y is in screen coordinates while the editor's top and bottom are relative to its
        // parent, so the overlay height is added to line them up.
        if (overlayFrame != null && editorView != null) {
            float targetY = ev.getRawY();
            int overlayHeight = overlayFrame.getHeight();
            int windowHeight = getWindow().getDecorView().getHeight();
            // Example: overlay 100, editor 0..1200, window 2000, banner 150. Touches with y in
            // (1300, 1850) or y < 100 close panels. Touches on the editor or on the banner do not.
            // bannerContainer must be non-null here.
            if (targetY > editorView.getBottom() + overlayHeight && targetY < windowHeight - bannerContainer.getHeight()
                    || targetY < editorView.getTop() + overlayHeight) {
                // In poster mode only the brush fragment and curve controller are closed. The
                // other panels are left as they are.
                if (editMode == EditorView2.CropMode.Poster) {
                    if (brushFragment != null) {
                        attachFragment(brushFragment);
                        // The fragment field is cleared after handing it back, so a second outside
                        // touch does not repeat the call.
                        brushFragment = null;
                    }
                    if (curveController != null) curveController.close();
                } else {
                    if (collageFragment != null) {
                        attachFragment(collageFragment);
                        collageFragment = null;
                    }
                    if (activeSubPanel != null) activeSubPanel.close();
                    setAdjustPanelVisible(false);
                    // The crop panel closes only after a fragment change has been recorded.
                    // Clearing fragmentChanged and the text editor together keeps them consistent
                    // for the next open.
                    if (cropPanel != null && fragmentChanged) {
                        attachFragment(cropPanel);
                        cropPanel = null;
                        fragmentChanged = false;
                        activeTextEditor = null;
                        // In splicing mode, scrolling is turned back on once the crop panel is
                        // gone.
                        if (editMode == EditorView2.CropMode.Splicing)
                            scrollView.setCanScroll(true);
                    }
                }
            }
        }
    }
}
