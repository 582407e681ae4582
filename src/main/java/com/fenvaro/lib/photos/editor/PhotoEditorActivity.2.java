package com.fenvaro.lib.photos.editor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import action.ActionDispatcher;
import action.ActionListener;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.BlurFragment;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CollageLayoutFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.FreeTransformFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import java.util.ArrayList;

import core.EditorLayer;
import core.EditorLayerManager;

import app.textsticker.ShapeItem;
import app.textsticker.TextSticker;

import extension.StickerShareHandler;

import filter.FilterState;

import layer.AdjustPanel;
import layer.BlurSettings;
import layer.BorderSettings;
import layer.ShareController;
import layer.StickerController;
import layer.StickerLayer;

import listener.BackgroundActionListener;
import editor.ui.EditorView2;
import editor.ui.LayerListener;
import listener.PanelListener;
import listener.TextEditListener;

import model.AdjustValue;

import res.EditorAnim;
import res.EditorIds;
import res.EditorStrings;

import util.ViewUtils;

/**
 * Hosts the photo editor, receiving callbacks from its panels, layers, text input, sharing and
 * menus.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorView2, ActionDispatcher.Callback, ActionListener,
        View.OnClickListener, View.OnLayoutChangeListener, LayerListener, BackgroundActionListener,
        TextEditListener, ShareController.ShareCallback, IndicatorListener, Toolbar.OnMenuItemClickListener {

    private StickerShareHandler adController;

    private Handler uiHandler;

    EditorView editorView;

    CutoutFragment bottomToolbarView;

    private BrushFragment brushFragment;

    private TextEditFragment textEditFragment;

    private FreeBackgroundFragment cutoutView;

    private LayoutSelectFragment cropToolFragment;

    private PosterCoverFragment cropFragment;

    private FreeOperateFragment borderFragment;

    /**
     * The panel most recently opened through the listener below; it is null until one opens.
     */
    private Fragment currentFragment = null;

    private Fragment currentFragment2;

    private PosterOperateFragment posterOperateFragment;

    private BorderFragment adjustFragment;

    private CollageLayoutFragment adjustFragment2;

    private AspectRatioFragment filterFragment;

    private GalleryFragment galleryFragment;

    private ArrayList<Uri> imageUris;

    private String currentStyleName = "default";

    private InputMethodManager inputMethodManager;

    private String editorTag = "photoEditor";

    private String fileName;

    private String exportPath;

    private String activeTag;

    private String cachePath;

    /**
     * Starts as None, so editMode.toString() never meets a null.
     */
    EditorView2.CropMode editMode = EditorView2.CropMode.None;

    private String collageSourceTag;

    /**
     * -1 until a position is set.
     */
    private int initialPosition = -1;

    private boolean isInputVisible = false;

    private SharedPreferences preferences;

    private String jumpAppTipTitle;

    private String initialFreePath;

    private boolean hasAlpha = false;

    private boolean checkBadgeHidden = false;

    private boolean fragmentShown = false;

    EditorScrollView scrollView;

    private boolean isAnimating = false;

    private int selectedIndex = 0;

    private int dragStartY;

    private boolean isSideImageShown = false;

    private boolean isBackAnimating = false;

    private boolean hasChanges = false;

    private boolean hasMenuTapped = false;

    private EditText inputEditText;

    private AppCompatImageView clearImageView;

    private AppCompatTextView confirmText;

    private StickerController stickerController;

    private AppCompatImageView previewImage;

    /**
     * True only until the first poster panel is built.
     */
    private boolean layoutInitLoad = true;

    private boolean awaitingAdResult = false;

    private boolean exportMetadata = false;

    private SplicingFragment splicingFragment;

    private int selectedIndex2 = 0;

    private FilterState currentEditorItem;

    private EditorLayerManager editorLayerManager;

    private ConstraintLayout rootLayout;

    private FrameLayout backgroundContainer;

    private FrameLayout bottomContainer;

    private LottieAnimationView loadingAnimation;

    private AdjustPanel adjustPanel;

    private ShapeItem stickerPanel;

    private FragmentManager fragmentManager;

    private BlurSettings blurSettings;

    private BorderSettings activeSubPanel;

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
                        if (splicingFragment != null) {
                            if (show) {
                                splicingFragment.showPanel(200);
                                setToolsVisible(true);
                            } else {
                                // Tools are hidden before the panel animates out; on show the
                                // panel starts first.
                                setToolsVisible(false);
                                splicingFragment.hidePanel(200, true);
                            }
                        } else {
                            setToolsVisible(true);
                            splicingFragment = new SplicingFragment();
                            currentFragment = splicingFragment;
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
                            splicingFragment.setArguments(bundle);
                            transaction.setCustomAnimations(EditorAnim.panelEnter, EditorAnim.panelExit);
                            transaction.replace(EditorIds.panelContainer,
                                    splicingFragment);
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
                    registerEnableListener(cutoutView);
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
                    showTextPanel();
                }

                @Override
                public void onShowRatio() {
                    showRatioPanel();
                }

                @Override
                public void onShowBitmap() {
                    showBitmapFragment();
                }

                @Override
                public void onShowFree() {
                    showFreePanel();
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
                    if (!ViewUtils.canContinue(PhotoEditorActivity.this, editorTag, fileName, exportPath,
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
                    detachFragment(adjustFragment);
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
                    registerEnableListener(fragment);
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
                    if (!ViewUtils.canContinue(PhotoEditorActivity.this, editorTag, fileName, exportPath,
                            activeTag, cachePath, imageUris, jumpAppTipTitle, initialPosition, editMode.toString(), collageSourceTag, hasChanges)) {
                        return;
                    }
                    // The splicing panel is animated away first, so it does not sit under the text
                    // input.
                    if (splicingFragment != null) {
                        splicingFragment.hidePanel(200, true);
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
                            textSticker.invalidateContent();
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

}
