package com.fenvaro.lib.photos.editor;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.util.Log;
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

import b5.BlurSettings;
import b5.StickerPhoto;
import b5.SubPanel;
import b5.TextPhoto;

import app.textsticker.BackgroundElement;
import app.textsticker.BorderElement;
import app.textsticker.EditableElement;
import app.textsticker.FrameElement;
import app.textsticker.TextSticker;
import com.fenvaro.lib.photos.editor.brush.BrushListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import java.util.ArrayList;
import java.util.Iterator;

import d5.CutoutSticker;

import e5.TextStyle;

import r5.ResourceLoader;

import v4.EditorController;
import v4.EditorControllerHost;

import editor.ui.AdjustPanel;
import editor.ui.EditorView2;
import editor.ui.EnableListener;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import editor.ui.SimpleListener;
import editor.ui.StepListener;
import editor.ui.TextStyleController;

import z7.LayerManager;
import z7.Photo;

/**
 * Hosts the editor screen and serves as the listener for many editor components at once. Most
 * callbacks act on the layer manager's current photo, so they depend on which layer is selected.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorView2, EditorController.Listener,
        EditorControllerHost, View.OnClickListener, View.OnLayoutChangeListener, ItemPanel, ItemSelectListener,
        LayerListener, StickerPhoto.Callback, IndicatorListener, Toolbar.OnMenuItemClickListener {
    private BlurSettings blurSettings;
    private String savePath;
    private String sharePath;
    EditorView editorView;
    private FrameElement frameElement;
    private BorderElement borderElement;
    private BackgroundElement backgroundElement;
    private float currentElementScale;
    private ShapeView shapeView;
    private LayerManager editorLayerManager;
    private AppCompatImageView previewImage;
    private ResourceLoader resourceLoader;
    private SubPanel activeSubPanel;
    private BrushListener brushEditor;
    private ImageView fullscreenView;
    private EnableListener cropController;
    private StepListener eraserController;
    private SimpleListener dragController;
    private int selectPagerId;
    private Handler uiHandler;
    private AppCompatTextView titleText;
    private EditText inputEditText;
    EditorScrollView scrollView;
    private ConstraintLayout rootLayout;
    private InputMethodManager inputMethodManager;
    private GalleryFragment galleryFragment;
    private EditableElement activeTextEditor;
    private LayoutSelectFragment layoutSelectFragment;
    private BorderFragment borderFragment;
    private TextEditFragment textEditFragment;
    private AdjustFragment adjustFragment;
    private AspectRatioFragment aspectRatioFragment;
    private FrameLayout fragmentContainer;
    private FrameLayout bottomContainer;
    private int currentPageIndex;
    private Fragment currentFragment;
    private ArrayList<Uri> imageUris;
    private int currentTool;
    /**
     * Starts as None. Scroll handling in the text and sticker handlers applies only in Splicing
     * mode.
     */
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private boolean checkBadgeHidden = false;
    private int currentLayerIndex = 0;
    private boolean fragmentShown = false;
    private boolean hasPendingScroll = false;
    private String saveFormat = "JPEG";
    private int saveImageQuality = 100;
    private boolean isOriginalCompressed = false;
    private boolean isBlurEnabled = false;
    private float cropRatio = 0.0f;
    private int adjustIndex = 0;
    private boolean isAnimating = false;
    private boolean isDirty = false;
    private int rotationAngle = 0;
    private int currentSelectionIndex = 0;
    /**
     * Passed to createSticker whenever a handler has to create a sticker; stays 0 until something
     * assigns it.
     */
    private int stickerBaseSize = 0;
    private int dragStartY = 0;
    private boolean isAutoSaveEnabled = true;
    private boolean badgeVisible = false;
    private boolean canSwitchLayer = false;
    private boolean fragmentChanged = false;
    private long lastActionTime = 0L;
    private boolean isKeyboardShown = false;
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

        // setShadowLayer receives its arguments as (offsetY, color, offsetX), not in the order
        // this method declares them. Check the callee before reordering.
        @Override
        public void setShadow(int color, int offsetX, int offsetY) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setShadowLayer(offsetY, color, offsetX);
            }
        }

        @Override
        public void setStrokeColor(int color) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setStrokeColor(color);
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
                sticker.setBackgroundColor(color);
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
                sticker.setShadowStyle(color);
            }
        }

        @Override
        public void setOpacity(int opacity) {
            Photo current = editorLayerManager.getCurrentPhoto();
            if (!(current instanceof TextPhoto)) return;
            TextSticker sticker = ((TextPhoto) current).getTextSticker();
            if (sticker != null) {
                sticker.setOpacity(opacity);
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
    private AdjustPanel stickerListener = new AdjustPanel() {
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

}
