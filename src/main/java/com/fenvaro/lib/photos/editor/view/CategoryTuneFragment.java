/*
 * Shows a tune panel over the editor. A background task builds one EditItem per adjustment kind
 * from ToolCatalog, seeded with the values already in the edit history, and a horizontal list lets
 * the user pick a kind. Picking a kind swaps between the stepped main bar and the pair of grain
 * bars. Moving a bar turns its position into a signed value in hundredths, stores it in the
 * adjustments list through putAdjustment and asks the host to preview that one adjustment.
 * adjustments, currentAdjustment, selectedIndex, selectedItem and changed are shared by all these
 * paths, and the view must exist before the task finishes, since onPostExecute drives the adapter
 * and the first selection.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.Adjustment;
import catalog.ToolCatalog;
import model.ApplyOptions;
import edit.EditItem;
import editor.ui.EditorView2;
import editor.ui.LayerListProvider;
import editor.ui.ValueListener;
import items.EffectItem2;
import image.filter.AdjustmentType;
import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import res.ColorRes;
import res.DrawableRes;
import res.EditorIds;
import res.LayoutRes;
import util.ViewUtils;

/**
 * Tune panel with one item per adjustment kind. GRAIN is edited with two bars in seekPanel, every
 * other kind with the stepped main bar in sliderPanel. Edits collect in adjustments; confirm
 * commits a TUNE history state, cancel or leaving without confirm pushes layers back through
 * setLayers.
 * It is also the editor's adjust panel, whose intensity bar moves the selected kind
 * (ValueListener: the bar's progress is the distance from the kind's minimum in hundredths).
 */
public class CategoryTuneFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, EffectItemAdapter.OnItemSelectedListener, ValueListener {
    private final String tag = "CategoryTuneFragment";
    private EditorView2 host;
    private LinearLayout topBar;
    private RecyclerView itemList;
    private EffectItemAdapter adapter;
    private LinearLayout sliderPanel;
    private TextView titleText, valueText;
    private ImageButton resetButton;
    private SeekBar mainSeekBar;
    private LinearLayoutCompat seekPanel;

    private AppCompatImageButton zeroButton;
    private AppCompatTextView leftLabel;
    private AppCompatTextView leftValue;
    private AppCompatSeekBar leftSeekBar;
    private AppCompatTextView rightLabel;
    private AppCompatTextView rightValue;
    private AppCompatSeekBar rightSeekBar;
    private ImageButton cancelButton, confirmButton;

    /**
     * History taken from the host in onCreate; putAdjustment pushes the whole adjustment list into
     * it except in Single crop mode.
     */
    private EditHistory editHistory;
    /**
     * True once the confirm or cancel path has run, so onDestroyView skips its own layer restore.
     */
    private boolean applied = false;
    /**
     * Becomes true on any bar release or on onValueStart and is never cleared here; it decides
     * whether cancel asks first and whether confirm commits, and it is passed on to setLayers.
     */
    private boolean changed = false;
    /**
     * The item the open controls edit; it is null until the first selection, and the edit paths do
     * nothing while it is null.
     */
    private EditItem selectedItem;

    private EditorView2.BackgroundType filterStyle = EditorView2.BackgroundType.DEFAULT;
    /**
     * Default colours are black text on white; onCreate replaces them from resources only for the
     * WHITE style, so any other non-DEFAULT style is painted by updateColors with these defaults.
     */
    private int textColor = 0xff000000;
    private int backgroundColor = 0xffffffff;
    private int thumbColor = 0xff000000;
    private int progressColor = 0xff000000;

    /**
     * Filled in place by loadItems on the background thread; the adapter is given this same list.
     */
    private List<EditItem> items = new ArrayList<>();
    /**
     * Edited adjustments: putAdjustment overwrites the entry of a kind already present instead of
     * adding a second one. The list is seeded from the history's current state.
     */
    private List<Adjustment> adjustments = new ArrayList<>();
    /**
     * Last adjustment built by a bar move, or the one restored from the last TUNE state;
     * commitEdit saves it.
     */
    private Adjustment currentAdjustment = new Adjustment();
    private LoadItemsTask loadTask;
    /**
     * Position of the selected kind both in items and in the adapter; restored from the last TUNE
     * state by the loader.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // host stays null when the activity is not an EditorView2, and the host-dependent steps
        // below and in the callbacks are then skipped.
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            host = (EditorView2) activity;
        }
        if (host != null) {
            filterStyle = host.getBackgroundPanel();
            // Adjustments are copied in here, before onViewCreated starts the loader, so loadItems
            // can seed each item's value from them.
            editHistory = host.getStickerController();
            if (editHistory != null) {
                // With no current state the list stays empty, and every item starts at a new
                // Adjustment's value.
                EditState editState = editHistory.getCurrent();
                if (editState != null) {
                    adjustments.addAll(editState.getAdjustments());
                }
            }
        }
        if (filterStyle == EditorView2.BackgroundType.WHITE) {
            textColor = getResources().getColor(ColorRes.color_black);
            backgroundColor = getResources().getColor(ColorRes.color_white);
            thumbColor = getResources().getColor(ColorRes.color_bg_selector);
            progressColor = getResources().getColor(ColorRes.color_bg_progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_tune, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topBar = view.findViewById(EditorIds.ll_top_bar);
        itemList = view.findViewById(EditorIds.rl_options);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        itemList.setLayoutManager(layoutManager);
        // The adapter starts with the still-empty items list; onPostExecute later hands it the
        // filled list.
        adapter = new EffectItemAdapter(getContext(), items);
        adapter.setStyle(filterStyle, textColor);
        adapter.setOnItemSelectedListener(this);
        itemList.setAdapter(adapter);

        sliderPanel = view.findViewById(EditorIds.ll_slider);
        titleText = view.findViewById(EditorIds.tv_title);
        valueText = view.findViewById(EditorIds.tv_value);
        resetButton = view.findViewById(EditorIds.ib_reset_one);
        mainSeekBar = view.findViewById(EditorIds.sb_tune);
        // This fragment listens to all three bars and tells them apart by view id in the seek bar
        // callbacks.
        mainSeekBar.setOnSeekBarChangeListener(this);
        resetButton.setOnClickListener(this);

        seekPanel = view.findViewById(EditorIds.ll_seek_bar_panel);
        zeroButton = view.findViewById(EditorIds.ib_zero_bar);
        leftLabel = view.findViewById(EditorIds.tv_label_left);
        leftValue = view.findViewById(EditorIds.tv_time_left);
        leftSeekBar = view.findViewById(EditorIds.sb_progress_left);
        rightLabel = view.findViewById(EditorIds.tv_label_right);
        rightValue = view.findViewById(EditorIds.tv_time_right);
        rightSeekBar = view.findViewById(EditorIds.sb_progress_right);
        zeroButton.setOnClickListener(this);
        leftSeekBar.setOnSeekBarChangeListener(this);
        rightSeekBar.setOnSeekBarChangeListener(this);

        cancelButton = view.findViewById(EditorIds.iv_confirm_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(EditorIds.iv_confirm_ok);
        confirmButton.setOnClickListener(this);

        // Items are built off the main thread; selection and colouring wait for onPostExecute.
        loadTask = new LoadItemsTask();
        loadTask.execute();
    }

    /**
     * Asks for confirmation only after a change; applyFilters then runs on the dialog's confirm,
     * or at once when nothing changed. If the dialog is closed without confirming, nothing here
     * runs and the panel stays open.
     */
    public void closeWithConfirm() {
        if (changed) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), filterStyle);
            dialog.setOnConfirmListener(() -> {
                applyFilters();
                dialog.dismiss();
            });
            dialog.show();
        } else {
            applyFilters();
        }
    }

    /**
     * Saves the whole panel as one TUNE history state: the selected index, so the loader can
     * reselect it next time, the last adjustment and the full list. Confirm calls this only when
     * changed is true.
     */
    private void commitEdit() {
        if (host != null) {
            EditState editState = new EditState();
            editState.setToolType(EditHistory.EditToolType.TUNE);
            editState.setSelectedIndex(selectedIndex);
            editState.setAdjustment(currentAdjustment);
            editState.setAdjustments(adjustments);
            host.showSticker(editState);
        }
    }

    /**
     * Marks the panel applied first so onDestroyView does not repeat the restore. It then passes
     * the controller's current layers and the changed flag to setLayers and hands this fragment to
     * attachFragment.
     */
    private void applyFilters() {
        applied = true;
        if (host != null) {
            LayerListProvider controller = host.getListController();
            if (controller != null) {
                List<EffectData> list = controller.getLayers();
                host.setLayers(list, changed);
            }
            host.attachFragment(this);
        }
    }

    /**
     * Runs on the background thread. The catalog's kind, icon and label arrays are read in
     * parallel by index, so icons and labels must be at least as long as kinds. Item values are
     * kept in hundredths: a stored value of 0.35 becomes 35.
     */
    private void loadItems() {
        ToolCatalog.ToolCatalogAccessor accessor = ToolCatalog.accessor;
        final AdjustmentType.AdjustmentKind[] total = accessor.getKinds();
        final int[] icons = accessor.getIcons();
        final int[] labels = accessor.getLabels();
        for (int i = 0; i < total.length; i++) {
            final AdjustmentType.AdjustmentKind kind = total[i];
            EditItem item = new EditItem();
            item.setKind(kind);
            item.setLabelRes(labels[i]);
            item.setIconRes(icons[i]);
            final Adjustment adjustment = findAdjustment(kind);
            item.setValue(adjustment.getValue() * 100);
            // SHARPEN and BLUR only go up from zero. Every other kind has a minimum of -1, which
            // the bars turn into an offset of -100.
            if (kind == AdjustmentType.AdjustmentKind.SHARPEN || kind == AdjustmentType.AdjustmentKind.BLUR) {
                item.setMinValue(0);
            } else {
                item.setMinValue(-1);
            }
            item.setGrainValue(adjustment.getGrainValue());
            item.setGrainIntensity(adjustment.getGrainIntensity());
            items.add(item);
        }
    }

    /**
     * Grain uses two bars, each holding a value times 100: the left bar and text carry the grain
     * intensity and the right ones the grain value, matching how onProgressChanged reads them
     * back. Progress is set here in code, so the listener gets fromUser false and nothing is
     * applied.
     */
    private void showGrainControls(EditItem item) {
        if (item != null) {
            selectedItem = item;
            sliderPanel.setVisibility(View.GONE);
            seekPanel.setVisibility(View.VISIBLE);
            // Example: grain value 0.25 and intensity 0.6 put the right bar at 25 and the left bar
            // at 60.
            final int left = (int) (item.getGrainValue() * 100);
            final int right = (int) (item.getGrainIntensity() * 100);
            leftValue.setText("" + right);
            rightValue.setText("" + left);
            leftSeekBar.setProgress(right);
            rightSeekBar.setProgress(left);
        }
    }

    /**
     * Reads the grain pair from selectedItem, refreshes the texts and the zero button, and copies
     * the pair into the item at selectedIndex. When apply is true it builds a grain-only
     * Adjustment for the selected kind, stores it through putAdjustment and previews it alone.
     * Drags outside Single crop mode call this with apply false, so only the texts move until
     * release.
     */
    private void updateEditedValues(boolean apply) {
        try {
            if (selectedItem != null) {
                final float value = selectedItem.getGrainValue();
                final float intensity = selectedItem.getGrainIntensity();
                // The zero button is disabled only when both values are exactly 0.
                zeroButton.setEnabled(!(value == 0 && intensity == 0));
                leftValue.setText("" + (int) (intensity * 100));
                rightValue.setText("" + (int) (value * 100));
                if (items != null) {
                    EditItem item = items.get(selectedIndex);
                    item.setGrainIntensity(intensity);
                    item.setGrainValue(value);
                }
                if (host != null && apply) {
                    LayerListProvider controller = host.getListController();
                    currentAdjustment = new Adjustment();
                    currentAdjustment.setGrainValue(value);
                    currentAdjustment.setGrainIntensity(intensity);
                    currentAdjustment.setKind(selectedItem.getKind());
                    putAdjustment(selectedItem.getKind(), currentAdjustment);
                    if (adjustments.size() > 0) {
                        // All three ApplyOptions flags are false on this path, whether the call
                        // comes from a drag step or from a release.
                        List<EffectItem2> list = controller.buildPhotoItems(Collections.singletonList(currentAdjustment), new ApplyOptions(false, false, false));
                        host.showFilters(list);
                    } else {
                        List<EffectData> list = controller.getLayers();
                        host.setLayers(list, changed);
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * For GRAIN this zeroes both values in the item, in selectedItem and on both bars, then
     * applies through updateEditedValues. For other kinds it places the main bar at the value 0:
     * with a minimum of -1, strength is 0 - (-100) = 100, the bar goes to 100 / 4 = 25, and
     * updateStrength adds -100 back to store 0. For SHARPEN or BLUR, strength and bar position are
     * both 0.
     */
    private void resetCurrent() {
        if (selectedItem != null) {
            if (selectedItem.getKind() == AdjustmentType.AdjustmentKind.GRAIN) {
                if (items != null) {
                    EditItem item2 = items.get(selectedIndex);
                    item2.setGrainValue(0);
                    item2.setGrainIntensity(0);
                }
                selectedItem.setGrainIntensity(0);
                selectedItem.setGrainValue(0);
                leftSeekBar.setProgress(0);
                rightSeekBar.setProgress(0);
                updateEditedValues(true);
            } else {
                final int value = 0;
                final int strength = (value - (int) (selectedItem.getMinValue() * 100));
                mainSeekBar.setProgress(strength / 4);
                updateStrength(strength, true, true);
                if (adapter != null && items != null) {
                    items.get(selectedIndex).setValue(value);
                    adapter.updateItems(items);
                }
            }
        }
    }

    /**
     * progress is the distance from the kind's minimum in hundredths, as onProgressChanged (bar
     * position times 4) and ValueListener pass it; adding minimum times 100 gives the signed
     * value. Example: main bar at 30 with minimum -1 gives 120, then 120 - 100 = 20, shown as 20
     * and stored as 0.2. updateState gates the reset button and is forwarded into ApplyOptions;
     * apply decides whether the value is stored and previewed.
     */
    private void updateStrength(int progress, boolean updateState, boolean apply) {
        try {
            if (selectedItem != null) {
                progress += (int) (selectedItem.getMinValue() * 100);
                // The reset button is enabled whenever the signed value is not zero.
                boolean enabled = !(progress == 0);
                if (updateState && resetButton.isEnabled() != enabled) {
                    resetButton.setEnabled(enabled);
                }
                valueText.setText(String.valueOf(progress));
                // The item keeps the value in hundredths so onItemSelected can place the bar again
                // when this kind is picked later.
                if (adapter != null && items != null && selectedIndex >= 0) {
                    items.get(selectedIndex).setValue(progress);
                    adapter.updateItems(items);
                }
                if (host != null && apply) {
                    LayerListProvider controller = host.getListController();
                    currentAdjustment = new Adjustment();
                    currentAdjustment.setValue(progress / 100f);
                    currentAdjustment.setKind(selectedItem.getKind());
                    putAdjustment(selectedItem.getKind(), currentAdjustment);
                    if (adjustments.size() > 0) {
                        // Only the changed adjustment is built and shown. Its third option follows
                        // updateState: false during a drag and true on release.
                        List<EffectItem2> list = controller.buildPhotoItems(Collections.singletonList(currentAdjustment), new ApplyOptions(false, false, updateState));
                        host.showFilters(list);
                    } else {
                        List<EffectData> list = controller.getLayers();
                        host.setLayers(list, changed);
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Overwrites the value and grain fields of the first entry of the same kind. For a kind not
     * yet present, nextAdjustment itself is appended, so that object is then shared with the list.
     * The full list goes to editHistory except in Single crop mode.
     */
    private void putAdjustment(AdjustmentType.AdjustmentKind kind, Adjustment nextAdjustment) {
        boolean flag = ViewUtils.containsKind(kind, adjustments);
        if (flag) {
            for (Adjustment adjustment : adjustments) {
                if (adjustment.getKind() == kind) {
                    adjustment.setKind(kind);
                    adjustment.setValue(nextAdjustment.getValue());
                    adjustment.setGrainValue(nextAdjustment.getGrainValue());
                    adjustment.setGrainIntensity(nextAdjustment.getGrainIntensity());
                    break;
                }
            }
        } else {
            adjustments.add(nextAdjustment);
        }

        if (editHistory != null && host != null) {
            if (host.getCropMode() != EditorView2.CropMode.Single) editHistory.updateAdjustments(adjustments);
        }
    }

    /**
     * Returns the stored entry for kind, or a new Adjustment when there is none; that fallback is
     * not added to the list.
     */
    private Adjustment findAdjustment(AdjustmentType.AdjustmentKind kind) {
        for (Adjustment adjustment : adjustments) {
            if (kind == adjustment.getKind()) {
                return adjustment;
            }
        }
        return new Adjustment();
    }

    /**
     * SRC_ATOP recolours only the drawn pixels of thumb and track, keeping their shape and
     * transparency.
     */
    private void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Runs once from onPostExecute after the restored selection, so whether the main bar is tinted
     * depends on the kind selected at that moment. In the DEFAULT style nothing changes.
     */
    private void updateColors() {
        if (filterStyle != EditorView2.BackgroundType.DEFAULT) {
            topBar.setBackgroundColor(backgroundColor);
            resetButton.setColorFilter(textColor);
            zeroButton.setColorFilter(textColor);
            valueText.setTextColor(textColor);
            cancelButton.setColorFilter(textColor);
            confirmButton.setColorFilter(textColor);
            titleText.setTextColor(textColor);
            // Hue and temperature bars keep their own gradient
            if (selectedItem != null && (selectedItem.getKind() != AdjustmentType.AdjustmentKind.HUE && AdjustmentType.AdjustmentKind.TEMPERATURE != selectedItem.getKind())) {
                tintSeekBar(mainSeekBar);
            }
            tintSeekBar(leftSeekBar);
            leftLabel.setTextColor(textColor);
            leftValue.setTextColor(textColor);
            tintSeekBar(rightSeekBar);
            rightLabel.setTextColor(textColor);
            rightValue.setTextColor(textColor);
        }
    }

    /**
     * Called by the adapter on taps and by onPostExecute for the restored index. For non-grain
     * kinds the item value is in hundredths and the bar moves in steps of four. For a kind ranging
     * from -1 to 1, the bar's max is (100 - (-100)) / 4 = 50 and a value of 20 sits at (20 + 100)
     * / 4 = 30; integer division puts 22 on that same step.
     */
    @Override
    public void onItemSelected(int index, EditItem item) {
        selectedIndex = index;
        if (item != null) {
            if (item.getKind() == AdjustmentType.AdjustmentKind.GRAIN) {
                showGrainControls(item);
            } else {
                sliderPanel.setVisibility(View.VISIBLE);
                seekPanel.setVisibility(View.GONE);
                final int progress = (int) item.getValue();
                final int max = (int) (item.getMaxValue() * 100);
                final int min = (int) (item.getMinValue() * 100);
                // The main seek bar moves in steps of four
                mainSeekBar.setMax((max - min) / 4);
                // Progress set in code is not fromUser, so onProgressChanged applies nothing on
                // selection.
                mainSeekBar.setProgress((progress - min) / 4);
                titleText.setText(item.getName());
                valueText.setText("" + progress);

                boolean enabled = !(progress == 0);
                if (resetButton.isEnabled() != enabled) {
                    resetButton.setEnabled(enabled);
                }
                selectedItem = item;

                // A new progress drawable is swapped in for each kind, and the old drawable's
                // bounds are copied onto it so it covers the same area right away.
                if (mainSeekBar.getProgressDrawable() != null) {
                    final Rect boundsEdit = mainSeekBar.getProgressDrawable().getBounds();
                    if (boundsEdit != null) {
                        if (AdjustmentType.AdjustmentKind.HUE == item.getKind()) {
                            mainSeekBar.setProgressDrawable(getResources().getDrawable(DrawableRes.ic_seek_bar_hue));
                        } else if (AdjustmentType.AdjustmentKind.TEMPERATURE == item.getKind()) {
                            mainSeekBar.setProgressDrawable(getResources().getDrawable(DrawableRes.ic_seek_bar_temperature));
                        } else {
                            // Non-default styles get the dark track and the DEFAULT style gets the
                            // light one.
                            if (filterStyle != EditorView2.BackgroundType.DEFAULT)
                                mainSeekBar.setProgressDrawable(getResources().getDrawable(DrawableRes.ic_seek_bar_black));
                            else {
                                mainSeekBar.setProgressDrawable(getResources().getDrawable(DrawableRes.ic_seek_bar_white));
                            }
                        }
                        mainSeekBar.getProgressDrawable().setBounds(boundsEdit);
                    }
                }
            }
        }
    }

    /**
     * Cancel goes through closeWithConfirm. Confirm commits a history state only after a change,
     * then hands the current layers to setLayerList rather than setLayers and attaches this
     * fragment. Reset and zero both call resetCurrent, which picks the grain path or the main-bar
     * path by kind.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == EditorIds.iv_confirm_cancel) {
            closeWithConfirm();
        } else if (viewId == EditorIds.iv_confirm_ok) {
            // Marked applied before anything else so onDestroyView leaves the layers alone.
            applied = true;
            if (host != null) {
                if (changed) commitEdit();
                LayerListProvider controller = host.getListController();
                if (controller != null) {
                    List<EffectData> list = controller.getLayers();
                    host.setLayerList(list);
                }
                host.attachFragment(this);
            }
        } else if (viewId == EditorIds.ib_reset_one) {
            if (selectedItem != null) {
                resetCurrent();
            }
        } else if (viewId == EditorIds.ib_zero_bar) {
            if (selectedItem != null) {
                resetCurrent();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only user drags react. In Single crop mode every step is stored and previewed; otherwise a
     * drag only updates texts and items, and onStopTrackingTouch applies the final position.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == EditorIds.sb_tune) {
            if (fromUser) {
                if (host != null) {
                    if (host.getCropMode() == EditorView2.CropMode.Single)
                        updateStrength(progress * 4, false, true);
                    else {
                        updateStrength(progress * 4, false, false);
                    }
                }
            }
        } else if (seekBar.getId() == EditorIds.sb_progress_left) {
            if (fromUser) {
                if (host != null) {
                    if (selectedItem != null) {
                        // The left bar sets the grain intensity and the right bar the grain value,
                        // each as progress / 100.
                        selectedItem.setGrainIntensity(progress / 100f);
                        if (host.getCropMode() == EditorView2.CropMode.Single) {
                            updateEditedValues(true);
                        } else {
                            updateEditedValues(false);
                        }
                    }
                }
            }
        } else if (seekBar.getId() == EditorIds.sb_progress_right) {
            if (fromUser) {
                if (host != null) {
                    if (selectedItem != null) {
                        selectedItem.setGrainValue(progress / 100f);
                        if (host.getCropMode() == EditorView2.CropMode.Single) {
                            updateEditedValues(true);
                        } else {
                            updateEditedValues(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any release marks the panel changed. The main bar is applied again with updateState true,
     * which also refreshes the reset button. Grain bars apply here only outside Single crop mode,
     * because in Single mode each drag step was already applied; the value is read again from the
     * bar's final progress.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        changed = true;
        if (seekBar.getId() == EditorIds.sb_tune) {
            updateStrength(seekBar.getProgress() * 4, true, true);
        } else if (seekBar.getId() == EditorIds.sb_progress_left) {
            if (host != null) {
                if (host.getCropMode() != EditorView2.CropMode.Single) {
                    if (selectedItem != null) {
                        selectedItem.setGrainIntensity(seekBar.getProgress() / 100f);
                        updateEditedValues(true);
                    }
                }
            }
        } else if (seekBar.getId() == EditorIds.sb_progress_right) {
            if (host != null) {
                if (host.getCropMode() != EditorView2.CropMode.Single) {
                    if (selectedItem != null) {
                        selectedItem.setGrainValue(seekBar.getProgress() / 100f);
                        updateEditedValues(true);
                    }
                }
            }
        }
    }

    /** While a finger is on the canvas, the panel's bars take no input. */
    public void setTouching(boolean touching) {
        // All three bars are bound together in onViewCreated, so checking one is enough to know
        // the views exist.
        if (mainSeekBar != null) {
            mainSeekBar.setEnabled(!touching);
            leftSeekBar.setEnabled(!touching);
            rightSeekBar.setEnabled(!touching);
        }
    }

    /**
     * Live move of the editor's intensity bar: it is stored and previewed at once, without marking
     * changed or touching the reset button.
     */
    @Override
    public void onValueChange(int value) {
        updateStrength(value, false, true);
    }

    /** The editor's intensity bar was let go at the value: a change, applied as the main bar's. */
    @Override
    public void onValueStart(int value) {
        changed = true;
        updateStrength(value, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            // cancel(false) lets a running doInBackground finish but keeps onPostExecute from
            // running, so the loader does not touch views released here.
            loadTask.cancel(false);
        }
        if (!applied) {
            if (host != null) {
                LayerListProvider controller = host.getListController();
                if (controller != null) {
                    List<EffectData> list = controller.getLayers();
                    host.setLayers(list, changed);
                }
            }
        }
    }

    /**
     * Fills items and reads the last TUNE selection off the main thread, then binds the items and
     * selects on the main thread.
     */
    class LoadItemsTask extends AsyncTask<String, String, List<EditItem>> {
        @Override
        protected List<EditItem> doInBackground(String... strings) {
            loadItems();
            if (host != null) {
                EditHistory editHistory = host.getStickerController();
                if (editHistory != null) {
                    EditState editState = editHistory.getState(EditHistory.EditToolType.TUNE);
                    // The restored index is used directly by onPostExecute, so it must fall within
                    // the loaded items.
                    // Before the first TUNE edit there is none to restore.
                    if (editState == null) {
                        return items;
                    }
                    // Index and adjustment come from the last TUNE state saved by commitEdit.
                    selectedIndex = editState.getSelectedIndex();
                    currentAdjustment = editState.getAdjustment();
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<EditItem> list) {
            super.onPostExecute(list);
            if (items != null) {
                adapter.setItems(items);
                // The adapter highlight and the shown controls are set to the same index.
                adapter.setSelectedPosition(selectedIndex);

                // With no items nothing is selected, but the colours are still applied.
                if (list.size() > 0) {
                    onItemSelected(selectedIndex, list.get(selectedIndex));
                }
            }

            updateColors();
        }
    }
}
