/*
 * Runs a double-exposure tool panel: the user picks a second image, which is blended over the
 * editor's source bitmap with one of seven Porter-Duff modes at a chosen opacity. onCreate reads
 * the host editor's controllers and starts LoadItemsTask, which builds one EffectType per label
 * off the main thread and renders a blended thumbnail for each once a picked image exists;
 * onPostExecute hands them to the ToneItemAdapter. A picker result arrives in onActivityResult and
 * re-runs the task, while list selection, the radio buttons and the seek bar push blend mode and
 * opacity into exposureEditor and the bottom panel. Apply records an EditState in the history;
 * cancel, or leaving the view without either, restores the host's layers.
 */
package com.fenvaro.lib.photos.editor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import adapters.ToneItemAdapter;
import photo.Adjustment;
import items.EffectItem2;
import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import element.StickerLayer;
import model.EffectType;
import res.ColorRes;
import res.DimenRes;
import res.EditorIds;
import res.EditorStrings;
import res.LayoutRes;
import share.StickerShareHandler;
import share.StickerShareLocator;
import share.StickerShareService;
import model.StickerItem;
import transform.CombinedTransformation;
import editor.ui.EditorView2;
import editor.ui.LayerListProvider;
import editor.ui.ToolbarPanel;
import util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DualExposureFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        ToneItemAdapter.SelectionListener,
        SeekBar.OnSeekBarChangeListener {
    private final String logTag = "CategoryDualExposureFragment";
    private String imagePath;
    private EffectType selectedItem;
    /**
     * Index i matches labels[i] and adapter position i; entry 0 is null, so the paint draws that
     * item with its default source-over compositing.
     */
    public Xfermode[] xfermodes = new Xfermode[]{
            null,
            new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
            new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
            new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
            new PorterDuffXfermode(PorterDuff.Mode.ADD),
            new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    };
    /**
     * Gains one entry per apply, and the whole list is turned into effect items for the host in
     * onClick.
     */
    private List<EditState> historyItems = new ArrayList<>();
    private EditHistory historyManager;
    /**
     * Carries the picked image path, blend mode and opacity; it is handed to the bottom panel on
     * apply and stored in each recorded EditState.
     */
    private StickerLayer exposureEditor = new StickerLayer();
    private List<Adjustment> layerList = new ArrayList<>();
    /**
     * Thumbnail of the picked image, fetched in loadItems at itemSize with center-crop and rounded
     * corners; null until a pick has loaded.
     */
    private Bitmap stickerBitmap;
    /**
     * Supplied by the host through setSourceBitmap; loadItems replaces it with a resized copy, and
     * onActivityResult stops before reloading while it is null.
     */
    private Bitmap sourceBitmap;
    /**
     * Set to firstMode or secondMode by the first two radio buttons and passed to the bottom
     * panel.
     */
    private int blendMode;

    /**
     * Position of the chosen blend item; loadItems reads it, and onPostExecute resets it to 0.
     */
    private int selectedIndex;
    /**
     * Set by both cancel and apply; while false, onDestroyView restores the host's layers as a
     * cancel would.
     */
    private boolean applied;

    private List<EffectType> items = new ArrayList<>();
    private String[] labels;
    private RequestBuilder<Bitmap> requestManager;
    private RequestOptions thumbOptions;
    private int itemSize;
    private ToneItemAdapter adapter;
    /**
     * Alpha in the range 0 to 255, derived from the seek bar's 0 to 100 progress.
     */
    private int opacity;// 透明度
    private ToolbarPanel exposureController;
    private EditorView2 editorHost;
    private WeakRefreshHandler refreshHandler;
    private int thumbOffset; // 图片圆角
    /**
     * Only the WHITE theme replaces the four default colors below, in onCreate.
     */
    private EditorView2.BackgroundType style;// 面板theme
    private int foregroundColor;
    private int backgroundColor;
    private int thumbColor;
    private int progressColor;
    private AppCompatTextView titleText;
    private ConstraintLayout toolbarLayout;
    private ProgressBar progressBar;
    private LottieAnimationView lottieView;
    private AppCompatTextView lottieHintText;
    private View pickHintView;
    private RecyclerView recyclerView;
    private Paint paint;

    private LinearLayout sliderPanel;
    private AppCompatImageView listTabIcon;
    private AppCompatImageView blendTabIcon;
    private RadioGroup blendModeGroup;
    private AppCompatRadioButton normalRadio;
    private AppCompatRadioButton screenRadio;
    private AppCompatRadioButton softRadio;
    private AppCompatImageButton confirmButton;
    private AppCompatImageButton previewButton;
    private AppCompatSeekBar opacitySeekBar;
    private AppCompatTextView opacityValue;
    private AppCompatImageView previewImage;
    private AppCompatTextView hintText;
    private View loadingOverlay;
    private AppCompatTextView subtitleText;

    public DualExposureFragment() {
        items = new ArrayList<>();
        // 204 is 80% of 255, the same value onProgressChanged derives from the progress of 80 set
        // in onViewCreated.
        opacity = 204;
        blendMode = 1;
        selectedIndex = 0;
        applied = false;
        thumbOffset = 0;
        style = EditorView2.BackgroundType.DEFAULT;
        foregroundColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        thumbColor = Color.BLACK;
        progressColor = Color.BLACK;
    }

    /**
     * Delivers refresh work on the main looper while holding the fragment only weakly, so a queued
     * message does not keep it alive; onDestroy empties the queue.
     */
    private static class WeakRefreshHandler extends Handler {
        private final WeakReference<DualExposureFragment> activityRef;

        public WeakRefreshHandler(DualExposureFragment activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            DualExposureFragment activity = activityRef.get();
            // The fragment has been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 1 is sent by the apply button.
                case 1:
                    activity.refreshEditorItems();
                    break;
            }
        }
    }

    /**
     * Values passed to the bottom panel by the first two radio buttons.
     */
    private final int firstMode = 1;
    private final int secondMode = 2;

    /**
     * Records the current layer and adjustments as a new EditState, both in historyItems and in
     * the host's history, with an empty effect list; does nothing when the host supplied no
     * history.
     */
    private void addDoubleExposureItem() {
        if (historyManager != null) {
            EditState historyItem = new EditState();
            historyItem.setToolType(EditHistory.EditToolType.DOUBLE_EXPOSURE);
            historyItem.setStickerLayer(exposureEditor);
            historyItem.setAdjustments(layerList);
            historyItem.setEffects(new ArrayList<>());
            historyItems.add(historyItem);
            historyManager.addState(historyItem);
        }
    }

    /**
     * Opens the picker with request code 88, the code onActivityResult accepts; does nothing
     * without a service, a handler or an attached activity.
     */
    private void openImagePicker() {
        StickerShareService shareService = StickerShareLocator.getService();
        if (shareService != null) {
            StickerShareHandler shareHandler = shareService.getHandler();
            if (shareHandler != null && getActivity() != null) {
                shareHandler.openPicker(getActivity(), this, 88, 1);
            }
        }
    }

    /**
     * Runs on the main thread after apply: hides the spinner, pushes the host's current layers
     * back to it and attaches this fragment to the host.
     */
    private void refreshEditorItems() {
        if (editorHost != null) {
            progressBar.setVisibility(View.GONE);
            LayerListProvider layerListProvider = editorHost.getListController();
            if (layerListProvider != null) {
                List<EffectData> imageSrcList = layerListProvider.getLayers();
                editorHost.setLayerList(imageSrcList);
            }
            editorHost.attachFragment(this);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode != 88) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra("key-select-paths");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        imagePath = paths.get(0);
        // The picked path goes to the bottom panel as a StickerItem, with save disabled and undo
        // enabled until apply or cancel resets them.
        StickerItem tag = new StickerItem(0L, "sticker", imagePath);
        tag.setType(2);
        tag.setPath(imagePath);
        if (exposureController != null) {
            exposureController.setSaveEnabled(false);
            exposureController.onToolSelected(tag);
            exposureController.setUndoEnabled(true);
        }
        if (exposureEditor != null) {
            exposureEditor.setImagePath(imagePath);
        }
        // If no source bitmap has been set the spinner stays visible, because the method returns
        // before the task that would hide it.
        progressBar.setVisibility(View.VISIBLE);
        if (sourceBitmap == null) {
            return;
        }
        // Rebuilds every item with the new image in the background; its onPostExecute hides the
        // spinner.
        new LoadItemsTask().execute();
        // imagePath is null here only when the first returned path was null.
        if (imagePath == null) {
            return;
        }
        // Enables the controls that need an image; any exception from these view calls is
        // swallowed.
        try {
            loadingOverlay.setVisibility(View.VISIBLE);
            opacitySeekBar.setEnabled(true);
            pickHintView.setVisibility(View.GONE);
            adapter.setItemsEnabled(true);
        } catch (Exception e) {
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == EditorIds.normal_radio) {
            blendMode = firstMode;
            normalRadio.setSelected(true);
            screenRadio.setSelected(false);
            softRadio.setSelected(false);
            if (exposureController != null) {
                exposureController.setToolbarIndex(blendMode);
            }
            normalRadio.setChecked(true);
            blendModeGroup.clearCheck();
        } else if (i == EditorIds.screen_radio) {
            blendMode = secondMode;
            normalRadio.setSelected(false);
            screenRadio.setSelected(true);
            softRadio.setSelected(false);
            if (exposureController != null) {
                exposureController.setToolbarHeight(blendMode);
            }
            screenRadio.setChecked(true);
            blendModeGroup.clearCheck();
        } else if (i == EditorIds.soft_radio) {
            normalRadio.setSelected(false);
            screenRadio.setSelected(false);
            softRadio.setSelected(true);
            if (exposureController != null) {
                exposureController.hideToolbar();
            }
            softRadio.setChecked(true);
            blendModeGroup.clearCheck();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == EditorIds.cancel_button) {
            // Marks the session handled so onDestroyView does not restore the layers a second
            // time.
            applied = true;
            if (editorHost != null) {
                LayerListProvider layerListProvider = editorHost.getListController();
                if (layerListProvider != null) {
                    List<EffectData> imageSrcList = layerListProvider.getLayers();
                    editorHost.setLayers(imageSrcList, true);
                }
                if (exposureController != null) {
                    exposureController.setSaveEnabled(true);
                    exposureController.setUndoEnabled(false);
                }
                editorHost.attachFragment(this);
            }
        } else if (i == EditorIds.apply_button) {
            applied = true;
            progressBar.setVisibility(View.VISIBLE);
            if (editorHost == null) {
                return;
            }
            if (exposureController != null) {
                exposureController.onStickerApplied(exposureEditor);
            }
            // The state must be recorded before buildEffectItems so the host's list includes it.
            addDoubleExposureItem();
            LayerListProvider layerListProvider = editorHost.getListController();
            if (layerListProvider != null) {
                List<EffectItem2> effectItem = layerListProvider.buildEffectItems(historyItems, true, false);
                editorHost.showFilters(effectItem);
            }
            // Defers refreshEditorItems to a later turn of the main loop.
            refreshHandler.sendEmptyMessage(1);
        } else if (i == EditorIds.list_tab) {
            listTabIcon.setSelected(true);
            blendTabIcon.setSelected(false);
            recyclerView.setVisibility(View.VISIBLE);
            blendModeGroup.setVisibility(View.GONE);
        } else if (i == EditorIds.blend_tab) {
            listTabIcon.setSelected(false);
            blendTabIcon.setSelected(true);
            recyclerView.setVisibility(View.GONE);
            blendModeGroup.setVisibility(View.VISIBLE);
        } else if (i == EditorIds.preview_image) {
            // Tapping the preview stops and hides the hint animation before opening the picker.
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
            lottieHintText.setVisibility(View.GONE);
            openImagePicker();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            editorHost = (EditorView2) activity;
        }
        if (editorHost != null) {
            exposureController = editorHost.getBottomPanel();
            style = editorHost.getBackgroundPanel();
            historyManager = editorHost.getStickerController();
            if (historyManager != null) {
                EditState editState = historyManager.getCurrent();
                // Seeds the adjustments with those of the host's current state, so a recorded
                // state keeps them.
                layerList.addAll(editState.getAdjustments());
            }
        }

        if (style == EditorView2.BackgroundType.WHITE) {
            foregroundColor = getResources().getColor(ColorRes.white_foreground);
            backgroundColor = getResources().getColor(ColorRes.white_background);
            thumbColor = getResources().getColor(ColorRes.white_seek_thumb);
            progressColor = getResources().getColor(ColorRes.white_seek_progress);
        }

        // Order must match xfermodes, since loadItems pairs labels[i] with xfermodes[i].
        labels = new String[]{
                getString(EditorStrings.blend_none),
                getString(EditorStrings.blend_screen),
                getString(EditorStrings.blend_lighten),
                getString(EditorStrings.blend_darken),
                getString(EditorStrings.blend_overlay),
                getString(EditorStrings.blend_add),
                getString(EditorStrings.blend_multiply)
        };
        itemSize = getResources().getDimensionPixelSize(DimenRes.item_size);
        RequestOptions options = new RequestOptions();
        // Glide bitmap request tied to this fragment's lifecycle; loadItems adds the thumbnail
        // options per load.
        requestManager = Glide.with(this).asBitmap().apply(options);
        thumbOffset = getResources().getDimensionPixelOffset(DimenRes.item_corner_radius);
        // Thumbnails are center-cropped, then rounded by thumbOffset, at itemSize by itemSize
        // pixels.
        thumbOptions = new RequestOptions()
                .transform(new CombinedTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCorners(thumbOffset)))
                .override(itemSize, itemSize);
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        // This alpha applies to every blended draw in LoadItemsTask.
        paint.setAlpha(230);
        // Starts building items at once, possibly before the view exists or any image is picked;
        // with no picked image the items get no result bitmaps.
        new LoadItemsTask().execute();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(LayoutRes.fragment_dual_exposure, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            // Drops any pending refresh so it cannot run after destruction.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!applied && editorHost != null) {
            LayerListProvider listController = editorHost.getListController();
            if (listController != null) {
                List<EffectData> imageSrcList = listController.getLayers();
                editorHost.setLayers(imageSrcList, true);
            }
            if (exposureController != null) {
                exposureController.setSaveEnabled(true);
                exposureController.setUndoEnabled(false);
            }
        }
        if (exposureController != null) {
            exposureController = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        opacity = (int) ((255.0f * progress) / 100.0f);
        opacityValue.setText(progress + "");
        if (exposureEditor != null) {
            exposureEditor.setOpacity(opacity);
        }
        if (exposureController != null) {
            exposureController.setToolbarColor(opacity);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        recyclerView = view.findViewById(EditorIds.exposure_list);
        listTabIcon = view.findViewById(EditorIds.list_tab);
        blendTabIcon = view.findViewById(EditorIds.blend_tab);
        // confirmButton is bound to cancel_button and previewButton to apply_button; onClick tells
        // them apart only by id.
        confirmButton = view.findViewById(EditorIds.cancel_button);
        previewButton = view.findViewById(EditorIds.apply_button);
        blendModeGroup = view.findViewById(EditorIds.blend_mode_group);
        normalRadio = view.findViewById(EditorIds.normal_radio);
        screenRadio = view.findViewById(EditorIds.screen_radio);
        softRadio = view.findViewById(EditorIds.soft_radio);
        opacitySeekBar = view.findViewById(EditorIds.opacity_seek_bar);
        opacityValue = view.findViewById(EditorIds.opacity_value);
        previewImage = view.findViewById(EditorIds.preview_image);
        hintText = view.findViewById(EditorIds.hint_text);
        pickHintView = view.findViewById(EditorIds.pick_hint);
        progressBar = view.findViewById(EditorIds.progress_bar);
        lottieView = view.findViewById(EditorIds.lottie_view);
        lottieHintText = view.findViewById(EditorIds.lottie_hint);
        loadingOverlay = view.findViewById(EditorIds.loading_overlay);
        sliderPanel = view.findViewById(EditorIds.slider_panel);
        toolbarLayout = view.findViewById(EditorIds.toolbar_layout);
        titleText = view.findViewById(EditorIds.title_text);
        subtitleText = view.findViewById(EditorIds.subtitle_text);
        blendModeGroup.setOnCheckedChangeListener(this);
        listTabIcon.setOnClickListener(this);
        listTabIcon.setSelected(true);
        blendTabIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        previewImage.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built on the same items list that loadItems refills.
        adapter = new ToneItemAdapter(getActivity(), items, itemSize);
        adapter.setTheme(style, foregroundColor);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(10);
        adapter.setListener(this);
        // Shows the raw alpha until a change of progress lets onProgressChanged rewrite it as a
        // percentage.
        opacityValue.setText(opacity + "");
        exposureEditor.setOpacity(opacity);
        opacitySeekBar.setProgress(80);
        refreshHandler = new WeakRefreshHandler(this);
        // An image can already be set when the view is recreated, so the hint and slider follow
        // imagePath.
        if (TextUtils.isEmpty(imagePath)) {
            hintText.setText(getResources().getString(EditorStrings.hint_pick_image));
            pickHintView.setVisibility(View.VISIBLE);
            opacitySeekBar.setEnabled(false);
        } else {
            hintText.setText(getResources().getString(EditorStrings.hint_image_selected));
            pickHintView.setVisibility(View.GONE);
            opacitySeekBar.setEnabled(true);
        }
        // Arabic locales mirror the hint animation horizontally.
        if (Locale.getDefault().getLanguage() != null && "ar".equals(Locale.getDefault().getLanguage().trim())) {
            lottieView.setScaleX(-1.0f);
        }
        applyThemeColors();
    }

    /**
     * Must be called before a pick result for that result to reload the items.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onSelectionChanged(int position) {
        if (items != null && items.size() > 0) {
            exposureEditor.selectItem(position);
            exposureEditor.setBlendMode(xfermodes[position]);
            selectedIndex = position;
            selectedItem = items.get(position);
            // Position 0 also resends the current opacity to the bottom panel.
            if (position == 0) {
                if (exposureController != null) {
                    exposureController.setToolbarColor(opacity);
                    exposureController.onEffectSelected(selectedItem);
                }
            } else if (exposureController != null) {
                exposureController.onEffectSelected(selectedItem);
            }
            adapter.setSelectedPosition(position);
            // The last item (MULTIPLY, index 6 of 7) hides and disables the opacity slider.
            if (position == items.size() - 1) {
                opacitySeekBar.setEnabled(false);
                sliderPanel.setVisibility(View.GONE);
            } else {
                sliderPanel.setVisibility(View.VISIBLE);
                opacitySeekBar.setEnabled(true);
            }
        }
    }

    /**
     * Runs on the LoadItemsTask worker thread, since target.get() blocks until Glide finishes. It
     * refills the shared items list with one EffectType per label, each holding the source,
     * sticker, label, opacity, path and matching xfermode.
     */
    public void loadItems() {
        items.clear();
        if (imagePath != null) {
            FutureTarget<Bitmap> target = requestManager.load(imagePath)
                    .apply(thumbOptions)
                    .submit();
            try {
                // On failure stickerBitmap keeps whatever value it already had.
                stickerBitmap = target.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The source is resized again on every load.
        sourceBitmap = ViewUtils.resizeBitmap(sourceBitmap, 200);
        for (int i = 0; i < labels.length; i++) {
            EffectType item = new EffectType();
            item.setSourceBitmap(sourceBitmap);
            if (stickerBitmap != null) {
                item.setStickerBitmap(stickerBitmap);
            }
            item.setLabel(labels[i]);
            item.setOpacity(opacity);
            item.setImagePath(imagePath);
            item.setBlendMode(xfermodes[i]);
            item.setIndex(i);
            items.add(item);
        }
        // selectedIndex must be a valid label index here.
        selectedItem = items.get(selectedIndex);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only non-default themes are recolored; it also hides the pick hint and disables the
     * adapter's items, so the adapter must exist first.
     */
    private void applyThemeColors() {
        if (style == EditorView2.BackgroundType.DEFAULT) {
            return;
        }
        toolbarLayout.setBackgroundColor(backgroundColor);
        titleText.setTextColor(foregroundColor);
        opacityValue.setTextColor(foregroundColor);
        previewImage.setColorFilter(foregroundColor);
        hintText.setTextColor(foregroundColor);
        confirmButton.setColorFilter(foregroundColor);
        previewButton.setColorFilter(foregroundColor);
        subtitleText.setTextColor(foregroundColor);
        pickHintView.setVisibility(View.GONE);
        tintSeekBar(opacitySeekBar);
        adapter.setItemsEnabled(false);
    }

    private void tintSeekBar(SeekBar seekBar) {
        Drawable thumbDrawable = seekBar.getThumb();
        if (thumbDrawable != null) {
            // SRC_ATOP tints only the pixels the drawable already paints.
            thumbDrawable.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds and renders the items off the main thread and publishes them on it.
     */
    class LoadItemsTask extends AsyncTask<String, String, List<EffectType>> {
        @Override
        protected List<EffectType> doInBackground(String... strs) {
            loadItems();
            if (stickerBitmap != null) {
                for (int i = 0; i < items.size(); i++) {
                    EffectType item = items.get(i);
                    Bitmap source = item.getSourceBitmap();
                    if (source != null) {
                        // The sticker is scaled to fill the whole source rectangle, since a null
                        // source rect draws the full bitmap.
                        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
                        Bitmap copy = source;
                        try {
                            // A mutable copy keeps the shared source unblended for the next item;
                            // if it runs out of memory, copy stays the source itself.
                            copy = source.copy(source.getConfig(), true);
                        } catch (OutOfMemoryError e) {
                        }
                        Bitmap filterBitmap = item.getStickerBitmap();
                        if (filterBitmap != null) {
                            Canvas canvas = new Canvas(copy);
                            // The shared paint gets each item's xfermode just before drawing, null
                            // for index 0.
                            paint.setXfermode(item.getBlendMode());
                            canvas.drawBitmap(filterBitmap, null, rectF, paint);
                        }
                        item.setResultBitmap(copy);
                    }
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<EffectType> items) {
            super.onPostExecute(items);
            // The adapter is null when the task finishes before the view exists; the parameter
            // shadows the field but refers to the same list.
            if (adapter != null) {
                adapter.updateItems(DualExposureFragment.this.items);
                selectedIndex = 0;
                recyclerView.scrollToPosition(selectedIndex);
            }
            progressBar.setVisibility(View.GONE);
            if (stickerBitmap != null && getActivity() != null) {
                // Shows the picked image behind the preview button.
                BitmapDrawable stickerDrawable = new BitmapDrawable(getActivity().getResources(), stickerBitmap);
                previewImage.setBackgroundDrawable(stickerDrawable);
            }
            if (exposureController != null) {
                exposureController.setToolbarColor(opacity);
                exposureController.onEffectSelected(selectedItem);
            }
        }
    }

}
