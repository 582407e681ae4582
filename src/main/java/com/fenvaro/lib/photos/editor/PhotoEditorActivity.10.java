package com.fenvaro.lib.photos.editor;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import adcallback.AdListener;
import adunit.AdHandle;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment2;
import com.fenvaro.lib.photos.editor.view.DefaultFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.regex.Pattern;

import config.EditorConfig;
import config.EditorIds;
import editor.ui.EditorView2;
import editor.ui.EnableListener;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListener;
import editor.ui.StepListener;
import element.AdjustPanel;
import element.BottomToolController;
import element.CurveController;
import element.LayerBuilder;
import element.PosterTextController;
import element.ShapeController;
import element.SplicingTextController;
import element.StickerBuilder;
import element.SubPanelController;
import layer.LayerManager;
import mask.MaskLayer;
import render.LayerRenderer;
import share.StickerShareHandler;
import state.EditHistory;
import state.EditState;
import app.textsticker.BaseSticker;
import sticker.StickerElement;
import app.textsticker.TextSticker;
import style.TextStyle;
import text.TextItem;
import tool.ToolController;
import util.ViewUtils;
import v4.TabAdapter;
import v4.ViewListener;

/**
 * This single editor screen owns the editor view, the layer manager, the fragments and the tool
 * controllers, and receives their listener callbacks directly.
 */
public class PhotoEditorActivity extends AppCompatActivity implements
        EditorView2,
        TabAdapter.TabListener,
        ViewListener,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        ItemPanel, ItemSelectListener, LayerListener, LayerBuilder.Listener, IndicatorListener,
        Toolbar.OnMenuItemClickListener {
    private String activeTag;
    private String fileName;
    private String imagePath;
    EditorView editorView;
    private FrameLayout contentContainer;
    private EditorConfig editorConfig;
    private ToolController toolController;
    private ShapeController adjustController;
    private LayerManager editorLayerManager;
    private BaseSticker pendingElement;
    private ImageEngineLoader engineLoader;
    private PosterTextController posterTextController;
    ImageButton redoButton;
    private CurveController curveController;
    ImageButton undoButton;
    private SplicingTextController splicingTextController;
    private AppCompatImageView previewImage;
    private BottomToolController bottomToolController;
    private CropControllerView cropView;
    private SubPanelController activeSubPanel;
    private AdjustPanel adjustPanel;
    private EnableListener cropController;
    private int singleImageSize; //单图模式下的保存尺寸
    private StepListener eraserController;
    private AppCompatTextView confirmText;
    private int currentLayerIndex;
    private EditText inputEditText;
    EditorScrollView scrollView;
    private EditHistory currentPhotoInfo;
    private ConstraintLayout bottomLayout2;
    private TextEditFragment textEditFragment;
    private CutoutFragment2 adjustPanelHost;
    private InputMethodManager inputMethodManager;
    private boolean isLoading;
    private StickerElement activeTextEditor;
    private AdjustFragment adjustFragment2;
    private GalleryFragment galleryFragment;
    CutoutFragment bottomToolbarView;
    private FrameLayout bottomContainer;
    private LottieAnimationView loadingAnimation;
    private StickerShareHandler adController;
    private FrameLayout fragmentContainer;
    private TextItem currentTextItem;
    private SplicingFragment splicingFragment;
    private PosterOperateFragment posterOperateFragment;
    private int currentPageIndex;
    private ArrayList<Uri> imageUris;
    /**
     * isBusy is true only between a press and a release on the preview.
     */
    private boolean isBusy = false;
    private Fragment currentFragment = null;
    EditorView2.CropMode editMode = EditorView2.CropMode.None;
    private EditorView2.BackgroundType editorType = EditorView2.BackgroundType.DEFAULT;
    private String editorTag = "photoEditor";
    private boolean adShown = false;
    private boolean wasPreviewVisible = false;
    private boolean isTouchingPreview = false;
    private int saveImageSize = 1920;
    private String saveFormat = "JPEG";
    private boolean isAnimating = false;
    private boolean isDirty = false;
    private int rotationAngle = 0;
    /**
     * When set, hasPendingScroll skips exactly one fragment scroll in the scroll listener.
     */
    private boolean hasPendingScroll = false;
    private int maxLayerCount = 0;
    private boolean badgeVisible = false;
    private boolean canSwitchLayer = false;
    private boolean fragmentChanged = false;
    private long lastActionTime = 0L;
    private boolean isFragmentPinned = false;
    private int textEventCount = 1;
    private boolean isAdjusting = false;
    private boolean canScroll = true;
    private boolean isBackAnimating = false;
    private int keyboardOffset = 0;
    private int gridRows = 0;
    private int gridColumns = 0;
    private int multiImageSize = 1080;
    private boolean allowReedit = true;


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
                    .loadBanner(this, bottomContainer, "", -1, new AdListener() {
                        @Override
                        public void onAdLoaded(AdHandle ad) {
                            // The updated params take effect only through setLayoutParams, after
                            // which the popup is rebuilt against the new layout.
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
                            layoutParams.j = EditorIds.adLayout;
                            contentContainer.setLayoutParams(layoutParams);
                            getEditorPopup();
                        }

                        @Override
                        public void onAdFailed(String error) {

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
                if (splicingFragment != null) {
                    if (editMode == EditorView2.CropMode.Splicing) {
                        // hasPendingScroll suppresses only the fragment scroll for the next scroll
                        // event, because it is cleared after every event.
                        if (!hasPendingScroll) {
                            splicingFragment.smoothScrollTo(500, false);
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
    private void updateFragmentState(StickerElement element, boolean isPassive) {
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
            }

            builder.attachLayer(layerRenderer);
            builder.setOrder(0);

            editorLayerManager.addLayer(builder);
            int index = editorLayerManager.size();
            // Selects position size() - 1, the last entry after the add.
            editorLayerManager.select(index - 1);

            maxLayerCount += 1;

            bottomToolbarView = CutoutFragment.newInstance(isLoading);

            setBrushListener(bottomToolbarView);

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
        sticker.setEditableMode(activeSubPanel != null);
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
            adjustPanelHost.dismissDialog();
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
        state1.setSources(imageUris);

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
            public void onCutoutSaved(Bitmap original, String path, CutoutParameter param) {
                showCutoutBackgroundFragment(path, param);
            }

            @Override
            public void onCutoutSavedWithInfo(Bitmap bg, String path, CutoutParameter params) {
                showCutoutBackgroundFragment(path, params);
            }

            @Override
            public void onCutoutClosed() {
            }
        });
    }


}
