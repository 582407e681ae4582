package com.fenvaro.lib.photos.editor;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import editor.ui.CanvasListener;
import editor.ui.EditorView2;
import editor.ui.FilterPanel;
import editor.ui.GestureListener;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.BottomBar;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.PanelFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.ToolFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import java.util.ArrayList;

import controller.BottomToolController;
import controller.CollageLayer;
import controller.CurveController;
import controller.PanelController;
import controller.PosterTextController;
import controller.SubPanelController;

import app.textsticker.BaseSticker;
import app.textsticker.ShapeItem;
import app.textsticker.StrokeItem;

import item.LayerItem;

import layer.Layer;

import loader.ResourceLoader;

import model.FilterState;

import picker.ImagePicker;
import picker.ToolListener;

import res.AnimRes;
import res.ColorRes;
import res.EditorSettings;

import text.TextData;

/**
 * Editor screen that receives callbacks from the canvas, panels and pickers. A panel fragment
 * field that is null means that panel is not open.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorView2, ImagePicker.Listener, ToolListener,
        View.OnClickListener, View.OnLayoutChangeListener, ItemPanel, ItemSelectListener, LayerListener, PanelController.Listener,
        IndicatorListener, Toolbar.OnMenuItemClickListener {
    private String exportPath;
    private String cachePath;
    private FragmentManager fragmentManager;
    EditorView editorView;
    private StrokeItem editorPresenter;
    private ShapeItem stickerPanel;
    private float currentElementScale;
    private ResourceLoader<FilterState> itemList;
    private ShapeView shapeView;
    private FilterState currentEditorItem;
    private EditorSettings editorSettings;
    private BaseSticker pendingElement;
    private CurveController curveController;
    private AppCompatImageView previewImage;
    private BottomToolController bottomToolController;
    private CollageLayer collageLayer;
    private SubPanelController activeSubPanel;
    private ImageView bottomImage;
    private ProcessingService processingService;
    private AppCompatTextView confirmText;
    private int currentLayerIndex;
    private IndicatorSeekBar indicatorSeekBar;
    private Handler uiHandler;
    private AppCompatTextView titleText;
    private EditText inputEditText;
    private AppCompatImageView clearImageView;
    EditorScrollView scrollView;
    private ConstraintLayout rootLayout2;
    private ConstraintLayout bottomLayout2;
    private BottomBar bottomBar;
    private PanelFragment panelFragment;
    private InputMethodManager inputMethodManager;
    private boolean isEditingState;
    private GalleryFragment galleryFragment;
    private AdjustFragment2 collageFragment;
    CutoutFragment cutoutFragment;
    private int layoutMode;
    private LayoutSelectFragment cropToolFragment;
    private FreeBackgroundFragment cutoutView;
    private FrameLayout bottomContainer;
    private LottieAnimationView loadingAnimation;
    private FreeOperateFragment borderFragment;
    private PosterCoverFragment cropFragment;
    private BrushFragment brushFragment;
    private FrameLayout bottomContainer2;
    private TextData currentTextItem;
    private SplicingFragment brushFragment2;
    private FrameLayout fragmentContainer;
    private Fragment currentFragment2;
    private ArrayList<Uri> imageUris;
    private boolean isBusy = false;
    private Fragment currentFragment = null;
    private String currentStyleName = "default";
    private boolean canSwitchLayer = false;
    private boolean isDirty = false;
    // Vertical position used to place the floating shape preview
    private float cropRatio = 0.0F;
    private boolean hasPendingScroll = false;
    private int selectedIndex = 0;
    boolean fragmentShown = false;
    private int currentSelectionIndex = 0;
    private boolean isAutoPreOpen = false;
    private boolean fragmentChanged = false;
    private long lastActionTime = 0L;
    private boolean isAdjusting = false;
    private boolean isAnimating = false;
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
                detachFragment(cropFragment);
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
     * Supplies the filter loader and applies the item the user picks.
     */
    private FilterPanel filterPanel = new FilterPanel() {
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
                transaction.setCustomAnimations(0, AnimRes.fragmentExit);
                transaction.q(brushFragment2);
                brushFragment2 = null;
                transaction.j();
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
            applyItemState(filterName, currentWidth, currentHeight, item);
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
                        collageFragment = new AdjustFragment2();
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
                detachFragment(cropFragment);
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
                        detachFragment(currentFragment2);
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
}
