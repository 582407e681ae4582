/*
 * Runs the camera screen. It picks one camera module from the launch intent and the saved start-up
 * preference, creates it, and passes lifecycle, key, orientation, configuration, zoom and panel
 * events on to it. A module switch releases the current module, clears the root view, builds and
 * attaches the new module, and then gives it the current orientation and media save service. The
 * MediaSaveService is bound in onStart, unbound in onStop, and handed to whichever module is
 * current. The newest captured media comes from a view model observer and is drawn into a
 * thumbnail view that the module supplies. The settings fragment opens after an interstitial
 * callback, and a promotion gift bar is set up after resume and refreshed from the main handler.
 */
package com.android.camera;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.camera.tinyplanet.TinyPlanetFragment;
import com.android.camera.ui.BorderTransformation;
import com.android.camera.ui.ModuleSwitcher;
import com.android.camera.ui.ModuleUiListener;
import com.android.camera.ui.SizeListAdapter;
import com.android.camera.ui.TimerListAdapter;
import com.android.camera.util.CameraSettings;
import com.android.camera.util.DeviceCompat;
import com.android.camera.util.ModuleFactory;
import com.android.camera.util.PermissionUtils;
import com.android.camera.util.ScreenUtils;
import com.android.camera.util.Toaster;
import com.android.camera.util.WideModuleFactory;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.gallery.GalleryLauncher;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import adtools.InterstitialHelper;
import callback.ShowCallback;
import compat.FeatureCompat;
import compat.NotchCompat;
import helper.AppHelper;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import media.MediaViewModel;
import model.PanelItem;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import panel.PanelView;
import promo.AdListener;
import promo.DataListener;
import promo.PromoItem;
import promo.PromotionManager;

/**
 * The activity listens for module UI events, module selection, promotion data, preference changes
 * and panel events, so most of those callbacks below forward into mModuleController or update the
 * promotion views.
 */
public class CameraActivity extends AppCompatActivity implements
        ModuleUiListener, ModuleSwitcher.ModuleSelectedListener, DataListener,
        SharedPreferences.OnSharedPreferenceChangeListener, PanelView.PanelListener {
    /**
     * Created lazily in setupSettings and reused after that; openSettings and hideSettings add and
     * remove this same instance. openSettings is gated on mSettingsReady, which setupSettings sets
     * through applySettingsGroup right after it creates the fragment.
     */
    public SettingsFragment mSettingsFragment;
    private SharedPreferences mPreferences;
    private FragmentManager mFragmentManager;

    /**
     * The one live module, replaced only in createModule. Most lifecycle and input callbacks use
     * it without a null check, so onCreate must create it through initCameraMode before any of
     * them run.
     */
    private CameraModule mModuleController;
    /**
     * Set in createModule: 0 photo, 1 video, 2 capture-intent, 3 from WideModuleFactory, 4 from
     * ModuleFactory, and any other value falls back to 0. Code that casts to PhotoModule when this
     * is 0 depends on that mapping.
     */
    private int mCurrentModuleId;
    /**
     * Created in setupWindow on the main looper; the capture-callback toasts, the gift ticks and
     * the delayed view setup are all posted through it.
     */
    private Handler mMainHandler;

    private int mResultCode;
    private Intent mResultIntent;
    /**
     * True for the two secure launch actions or for the "secure_camera" extra. initCameraMode
     * registers mFinishReceiver on this flag and onDestroy unregisters on the same flag, so the
     * value must not change in between.
     */
    private boolean mSecureCamera;

    private AppHelper mAppHelper;
    /**
     * Read from "pref_camera_storage_key" in onCreate and kept current by
     * onSharedPreferenceChanged. It is passed to the view model, the gallery launcher and the
     * photo editor.
     */
    private String mStoragePath;
    /**
     * Uri of the newest media. The thumbnail observer sets it, setResultUri sets it after the
     * editor returns, and resets clear it. openGallery opens the gallery only when it is non-null.
     */
    private Uri mResultUri;

    private final int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * Last item drawn into the thumbnail. The observer compares new items against it with equals,
     * so an unchanged item is not loaded again.
     */
    private MediaItem mCurrentMedia;
    private MediaViewModel mViewModel;
    private AlertDialog mDialog;
    private ImageView mThumbnailView;
    private ImageView mBadgeView;
    private TextView mGiftTitle;

    private View mStatusBarView;
    private View mPromoView;
    private View mGiftView;
    private View mRootView;

    private MediaSaveService mMediaSaveService;

    /**
     * Last known orientation from OrientationListener. onModuleSelected gives it to a newly
     * created module so the module does not have to wait for the next sensor change.
     */
    private int mOrientation;

    private OrientationListener mOrientationListener;
    /**
     * Bottom system window inset, written by the insets listener set in initCameraMode. It reads 0
     * until the first insets pass.
     */
    private int mNavBarHeight = 0;
    /**
     * After updateStorageSpace runs, this holds the latest result of Storage.getAvailableSpace
     * rather than a fixed threshold. It starts at 50000000, a value that showStorageHint counts as
     * at or below its limit.
     */
    private long mStorageThreshold = 50000000L;
    /**
     * Set true when the settings fragment is put on screen and false in hideSettings. While it is
     * true, key events skip the module, and onAdRequested notifies the fragment when an
     * interstitial closes.
     */
    private boolean mAdShowing = false;
    private boolean mSettingsReady = false;
    /**
     * True while the gift runnable should keep rescheduling itself. showGiftBar sets it. onPause
     * clears it, and so does a tick that finds the activity paused or the views not ready. It also
     * stops onDataReady and setupDelayedViews from starting a second chain.
     */
    private boolean mPendingPromo = false;
    private boolean mResumePending;
    /**
     * Starts true, so a gift tick or picker dialog that arrives before the first onResume does
     * nothing.
     */
    private boolean mPaused = true;
    private boolean mDestroyed;
    /**
     * Set once setupDelayedViews has looked up the gift views, and cleared in onDestroy. The gift
     * runnable checks it before touching those views.
     */
    private boolean mGiftAvailable = false;
    /**
     * Static, so it is shared by every instance in the process. ScreenOffReceiver sets it back to
     * true, and isFirstRun reads it.
     */
    private static boolean sFirstRun = true;

    /**
     * Binds the gift views and makes the bar visible. It then reposts itself after 10000 ms while
     * mPendingPromo stays true, so the bar is rebound about every 10 seconds while the activity is
     * resumed. The first tick that finds the activity paused or the views missing clears
     * mPendingPromo instead, which ends the chain.
     */
    Runnable mShowGiftRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPaused && mGiftAvailable) {
                PromotionManager.bindGiftView(CameraActivity.this, mGiftView, mBadgeView, mGiftTitle);
                if (mGiftView.getVisibility() == View.INVISIBLE || mGiftView.getVisibility() == View.GONE) {
                    mGiftView.setVisibility(View.VISIBLE);
                }
                if (mPromoView.getVisibility() != View.VISIBLE) {
                    mPromoView.setVisibility(View.VISIBLE);
                }
                if (mPendingPromo) {
                    mMainHandler.postDelayed(mShowGiftRunnable, 10000);
                }
            } else {
                mPendingPromo = false;
            }
        }
    };

    /**
     * Holds the result of bindService, and the connect callback sets it as well.
     * unbindMediaService calls unbindService only when this is true.
     */
    private boolean mServiceBound = false;
    /**
     * On connect, the service goes to the current module; onModuleSelected repeats the hand-off
     * for a module created later. On disconnect, the service listener is cleared and the reference
     * dropped, but mServiceBound is left as it was, so onStop still unbinds.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mServiceBound = true;
            // The binder is cast to the service's local binder type, which works only when the
            // service runs in this process.
            mMediaSaveService = ((MediaSaveService.LocalBinder) service).getService();
            mModuleController.onMediaSaveServiceConnected(mMediaSaveService);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mMediaSaveService != null) {
                mMediaSaveService.setListener(null);
                mMediaSaveService = null;
            }
        }
    };

    /**
     * Each callback posts its toast through mMainHandler, so the Toast is built on the main looper
     * whatever thread makes the call. onError and onRequestFailed show the same message, and the
     * int argument is not used by any of the three.
     */
    private CameraController.CaptureCallback mCaptureCallback = new CameraController.CaptureCallback() {
        @Override
        public void onError(CameraController controller) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraSettings.showToast(CameraActivity.this, R.string.no_auto_focus);
                }
            });
        }

        @Override
        public void onRequestFailed(int spot) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraSettings.showToast(CameraActivity.this, R.string.no_auto_focus);
                }
            });
        }

        @Override
        public void onFeatureUnavailable(int spot) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraSettings.showToast(CameraActivity.this, R.string.no_face);
                }
            });
        }
    };

    /**
     * Returns the static flag. ScreenOffReceiver sets it back to true each time the screen turns
     * off.
     */
    public static boolean isFirstRun() {
        return sFirstRun;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;

        mAppHelper = new AppHelper(this);

        CameraSettings.init(this);

        setupImmersiveBar();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        mStoragePath = mPreferences.getString("pref_camera_storage_key", Storage.DEFAULT_DIRECTORY);

        mFragmentManager = getSupportFragmentManager();

        // Starts the permission request without waiting for it; the empty callback means nothing
        // here reacts to the answer. If the permissions are not held yet, initCameraMode falls
        // back to module 0.
        PermissionUtils.requestPermissions(this, mAppHelper, () -> {}, Permissions.get(), false);

        observeMediaViewModel();

        // Hides the settings, ratio, flash and camera-switch buttons until a module reveals them.
        setControlsHidden(true);

        setupWindow();

        initCameraMode();
    }

    private void setupImmersiveBar() {
        ImmersionBar.with(this)
                .transparentBar()
                .autoDarkModeEnable(true)
                .fullScreen(true)
                .init();
    }

    /**
     * 监听最新拍摄的媒体并刷新缩略图
     */
    private void observeMediaViewModel() {
        // Built directly from the default factory rather than through a ViewModelProvider, so this
        // instance is not stored in the activity's ViewModelStore.
        mViewModel = getDefaultViewModelProviderFactory().create(MediaViewModel.class);
        mViewModel.setStoragePath(mStoragePath);
        // The observer is tied to this activity's lifecycle, so LiveData delivers updates only
        // while the activity is at least started.
        mViewModel.getLatestMedia().observe(this, new Observer<MediaItem>() {
            @Override
            public void onChanged(MediaItem item) {
                // Until a module has supplied a view through updateThumbnail, updates only clear
                // the cached uri and item.
                if (mThumbnailView == null) {
                    mResultUri = null;
                    mCurrentMedia = null;
                    return;
                }
                if (item != null) {
                    // Reloads only when the item differs from the one already shown, so a repeated
                    // emission of the same item leaves the thumbnail alone. skipMemoryCache(true)
                    // makes Glide skip its memory cache for this load.
                    if (mCurrentMedia == null || !mCurrentMedia.equals(item)) {
                        RequestBuilder builder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(CameraActivity.this)
                                .load(item.getItemUri()).placeholder(2131624176))
                                .transform(new BorderTransformation(4, getResources().getColor(2131100809), 0))).skipMemoryCache(true);
                        // The animated transition is used only when the thumbnail is already on
                        // screen; a hidden view gets the image without animation.
                        if (mThumbnailView.getVisibility() == View.VISIBLE) {
                            builder.transition(GenericTransitionOptions.with(new com.bumptech.glide.request.transition.ViewPropertyAnimationFactory<>(ThumbnailAnimation.create())));
                        }
                        builder.into(mThumbnailView);
                        mCurrentMedia = item;
                        mResultUri = item.getItemUri();
                    }
                } else {
                    // With no media, the same image passed to placeholder above is loaded directly
                    // with the same border. The cached uri and item are then cleared, so
                    // openGallery refreshes the thumbnail instead of opening the gallery.
                    RequestBuilder builder = (RequestBuilder) Glide.with(CameraActivity.this)
                            .load(2131624176)
                            .transform(new BorderTransformation(4, getResources().getColor(2131100809), 0));
                    if (mThumbnailView.getVisibility() == View.VISIBLE) {
                        builder.transition(GenericTransitionOptions.with(new com.bumptech.glide.request.transition.ViewPropertyAnimationFactory<>(ThumbnailAnimation.create())));
                    }
                    builder.into(mThumbnailView);
                    mResultUri = null;
                    mCurrentMedia = null;
                }
            }
        });
    }

    /**
     * Removes the settings fragment with the slide animation and turns off the photo module's
     * filter preview; it always returns true. The cast is valid because createModule builds a
     * PhotoModule whenever the id is 0.
     */
    private boolean hideSettings() {
        mAdShowing = false;
        if (mCurrentModuleId == 0) {
            PhotoModule photoModule = (PhotoModule) mModuleController;
            photoModule.setFilterPreviewEnabled(false);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        ft.remove(mSettingsFragment);
        ft.commit();
        return true;
    }

    /**
     * Chooses a message from the value. -1, -2 and -3 each select their own string, any other
     * value at or below 50000000 selects a fourth, and larger values show no toast. For example,
     * 20000000 shows the fourth message and 80000000 shows nothing.
     */
    protected void showStorageHint(long storageSpace) {
        String message;
        if (storageSpace == -1L) {
            message = getString(2131821460);
        } else if (storageSpace == -2L) {
            message = getString(2131821905);
        } else if (storageSpace == -3L) {
            message = getString(2131820573);
        } else if (storageSpace <= 50000000L) {
            message = getString(2131821992);
        } else {
            message = null;
        }
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the cached value; updateStorageSpaceAndHint then shows a toast based on it.
     */
    protected void updateStorageSpace() {
        mStorageThreshold = Storage.getAvailableSpace();
    }

    protected void updateStorageSpaceAndHint() {
        updateStorageSpace();
        showStorageHint(mStorageThreshold);
    }

    /**
     * Stores the module's view even without storage permission, so a later refresh can draw into
     * it. With permission, reset clears the cached item so the observer's equality check reloads
     * even an unchanged item. The drawing itself is done by the observer in observeMediaViewModel.
     */
    public void updateThumbnail(ImageView view, boolean reset) {
        mThumbnailView = view;
        boolean permissionsGranted = PermissionUtils.hasPermissions(CameraActivity.this, Permissions.getStorage());
        if (!permissionsGranted) return;
        if (reset) {
            mResultUri = null;
            mCurrentMedia = null;
        }
        mViewModel.getLatestMedia();
    }

    /**
     * Work happens in the permission callback's onGranted. The gallery opens only when both a
     * result uri and a storage path are known; otherwise the thumbnail is reset and refreshed.
     */
    public void openGallery() {
        PermissionUtils.runWithPermissions(this, mAppHelper, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                if (mResultUri != null && mStoragePath != null) {
                    GalleryLauncher.open(CameraActivity.this, mResultUri, mStoragePath, true);
                } else {
                    updateThumbnail(mThumbnailView, true);
                }
            }
        }, Permissions.getStorage(), false);
    }

    /**
     * Does nothing until applySettingsGroup has run. The fragment is shown from the callback's
     * onDismissed. That runs when the interstitial is dismissed, or at once when
     * showInterstitialOn reports that nothing was shown, so settings open in both cases.
     */
    public void openSettings() {
        if (!this.mSettingsReady) {
            return;
        }
        final ShowCallback callback = new ShowCallback() {
            @Override
            public void onDismissed() {
                mAdShowing = true;
                if (mCurrentModuleId == 0) {
                    PhotoModule photoModule = (PhotoModule) mModuleController;
                    photoModule.setFilterPreviewEnabled(true);
                }

                // The container must be visible for the fragment to show. onBackPressed also
                // checks this visibility to decide whether back should close settings.
                mSetting.setVisibility(View.VISIBLE);

                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                ft.replace(R.id.setting_fragment_holder, mSettingsFragment);
                ft.commit();
            }

            @Override
            public void onShown() {

            }
        };

        boolean isShowing = AdsHelper.getInstance(getApplication()).showInterstitialOn(CameraActivity.this, "", callback);

        if (!isShowing) {
            callback.onDismissed();
        }
    }

    @Override
    public List<PanelItem> getPanelItems() {
        // Only modules that implement PanelListener supply items; any other module yields null,
        // which callers must handle.
        if (mModuleController instanceof PanelView.PanelListener) return ((PanelView.PanelListener) mModuleController).getPanelItems();
        return null;
    }

    public CameraController.CaptureCallback getCaptureCallback() {
        return mCaptureCallback;
    }

    public CameraModule getCurrentModule() {
        return mModuleController;
    }

    public View getFlashButton() {
        return mFlashBtn;
    }

    public MediaSaveService getMediaSaveService() {
        return mMediaSaveService;
    }

    public int getNavBarHeight() {
        return mNavBarHeight;
    }

    @Override
    public void hideSettingPanel() {
        mSetting.setVisibility(View.GONE);
    }

    public View getPictureRatioButton() {
        return mPictureRatioBtn;
    }

    public AppHelper getMediaHelper() {
        return mAppHelper;
    }

    /**
     * Returns the cached result of the last updateStorageSpace, or 50000000 before the first one.
     */
    protected long getStorageThreshold() {
        return mStorageThreshold;
    }

    /**
     * All four buttons are ButterKnife-bound, so this must run after ButterKnife.bind in onCreate.
     */
    public void setControlsHidden(boolean hidden) {
        mSettingBtn.setVisibility(hidden ? View.GONE : View.VISIBLE);
        mPictureRatioBtn.setVisibility(hidden ? View.GONE : View.VISIBLE);
        mFlashBtn.setVisibility(hidden ? View.GONE : View.VISIBLE);
        mCameraIdSwitchBtn.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onDataReady(ArrayList<PromoItem> datas) {
        PromotionManager.setItems(datas);

        if (!mPendingPromo) {
            showGiftBar();
        }
        return true;
    }

    /**
     * The flash button is visible only when not hidden and the back camera is active. For example,
     * hide=false with the front camera gives flash GONE and switch VISIBLE.
     */
    public void updateFlashVisibility(boolean hide) {
        mFlashBtn.setVisibility((!hide && !mModuleController.isFrontCamera()) ? View.VISIBLE : View.GONE);
        mCameraIdSwitchBtn.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Reuses an existing fragment and attaches the listener again. applySettingsGroup also sets
     * mSettingsReady, which openSettings needs.
     */
    public void setupSettings(SettingsManager.SettingsChangeListener listener, PreferenceGroup preferenceGroup) {
        if (mSettingsFragment == null) {
            mSettingsFragment = new SettingsFragment();
        }
        mSettingsFragment.attachActivity(this);
        mSettingsFragment.setListener(listener);
        applySettingsGroup(preferenceGroup);
    }

    /**
     * Unlike setControlsHidden(false), this keeps the settings and ratio buttons hidden, and it
     * shows flash whichever camera is active.
     */
    public void showCameraControls() {
        mSettingBtn.setVisibility(View.GONE);
        mPictureRatioBtn.setVisibility(View.GONE);
        mFlashBtn.setVisibility(View.VISIBLE);
        mCameraIdSwitchBtn.setVisibility(View.VISIBLE);
    }

    public boolean isResumePending() {
        return mResumePending;
    }

    @Override
    public void onZoomChanged(float ratio) {
        if (mModuleController instanceof PanelView.PanelListener) ((PanelView.PanelListener) mModuleController).onZoomChanged(ratio);
    }

    public boolean isVideoActive() {
        // True only while the current module is a VideoModule that reports it is recording.
        // onRequestPermissionsResult relies on this check before casting.
        return mModuleController instanceof VideoModule && ((VideoModule) mModuleController).isRecording();
    }

    public boolean isSecureCamera() {
        return mSecureCamera;
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    /**
     * Starts the editor with request code 142 and read access to the item's uri; onActivityResult
     * takes the edited uri back under that code. If no activity can handle the intent, the failure
     * is only logged.
     */
    public void launchPhotoEditor(MediaItem item) {
        Intent intent = new Intent(CameraActivity.this, PhotoEditorActivity.class);
        intent.putExtra("key-contain-eraser", true);
        intent.putExtra("key-save-path", mStoragePath);
        intent.setDataAndType(item.getItemUri(), item.getMimeType());
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, 142);
        } catch (ActivityNotFoundException e) {
            Log.w("CAM_Activity", "Failed to launch gallery activity, closing");
        }
    }

    /**
     * Passes the uri as a string and the title as fragment arguments, then shows the fragment as a
     * dialog tagged "tiny_planet".
     */
    public void showTinyPlanet(MediaItem item) {
        TinyPlanetFragment fragment = new TinyPlanetFragment();
        Bundle args = new Bundle();
        args.putString("uri", item.getItemUri().toString());
        args.putString("title", item.getTitle());
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "tiny_planet");
    }

    public void setResultUri(Uri uri) {
        mResultUri = uri;
    }

    /**
     * Every result goes to PromotionManager first. For 142, -1 is Activity.RESULT_OK, so only a
     * successful edit that returns a data uri replaces mResultUri. Other request codes go to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PromotionManager.onActivityResult(this, requestCode, resultCode);
        switch (requestCode) {
            case 142:
                if (-1 == resultCode && intent != null && intent.getData() != null) {
                    setResultUri(intent.getData());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mSetting.getVisibility() == View.VISIBLE) {
            hideSettings();
        } else if (!mModuleController.onBackPressed()) {
            PromotionManager.onBackPressed(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mModuleController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        mGiftAvailable = false;
        if (mSecureCamera) {
            unregisterReceiver(mFinishReceiver);
        }
        PromotionManager.onDestroy(getApplication());
        super.onDestroy();
        mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        if (mModuleController != null) {
            mModuleController.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!mAdShowing && mModuleController.onKeyDown(keyCode, event))
            return true;
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.isLongPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!mAdShowing && mModuleController.onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // mPaused is set first so a queued gift tick or picker dialog bails out. The module hears
        // onPauseBeforeSuper before super.onPause and onPauseAfterSuper after it, mirroring onResume.
        mPaused = true;
        mModuleController.onPauseBeforeSuper();
        super.onPause();
        mModuleController.onPauseAfterSuper();
        if (mPendingPromo) {
            mPendingPromo = false;
        }
        // Removing the queued runnable, together with clearing mPendingPromo, ends the gift
        // refresh loop; setupDelayedViews restarts it on the next resume.
        mMainHandler.removeCallbacks(mShowGiftRunnable);

        if (mGiftView != null) {
            mGiftView.clearAnimation();
        }

        // HD preview is switched off while paused and set again from the preference in
        // onPostResume.
        CameraSettings.setHdPreview(getWindow(), false);
        mOrientationListener.disable();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (PromotionManager.hasPendingAction()) {
            PromotionManager.handlePendingAction(this);
            return;
        }

        setupDelayedViews();
        mOrientationListener.enable();
        updateThumbnail(mThumbnailView, true);

        // HD preview defaults to on when the preference has never been set.
        boolean hdPreview = mPreferences.getBoolean("pref_camera_hd_preview", true);
        CameraSettings.setHdPreview(getWindow(), hdPreview);
    }

    /**
     * 初始化礼物相关视图并加载推广数据
     */
    private void setupDelayedViews() {
        // Posted to the main handler, so it runs after the current resume work has finished. Only
        // the first run, while mGiftAvailable is false, loads promotion data, finds the gift
        // views, hides them and sets the click listener. Every run calls PromotionManager.onResume
        // and starts the gift chain unless one is already pending.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mGiftAvailable) {
                    PromotionManager.setAppListPath(CameraActivity.this, "/PhotoAppList.xml");

                    PromotionManager.loadData(CameraActivity.this, CameraActivity.this);

                    mPromoView = findViewById(R.id.ad_view);
                    mGiftView = findViewById(R.id.gift_view);
                    mBadgeView = findViewById(R.id.gift_badge);
                    mGiftTitle = findViewById(R.id.gift_title);

                    mGiftTitle.setVisibility(View.GONE);
                    mGiftView.setVisibility(View.GONE);
                    mPromoView.setVisibility(View.GONE);

                    mGiftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(CameraActivity.this, GiftWithGameActivity.class));
                        }
                    });

                    mGiftAvailable = true;
                }

                PromotionManager.onResume(CameraActivity.this);
                if (!mPendingPromo) showGiftBar();
            }
        });
    }

    /**
     * 显示礼物栏目
     */
    private void showGiftBar() {
        // Acts only where gifts are supported. mPendingPromo is set before posting because the
        // runnable reposts itself only while that flag is true.
        if (FeatureCompat.isGiftSupported(getApplicationContext())) {
            mPendingPromo = true;
            mMainHandler.post(mShowGiftRunnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED && isVideoActive()) {
                        VideoModule videoModule = (VideoModule) mModuleController;
                        videoModule.resumeAfterPermission();
                    } else if (isVideoActive()) {
                        ((VideoModule) mModuleController).onAudioPermissionDenied();
                    }
                }
                break;
            case 2000:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                break;
            // The first granted entry tells the module that permissions were granted. With no
            // granted entry, control falls through to default and nothing happens.
            case 21:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        mModuleController.onPermissionsGranted(true);
                        return;
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        mResumePending = false;
        mPaused = false;
        mModuleController.onResumeBeforeSuper();
        super.onResume();
        mModuleController.onResumeAfterSuper();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_camera_storage_key".equals(key)) {
            String newStorePath = sharedPreferences.getString("pref_camera_storage_key", Storage.DEFAULT_DIRECTORY);
            if (!mStoragePath.equals(newStorePath)) {
                mStoragePath = newStorePath;
                mViewModel.setStoragePath(mStoragePath);
                updateThumbnail(mThumbnailView, true);
            }
        }
    }

    @Override
    public void onStart() {
        // Binding in onStart pairs with unbinding in onStop, so each visible period gets one
        // binding.
        super.onStart();
        bindMediaService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindMediaService();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mModuleController.onUserInteraction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mCurrentModuleId == 0) {
            PhotoModule photoModule = (PhotoModule) mModuleController;
            photoModule.checkFirstLaunch();
        }
    }

    /**
     * These ButterKnife-bound views are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.setting)
    FrameLayout mSetting;

    @BindView(R.id.flash_toggle_button)
    View mFlashBtn;

    @BindView(R.id.picture_ratio_button)
    View mPictureRatioBtn;

    @BindView(R.id.setting_btn)
    ImageView mSettingBtn;

    @BindView(R.id.camera_toggle_button)
    ImageView mCameraIdSwitchBtn;

    @OnClick({R.id.setting_btn, R.id.cancel_btn, R.id.camera_toggle_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_btn:
                openSettings();
                break;
            case R.id.camera_toggle_button:
                if (mModuleController instanceof PhotoModule) {
                    ((PhotoModule) mModuleController).switchToNextCamera();
                }
                break;
            case R.id.cancel_btn:
                onCaptureClicked();
                break;
        }
    }

    /**
     * Module 0 cancels the photo capture and module 1 forwards the click to the video module;
     * other ids do nothing. The instanceof checks guard the casts.
     */
    public void onCaptureClicked() {
        switch (mCurrentModuleId) {
            case 0:
                if (mModuleController instanceof PhotoModule) {
                    ((PhotoModule) mModuleController).onCaptureCancelled();
                }
                break;
            case 1:
                if (mModuleController instanceof VideoModule) {
                    ((VideoModule) mModuleController).onCaptureClicked();
                }
                break;
        }
    }

    public void updateCameraIdIcon() {
        // Picks the icon from the facing of the current module's camera; the module must exist.
        mCameraIdSwitchBtn.setImageResource(mModuleController.isFrontCamera() ? R.drawable.selfie : R.drawable.selfie_b);
    }

    @Override
    public boolean onModuleSelected(int moduleIndex) {
        if (!PermissionUtils.hasPermissions(this, Permissions.get())) {
            PermissionUtils.requestPermissions(this, mAppHelper, () -> {}, Permissions.get(), false);
            return false;
        }
        if (mCurrentModuleId == moduleIndex) {
            return false;
        } else if (moduleIndex == 2 && mModuleController.isFrontCamera()) {
            Toaster.show(this, getString(R.string.capture_intent_with_front_request));
            return false;
        }
        ModuleRegistry.getInstance().cleanup();
        releaseModule(mModuleController);
        createModule(moduleIndex);
        attachModule(mModuleController);
        mModuleController.onOrientationChanged(mOrientation);
        if (mMediaSaveService != null) {
            mModuleController.onMediaSaveServiceConnected(mMediaSaveService);
        }
        mPreferences.edit().putInt("camera.startup_module", moduleIndex).apply();
        return true;
    }

    @Override
    public void onAdRequested() {
        InterstitialHelper.show(AdsHelper.getInstance(getApplication()), this, new AdListener() {
            @Override
            public void onAdClosed() {
                if (mAdShowing && mSettingsFragment != null) {
                    mSettingsFragment.onSettingsShown();
                }
            }
        });
    }

    /**
     * mSettingsReady becomes true even when no fragment exists yet, so setupSettings, not this
     * method alone, is what makes openSettings usable.
     */
    public void applySettingsGroup(PreferenceGroup preferences) {
        if (mSettingsFragment != null) {
            mSettingsFragment.setPreferenceGroup(preferences);
        }
        mSettingsReady = true;
    }

    @Override
    public void onPreviewReady() {
        mModuleController.onPreviewUiReady();
    }

    @Override
    public void onBackFromSettings() {
        hideSettings();
    }

    @Override
    public void onPanelValueChanged(int first, int second) {
        if (mModuleController instanceof PanelView.PanelListener) ((PanelView.PanelListener) mModuleController).onPanelValueChanged(first, second);
    }

    /**
     * Runs both pause hooks back to back, removes every child of the root view so the next
     * module's init starts on an empty container, then destroys the module. mRootView must be a
     * ViewGroup.
     */
    private void releaseModule(CameraModule module) {
        module.onPauseBeforeSuper();
        module.onPauseAfterSuper();
        ((ViewGroup) mRootView)
                .removeAllViews();
        module.onDestroy();
    }

    /**
     * Only records and sets the result; the activity is not finished here.
     */
    protected void finishWithResult(int resultCode) {
        mResultCode = resultCode;
        setResult(mResultCode);
    }

    protected void finishWithIntent(int resultCode, Intent resultIntent) {
        mResultCode = resultCode;
        mResultIntent = resultIntent;
        setResult(mResultCode, mResultIntent);
    }

    private void bindMediaService() {
        // BIND_AUTO_CREATE creates the service if it is not running. mServiceBound records whether
        // the system accepted the bind.
        mServiceBound = bindService(new Intent(this, MediaSaveService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The unbind happens only when bindMediaService has bound the service. The listener is
     * cleared before unbinding so the service no longer calls back into this activity.
     */
    private synchronized void unbindMediaService() {
        if (mServiceConnection != null && mServiceBound) {
            if (mMediaSaveService != null) {
                mMediaSaveService.setListener(null);
            }
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
    }

    /**
     * Uses SENSOR_DELAY_UI. It is enabled in onPostResume and disabled in onPause, so modules get
     * orientation updates only while the activity is resumed.
     */
    private class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_UI);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            mOrientation = orientation;
            // We keep the last known orientation. So if the user first orient
            // the camera then point the camera to floor or sky, we still have
            // the correct orientation.
            CameraActivity.this.mModuleController.onOrientationChanged(orientation);
        }
    }

    /**
     * Ignored while paused. Mode 0 builds the size list, and mode 1 builds the themed list with
     * the preference title and an OK button. Any other mode leaves the view null and uses the
     * fixed title and button. The dialog is kept in mDialog so a list selection can dismiss it.
     */
    public void showPickerDialog(ListPreference pref, int mode) {
        if (mPaused)
            return;

        View view = null;
        switch (mode) {
            case 0:
                view = this.buildListView(pref);
                break;

            case 1:
                view = buildThemedListView(pref, this);
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true);

        if (mode == 1) {
            builder.setTitle(pref.getTitle());
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setTitle(R.string.tips_extension);
            builder.setPositiveButton(R.string.photo_zoom_can, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        this.mDialog = builder.create();
        this.mDialog.show();
    }

    /**
     * Preselects the index of the current value, or 0 when the value is not among the entries.
     * Choosing a row dismisses the dialog and then writes that position back to the preference.
     */
    private View buildListView(ListPreference pref) {
        CharSequence[] entries = pref.getEntries();
        CharSequence[] entryValues = pref.getEntryValues();
        int index = pref.findIndexOfValue(pref.getValue());

        View result = LayoutInflater.from(this).inflate(R.layout.size_list_layout, null);
        RecyclerView listView = result.findViewById(R.id.list_view);

        listView.setLayoutManager(new LinearLayoutManager(this));
        SizeListAdapter listAdapter = new SizeListAdapter(this, entries, entryValues, index == -1 ? 0 : index);

        listAdapter.setSelectedListener(new SizeListAdapter.SizeSelectedListener() {
            @Override
            public void onSelected(int position) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                pref.setValueIndex(position);
            }
        });
        listView.setAdapter(listAdapter);
        return result;
    }

    /**
     * Same flow as buildListView, but with TimerListAdapter and the given context for inflation
     * and layout.
     */
    private View buildThemedListView(ListPreference pref, Context context) {
        CharSequence[] entries = pref.getEntries();
        CharSequence[] entryValues = pref.getEntryValues();
        int index = pref.findIndexOfValue(pref.getValue());

        View view = LayoutInflater.from(context).inflate(R.layout.size_list_layout, null);
        RecyclerView listView = view.findViewById(R.id.list_view);

        listView.setLayoutManager(new LinearLayoutManager(context));

        TimerListAdapter adapter = new TimerListAdapter(context, entries, entryValues, index == -1 ? 0 : index);

        adapter.setSelectedListener(new TimerListAdapter.TimerSelectedListener() {
            @Override
            public void onSelected(int position) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                pref.setValueIndex(position);
            }
        });

        listView.setAdapter(adapter);
        return view;
    }

    /**
     * Creates mMainHandler and mOrientationListener, so onCreate must call it before
     * initCameraMode and before anything posts to the handler. If any of the three notch checks
     * reports a notch, and the status bar height is positive, the status bar placeholder's top
     * margin is set to that height.
     */
    private void setupWindow() {

        if (DeviceCompat.needsRotationFix) {
            disableRotationAnimation();
        }

        mMainHandler = new Handler(getMainLooper());
        mOrientationListener = new OrientationListener(this);

        boolean isFullScreen = ImmersionBar.hasNotchScreen(this) | NotchCompat.hasNotch(this) | ScreenUtils.hasCutout(this);

        if (isFullScreen) {
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                mStatusBarView = findViewById(R.id.status_bar_view);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBarView.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                mStatusBarView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 旋转时使用淡入淡出动画
     */
    private void disableRotationAnimation() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        window.setAttributes(layoutParams);
    }

    /**
     * A static nested class holds no reference to the activity. initCameraMode registers it once
     * per process on the application context, and it sets sFirstRun back to true on every screen
     * off.
     */
    private static class ScreenOffReceiver extends
            BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            sFirstRun = true;
        }
    }

    private static BroadcastReceiver sSecureReceiver;
    /**
     * Finishes this secure-mode activity when the screen turns off; it is registered only when
     * mSecureCamera is true.
     */
    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Sets up the module factory, detects secure mode, finds the root view, chooses the start
     * mode, then creates and initialises the module and updates the camera-switch icon.
     */
    private void initCameraMode() {
        int startMode;

        ModuleFactory.init(getContentResolver());

        Intent intent = getIntent();
        String action = intent.getAction();

        if ("android.media.action.STILL_IMAGE_CAMERA_SECURE".equals(action)
                || "android.media.action.IMAGE_CAPTURE_SECURE".equals(action)) {
            mSecureCamera = true;
        } else {
            mSecureCamera = intent.getBooleanExtra("secure_camera", false);
        }

        // FLAG_SHOW_WHEN_LOCKED lets the window show above the lock screen. The static receiver is
        // registered only if none exists yet, so repeated secure launches do not add more.
        if (mSecureCamera) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(mFinishReceiver, filter);
            if (sSecureReceiver == null) {
                sSecureReceiver = new ScreenOffReceiver();
                filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                getApplicationContext().registerReceiver(sSecureReceiver, filter);
            }
        }

        mRootView = findViewById(R.id.main_content);

        // Records the bottom inset on each insets pass and returns the insets unconsumed.
        mRootView.setOnApplyWindowInsetsListener((view, windowInsets) -> {
            mNavBarHeight = windowInsets.getSystemWindowInsetBottom();
            return windowInsets;
        });

        // Video actions start module 1. Still-image actions start 4 only when 4 was saved and is
        // supported, and 0 otherwise. Capture actions always start 0.
        if ("android.media.action.VIDEO_CAMERA".equals(getIntent().getAction())
                || "android.media.action.VIDEO_CAPTURE".equals(getIntent().getAction())) {
            startMode = 1;
        } else if ("android.media.action.STILL_IMAGE_CAMERA".equals(getIntent().getAction())
                || "android.media.action.STILL_IMAGE_CAMERA_SECURE".equals(getIntent().getAction())) {
            int value = mPreferences.getInt("camera.startup_module", -1);
            startMode = value == 4 && ModuleFactory.isModeSupported() ? 4 : 0;
        } else if ("android.media.action.IMAGE_CAPTURE".equals(getIntent().getAction())
                || "android.media.action.IMAGE_CAPTURE_SECURE".equals(getIntent().getAction())) {
            startMode = 0;
        } else {
            // Any other launch uses the saved module. An unsaved value (-1), or a saved 4 on a
            // device without support, becomes 0. For example, a saved 1 starts video and a saved 3
            // is used as it is.
            startMode = mPreferences.getInt("camera.startup_module", -1);

            if (startMode == 4 && !ModuleFactory.isModeSupported() || startMode < 0) {
                startMode = 0;
            }
        }

        // Without the permission set, the photo module is created whatever start mode was chosen.
        createModule(PermissionUtils.hasPermissions(this, Permissions.get()) ? startMode : 0);

        // Only init runs here; the module's resume hooks come later from onResume. attachModule,
        // used for runtime switches, runs them itself.
        mModuleController.init(this, mRootView);

        updateCameraIdIcon();
    }

    /**
     * Used when switching modules while the activity is running, so it runs both resume hooks
     * itself instead of waiting for onResume.
     */
    private void attachModule(CameraModule module) {
        module.init(this, mRootView);
        module.onResumeBeforeSuper();
        module.onResumeAfterSuper();
    }

    /**
     * The requested mode is stored first. Default and 0 share the photo branch and store 0, so for
     * example mode 7 gives a PhotoModule with id 0. Mode 4 prepares the registry before the
     * factory builds the module.
     */
    private void createModule(int mode) {
        mCurrentModuleId = mode;
        switch (mode) {
            default:
            case 0:
                mModuleController = new PhotoModule();
                mCurrentModuleId = 0;
                break;
            case 1:
                mModuleController = new VideoModule();
                break;
            case 2:
                mModuleController = new CaptureIntentModule();
                break;
            case 3:
                mModuleController = WideModuleFactory.createModule();
                break;
            case 4:
                ModuleRegistry.getInstance().prepareStart();
                mModuleController = ModuleFactory.createModule();
                break;
        }
    }

}
