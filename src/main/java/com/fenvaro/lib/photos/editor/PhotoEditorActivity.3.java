package com.fenvaro.lib.photos.editor;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import a5.AdjustState;

import b5.BlurSettings;
import b5.BottomToolController;
import b5.CurveController;
import b5.ShareHost;
import b5.StickerController;
import b5.StickerEventListener;
import b5.StickerSelectController;
import b5.SubPanelController;

import app.textsticker.BaseSticker;
import app.textsticker.ImageSticker;
import app.textsticker.StickerItem;
import app.textsticker.TextSticker;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.brush.BrushListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.BottomBarFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment2;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import d5.MagnifierHost;
import e5.AdjustItem;
import e5.AdjustValue;
import f5.TextInfo;
import java.util.ArrayList;
import k5.ResourceLoader;
import k5.ViewUtils;
import s4.AnimRes;
import s4.EditorConfig;
import u5.StickerShareHandler;
import u5.StickerShareLocator;
import u5.StickerShareService;
import v4.ColorPicker;
import v4.ColorPickerListener;
import editor.ui.AdjustController;
import editor.ui.EditorView2;
import editor.ui.EffectLoaderPanel;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import editor.ui.LoaderPanel;
import editor.ui.TextLoaderPanel;
import z4.EffectInfo;
import z4.EffectSource;

/**
 * Editor screen that hosts every editing panel as a fragment. A non-null panel field
 * (brushFragment, borderFragment, collageFragment, splicingFragment, cropFragment, brushFragment2)
 * means that panel is on screen; each close path sets it back to null so a second close does
 * nothing.
 */
public class PhotoEditorActivity extends AppCompatActivity implements
        EditorView2,
        ColorPicker.ColorListener,
        ColorPickerListener,
        View.OnClickListener,
        View.OnLayoutChangeListener, ItemPanel, ItemSelectListener, LayerListener, ShareHost.ShareListener, IndicatorListener, Toolbar.OnMenuItemClickListener {
    private String activeTag;
    private BlurSettings blurSettings;
    private String secondaryTag;
    private FragmentManager fragmentManager;
    EditorView editorView;
    private RecyclerView recyclerView;
    private ResourceLoader<AdjustState> adjustHolder;
    private ResourceLoader<EffectInfo> filterHolder;
    private ResourceLoader<TextInfo> fontItems;
    EditorGestureFrameLayout gestureLayout;
    private EditorConfig editorConfig;
    private StickerSelectController adjustController;
    private String initialFreePath;
    private StickerController stickerController;
    private BaseSticker pendingElement;
    private ImageSticker adLoader;
    private CurveController curveController;
    private AppCompatImageView previewImage;
    private BottomToolController bottomToolController;
    private CropControllerView cropView;
    private SubPanelController activeSubPanel;
    private BrushListener brushEditor;
    private ImageView fullscreenView;
    private ImageView bottomImage;
    private int currentLayerIndex;
    EditorScrollView scrollView;
    private ConstraintLayout rootLayout;
    private BottomBarFragment bottomBar;
    private SplicingFragment brushFragment2;
    private CutoutFragment2 adjustPanelHost;
    private StickerItem activeTextEditor;
    private AdjustFragment2 collageFragment;
    CutoutFragment bottomToolbarView;
    private LayoutSelectFragment cropToolFragment;
    private FrameLayout overlayFrame;
    private FreeBackgroundFragment cutoutView;
    private FrameLayout fragmentContainer;
    private LottieAnimationView loadingAnimation;
    private FreeOperateFragment borderFragment;
    private PosterCoverFragment cropFragment;
    private BrushFragment brushFragment;
    private FrameLayout bottomContainer;
    private TextEditFragment cropPanel;
    private PosterOperateFragment splicingFragment;
    private Fragment currentFragment2;
    private ArrayList<Uri> imageUris;
    private boolean fragmentShown = false;
    private Fragment currentFragment = null;
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private String editMode2 = "single";
    private EditorView2.BackgroundType editorType = EditorView2.BackgroundType.DEFAULT;
    private String currentStyleName = "default";
    private String editorTag = "photoEditor";
    private boolean isDirty = false;
    private boolean isBusy2 = false;
    private int selectedIndex = 0;
    boolean isInTransition = false;
    private boolean awaitingAdResult = false;
    private boolean canSwitchLayer = false;
    private boolean fragmentChanged = false;
    private long lastActionTime = 0L;
    private boolean isAdjusting = false;
    private boolean skipNextReset = false;
    private boolean isBackAnimating = false;
    private boolean isRotated = false;
    private boolean isBusy = false;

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
                brushEditor.onSizeChanged(width);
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
            // The free-mode selection logic runs only when ViewUtils.isFastClick(200) returns true
            // in Free mode. Otherwise the sticker is deselected, unless the free operate panel is
            // open.
            if (ViewUtils.isFastClick(200) && editMode == EditorView2.CropMode.Free) {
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
        }

        @Override
        public void setRange(int id, int range) {
            if (stickerController != null) {
                stickerController.setEditing(true);
                stickerController.setProgress(id);
                stickerController.setAdjusted(false);
                stickerController.setStrength(range);
            }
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
                applyFontSelection(url, w, h, item);
            }
        }
    };
}
