package com.fenvaro.lib.photos.editor;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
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
import action.ActionHandler;

import editor.ui.DismissListener;
import callback.EditorHost;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import callback.TextStyleListener;
import editor.ui.TransformListener;

import collage.ItemElement;
import app.textsticker.PointItem;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.EditorBottomBar;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.OptionsFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import java.util.ArrayList;
import java.util.List;

import common.ColorRes;
import common.EditorHelper;

import controller.BottomToolController;
import controller.TextPanel;
import controller.ToolPanel;

import entity.FilterState;
import entity.StickerElement;
import entity.TextElement;

import sticker.StickerFragment;

public class PhotoEditorActivity extends AppCompatActivity implements EditorHost, ActionDispatcher.Callback,
        ActionHandler, View.OnClickListener, View.OnLayoutChangeListener, ItemSelectListener, LayerListener,
        TextStyleListener, ToolPanel.Callback, IndicatorListener, Toolbar.OnMenuItemClickListener {

    private FragmentManager fragmentManager;
    EditorView editorView;
    private PointItem filterPanel;
    private float currentElementScale;
    EditorGestureFrameLayout gestureLayout;
    private ShapeView shapeView;
    private FilterState currentEditorItem;
    private EditorHelper editorHelper;
    private ItemElement pendingElement;
    AppCompatImageView previewImage;
    private BottomToolController bottomToolController;
    private AppCompatTextView confirmText;
    private ResultFragment resultFragment;
    private int currentLayerIndex;
    private AppCompatTextView titleText;
    private EditText inputEditText;
    private AppCompatImageView clearImageView;
    EditorScrollView scrollView;
    private ConstraintLayout bottomLayout2;
    private EditorBottomBar bottomBar;
    private OptionsFragment optionsFragment;
    InputMethodManager inputMethodManager;
    GalleryFragment galleryFragment;
    private int layoutMode;
    FrameLayout fragmentContainer;
    //加载动画
    private LottieAnimationView loadingAnimation;
    private BrushFragment brushFragment;
    FrameLayout bottomContainer;
    private CutoutFragment cutoutFragment;
    FrameLayout bottomContainer2;
    private TextElement currentTextElement;
    private PosterOperateFragment splicingFragment;
    private Fragment currentFragment2;
    private ArrayList<Uri> imageUris;
    private boolean isBusy = false;
    private int initialPosition = -1;
    private boolean fragmentShown = false;
    private boolean isDirty = false;
    boolean isInTransition = false;
    private boolean canSwitchLayer = false;
    private boolean fragmentChanged = false;
    private long lastActionTime = 0;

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
                            || currentFragment2 instanceof StickerFragment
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
                        currentFragment2 = brushFragment;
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
                FragmentTransaction transaction = fragmentManager.m();
                if (transaction != null) {
                    transaction.q(resultFragment);
                    transaction.j();
                    resultFragment = null;
                }
            }
        }
    };
}
