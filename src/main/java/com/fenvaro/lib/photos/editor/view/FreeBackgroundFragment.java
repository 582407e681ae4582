/*
 * Runs the background panel of the photo editor: a horizontal list of background images whose
 * first entry stands for plain colors, a color list, a custom-image toggle with a radius seek bar,
 * and a color adjust dialog. Each choice is forwarded to the AdjustController that the host
 * activity hands out when it is an EditorView2. Arguments seed the state in readArguments, then
 * setupRecyclers builds the adapters and observes the sticker LiveData, whose every emission
 * rebuilds the list and re-applies the selection. The shop result, the missing-file check in
 * onResume and the click handlers all rewrite the same fields (selectedPosition, colorPosition,
 * selectedItem, showColor, customImage, customColor). Confirm and cancel hand control back to the
 * editor through attachFragment.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.ThemeManager;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity;

import org.jetbrains.annotations.NotNull;

import adapter.BackgroundAdapter;
import adapter.FilterAdapter;
import editor.ui.AdjustController;
import editor.ui.EditorView2;
import editor.ui.EnableListener;
import download.DownloadDao;
import download.DownloadDatabaseHolder;
import download.StickerGroupViewModel;
import model.AdjustItem;
import model.AdjustValue;
import com.fenvaro.lib.photos.download.bean.FreeSticker;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import util.ClickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as click listener, adapter listener for both lists, seek bar listener and
 * enabled listener, so every callback below reads and writes the same selection fields.
 */
public class FreeBackgroundFragment extends Fragment implements View.OnClickListener, BackgroundAdapter.Listener, FilterAdapter.Listener, SeekBar.OnSeekBarChangeListener, EnableListener {
    private final String tag = "FreeBackgroundFragment";
    private EditorView2 editorView;
    private LinearLayout contentContainer;
    private LinearLayout toolbarLayout;
    private LinearLayout panelLayout;
    private AppCompatImageView storeButton;
    private AppCompatImageView imageButton;
    private RecyclerView groupRecycler;
    private AppCompatImageView expandButton;
    private RecyclerView colorRecycler;
    private LinearLayout headerLayout;
    private AppCompatTextView titleText;
    private LinearLayout customPanel;
    private AppCompatSeekBar radiusSeekBar;
    private AppCompatTextView radiusLabel;
    private AppCompatTextView radiusValue;
    private AppCompatImageView customToggle;
    private RelativeLayout rootLayout;
    private AppCompatImageButton confirmButton;
    private AppCompatImageButton cancelButton;
    private LinearLayout sliderPanel;
    private AppCompatImageView adjustButton;
    private AppCompatImageView adjustIcon;
    private AppCompatTextView adjustLabel;

    /**
     * True while the content sits at translation 0; collapsePanel and expandPanel flip it, and
     * updateExpandIcon mirrors it into the expand button's selected state.
     */
    private boolean panelExpanded = true;
    private ValueAnimator panelAnimator;

    /**
     * Local path of the chosen background image; readArguments clears it when the arguments say a
     * custom image is active.
     */
    private String freePath;
    /**
     * First argument passed to setRange and applyAdjustment; set to -1 on a fallback to the color
     * entry unless a custom color is active.
     */
    private int selectedItem = -1;

    private FilterAdapter filterAdapter;
    private BackgroundAdapter backgroundAdapter;

    private AdjustController adjustController;
    private AdjustItem adjustItem;
    private AdjustValue adjustValue;

    /**
     * Items shown by backgroundAdapter; once the LiveData has emitted, index 0 is a placeholder
     * for the color entry and real images start at 1, so "position > 0" means an image is picked.
     */
    private List<FreeSticker> stickers = new ArrayList<>();
    /**
     * Path returned by the shop that was not yet in the list; the next LiveData emission selects
     * it once it appears at an index above 0.
     */
    private String pendingPath;
    private boolean launchingShop = true;
    /**
     * When true, onDestroyView neither calls attachFragment nor resets the controller; confirm
     * sets it, cancel clears it.
     */
    private boolean keepAttached;

    private boolean colorPending;
    /**
     * Index selected in filterAdapter; 1 is the value every fallback uses, and -1 means a custom
     * color from the dialog, with no list entry selected.
     */
    private int colorPosition = 1;

    private boolean customImage;
    private boolean customColor;


    /**
     * True while the color entry (position 0) is active; drives whether sliderPanel is shown.
     */
    private boolean showColor;
    private boolean immersiveStatusBar;
    private int selectedPosition = -1;
    private DownloadDao downloadDao;
    /**
     * Set when the shop returned an image, so that the next onResume skips the missing-file check
     * once and clears the flag.
     */
    private boolean pendingSelection;
    /** The file name of the entry a tap is downloading, used once the list holds it downloaded. */
    private String downloading;


    /**
     * Defaults to black on white; onCreate replaces both colors from resources for the WHITE panel
     * type.
     */
    private EditorView2.BackgroundType backgroundType = EditorView2.BackgroundType.DEFAULT;
    private int primaryColor = 0xFF000000;
    private int secondaryColor = 0xFFFFFFFF;

    /**
     * Reads the host and theme colors before any view exists, because setupRecyclers and
     * applyTheme read backgroundType, primaryColor and secondaryColor.
     */
    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            editorView = (EditorView2) activity;
        }
        if (editorView != null) {
            backgroundType = editorView.getBackgroundPanel();
        }
        if (backgroundType == EditorView2.BackgroundType.WHITE) {
            primaryColor = getResources().getColor(R.color.iconWhite);
            secondaryColor = getResources().getColor(R.color.colorWhite);
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_free_background, container, false);
    }

    /**
     * readArguments must run before setupRecyclers, which reads radius, colorPosition,
     * customImage, customColor and adjustValue; applyTheme comes last because it tints
     * customToggle from customImage.
     */
    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentContainer = view.findViewById(R.id.ll_bg_panel);
        toolbarLayout = view.findViewById(R.id.ll_toolbar);
        panelLayout = view.findViewById(R.id.ll_store);
        storeButton = view.findViewById(R.id.tv_store);
        imageButton = view.findViewById(R.id.tv_custom_photo);
        groupRecycler = view.findViewById(R.id.rv_group_bg);
        expandButton = view.findViewById(R.id.ib_expand);
        colorRecycler = view.findViewById(R.id.rv_color);
        headerLayout = view.findViewById(R.id.ll_custom_bg);
        titleText = view.findViewById(R.id.tv_custom_photo_text);
        customPanel = view.findViewById(R.id.ll_custom_bg_ing);
        radiusSeekBar = view.findViewById(R.id.seekbar_custom_bg);
        radiusLabel = view.findViewById(R.id.tv_custom_bg_radius);
        radiusValue = view.findViewById(R.id.tv_custom_bg_radius_number);
        customToggle = view.findViewById(R.id.ib_custom_bg_photo);
        rootLayout = view.findViewById(R.id.rl_custom_bg_fragment);
        confirmButton = view.findViewById(R.id.ib_custom_confirm);
        cancelButton = view.findViewById(R.id.ib_custom_cancel);
        sliderPanel = view.findViewById(R.id.fl_slider);
        adjustButton = view.findViewById(R.id.btn_colour_correction);
        adjustIcon = view.findViewById(R.id.iv_colour_correction);
        adjustLabel = view.findViewById(R.id.tv_colour_correction);

        storeButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        customToggle.setOnClickListener(this);
        adjustButton.setOnClickListener(this);
        adjustLabel.setOnClickListener(this);

        readArguments();
        setupRecyclers();
        applyTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the file check only when an image entry (index above 0, within the list) is
        // selected and no shop result is pending; otherwise the else branch clears
        // pendingSelection, so a shop return skips exactly one check.
        if (stickers != null && selectedPosition < stickers.size() && !pendingSelection && selectedPosition > 0) {
            boolean deleted = false;
            for (int i = 0; i < stickers.size(); i++) {
                FreeSticker item = stickers.get(i);
                String path = item.getLocalPath();
                // Only the selected type-2 item whose file no longer exists sets deleted; any such
                // item's row is written back on a worker thread to keep database work off
                // the main thread.
                if (!TextUtils.isEmpty(path) && item.getType() == 2) {
                    File file = new File(path);
                    if (!file.exists()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (downloadDao != null) {
                                    downloadDao.update(item);
                                }
                            }
                        }).start();
                        if (i == selectedPosition) {
                            deleted = true;
                        }
                    }
                }
            }
            // The selected background file is gone, fall back to the color panel
            if (deleted && !customImage) {
                selectedPosition = 0;
                if (adjustController != null) {
                    if (!customColor) {
                        selectedItem = -1;
                    }
                    colorPosition = 1;
                    launchingShop = false;
                    adjustController.setRange(selectedItem, colorPosition);
                    if (filterAdapter != null) {
                        filterAdapter.setSelectedIndex(colorPosition);
                    }
                    showColor = true;
                    if (colorRecycler != null) {
                        setPanelVisible(true);
                    }
                    if (backgroundAdapter != null) {
                        backgroundAdapter.setSelected(selectedPosition);
                    }
                }
            }
        } else {
            // Also reached when the color entry or nothing is selected, which clears
            // pendingSelection with no file check.
            pendingSelection = false;
        }
    }

    /**
     * A running panel animation is cancelled so its listener stops moving contentContainer once
     * the view is gone. Leaving without confirm hands control back to the editor and resets the
     * controller, the same path cancel takes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (panelAnimator != null && panelAnimator.isRunning()) {
            panelAnimator.cancel();
            panelAnimator = null;
        }
        if (!keepAttached) {
            if (editorView != null) {
                editorView.attachFragment(this);
            }
            if (adjustController != null) {
                adjustController.reset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden slider takes no space and drops out of the
     * collapse height.
     */
    private void setPanelVisible(boolean visible) {
        if (visible) {
            sliderPanel.setVisibility(View.VISIBLE);
        } else {
            sliderPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Call after a collapse or expand so the arrow matches panelExpanded.
     */
    private void updateExpandIcon() {
        expandButton.setSelected(!panelExpanded);
    }

    /**
     * Slides the content down by the height of the visible panels. Example: panelLayout 120 px
     * plus a visible slider 80 px animates translationY from 0 to 200 over 500 ms. Both adapters
     * and the two buttons are disabled first, so taps on the hidden content are ignored.
     */
    private void collapsePanel() {
        if (panelLayout != null) {
            int height;
            if (sliderPanel.getVisibility() == View.VISIBLE) {
                height = panelLayout.getHeight() + sliderPanel.getHeight();
            } else if (customPanel.getVisibility() == View.VISIBLE) {
                height = panelLayout.getHeight() + customPanel.getHeight();
            } else {
                height = panelLayout.getHeight();
            }
            filterAdapter.setEnabled(false);
            backgroundAdapter.setEnabled(false);
            storeButton.setClickable(false);
            imageButton.setClickable(false);
            panelAnimator = ValueAnimator.ofFloat(0, height * 1.0F);
            panelAnimator.setDuration(500);
            panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentContainer.setTranslationY(value);
                }
            });
            panelAnimator.start();
            panelExpanded = false;
        }
    }

    /**
     * The reverse of collapsePanel: the height is computed the same way and animated back to 0,
     * and the adapters and buttons are re-enabled before the motion starts.
     */
    private void expandPanel() {
        if (panelLayout != null) {
            int height;
            if (sliderPanel.getVisibility() == View.VISIBLE) {
                height = panelLayout.getHeight() + sliderPanel.getHeight();

            } else if (customPanel.getVisibility() == View.VISIBLE) {
                height = panelLayout.getHeight() + customPanel.getHeight();
            } else {
                height = panelLayout.getHeight();
            }
            filterAdapter.setEnabled(true);

            backgroundAdapter.setEnabled(true);
            storeButton.setClickable(true);
            imageButton.setClickable(true);
            panelAnimator = ValueAnimator.ofFloat(height * 1.0F, 0);
            panelAnimator.setDuration(500);
            panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentContainer.setTranslationY(value);
                }
            });
            panelAnimator.start();
            panelExpanded = true;
        }
    }

    /**
     * Copies the launch arguments into fields and returns early with all defaults when there are
     * none. A missing freeColorPosition reads as 0, a missing freeRadius as 5, and moveX, moveY
     * and hue fall back to 0, 1 and 360 in the new AdjustValue.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        freePath = args.getString("freePath");
        colorPosition = args.getInt("freeColorPosition");
        // The list is still empty at this point, so this yields -1; the LiveData observer
        // recomputes the index once items arrive.
        selectedPosition = indexOfSticker(freePath);

        showColor = args.getBoolean("isShowColor");
        customImage = args.getBoolean("isCustomImage");
        radius = args.getInt("freeRadius", 5);
        immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
        if (customImage) {
            freePath = null;
        }
        customColor = args.getBoolean("isCustomColor", false);
        float moveX = args.getFloat("moveX", 0);
        float moveY = args.getFloat("moveY", 1);
        float hue = args.getFloat("hue", 360);
        adjustValue = new AdjustValue();
        adjustValue.setHue(hue);
        adjustValue.setMoveY(moveY);
        adjustValue.setMoveX(moveX);
    }

    /**
     * Linear search by local path; the first match wins. Returns -1 for a null or empty path or
     * when no item matches, which callers test with "> 0" to also exclude the placeholder.
     */
    private int indexOfSticker(String path) {
        int index = -1;
        for (int i = 0; i < stickers.size(); i++) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            if (path.equals(stickers.get(i).getLocalPath())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Builds the image adapter, takes the controller from the host, and observes the item list
     * with the view lifecycle so the observer stops at onDestroyView. It then builds the color
     * adapter and applies the initial selection, radius, custom-image state and adjust item from
     * the argument fields.
     */
    private void setupRecyclers() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        groupRecycler.setLayoutManager(layoutManager);
        backgroundAdapter = new BackgroundAdapter(getActivity(), stickers);
        backgroundAdapter.setStyle(backgroundType, primaryColor);
        groupRecycler.setAdapter(backgroundAdapter);
        backgroundAdapter.setListener(this);
        if (editorView != null) {
            adjustController = editorView.getAdjustController();
        }

        // create() on the factory builds a new view model instance here rather than fetching one
        // kept in a ViewModelStore.
        StickerGroupViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class);
        LiveData<List<FreeSticker>> liveData = viewModel.getStickerList();
        liveData.observe(getViewLifecycleOwner(), new Observer<List<FreeSticker>>() {
            @Override
            public void onChanged(List<FreeSticker> list) {
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    FreeSticker item = list.get(i);
                    int type = item.getType();
                    // Type-2 entries whose local file is missing are reset to state 1, progress 0
                    // and not downloaded, both in this list and in the database.
                    if (type == 2) {
                        String path = item.getLocalPath();
                        if (!TextUtils.isEmpty(path) && !new File(path).exists()) {
                            item.setState(1);
                            item.setProgress(0);
                            item.setDownloaded(false);
                            list.set(i, item);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // downloadDao is assigned after observe is registered, so the
                                    // worker thread checks it before writing.
                                    if (downloadDao != null) {
                                        downloadDao.update(item);
                                    }
                                }
                            }).start();
                        }
                    }
                }
                // Rebuilt from scratch on each emission: the placeholder with id -1 goes first,
                // then only types 0 and 2 in source order.
                stickers.clear();
                stickers.add(0, new FreeSticker(-1, "free_background", ""));
                for (FreeSticker item : list) {
                    if (item.getType() == 0 || item.getType() == 2) {
                        stickers.add(item);
                    }
                }
                backgroundAdapter.setItems(stickers);
                // Resolves a shop path that arrived before the list held it. Example: pendingPath
                // found at index 4 makes selectedPosition 4 and clears pendingPath; at index 0 or
                // -1 it stays pending for a later emission.
                if (selectedPosition == 0 && showColor == false && !TextUtils.isEmpty(pendingPath)) {
                    int pendingIndex = indexOfSticker(pendingPath);
                    if (pendingIndex > 0) {
                        selectedPosition = pendingIndex;
                        backgroundAdapter.setSelected(selectedPosition);
                        pendingPath = null;
                    }
                } else if (!customImage) {
                    if (showColor) {
                        selectedPosition = 0;
                    } else {
                        selectedPosition = indexOfSticker(freePath);
                    }
                    backgroundAdapter.setSelected(selectedPosition);
                    setPanelVisible(showColor);
                }
                if (selectedPosition >= 0 && selectedPosition < stickers.size()) {
                    groupRecycler.smoothScrollToPosition(selectedPosition);
                }
                // Starts at 1 to skip the placeholder; clearing downloading first means later
                // emissions don't select the same entry again.
                for (int i = 1; i < stickers.size(); i++) {
                    if (TextUtils.equals(downloading, stickers.get(i).getFileName()) && stickers.get(i).getDownloadState() == 2) {
                        downloading = null;
                        backgroundAdapter.setSelected(i);
                        onItemSelected(i);
                    }
                }
            }
        });
        downloadDao = DownloadDatabaseHolder.getInstance(getActivity()).getDao();

        LinearLayoutManager colorManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(colorManager);
        filterAdapter = new FilterAdapter(getActivity());
        colorRecycler.setAdapter(filterAdapter);
        filterAdapter.setListener(this);
        // Usually -1 here because the list is still empty; the observer sets the real index later.
        backgroundAdapter.setSelected(selectedPosition);
        // Hides the slider unless the color entry is selected at this moment; the observer's
        // setPanelVisible(showColor) shows it later when needed.
        if (selectedPosition != 0) {
            sliderPanel.setVisibility(View.GONE);
        }
        // A custom color has no entry in the color list, so no index is selected.
        if (customColor) {
            colorPosition = -1;
        }
        filterAdapter.setSelectedIndex(colorPosition);
        radiusValue.setText(radius + "");
        radiusSeekBar.setProgress(radius);
        if (customImage) {
            customToggle.setSelected(true);
            customPanel.setVisibility(View.VISIBLE);
        }
        setAdjustVisible(customColor);
        // Must follow the creation of filterAdapter, since setupAdjustItem reads a value from it.
        setupAdjustItem();
    }

    /**
     * Captures the state as of setup into the item that confirm passes to onAdjustChanged; later
     * changes to these fields in this class are not written into it. getValueAt is called with
     * colorPosition, which can be -1 when a custom color is active.
     */
    private void setupAdjustItem() {
        adjustItem = new AdjustItem();
        adjustItem.setRadius(radius);
        adjustItem.setFreePath(freePath);
        adjustItem.setCustomImage(customImage);
        adjustItem.setSelectedPosition(selectedPosition);
        adjustItem.setShowColor(showColor);
        adjustItem.setColorPosition(colorPosition);
        adjustItem.setInitialValue(filterAdapter.getValueAt(colorPosition));
        adjustItem.setCustomColor(customColor);
        adjustItem.setValue(adjustValue);
    }

    /**
     * No-op for the DEFAULT panel type, where icons keep their own colors; otherwise the theme
     * color marks selected and gray marks unselected.
     */
    private void tintIcon(AppCompatImageView icon, boolean selected) {
        if (backgroundType == EditorView2.BackgroundType.DEFAULT) {
            return;
        }
        if (selected) {
            icon.setColorFilter(getResources().getColor(R.color.colorTheme), PorterDuff.Mode.SRC_ATOP);
        } else {
            icon.setColorFilter(getResources().getColor(R.color.gray_black3), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Applies primaryColor to the thumb and the progress drawable, skipping either one if the seek
     * bar has none.
     */
    private void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            progress.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The DEFAULT type only swaps in the white arrow; every other type recolors buttons,
     * backgrounds, texts and the seek bar with the colors chosen in onCreate.
     */
    private void applyTheme() {
        if (backgroundType == EditorView2.BackgroundType.DEFAULT) {
            expandButton.setImageResource(R.drawable.ic_white_arrow_down);
            return;
        }
        int grayIcon = getResources().getColor(R.color.gray_black3);
        cancelButton.setColorFilter(primaryColor);
        confirmButton.setColorFilter(primaryColor);
        storeButton.setColorFilter(grayIcon);
        imageButton.setColorFilter(grayIcon);
        headerLayout.setBackgroundColor(secondaryColor);
        titleText.setTextColor(primaryColor);
        panelLayout.setBackgroundColor(secondaryColor);
        toolbarLayout.setBackgroundColor(secondaryColor);
        colorRecycler.setBackgroundColor(secondaryColor);
        radiusLabel.setTextColor(primaryColor);
        radiusValue.setTextColor(primaryColor);
        tintSeekBar(radiusSeekBar);
        tintIcon(customToggle, customImage);
        expandButton.setImageResource(R.drawable.ic_dark_arrow_down);
    }

    /**
     * The adjust button and the icon with its label are alternatives: true (custom color active)
     * shows the icon and label, false shows the button. onClick handles the button and the label
     * the same way.
     */
    private void setAdjustVisible(boolean visible) {
        if (visible) {
            adjustButton.setVisibility(View.GONE);
            adjustIcon.setVisibility(View.VISIBLE);
            adjustLabel.setVisibility(View.VISIBLE);
        } else {
            adjustButton.setVisibility(View.VISIBLE);
            adjustIcon.setVisibility(View.GONE);
            adjustLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 selects the color entry, and any other position selects an image.
     */
    @Override
    public void onItemSelected(int position) {
        // An entry still to download is downloaded, as the shop does; the list's reload then picks it.
        if (position > 0 && position < stickers.size() && BackgroundAdapter.toDownload(stickers.get(position))) {
            downloading = stickers.get(position).getFileName();
            DownLoadSingleFileWork.enqueue(getActivity(), stickers.get(position));
            return;
        }
        // Any list choice ends custom-image mode and closes the custom panel.
        customImage = false;
        selectedPosition = position;
        customPanel.setVisibility(View.GONE);
        customToggle.setSelected(false);
        tintIcon(customToggle, false);
        if (stickers != null && stickers.size() > 0 && position < stickers.size()) {
            // Example: colorPosition 3 without a custom color sets selectedItem to the adapter
            // value at 3 before setRange. Color index 1 skips that step and keeps the current
            // selectedItem.
            if (position == 0) {
                if (customColor) {
                    colorPosition = -1;
                }
                showColor = true;
                setPanelVisible(true);
                if (colorPosition != 1 && filterAdapter != null) {
                    if (!customColor) {
                        selectedItem = filterAdapter.getValueAt(colorPosition);
                    }
                    filterAdapter.setSelectedIndex(colorPosition);
                }
                if (adjustController != null) {
                    adjustController.setRange(selectedItem, colorPosition);
                }
            } else {
                showColor = false;
                setPanelVisible(false);
                if (adjustController != null) {
                    // freePath follows the chosen image only when a controller exists to receive
                    // it.
                    freePath = stickers.get(position).getLocalPath();
                    adjustController.setCaption(freePath, position);
                }
            }
        }
    }

    /**
     * Keeps customImage, the toggle's selected state, the custom panel and the toggle tint in step
     * with the enabled flag.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        customImage = enabled;
        if (enabled) {
            customToggle.setSelected(true);
            customPanel.setVisibility(View.VISIBLE);
            tintIcon(customToggle, true);
        } else {
            customToggle.setSelected(false);
            customPanel.setVisibility(View.GONE);
            tintIcon(customToggle, false);
        }
    }

    /**
     * The listener's second argument becomes colorPosition and the first becomes selectedItem, the
     * same order setRange takes elsewhere. Choosing a list color ends custom-color mode and brings
     * the adjust button back.
     */
    @Override
    public void onColorChanged(int position, int value) {
        colorPosition = value;
        selectedItem = position;
        if (adjustController != null) {
            adjustController.setRange(position, value);
        }
        customColor = false;
        setAdjustVisible(false);
    }

    /**
     * Lets the editor decide whether onDestroyView hands control back and resets the controller.
     */
    public void setKeepAttached(boolean keepAttached) {
        this.keepAttached = keepAttached;
    }

    /** Shows or hides the background panel's content (the editor hides it under another panel). */
    public void setBackgroundVisible(boolean visible) {
        if (contentContainer != null) {
            contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Selects an image entry in the adapter from outside and hides the slider; the
     * selectedPosition field itself is left unchanged.
     */
    public void selectPosition(int position) {
        showColor = false;
        if (backgroundAdapter != null) {
            backgroundAdapter.setSelected(position);
        }
        if (filterAdapter != null) {
            filterAdapter.setSelectedIndex(colorPosition);
        }
        setPanelVisible(showColor);
    }

    /**
     * Identifies the shop launch in onActivityResult.
     */
    private final int requestCode = 33;

    /**
     * Handles only an OK result for the shop request. A position of -1 with no path means no image
     * was returned, so the panel falls back to the color entry at index 1. Otherwise the returned
     * path is selected, or parked in pendingPath at index 0 when the list doesn't hold it yet.
     * pendingSelection is set so the next onResume skips the file check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        if (resultCode == activity.RESULT_OK && requestCode == this.requestCode) {
            freePath = data.getStringExtra("freePath");
            int position = data.getIntExtra("freePosition", 0);
            if (position == -1 && TextUtils.isEmpty(freePath)) {
                pendingSelection = false;
                selectedPosition = 0;
                backgroundAdapter.setSelected(selectedPosition);
                colorPosition = 1;
                if (!customColor) {
                    selectedItem = -1;
                }
                filterAdapter.setSelectedIndex(colorPosition);
                showColor = true;
                setPanelVisible(true);
                if (adjustController != null) {
                    adjustController.setRange(selectedItem, colorPosition);
                }
            } else {
                customToggle.setSelected(false);
                customPanel.setVisibility(View.GONE);
                customImage = false;
                pendingSelection = true;
                selectedPosition = indexOfSticker(freePath);
                // Example: the path found at index 2 selects 2; not found (-1) or the placeholder
                // makes the selection 0 until the observer finds the path.
                if (!(selectedPosition > 0)) {
                    pendingPath = freePath;
                    selectedPosition = 0;
                }
                if (backgroundAdapter != null && selectedPosition < stickers.size()) {
                    backgroundAdapter.setSelected(selectedPosition);
                    groupRecycler.smoothScrollToPosition(selectedPosition);
                }
                showColor = false;
                if (selectedPosition == 0) {
                    colorPosition = 1;
                    if (!customColor) {
                        selectedItem = -1;
                    }
                    if (filterAdapter != null) {
                        filterAdapter.setSelectedIndex(colorPosition);
                    }
                }
                setPanelVisible(showColor);
                if (adjustController != null) {
                    adjustController.setCaption(freePath, selectedPosition);
                }
            }
        }
    }

    /**
     * Handles confirm, cancel, shop, custom photo, expand, custom toggle and color adjust by view
     * id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_custom_confirm) {
            // keepAttached is set before attachFragment, so the onDestroyView that may follow
            // skips a second attach and reset.
            keepAttached = true;
            if (editorView != null) {
                editorView.attachFragment(this);
            }
            if (adjustController != null) {
                adjustController.onAdjustChanged(adjustItem);
                adjustController.reset();
            }
        } else if (id == R.id.ib_custom_cancel) {
            // Cancel clears keepAttached, so onDestroyView will also attach and reset again.
            keepAttached = false;
            if (editorView != null) {
                editorView.attachFragment(this);
            }
            if (adjustController != null) {
                adjustController.onEnd();
            }
        } else if (id == R.id.tv_store) {
            colorPending = false;
            Context context = getActivity();
            if (context == null) {
                return;
            }
            if (adjustController != null) {
                adjustController.onStart();
            }
            // The result comes back through onActivityResult with requestCode, carrying the
            // current selection to the shop.
            launchingShop = true;
            Intent intent = new Intent(context, FreeBackgroundActivity.class);
            intent.putExtra("selectPosition", selectedPosition);
            intent.putExtra(ClickUtils.KEY_IMMERSIVE_STATUS_BAR, immersiveStatusBar);
            intent.putExtra("key_shop_style_type", ThemeManager.getShopStyleType());
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.editor_store_enter, R.anim.editor_store_exit);
        } else if (id == R.id.tv_custom_photo) {
            // Hides the color slider, notifies the controller, and marks custom-image mode.
            sliderPanel.setVisibility(View.GONE);
            if (adjustController != null) {
                adjustController.onConfirm();
            }
            customImage = true;
        } else if (id == R.id.ib_expand) {
            if (panelExpanded) {
                collapsePanel();
            } else {
                expandPanel();
            }
            updateExpandIcon();
        } else if (id == R.id.ib_custom_bg_photo) {
            // Switching the toggle on also clears the image list selection (-1) and hides the
            // slider. In both directions the current radius is sent to the controller.
            if (customToggle.isSelected()) {
                customToggle.setSelected(false);
                customPanel.setVisibility(View.GONE);
                tintIcon(customToggle, false);
            } else {
                customToggle.setSelected(true);
                tintIcon(customToggle, true);
                customPanel.setVisibility(View.VISIBLE);
                sliderPanel.setVisibility(View.GONE);
                backgroundAdapter.setSelected(-1);
            }
            if (adjustController != null) {
                adjustController.setProgress(radius);
            }
        } else if (id == R.id.btn_colour_correction || id == R.id.tv_colour_correction) {
            // The dialog starts from the current adjustValue and the panel type.
            ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), adjustValue, backgroundType);
            dialog.setListener(new ColorPickerDialog.Listener() {
                @Override
                public void onPreview(int value) {
                }

                @Override
                public void onApply(int value, AdjustValue adjustValue) {
                    // An applied adjustment replaces adjustValue and switches to custom-color mode
                    // (colorPosition -1), only when the host is an EditorView2.
                    if (editorView != null) {
                        FreeBackgroundFragment.this.adjustValue = adjustValue;
                        colorPosition = -1;
                        selectedItem = value;
                        colorPending = false;
                        if (adjustController != null) {
                            adjustController.applyAdjustment(selectedItem, colorPosition, adjustValue);
                        }
                        filterAdapter.setSelectedIndex(colorPosition);
                        customColor = true;
                        setAdjustVisible(true);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Default radius 5, the same default readArguments uses for freeRadius.
     */
    private int radius = 5;

    /**
     * The label follows every step of the drag; the controller receives the value only in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        radius = progress;
        radiusValue.setText(progress + "");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the final radius once the drag ends.
        if (adjustController != null) {
            adjustController.setProgress(radius);
        }
    }
}
