package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import brush.BrushHolder;
import editor.ui.EditorView2;
import editor.ui.ItemPanel;
import editor.ui.ItemSelectListener;
import callback.LayerFactory;
import editor.ui.LayerListener;
import collage.AdjustState;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorListener;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.AdjustFragment2;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BottomBarView;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.LayoutSelectFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import control.ControlPanel;
import control.ProgressListener;
import controller.BaseController;
import controller.BrushController;
import controller.CollageController;
import controller.CollageLayer;
import controller.CurveController;
import controller.FreeCollageController;
import controller.FreeStickerController;
import controller.SingleController;
import controller.SplicingController;
import core.AnimIds;
import core.EditorConfig;
import core.EditorIds;
import free.EffectDetail;
import free.EffectInfo;
import history.EditHistory;
import history.HistoryEntry;
import image.ImageSize;
import java.util.ArrayList;
import java.util.List;

import layer.EditorItem;
import layer.EditorLayerManager;
import poster.TextInfo;
import splicing.FilterState;
import sticker.StickerGroupFragment;
import text.TextEditor;
import util.ResourceLoader;
import util.ViewUtils;
import viewmodel.EditorViewModel;

public class PhotoEditorActivity extends AppCompatActivity implements EditorView2, ControlPanel.Listener, ProgressListener, View.OnClickListener, View.OnLayoutChangeListener, ItemPanel, ItemSelectListener, LayerListener, BaseController.Listener, IndicatorListener, Toolbar.OnMenuItemClickListener {

    private Toolbar toolbar;
    private AppCompatImageView previewImage;
    EditorView editorView;
    EditorGestureFrameLayout gestureLayout;
    private ShapeView shapeView;

    private SharedPreferences preferences;
    FrameLayout bannerContainer;
    FrameLayout bottomPanel;

    ImageButton undoButton, redoButton;

    private FragmentManager fragmentManager;
    private FrameLayout fragmentContainer;
    private FrameLayout bottomContainer2;
    private ImageView fullscreenView, bottomImage;
    private IndicatorSeekBar intensitySeekBar;
    private CropControllerView cropView;

    private EditorCurvesView curvesView;

    private ConstraintLayout constraintLayout;
    private String imagePath;
    private BottomBarView bottomControlPanel;

    private FilterFragment filterFragment;
    private BorderFragment adjustFragment;
    private TextEditor activeTextEditor;
    private AdjustFragment adjustFragment2;
    private LayoutSelectFragment galleryFragment;

    private AdjustFragment2 collageFragment;

    private PosterCoverFragment cropFragment;

    private SplicingFragment brushFragment2;

    private PosterOperateFragment splicingFragment;

    private FreeOperateFragment borderFragment;
    private GalleryFragment cropToolFragment;

    private FreeBackgroundFragment cutoutView;

    private Fragment currentFragment = null;

    /**
     * Chooses which loading branch loadEditorContent takes.
     */
    CropMode editMode = CropMode.None;
    private ProgressBar progressBar;
    private String editMode2 = "single";

    private Fragment currentFragment2;

    private BackgroundType editorType = BackgroundType.DEFAULT;
    private String currentStyleName = "default";

    private String editorTag = "photoEditor";

    private boolean hasAlpha=false;
    private String saveFormat="JPEG";
    private int saveImageQuality = 100;
    private boolean isAnimating = false;
    /**
     * Caches the toolbar's full height for animateToolbar; 0 means not yet measured.
     */
    private int minLayerCount = 0;
    private boolean isBusy2 = false;
    private boolean badgeVisible = false;
    // 历史记录
    private EditHistory currentPhotoInfo;
    private ArrayList<Uri> imageUris;

    private long lastActionTime = 0L;
    private EditorLayerManager editorLayerManager;
    private FreeCollageController adjustController;
    private FreeStickerController stickerController;
    private CollageController activeSubPanel;
    private SplicingController bottomToolController;
    private SingleController adjustPanel;
    private EditorConfig editorConfig;

    private int backgroundColor = Color.BLACK;
    private int foregroundColor = Color.WHITE;

    private ResourceLoader<EffectInfo> filterHolder;
    private ResourceLoader<AdjustState> adjustHolder;
    private ResourceLoader<TextInfo> fontItems;
    private ResourceLoader<FilterState> itemList;
    private FilterState currentEditorItem;

    private BrushHolder brushHolder;

    private int columnCount = 3;
    /**
     * Stays true until the first free-layout load consumes initialFreePath.
     */
    private boolean layoutInitLoad = true;
    private String initialFreePath;
    private String pendingFragmentPath;

    private CollageLayer collageLayer;
    private String copyFilePath;

    /**
     * gridRows holds the source image width and gridColumns its height.
     */
    private int gridRows = 0;
    private int gridColumns = 0;
    private int multiImageSize = 1080;
    private String exportPath;
    private String fileName;
    private boolean shareAfterSave = false;

    private CurveController adjustController2;

    private void loadImageSize(Context context, Uri oStaticUri) {
        // 图片宽高
        try {
            imagePath = ViewUtils.getRealPath(context, oStaticUri);
            ExifInterface exifInterface;
            // The stream constructor is used only when no file path could be resolved and the SDK
            // is above 24. Otherwise the path is passed as is.
            if (TextUtils.isEmpty(imagePath) && Build.VERSION.SDK_INT > 24) {
                exifInterface = new ExifInterface(this.getContentResolver().openInputStream(oStaticUri));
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
            // Last resort: a square of the smaller of imageCount and maxHeight, e.g. 1080 and 1920
            // give 1080 x 1080.
            if (gridRows == 0 || gridColumns == 0) {
                gridColumns = Math.min(imageCount, maxHeight);
                gridRows = gridColumns;
            }
        }
    }

    private int imageCount;
    private int maxHeight;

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
                detachFragment(currentFragment);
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
                detachFragment(currentFragment);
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
        FragmentTransaction transaction = fragmentManager.m();
        transaction.b(EditorIds.bottomContainer2, fragment2);
        transaction.j();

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
                                editorLayerManager.add(activeSubPanel);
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
        FragmentTransaction transaction = fragmentManager.m();
        transaction.b(EditorIds.fragmentContainer, fragment);
        transaction.j();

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
        StickerGroupFragment instance = StickerGroupFragment.newInstance(str, this.hasAlpha, true);
        instance.setStyle(this.currentStyleName, this.backgroundColor, this.foregroundColor);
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

    private void removeFragment(Fragment fragment) {
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.m();
            transaction.setCustomAnimations(0, AnimIds.SLIDE_IN);
            transaction.q(fragment);
            transaction.j();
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
            FragmentTransaction transaction = fragmentManager.m();
            transaction.b(EditorIds.bannerContainer, fragment);
            transaction.l();

            animateToolbar(false);
            ValueAnimator animator = ValueAnimator.ofFloat(0, bottomPanel.getHeight() * (1.0f));
            // Here the panel leaves at 0.8 ms per pixel: 250 px takes 200 ms. The banner container
            // simply turns opaque at the end, without a second slide, and the undo, redo and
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
        applyLayers(layerFactory.createLayers(entries, true, true));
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


}
