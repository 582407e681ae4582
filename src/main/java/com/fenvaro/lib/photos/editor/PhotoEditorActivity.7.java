package com.fenvaro.lib.photos.editor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import b5.AdjustPanel;
import b5.BottomToolController;
import b5.CurveController;
import b5.StickerTool;
import b5.SubPanelController;
import b5.ToolHost;

import app.textsticker.PointItem;
import app.textsticker.ShapeItem;
import app.textsticker.TextLayerItem;
import app.textsticker.TextSticker;
import app.textsticker.TransformItem;

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CollageFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import e5.EffectType;

import e8.FlipMode;
import e8.StickerLayer;

import j5.StickerBounds;
import j5.StickerInfo;

import o4.StickerItem;

import r5.BaseView;

import s4.ColorRes;
import s4.EditorConfig;

import u5.StickerShareHandler;
import u5.StickerShareLocator;
import u5.StickerShareService;

import v4.ColorChangeListener;
import v4.ColorPanel;

import editor.ui.EditorHost;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import editor.ui.PointControlListener;
import editor.ui.ShapeControlListener;
import editor.ui.StickerEditListener;
import editor.ui.TransformController;

import z7.ActiveLayer;
import z7.LayerManager;

/**
 * Editor screen that is itself the listener for the colour panels, toolbar, layers, tool host and
 * indicator bar, so every callback shares the fields below.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorHost, ColorPanel.Listener, ColorChangeListener,
        View.OnClickListener, View.OnLayoutChangeListener, ItemPanel, ItemSelectListener, LayerListener, ToolHost.Listener,
        IndicatorListener, Toolbar.OnMenuItemClickListener {
    private SharedPreferences preferences;
    private ConstraintLayout rootLayout;
    private String cachePath;
    private Toolbar toolbar;
    private String exportPath;
    private AppCompatImageView collageArrow;
    private String activeTag;
    private FragmentManager fragmentManager;
    EditorView editorView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ShapeItem stickerPanel;
    private FrameLayout contentContainer;
    private PointItem filterPanel;
    /**
     * Shared by the shape and point panel listeners. Stepping one panel's scale can start from the
     * value the other panel left here when its own scale reads zero.
     */
    private float currentElementScale;
    private EditorConfig editorConfig;
    private LayerManager editorLayerManager;
    private TransformItem adLoader;
    private CurveController curveController;
    ImageButton imageButton;
    private AppCompatImageView previewImage;
    private BottomToolController bottomToolController;
    private BaseView brushHolder;
    private EditorCurvesView curvesView;
    private SubPanelController activeSubPanel;
    private ImageView bottomImage;
    private AdjustPanel adjustPanel;
    private ImageView fullscreenView;
    private IndicatorSeekBar indicatorSeekBar;
    private Handler uiHandler;
    private AppCompatTextView titleText;
    private EditText inputEditText;
    EditorScrollView scrollView;
    private ConstraintLayout bottomLayout;
    private TextEditFragment cropPanel;
    private BorderFragment borderFragment;
    private InputMethodManager inputMethodManager;
    private AspectRatioFragment aspectRatioFragment;
    private TextLayerItem activeTextEditor;
    private GalleryFragment galleryFragment;
    private AdjustFragment adjustFragment;
    private CollageFragment collageFragment;
    CutoutFragment cutoutFragment;
    private FrameLayout overlayFrame;
    private FrameLayout bottomContainer;
    FrameLayout bannerContainer;
    private BrushFragment brushFragment;
    private PosterOperateFragment posterOperateFragment;
    private int selectedIndex;
    private boolean isBusy = false;
    EditorHost.Mode editMode = EditorHost.Mode.None;
    private String editType = "single";
    private boolean followSystem = false;
    private boolean hasAlpha = false;
    private long lastTouchTime = -1L;
    private boolean fragmentShown = false;
    private boolean isPicking = false;
    private boolean fragmentChanged = false;
    private long lastActionTime = 0L;
    private boolean pendingRequest = false;
    private boolean isReady = false;
    /**
     * Every callback here acts only when the active layer is a StickerTool. For any other layer,
     * or none, it does nothing.
     */
    private StickerEditListener toolbarListener = new StickerEditListener() {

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

    private TransformController transformListener = new TransformController() {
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
                // If the service or its handler is missing, the request is dropped without notice.
                StickerShareService service = StickerShareLocator.getService();
                if (service != null) {
                    StickerShareHandler handler = service.getHandler();
                    if (handler != null) {
                        handler.share(PhotoEditorActivity.this, null, 8, 1);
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
    private ShapeControlListener shapePanelListener = new ShapeControlListener() {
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
            StickerShareService service = StickerShareLocator.getService();
            if (service != null) {
                StickerShareHandler handler = service.getHandler();
                if (handler != null) {
                    handler.share(PhotoEditorActivity.this, null, 10, 1);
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
    private PointControlListener pointPanelListener = new PointControlListener() {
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
            StickerShareService service = StickerShareLocator.getService();
            if (service != null) {
                StickerShareHandler handler = service.getHandler();
                if (handler != null) {
                    handler.share(PhotoEditorActivity.this, null, 11, 1);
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
    private SaveResultListener resultListener = new SaveResultListener();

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
                if (editMode == EditorHost.Mode.Poster) {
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
                        if (editMode == EditorHost.Mode.Splicing)
                            scrollView.setCanScroll(true);
                    }
                }
            }
        }
    }
}
