/*
 * Builds and runs the camera screen's views. The constructor inflates the layout into the given
 * root, wires the shutter, flash, picture-ratio, permission and side buttons, and later calls
 * forward taps, zoom, focus and surface events to the CameraController. setupPreferences creates
 * the settings panel, zoom control and gesture controller lazily, and zoom labels only work after
 * that, because updateZoom returns early while there is no zoom control. The preview TextureView's
 * callbacks pass the SurfaceTexture to the module under surfaceLock. Layout and filter-restore
 * work is queued on a handler that holds this controller weakly, and onPause and onResume reset
 * per-session state such as the processing dialog and click debounce.
 */
package com.android.camera;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.camera.ui.CameraControls;
import com.android.camera.ui.CameraRootView;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.FaceView;
import com.android.camera.ui.FocusOverlay;
import com.android.camera.ui.ModuleSwitcher;
import com.android.camera.ui.MyPreferenceButton;
import com.android.camera.ui.OverlayView;
import com.android.camera.ui.ProcessingDialog;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.SettingsPanel;
import com.android.camera.ui.ZoomControl;
import com.android.camera.util.CameraOptionLabel;
import com.android.camera.util.CameraSettings;
import com.android.camera.util.PermissionUtils;
import com.fenvaro.cfilters.CEffect;
import com.fenvaro.cfilters.CEffectCameraPreviewView;
import com.fenvaro.cfilters.CEffectFactory;
import com.fenvaro.cfilters.EffectListener;
import com.gyf.immersionbar.ImmersionBar;

import effect.EffectFragment;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as listener for the settings panel, gestures, preview surface, display flips, layout helper
 * and shared preferences, so one instance is the hub that most screen events pass through.
 */
public class CameraUiController implements SettingsPanel.PanelListener, GestureController.GestureListener, CameraUiCallbacks.Callbacks, TextureView.SurfaceTextureListener, LocationProvider.LocationCallback, CameraRootView.DisplayChangeListener, GestureController.TouchListener, PreviewLayoutHelper.LayoutTarget, SharedPreferences.OnSharedPreferenceChangeListener {
    private final SharedPreferences preferences;
    private final FocusOverlay focusOverlay;
    /**
     * Guards surfaceTexture and the module notifications made when the preview surface appears or
     * goes away, so the two callbacks do not interleave.
     */
    private final Object surfaceLock = new Object();
    private CameraActivity activity;
    private CameraController moduleController;
    private View rootView;
    private SurfaceTexture surfaceTexture;
    private CameraControls cameraControls;
    private FaceView faceView;
    private View focusAnchor;
    private ShutterButton shutterButton;
    private View filterButton;
    private View settingsButton;
    private View permissionButton;
    private MyPreferenceButton flashButton;
    private View bottomBar;
    private FrameLayout previewFrame;
    private ModeIcons indicatorController;
    private TextView zoomLabel;
    private View modeButton;
    private ImageView thumbnailButton;
    private RenderOverlay renderOverlay;
    private View previewCover;
    private SettingsPanel menuView;
    private PreferenceIconController settingsController;
    private MyPreferenceButton pictureRatioButton;
    private EffectFragment effectFragment;
    /** The listener of the effect being loaded: the factory holds it only weakly. */
    private EffectLoadListener effectLoadListener;
    private CEffectCameraPreviewView previewView;
    private PopupWindow popupWindow;
    private ModuleSwitcher moduleSwitcher;
    private ImageView lastFrameView;
    private View modeView;
    private ProcessingDialog processingDialog;
    private ZoomControl zoomControl;
    private GestureController gestureController;
    /**
     * Zoom ratios from Camera.Parameters, in hundredths, so 100 means 1.0x; set by updateZoom and
     * read by the zoom listener and resetZoomToDefault.
     */
    private List<Integer> zoomRatios;
    private int maxZoom;
    private ViewGroup menuContainer;
    /**
     * True while the picture-ratio icon menu is filled and shown; closeMenu clears it and empties
     * the container.
     */
    private boolean menuOpen = false;
    private FaceListener faceListener;
    private Handler uiHandler;
    private CountDownView countDownView;
    /**
     * Pending decode of the last captured picture; resetModeUi cancels it and a finished decode
     * clears it.
     */
    private PreviewBitmapTask decodeTask = null;
    /**
     * Zero means the preview size is still unknown, so onSurfaceTextureAvailable skips the layout
     * pass until onPreviewSizeChanged supplies a size.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private Matrix previewMatrix = null;
    private float previewAspectRatio = 4.0f / 3.0f;
    /**
     * Starts true and is only cleared by onResume, so posted UI work that checks it does nothing
     * before the first resume or after a pause.
     */
    private boolean paused = true;
    /**
     * Time of the last accepted thumbnail click, in milliseconds; reset to 0 on resume so the
     * first click afterwards always passes.
     */
    private long lastClickTime = 0;
    private View hintContainer;
    private TextView hintTitle;
    private TextView hintSubtitle;
    private View sideButton;
    private CEffect cameraEffect;
    /**
     * Set while a tap-to-focus is in progress and cleared when the preview resumes; it keeps the
     * zoom label hidden even after the effect panel closes.
     */
    private boolean faceBlocked = false;

    public CameraUiController(CameraActivity activity, CameraController moduleController, View rootView) {

        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.activity = activity;
        this.moduleController = moduleController;
        this.rootView = rootView;

        // Inflating into the root view first is what makes every findViewById below find its view.
        activity.getLayoutInflater().inflate(R.layout.activity_camera, (ViewGroup) rootView, true);

        previewFrame = (FrameLayout) rootView.findViewById(R.id.camera_preview_frame);
        renderOverlay = (RenderOverlay) rootView.findViewById(R.id.render_overlay);
        focusOverlay = (FocusOverlay) rootView.findViewById(R.id.focus_overlay);
        focusAnchor = rootView.findViewById(R.id.focus_anchor_overlay);

        previewCover = rootView.findViewById(R.id.camera_preview_cover);
        previewView = (CEffectCameraPreviewView) rootView.findViewById(R.id.camera_preview_view);
        // The preview view reports surface availability, size changes, frames and destruction back
        // to this controller.
        previewView.setSurfaceTextureListener(this);

        initIndicatorView();

        menuContainer = (ViewGroup) rootView.findViewById(R.id.v_menu_container);
        zoomLabel = (TextView) rootView.findViewById(R.id.v_zoom_label);
        // Tapping the zoom label jumps back to 1.0x.
        zoomLabel.setOnClickListener(v -> resetZoomToDefault(v));
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        shutterButton = (ShutterButton) rootView.findViewById(R.id.shutter_button);
        moduleSwitcher = (ModuleSwitcher) rootView.findViewById(R.id.module_switcher);
        moduleSwitcher.setCurrentIndex(0);
        moduleSwitcher.setSwitchListener(activity);
        modeView = rootView.findViewById(R.id.camera_mode_button);
        // The face view lives in a stub and is inflated once; a layout without the stub leaves
        // faceView null, which every face method checks.
        ViewStub faceViewStub = (ViewStub) rootView.findViewById(R.id.face_view_stub);
        if (faceViewStub != null) {
            faceViewStub.inflate();
            faceView = (FaceView) rootView.findViewById(R.id.face_view);
            // FaceView is passed as the FaceListener, so it must implement that interface.
            setFaceListener(faceView);
        }
        cameraControls = (CameraControls) rootView.findViewById(R.id.camera_controls);
        permissionButton = rootView.findViewById(R.id.permissions_button);
        permissionButton.setVisibility(View.VISIBLE);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without capture permissions the button asks for them and opens the camera once
                // they are granted, instead of showing the effect panel.
                if (!PermissionUtils.hasPermissions(CameraUiController.this.activity, Permissions.getCapturePermissions())) {
                    PermissionUtils.requestPermissions(CameraUiController.this.activity, CameraUiController.this.activity.getMediaHelper(),
                            CameraUiController.this.moduleController::openCamera, Permissions.getCapturePermissions(), false);
                    return;
                }
                // Toggle the effect panel: close it if open, otherwise open it
                if (!closeEffectPanel()) {
                    // Other overlays are dismissed first so the effect panel is the only one
                    // showing.
                    CameraUiController.this.hideAllOverlays();
                    openEffectPanel();
                }
            }
        });


        pictureRatioButton = (MyPreferenceButton) this.activity.getPictureRatioButton();
        pictureRatioButton.setBntClickListener(new MyPreferenceButton.ClickListener() {
            @Override
            public void onButtonClick(View v, final ListPreference preference, boolean enabled, int valueIndex) {
                if (enabled && preference != null) {
                    // A second tap on the ratio button while its menu is open just closes the
                    // menu.
                    if (menuOpen) {
                        closeMenu();
                    } else {
                        View.OnClickListener l = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each icon carries its value index as its tag, set in
                                // showIconMenu, so the tapped icon maps straight to the preference
                                // value.
                                int index = (Integer) v.getTag();
                                closeMenu();
                                preference.setValueIndex(index);
                                CameraUiController.this.moduleController.onListPreferenceChanged(preference);
                            }
                        };

                        showIconMenu(v, (IconListPreference) preference, l, valueIndex);
                    }
                }
            }
        });

        flashButton = (MyPreferenceButton) this.activity.getFlashButton();
        flashButton.setBntClickListener(new MyPreferenceButton.ClickListener() {
            @Override
            public void onButtonClick(View v, ListPreference preference, boolean enabled, int valueIndex) {
                if (enabled && preference != null) {
                    // Cycle to the next flash mode
                    valueIndex++;
                    if (valueIndex >= preference.getEntryValues().length) {
                        valueIndex = 0;
                    }
                    preference.setValueIndex(valueIndex);
                    ((PhotoModule) CameraUiController.this.moduleController).onSettingsChanged();
                }
            }
        });

        // The handler is bound to the thread that builds the controller, and later posts and
        // messages from other threads run there.
        uiHandler = new UiHandler(this);

        hintContainer = rootView.findViewById(R.id.gl_hint_ui);
        hintTitle = (TextView) rootView.findViewById(R.id.gl_hint_ui_title);
        hintSubtitle = (TextView) rootView.findViewById(R.id.gl_hint_ui_subtitle);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shutterButton.getLayoutParams();
        // The shutter starts lifted by the navigation bar height; applyLayout later animates it
        // from this margin to its computed one.
        lp.bottomMargin = getNavigationBarRawHeight();
        shutterButton.setLayoutParams(lp);

        sideButton = rootView.findViewById(R.id.experience_item_btn);
        // The side button only requests capture permissions; it does nothing once they are
        // granted.
        sideButton.setOnClickListener(view -> requestCameraPermission(view));
    }

    /**
     * Hides the label, then moves to the index whose ratio is 100, i.e. 1.0x; if the list has no
     * 100 entry, only the label is hidden. zoomRatios must already be set by updateZoom.
     */
    private void resetZoomToDefault(View view) {
        view.setVisibility(View.GONE);
        int index = zoomRatios.indexOf(100);
        if (index != -1) {
            // The module is told first, then the zoom control's index and ratio are synced to
            // match.
            moduleController.onZoomChanged(index);
            zoomControl.setZoomIndex(index);
            zoomControl.setZoomRatio(100);
        }
    }

    private void requestCameraPermission(View view) {
        if (!PermissionUtils.hasPermissions(this.activity, Permissions.getCapturePermissions())) {
            PermissionUtils.requestPermissions(this.activity, this.activity.getMediaHelper(),
                    moduleController::openCamera, Permissions.getCapturePermissions(), false);
        }
    }

    // Centers the side button vertically between the action bar and the shutter area
    private Unit layoutHintView(View view) {
        int actionBarHeight = getActionBarHeight();
        int bottomHeight = getNavigationBarRawHeight() + shutterButton.getHeight();
        // Example: screen height 2000, action bar 135, navigation bar 120, shutter 200 and side
        // button 100 give total 2000 - 320 - 135 - 100 = 1445 and top 722 + 135 = 857.
        int total = getScreenSize().height - bottomHeight - actionBarHeight - sideButton.getHeight();
        int top = total / 2 + actionBarHeight;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sideButton.getLayoutParams();
        lp.topMargin = top;
        sideButton.setLayoutParams(lp);

        // The caller, doOnPreDraw, ignores this return value.
        return null;
    }

    /**
     * Opens the effect panel at the last saved group, item and intensity, defaulting to 0, 0 and
     * 1. It replaces the bottom bar's content with the fragment and hides the zoom label by alpha
     * so the panel is not covered.
     */
    private void openEffectPanel() {
        Bundle bundle = new Bundle();
        effectFragment = new EffectFragment();
        // Group and item are saved by applyEffect; the intensity key is only read here.
        bundle.putInt("FIRST_LEVEL_SELECTED_POSITION", preferences.getInt("pref_camera_effect_group", 0));
        bundle.putInt("SECOND_LEVEL_SELECTED_POSITION", preferences.getInt("pref_camera_effect_item", 0));
        bundle.putFloat("KEY_SECOND_LEVEL_SEEK_VALUE", preferences.getFloat("pref_camera_effect_item_value", 1));
        effectFragment.setArguments(bundle);

        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.bottom_bar, effectFragment);
        transaction.commit();
        if (zoomLabel.getVisibility() == View.VISIBLE) {
            zoomLabel.setAlpha(0f);
        }
    }

    /**
     * Returns whether a panel was open, which lets back handling and the permission button treat
     * closing as a consumed action. The zoom label is shown again unless a focus gesture still
     * blocks it.
     */
    private boolean closeEffectPanel() {
        if (effectFragment != null) {
            if (!faceBlocked) {
                zoomLabel.setAlpha(1f);
            }
            effectFragment.close();
            effectFragment = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the chosen group and item so the panel and the surface-restore path can bring them
     * back, then starts an asynchronous load of the effect by id, from assets or from resources.
     * The effect is applied to the preview later, in EffectLoadListener.onResult.
     */
    public void applyEffect(boolean useStaticMethod, final int effectId, int groupIndex, int itemIndex) {
        Log.d("CAM_UI", "initCEffect isLegacy " + useStaticMethod + " id " + effectId);
        SharedPreferences.Editor editior = preferences.edit();
        editior.putInt("pref_camera_effect_group", groupIndex);
        editior.putInt("pref_camera_effect_item", itemIndex);
        editior.apply();
        CEffectFactory factory = CEffectFactory.getInstance();
        EffectLoadListener loadListener = new EffectLoadListener(this, useStaticMethod, effectId);
        // Keeping the listener in a field keeps it reachable while the load runs; a newer call
        // replaces it.
        effectLoadListener = loadListener;
        if (useStaticMethod) {
            factory.loadFromAssets(effectId, this.activity.getAssets(), loadListener);
        } else {
            factory.loadFromResources(effectId, this.activity.getResources(), loadListener);
        }
    }


    /**
     * While a face is detected the face view takes the focus indicator role; otherwise the
     * settings panel does.
     */
    private OverlayView getActiveMenuView() {
        if (faceView != null && faceView.hasFace()) {
            return faceView;
        } else {
            return menuView;
        }
    }

    /**
     * Inflates the countdown view once; later calls return early because the view already exists.
     * The module controller must implement CountDownView.Listener, since it receives the finish
     * callback.
     */
    private void initCountDown() {
        if (countDownView != null) {
            return;
        }

        this.activity.getLayoutInflater().inflate(R.layout.count_down_view, (ViewGroup) rootView, true);
        countDownView = (CountDownView) rootView.findViewById(R.id.count_down_view);
        countDownView.setCountDownFinishedListener((CountDownView.Listener) moduleController);
    }

    private void initIndicatorView() {
        indicatorController = new ModeIcons(this.activity, rootView.findViewById(R.id.mode_container));
    }

    /**
     * Returns early when there are no parameters, zoom is unsupported, or setupPreferences has not
     * created the zoom control yet.
     */
    public void updateZoom(Camera.Parameters params) {
        if (params == null || !params.isZoomSupported() || zoomControl == null) {
            return;
        }

        maxZoom = params.getMaxZoom();
        zoomRatios = params.getZoomRatios();
        if (zoomControl != null) {
            int index = params.getZoom();
            // Only the ratio lookup is clamped to the last entry: with 31 ratios and a reported
            // index of 40, ratio 30 is used while the control still gets index 40.
            int ratioIndex = index < zoomRatios.size() ? index : zoomRatios.size() - 1;
            int zoomRatio = zoomRatios.get(ratioIndex);
            zoomControl.setMaxZoom(maxZoom);
            zoomControl.setZoomIndex(index);
            zoomControl.setZoomRatio(zoomRatio);
            // A new listener is installed on every update; it reads zoomRatios, which was just
            // refreshed.
            zoomControl.setCallback(new ZoomListener());
            if (zoomRatio <= 100) {
                zoomLabel.setVisibility(View.GONE);
            } else {
                // Ratio is in hundredths; show it with one decimal, e.g. "1.5x"
                zoomRatio /= 10;
                int n = zoomRatio / 10;
                int m = zoomRatio % 10;
                zoomLabel.setText(n + "." + m + "x");
                zoomLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isCountingDown() {
        return countDownView != null && countDownView.isCountingDown();
    }

    @SuppressLint("NewApi")
    public boolean isRtl(View view) {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return 1 == view.getLayoutDirection();
    }

    public boolean isShutterPressed() {
        return shutterButton.isPressed();
    }

    /**
     * Returns true when back was consumed. Each step closes at most one layer, in order: settings
     * panel, effect panel, icon menu, module switcher. With the new UI enabled, back toggles the
     * camera mode. Otherwise the result is true only when the module says the activity should not
     * finish.
     */
    public boolean onBackPressed() {
        if (menuView != null && menuView.isPanelShowing()) {
            menuView.hidePanel();
            return true;
        }

        if (closeEffectPanel()) {
            return true;
        }

        if (closeMenu()) {
            return true;
        }

        if (moduleSwitcher != null && moduleSwitcher.isShowing()) {
            moduleSwitcher.hide();
            return true;
        }

        if (moduleController.isNewUiEnabled()) {
            moduleController.toggleCameraMode();
            return true;
        }

        return !moduleController.shouldFinish();
    }

    /**
     * Each helper is created on the first call only: settings panel, icon controller, zoom
     * control, then gesture controller, which needs the zoom control and the panel. Later calls
     * just reset preferences and apply the new parameters. Zoom gestures are enabled only when the
     * parameters report zoom support.
     */
    public void setupPreferences(PreferenceGroup prefGroup, CameraPreferences settings,
                                 Camera.Parameters params, SettingsManager.SettingsChangeListener listener) {
        if (menuView == null) {
            menuView = new SettingsPanel(this.activity);
            menuView.setPanelListener(this);
            renderOverlay.addRenderer(menuView);
        }

        if (settingsController == null) {
            settingsController = new PreferenceIconController(this.activity, menuView);
            settingsController.setListener(listener);
        }
        settingsController.resetPreferences(prefGroup);

        this.activity.setupSettings(listener, prefGroup);

        if (zoomControl == null) {
            zoomControl = new ZoomControl(this.activity);
            renderOverlay.addRenderer(zoomControl);
        }

        if (gestureController == null) {
            gestureController = new GestureController(this.activity, this, zoomControl, menuView);
            gestureController.setListener(this);
            renderOverlay.setGestures(gestureController);
        }

        gestureController.setZoomEnabled(params != null && params.isZoomSupported());
        gestureController.attachTo(renderOverlay);
        renderOverlay.requestLayout();

        // Called after the zoom control exists so updateZoom does not return early.
        updateZoom(params);
        updateCameraParams(params, prefGroup, settings);
        if (prefGroup != null) {
            // The front and back cameras keep separate picture-ratio preferences, so the button is
            // bound to the one for the camera now open.
            String key = moduleController.isFrontCamera() ? "pref_camera_pictureratio_front" : "pref_camera_pictureratio_back";
            IconListPreference rp = (IconListPreference) prefGroup.findPreference(key);
            pictureRatioButton.setPreference(rp, null);

            IconListPreference flashPref = (IconListPreference) prefGroup.findPreference("pref_camera_flashmode_key");
            flashButton.setPreference(flashPref, null);
            // The flash button is hidden when the group has no flash preference.
            flashButton.setVisibility(flashPref == null ? View.GONE : View.VISIBLE);
        }
    }

    public void updateRecordLocation(boolean recording) {
        // Cycles the record-location preference to its next value, and only when recording is
        // true.
        if (recording && settingsController != null) {
            settingsController.cycleValue("pref_camera_recordlocation_key");
        }
    }

    @Override
    public void onGpsStateChanged(boolean locating) {
    }

    /**
     * The effect panel is closed and the processing dialog is dismissed and dropped, so
     * showFilterProcessing does nothing until onResume makes a new dialog. The countdown is both
     * stopped and has its sound released.
     */
    public void onPause() {
        paused = true;
        previewView.onPause();
        stopCountDown();
        cancelCountDown();
        hideAllOverlays();
        closeEffectPanel();
        if (faceView != null) {
            faceView.clear();
        }
        if (this.processingDialog != null && this.processingDialog.isShown()) {
            this.processingDialog.dismiss();
        }
        this.processingDialog = null;
    }

    public void onResume() {
        paused = false;
        previewView.onResume();
        lastClickTime = 0;
        // A fresh dialog per session, since onPause drops the old one.
        this.processingDialog = new ProcessingDialog();
        initCountDown();
        if (preferences.getBoolean("pref_camera_timer_sound_key", false)) {
            // When the timer-sound preference is on, the countdown sound is started as soon as the
            // view exists.
            playTimerSound();
        }
    }

    public void setEffectIntensity(float intensity) {
        // Only effects that report an intensity accept the slider value; otherwise the call does
        // nothing.
        if (cameraEffect != null && cameraEffect.hasIntensity()) {
            cameraEffect.setIntensity(intensity);
        }
    }

    /**
     * Hides each overlay that may be showing: settings panel, module switcher, effect panel and
     * icon menu. Unlike onBackPressed, it closes all of them at once.
     */
    public void closeOverlays() {
        if (menuView != null && menuView.isPanelShowing()) {
            menuView.hidePanel();
        }

        if (moduleSwitcher != null && moduleSwitcher.isShowing()) {
            moduleSwitcher.hide();
        }
        closeEffectPanel();
        closeMenu();
    }

    public void openMenu() {
        Log.d("CAM_UI", "openMenu: ==");
        if (menuView != null) {
            int state = moduleController.getCameraState();
            // When the module reports state 2, it is asked to prepare the menu before the panel
            // opens.
            if (state == 2) {
                moduleController.prepareMenu();
            }

            closeEffectPanel();
            closeMenu();
            menuView.showPanel();
        }
    }

    /**
     * Takes alternating key/value pairs; an odd count throws before anything changes. A null value
     * clears the override. Example: ("pref_camera_flashmode_key", "off") disables the flash
     * button, and ("pref_camera_flashmode_key", null) enables it.
     */
    public void updateFlashButton(String... overrides) {
        // Overrides come as key/value pairs
        if (overrides.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        if (settingsController != null) {
            settingsController.setOverrides(overrides);
        }
        if (flashButton != null) {
            for (int i = 0; i < overrides.length; i += 2) {
                String key = overrides[i];
                String value = overrides[i + 1];
                if (key.equals("pref_camera_flashmode_key")) {
                    flashButton.setEnabled(value == null);
                    flashButton.setClickable(value == null);
                    // Only the first flash pair affects the button.
                    break;
                }
            }
        }
    }

    public void pressShutter() {
        // In touch mode a plain requestFocus would be refused, so the touch variant is used to
        // show the pressed shutter.
        if (shutterButton.isInTouchMode()) {
            shutterButton.requestFocusFromTouch();
        } else {
            shutterButton.requestFocus();
        }
        shutterButton.setPressed(true);
    }

    public void cancelCountDown() {
        if (countDownView == null) {
            return;
        }
        countDownView.releaseSound();
    }

    /**
     * The root view must be a CameraRootView.
     */
    public void resetRootView() {
        ((CameraRootView) rootView).reset();
    }

    public void setFaceOrientation(int orientation) {
        if (faceView != null) {
            faceView.setDisplayOrientation(orientation);
        }
    }

    public void setBottomHintVisible(boolean visible) {
        if (sideButton != null) {
            if (visible && shutterButton != null && pictureRatioButton != null) {
                // The side button is positioned only once the views it measures against have been
                // laid out; doOnPreDraw defers that until just before the next draw.
                ViewKt.doOnPreDraw(sideButton, view -> layoutHintView(view));
            }
            sideButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Repeated calls with the same size do nothing. A new size triggers a layout pass only when
     * the preview view is ready; otherwise onSurfaceTextureAvailable sends it once the surface
     * exists.
     */
    public void onPreviewSizeChanged(int width, int height) {
        if (previewWidth == width && previewHeight == height)
            return;
        previewWidth = width;
        previewHeight = height;
        if (previewView.isReady() && uiHandler != null) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setFaceListener(FaceListener faceListener) {
        this.faceListener = faceListener;
    }

    @Override
    public CameraOptionLabel getScreenSize() {
        return new CameraOptionLabel(rootView.getWidth(), rootView.getHeight());
    }

    /**
     * Decodes the captured JPEG in the background for the last-frame view. While the picture is
     * reviewed, the mode indicators and shutter are hidden, the filter and settings buttons are
     * shown, and face detection stops. resetModeUi undoes each of these.
     */
    protected void onPictureTaken(byte[] jpegData, int rotationDegrees, boolean mirrored) {
        decodeTask = new PreviewBitmapTask(jpegData, rotationDegrees, mirrored);
        decodeTask.execute();
        indicatorController.setVisible(View.GONE);
        modeView.setVisibility(View.GONE);
        CameraSettings.showView(filterButton);
        shutterButton.setVisibility(View.INVISIBLE);
        CameraSettings.showView(settingsButton);
        stopFaceDetection();
    }

    /**
     * Cancels any decode still running, so an old capture is not shown after the UI returns to
     * capture mode.
     */
    protected void resetModeUi() {
        if (decodeTask != null) {
            decodeTask.cancel(true);
        }
        lastFrameView.setVisibility(View.GONE);
        indicatorController.setVisible(View.VISIBLE);
        modeView.setVisibility(View.VISIBLE);
        CameraSettings.hideView(filterButton);
        shutterButton.setVisibility(View.VISIBLE);
        CameraSettings.hideView(settingsButton);
        hideFaces();
    }

    /** How to focus and zoom, as a hint over the preview. */
    public void showFirstLaunchGuide() {
        showHint(activity.getString(R.string.first_use_hint), activity.getString(R.string.tips_extension));
    }

    public void showHdrHint() {
        showHint(activity.getString(R.string.pref_camera_hdr_title), null);
    }

    public void onHdrCaptureFinished() {
        hintContainer.clearAnimation();
        hintContainer.setVisibility(View.GONE);
    }

    /** Draws the preview again, with or without the filter. */
    public void refreshFilterPreview() {
        previewView.requestRender();
    }

    /** The controls give way to the overview. */
    public void setOverviewMode(boolean overview) {
        cameraControls.setVisibility(overview ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Replaces any hint in progress. The container is visible only while the 2-second animation
     * runs: it fades from 1 to 0 while shrinking from 1.3 to 1 around a point halfway across and
     * 30% down.
     */
    public void showHint(String title, String subtitle) {
        hintContainer.clearAnimation();
        AnimationSet dismiss = new AnimationSet(true);
        dismiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hintContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hintContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        AlphaAnimation ta = new AlphaAnimation(1f, 0f);
        ScaleAnimation sa = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.3f);
        dismiss.addAnimation(ta);
        dismiss.addAnimation(sa);
        dismiss.setDuration(2000);

        hintTitle.setText(title);
        // A null subtitle, as from showHdrHint, clears the subtitle text.
        hintSubtitle.setText(subtitle);
        hintContainer.startAnimation(dismiss);
    }

    @Override
    public int getNavigationBarRawHeight() {
        return ImmersionBar.getNavigationBarHeight(activity);
    }

    public void lockModuleSwitch() {
        moduleController.setModuleSwitchLocked(true);
    }

    @Override
    public void hideFaces() {
        if (faceView != null)
            faceView.hide();
    }

    /**
     * Does nothing without parameters. It syncs the mode icons from them: HDR from the scene mode,
     * exposure, flash, and whether location is recorded. The white-balance level comes from the
     * preference group and falls back to index 2 when the group has no such preference.
     */
    public void updateCameraParams(Camera.Parameters params, PreferenceGroup group, CameraPreferences settings) {
        if (params == null) {
            return;
        }

        this.activity.applySettingsGroup(group);
        indicatorController.setHdrMode(params.getSceneMode());
        indicatorController.updateExposure(params, PreferenceInflater.getExposureCompensation(settings));
        indicatorController.setFlashMode(params.getFlashMode());
        boolean recordGps = RecordLocationPreference.isRecordingLocation(settings, activity.getContentResolver());
        indicatorController.setToggleOn(recordGps);
        if (group != null) {
            ListPreference prefWb = group.findPreference("pref_camera_whitebalance_key");
            int wbIndex = prefWb != null ? prefWb.getValueIndex() : 2;
            indicatorController.setLevel(wbIndex);
        }
    }

    /**
     * Adds one icon per image id, selects the current value, and tags each with its index for the
     * click listener. Nothing is shown when the preference has no images. The container's
     * horizontal offset is set in a post because its measured width is only known after the new
     * children are laid out.
     */
    public void showIconMenu(View cell, IconListPreference pref, View.OnClickListener listener, int valueIndex) {
        int[] iconIds = pref.getImageIds();
        if (iconIds == null) {
            return;
        }
        for (int i = 0; i < iconIds.length; ++i) {
            ImageView iv = new ImageView(activity);
            iv.setImageResource(iconIds[i]);
            iv.setSelected(i == valueIndex);
            iv.setTag(i);
            iv.setPadding(20, 20, 20, 20);
            iv.setOnClickListener(listener);
            menuContainer.addView(iv);
        }

        menuOpen = true;
        // Horizontal center of the anchor cell, measured from the layout's start edge
        final boolean ltr = !isRtl(cell);
        // Example for left-to-right: a cell at x 300 and width 100 gives mid 350; a container 200
        // wide is then shifted to 350 - 100 = 250, centring it over the cell.
        final int mid = (int) (ltr ? cell.getX() + cell.getMeasuredWidth() / 2
                : rootView.getWidth() - cell.getX()
                - cell.getMeasuredWidth() / 2);
        menuContainer.post(new Runnable() {
            @Override
            public void run() {
                menuContainer.setTranslationX(ltr ? mid
                        - menuContainer.getMeasuredWidth()
                        / 2.f
                        : -mid
                        + menuContainer.getMeasuredWidth()
                        / 2.f);
                menuContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Ends the focus block started in onFocusStart. The zoom label is shown again only if the
     * effect panel is closed too.
     */
    @Override
    public void onPreviewResumed() {
        if (faceView != null) {
            faceView.setBlockDraw(false);
        }

        faceBlocked = false;
        if (effectFragment == null) {
            zoomLabel.setAlpha(1f);
        }
    }

    public void showPreviewCover() {
        previewCover.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when both preview dimensions are positive. It sizes the preview frame between the
     * top margin and the bottom bar, animates the shutter's bottom margin over 500 ms, and lifts
     * the bottom bar, zoom label and render overlay by overlayBottomMargin.
     */
    @Override
    public void applyLayout(CameraOptionLabel screenSize, CameraOptionLabel previewSize, int previewWidth, int previewHeight, boolean firstOption, boolean secondOption, boolean thirdOption, boolean fullscreen, boolean fifthOption, int frameTopMargin, int bottomGap, int bottombarHeight, int overlayBottomMargin, int shutterGap) {
        if (previewWidth > 0 && previewHeight > 0) {
            previewView.setAspectRatio(previewWidth, previewHeight, true);
            final FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) previewFrame.getLayoutParams();
            frameLp.topMargin = frameTopMargin;
            frameLp.bottomMargin = bottombarHeight;
            previewFrame.setLayoutParams(frameLp);

            // getBottomSubBottomHeight returns 0 here, so this is overlayBottomMargin + bottomGap.
            int shutterMargin = getBottomSubBottomHeight() + overlayBottomMargin + bottomGap;
            if (shutterMargin == 0) {
                // With no margin, the shutter is centred in the bottom bar: a 300-high bar and a
                // 200-high shutter give 50.
                shutterMargin = (bottombarHeight - shutterButton.getHeight()) / 2;
            }
            final FrameLayout.LayoutParams shutterLp = (FrameLayout.LayoutParams) shutterButton.getLayoutParams();

            ValueAnimator marginAnimator = ValueAnimator.ofInt(shutterLp.bottomMargin, shutterMargin);
            marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    shutterLp.bottomMargin = value;
                    shutterButton.setLayoutParams(shutterLp);
                }
            });
            marginAnimator.setDuration(500);
            marginAnimator.start();
            FrameLayout.LayoutParams bbLp = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
            bbLp.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.bottom_bar_margin) + overlayBottomMargin;
            bottomBar.setLayoutParams(bbLp);

            FrameLayout.LayoutParams zoomLp = (FrameLayout.LayoutParams) zoomLabel.getLayoutParams();
            // The zoom label sits just above the bottom bar, using its last measured height.
            zoomLp.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.bottom_bar_margin) + overlayBottomMargin + bottomBar.getMeasuredHeight();
            zoomLabel.setLayoutParams(zoomLp);

            FrameLayout.LayoutParams rolp = (FrameLayout.LayoutParams) renderOverlay.getLayoutParams();
            rolp.bottomMargin = overlayBottomMargin;
            renderOverlay.setLayoutParams(rolp);
        }
    }

    public void hideFocusIndicator() {
        CameraSettings.hideView(focusAnchor);
    }

    public void showModuleSwitcher() {
        moduleSwitcher.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFocusVisible(boolean visible) {
        OverlayView view = getActiveMenuView();
        if (view != null) {
            view.setFocusVisible(visible);
        }
    }

    public void stopCountDown() {
        if (countDownView == null) {
            return;
        }
        countDownView.cancelCountDown();
    }

    /**
     * Shows the processing dialog on the UI thread. paused is checked again inside the runnable
     * because a pause can happen between posting and running. A dialog already shown is not shown
     * twice.
     */
    public void showFilterProcessing() {
        if (paused || activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }

                if (processingDialog != null && !processingDialog.isShown()) {
                    processingDialog.show(activity.getSupportFragmentManager(), "FilterProcessing");
                }
            }
        });
    }

    @Override
    public void stopFaceDetection() {
        if (faceView != null) {
            faceView.stopDetection();
        }
    }

    public void onFaceDetection(Camera.Face[] faces) {
        if (faceView != null) {
            faceView.setFaces(faces);
        }
    }

    public void clearFaces() {
        if (faceView != null) {
            faceView.clear();
        }
    }

    public void startCountDown(int countdown, boolean showSound) {
        if (countDownView != null) {
            countDownView.startCountDown(countdown, showSound);
        }
    }

    /**
     * Returns true only when a popup window existed; the other overlays are closed either way.
     */
    public boolean hideAllOverlays() {
        moduleSwitcher.hide();
        boolean result = false;
        if (popupWindow != null) {
            dismissPopupWindow();
            result = true;
        }
        closeOverlays();
        return result;
    }

    public void updateReferenceLine() {
        if (focusOverlay != null) {
            boolean onoff = preferences.getBoolean("pref_camera_reference_line_key", false);
            focusOverlay.setGuidesLine(onoff);
        }
    }

    @Override
    public int getActionBarHeight() {
        // A fixed 45 dp, independent of any real action bar.
        return CameraSettings.dpToPx(45);
    }

    @Override
    public int getStatusBarHeight() {
        boolean hasNotch = ImmersionBar.hasNotchScreen(this.activity);
        boolean hasNavBar = ImmersionBar.hasNavigationBar(this.activity);
        boolean hasSB = ImmersionBar.hasNavigationBar(this.activity);
        // Returns the status bar height when any of the checks is true, and 0 otherwise.
        return (hasNotch | hasNavBar | hasSB) ? ImmersionBar.getStatusBarHeight(activity) : 0;
    }

    @Override
    public int getRootHeight() {
        return 0;
    }

    @Override
    public int getBottomOverlayHeight() {
        // 93% of the shutter height, e.g. 200 px gives 186.
        return (int) ((shutterButton.getHeight()) * 0.93f);
    }

    @Override
    public int getBottomSubBottomHeight() {
        return 0;
    }

    @Override
    public int getTopSubBottomHeight() {
        return 0;
    }

    @Override
    public int getBottomBarHeight() {
        return 0;
    }

    @Override
    public int getNavigationBarRealHeight() {
        return activity.getNavBarHeight();
    }

    @Override
    public void clearFocus() {
        OverlayView view = getActiveMenuView();
        if (view != null) {
            view.clear();
        }
    }

    @Override
    public void onOverlayVisibilityChanged(boolean visible) {

    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Dismisses the processing dialog if it is showing, on the UI thread, unless the activity is
     * missing or finishing.
     */
    public void hideMenuIfShowing() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processingDialog != null && processingDialog.isShown()) {
                    processingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean hasFaceDetected() {
        return faceView != null && faceView.hasFace();
    }

    public void setGesturesEnabled(boolean enabled) {
        if (gestureController != null) {
            gestureController.setEnabled(enabled);
        }
    }

    public void setShutterEnabled(final boolean enabled) {
        if (uiHandler == null)
            return;

        // Posted so callers on any thread can toggle the shutter; the change is applied on the
        // handler's thread, in posting order.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shutterButton != null)
                    shutterButton.setEnabled(enabled);
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The tap goes to the module first, then the effect panel and icon menu close.
     */
    @Override
    public void onViewTouched(View view, int x, int y) {
        moduleController.onSingleTapUp(view, x, y);
        closeEffectPanel();
        closeMenu();
    }

    /**
     * Stops face drawing during tap-to-focus and hides the zoom label. faceBlocked stays set until
     * onPreviewResumed, so closing the effect panel meanwhile does not bring the label back.
     */
    @Override
    public void onFocusStart(int x, int y) {
        if (faceView != null) {
            faceView.setBlockDraw(true);
        }

        moduleSwitcher.hide();
        faceBlocked = true;
        if (zoomLabel.getVisibility() == View.VISIBLE) {
            zoomLabel.setAlpha(0f);
        }
    }

    /**
     * Returns whether the menu was open; the icons are removed so the next showIconMenu starts
     * from an empty container.
     */
    public boolean closeMenu() {
        if (menuOpen && menuContainer != null) {
            menuOpen = false;
            menuContainer.setVisibility(View.INVISIBLE);
            menuContainer.removeAllViews();
            return true;
        }
        return false;
    }

    @Override
    public void onFocusEnd() {
        if (getActiveMenuView() != null) {
            getActiveMenuView().endFocus();
        }
    }

    @Override
    public void setFocusLocked(boolean locked) {
        OverlayView view = getActiveMenuView();
        if (view != null) {
            view.setFocusLocked(locked);
        }
    }

    @Override
    public void showMenuAt(int x, int y) {
        menuView.showAt(x, y);
    }

    public void hideModuleSwitcher() {
        moduleSwitcher.hide();
        moduleSwitcher.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before updateThumbnail has any effect, since it looks up the thumbnail view. With
     * the new UI, the switcher is hidden, new_camera_controls is inflated into the camera
     * controls, and the filter, mode and settings buttons are wired to the module.
     */
    public void initBottomControls() {
        thumbnailButton = (ImageView) rootView.findViewById(R.id.camera_thumbnail);
        thumbnailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore clicks within 2 seconds of the previous one
                Calendar calendar = Calendar.getInstance();
                long curClickTime = calendar.getTimeInMillis();
                // The gap must be strictly greater than 2000 ms, so a click exactly 2 seconds
                // later is still ignored.
                if ((curClickTime - lastClickTime) > 2000) {
                    lastClickTime = curClickTime;
                } else {
                    return;
                }
                activity.openGallery();
            }
        });

        modeView = rootView.findViewById(R.id.camera_mode_button);
        modeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });

        if (moduleController.isNewUiEnabled()) {
            hideModuleSwitcher();
            ViewGroup g = (ViewGroup) rootView.findViewById(R.id.camera_controls);
            activity.getLayoutInflater().inflate(R.layout.new_camera_controls, g);
            filterButton = rootView.findViewById(R.id.camera_filter_button);
            modeButton = rootView.findViewById(R.id.camera_mode_toggle);
            settingsButton = rootView.findViewById(R.id.camera_settings_button);
            lastFrameView = (ImageView) rootView.findViewById(R.id.camera_last_frame);
            modeButton.setVisibility(View.VISIBLE);

            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moduleController.onLeftButtonClick();
                }
            });

            modeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moduleController.toggleCameraMode();
                }
            });

            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moduleController.onRightButtonClick();
                }
            });
        } else {
            activity.updateThumbnail(thumbnailButton, true);
        }
    }

    /** Shows the newest picture on the thumbnail, once initBottomControls has found it. */
    public void updateThumbnail() {
        if (thumbnailButton != null) {
            activity.updateThumbnail(thumbnailButton, false);
        }
    }

    public void initShutter() {
        shutterButton.setImageResource(R.drawable.btn_new_shutter_normal);
        shutterButton.setOnShutterButtonListener(moduleController);
        shutterButton.setVisibility(View.VISIBLE);
    }

    public void onParametersUpdated(Camera.Parameters params) {
        updateZoom(params);

        if (moduleController.isNewUiEnabled()) {
            resetModeUi();
        }

        if (settingsController != null) {
            settingsController.refreshViews();
        }
    }

    /**
     * Keeps the settings panel told when a pinch zoom is active and updates the label with the
     * ratio the module actually applied.
     */
    private class ZoomListener implements ZoomControl.ZoomCallback {
        @Override
        public void onZoomBegin() {
            if (menuView != null) {
                menuView.setZoomActive(true);
            }
        }

        @Override
        public void onZoomEnd() {
            if (menuView != null) {
                menuView.setZoomActive(false);
            }
        }

        @Override
        public void onZoomChanged(int index) {
            // The module may settle on a different index than requested; the ratio is looked up
            // from the one it returns.
            int newIndex = moduleController.onZoomChanged(index);
            int newZoomRatio = zoomRatios.get(newIndex);

            if (zoomControl != null) {
                zoomControl.setZoomRatio(newZoomRatio);
            }

            if (newZoomRatio <= 100) {
                zoomLabel.setVisibility(View.GONE);
            } else {
                newZoomRatio /= 10;
                int n = newZoomRatio / 10;
                int m = newZoomRatio % 10;
                zoomLabel.setText(n + "." + m + "x");
                zoomLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the controller weakly, so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class UiHandler extends Handler {
        private WeakReference<CameraUiController> owner;

        public UiHandler(CameraUiController owner) {
            this.owner = new WeakReference<CameraUiController>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CameraUiController controller = owner.get();
            if (controller == null)
                return;

            switch (msg.what) {
                // Recompute the preview layout for the current preview size
                case 1: {
                    // Uses the preview size stored when the message is handled, not when it was
                    // sent.
                    PreviewLayoutHelper.computeLayout(controller, new CameraOptionLabel(controller.previewWidth, controller.previewHeight), true);
                }
                break;
                // Restore the saved filter selection (group, item)
                case 2:
                    if (controller.moduleController != null) {
                        // arg1 is the saved effect group and arg2 the item, as sent from
                        // onSurfaceTextureAvailable.
                        controller.moduleController.onFilterSelected(msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    }

    public interface FaceListener {

    }

    /**
     * Hands a loaded effect to the preview and keeps it for the intensity slider, on the UI
     * thread.
     */
    private static class EffectLoadListener implements EffectListener {
        private final CameraUiController controller;
        private final boolean fromAssets;
        private final int effectId;

        EffectLoadListener(CameraUiController controller, boolean fromAssets, int effectId) {
            this.controller = controller;
            this.fromAssets = fromAssets;
            this.effectId = effectId;
        }

        @Override
        public void onResult(final CEffect effect) {
            // Posting makes the effect swap run on the handler's thread, whatever thread the
            // factory reports from; the effect is also kept for setEffectIntensity.
            controller.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.cameraEffect = effect;
                    controller.previewView.setCEffect(effect);
                }
            });
        }

        @Override
        public void onDone() {
            Log.d("CAM_UI", "effect " + effectId + (fromAssets ? " from assets" : " from resources") + " loaded");
        }
    }

    /**
     * Decodes JPEG bytes off the UI thread and, when needed, rotates and mirrors the result into a
     * new bitmap. The decoded bitmap is returned as is when there is neither rotation nor
     * mirroring.
     */
    private class BitmapDecodeTask extends AsyncTask<Void, Void, Bitmap> {
        private final byte[] jpegData;
        private int rotationDegrees;
        private boolean mirrored;

        public BitmapDecodeTask(byte[] jpegData, int rotationDegrees, boolean mirrored) {
            this.jpegData = jpegData;
            this.rotationDegrees = rotationDegrees;
            this.mirrored = mirrored;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bmp = CameraSettings.decodeBitmap(jpegData, 4);
            if (bmp == null)
                return null;

            if (rotationDegrees == 0 && !mirrored)
                return bmp;

            Matrix matrix = new Matrix();
            if (mirrored)
                matrix.setScale(-1, 1);
            // preRotate applies the rotation before the scale already in the matrix, so the
            // picture is rotated first and then flipped horizontally.
            matrix.preRotate(rotationDegrees);

            Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            // The intermediate decode is recycled once it has been copied into the transformed
            // bitmap.
            bmp.recycle();
            return bitmap;
        }
    }

    private class PreviewBitmapTask extends BitmapDecodeTask {

        public PreviewBitmapTask(byte[] jpegData, int rotationDegrees, boolean mirrored) {
            super(jpegData, rotationDegrees, mirrored);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return;
            }

            lastFrameView.setImageBitmap(bitmap);
            lastFrameView.setVisibility(View.VISIBLE);
            // Clearing the field marks that no decode is pending, so resetModeUi has nothing to
            // cancel.
            decodeTask = null;
        }
    }


    /**
     * The texture is stored even without capture permissions, but the module is not told the
     * preview is ready until they are granted. With a known preview size, a layout pass is queued
     * and, if the saved group is not -1 and the item is not 0, a restore of that filter follows on
     * the same handler.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (surfaceLock) {
            this.surfaceTexture = surfaceTexture;
            if (!PermissionUtils.hasPermissions(this.activity, Permissions.getCapturePermissions())) {
                return;
            }

            moduleController.onPreviewUiReady();
            if (previewWidth == 0 || previewHeight == 0) {
                return;
            }

            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1);

                int effectGroup = preferences.getInt("pref_camera_effect_group", 0);
                int effectItem = preferences.getInt("pref_camera_effect_item", 0);
                if (effectGroup != -1 && effectItem != 0) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.arg1 = effectGroup;
                    msg.arg2 = effectItem;
                    uiHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        synchronized (surfaceLock) {
            // Drops a pending filter restore so it does not reach the module after the surface is
            // gone.
            uiHandler.removeMessages(2);
            this.surfaceTexture = null;
            moduleController.onPreviewUiDestroyed();
            Log.w("CAM_UI", "SurfaceTexture destroyed");
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The preview view's current bounds are passed to the module as the new focus area.
        Rect previewRect = new Rect(previewView.getLeft(), previewView.getTop(), previewView.getRight(), previewView.getBottom());
        moduleController.onFocusRectChanged(previewRect);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Called on every new frame; the cover is hidden once the first frame arrives. paused is
        // checked again in the runnable so a pause in between leaves the cover up.
        if (previewCover.getVisibility() != View.GONE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!paused) {
                        previewCover.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onDeviceFlip() {
        Log.d("CAM_UI", "Device flip detected.");
        cameraControls.resetOrientation();
        moduleController.onDisplayChanged();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Ratio changes refresh the button only for the camera now in use; the other camera's key
        // is ignored.
        if ("pref_camera_pictureratio_front".equals(key) && moduleController.isFrontCamera()) {
            if (pictureRatioButton != null) {
                pictureRatioButton.refresh();
            }
        } else if ("pref_camera_pictureratio_back".equals(key) && !moduleController.isFrontCamera()) {
            if (pictureRatioButton != null) {
                pictureRatioButton.refresh();
            }
        } else if ("pref_camera_flashmode_key".equals(key)) {
            if (flashButton != null) {
                flashButton.refresh();
            }
        } else if ("pref_camera_timer_sound_key".equals(key)) {
            // Turning the timer sound on plays it only while resumed; turning it off releases the
            // countdown sound.
            if (prefs.getBoolean("pref_camera_timer_sound_key", false)) {
                if (!paused) {
                    playTimerSound();
                }
            } else {
                cancelCountDown();
            }
        }
    }

    public void playTimerSound() {
        if (countDownView != null)
            countDownView.playSound();
    }

    /**
     * The root view must be a CameraRootView; flips then arrive in onDeviceFlip.
     */
    public void setDisplayListener() {
        ((CameraRootView) rootView).setDisplayChangeListener(this);
    }

}
