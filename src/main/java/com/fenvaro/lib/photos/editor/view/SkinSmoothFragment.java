/*
 * Hosts the skin-smoothing panel of an EditorView2 activity, with two modes. Mode 0 applies one
 * SKIN_SMOOTH adjustment to the whole photo, driven live by a seek bar. Mode 1 lets the SkinEditor
 * brush the adjustment, with undo, redo and a radius picker. onCreate restores strength, mode and
 * adjustments from the host's edit history, and onViewCreated binds views before readArguments and
 * setupControls seed the controls. Cancel, or leaving without applying, pushes the provider's
 * layers back to the host. OK records an EditState through applyEffect, shows it, refreshes the
 * layer list and calls host.attachFragment(this).
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.widget.PointSeekBar;

import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import history.SkinConfig;
import model.ApplyOptions;
import image.filter.AdjustmentType;
import util.ViewUtils;
import photo.Adjustment;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.EditorIds;
import res.LayoutRes;
import editor.ui.EditorView2;
import editor.ui.LayerListProvider;
import editor.ui.SkinEditor;
import editor.ui.StepListener;
import items.EffectItem2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives taps on its own buttons, radius changes from the PointSeekBar, and step states from the
 * SkinEditor through onStepChanged, which feed the undo and redo buttons.
 */
public class SkinSmoothFragment extends Fragment implements View.OnClickListener, PointSeekBar.PointSeekBarListener, StepListener {

    private final String tag = "CategorySkinFragment";
    /**
     * Main-looper handler created in setupControls and emptied and dropped in onDestroy.
     */
    private FragmentHandler handler;
    private EditorView2 host;
    /**
     * Set before cancel or OK closes the fragment, so onDestroyView neither rolls the preview back
     * nor calls attachFragment a second time.
     */
    private boolean applied = false;
    private ConstraintLayout rootLayout;
    private AppCompatTextView titleView;
    private AppCompatSeekBar smoothSeekBar;
    private AppCompatTextView labelView;
    private AppCompatTextView valueView;
    private LinearLayout bottomBar;
    private AppCompatImageView smoothIcon;
    private AppCompatImageView handIcon;
    private AppCompatImageButton undoButton;
    private AppCompatImageButton redoButton;
    private AppCompatImageButton discardButton;
    private AppCompatImageButton applyButton;
    private PointSeekBar pointSeekBar;
    /**
     * Last step state reported by the SkinEditor; updateButtons reads 1, 2 and 3 as special cases
     * and any other value as both directions available.
     */
    private int editMode;

    private SkinEditor skinEditor;
    /**
     * Brush radius in pixels: replaced by a dimension resource in setupControls, then by
     * onRadiusChanged.
     */
    private float blurRadius = 25f;
    /**
     * Strength from 0 to 1, set as progress / 100, so progress 80 gives 0.8.
     */
    private float smoothStrength = 0.8f;
    /**
     * Replaced from the arguments bundle; a bundle lacking a key yields 0 rather than these
     * defaults.
     */
    private int imageWidth = 720, imageHeight = 1080;

    private EditorView2.BackgroundType theme = EditorView2.BackgroundType.DEFAULT;
    /**
     * These four colours are replaced by editor_white_* resources in onCreate only for the WHITE
     * background.
     */
    private int selectedColor = 0xFF000000;
    private int backgroundColor = 0xFFFFFFFF;
    private int thumbColor = 0xFF000000;
    private int trackColor = 0xFF000000;
    /**
     * 0 is whole-image smoothing, 1 is hand brushing.
     */
    private int mode = 0;
    /**
     * Adjustment list sent with recorded states; mergeSkinParam keeps at most one entry of
     * SKIN_SMOOTH kind added through it.
     */
    private List<Adjustment> skinParams = new ArrayList<>();
    /**
     * Working SKIN_SMOOTH adjustment; stays null until restored in onCreate or created in
     * setupControls.
     */
    private Adjustment skinParam;
    /**
     * Config of the restored state, or a fresh default; applyEffect compares against its strength
     * and mode to detect a change.
     */
    private SkinConfig skinConfig = new SkinConfig();
    private static final int MSG_LOAD = 1;
    /**
     * States recorded by applyEffect and handed to buildEffectItems when OK is tapped.
     */
    private List<EditState> pendingEffects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            host = (EditorView2) activity;
        }
        if (host != null) {
            skinEditor = host.getSkinEditor();
            theme = host.getBackgroundPanel();
            EditHistory stack = host.getStickerController();
            if (stack != null) {
                // Either smoothing tool type is restored, so a previous hand session reopens in
                // hand mode.
                EditState state = stack.getState(EditHistory.EditToolType.SMOOTH, EditHistory.EditToolType.SMOOTH_HAND);
                if (state != null) {
                    EditState originalState = stack.getOriginal();
                    // The list starts from the original state's adjustments, not those of the
                    // smoothing state found above.
                    skinParams.addAll(originalState.getAdjustments());
                    skinParam = state.getAdjustment();
                    skinConfig = state.getParams();
                    mode = skinConfig.getMode();
                }
            }
        }
        if (theme == EditorView2.BackgroundType.WHITE) {
            selectedColor = getResources().getColor(ColorRes.editor_white_selected);
            backgroundColor = getResources().getColor(ColorRes.editor_white_background);
            thumbColor = getResources().getColor(ColorRes.editor_white_thumb);
            trackColor = getResources().getColor(ColorRes.editor_white_progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.editor_fragment_skin_smooth, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all queued messages keeps MSG_LOAD from calling reloadEffects after the
            // fragment is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Brush mode is switched off whenever the view goes; onResume switches it back on only for
        // mode 1.
        if (skinEditor != null) skinEditor.setHandModeEnabled(false);
        // Reached when the view goes without cancel or OK (for example back navigation): the
        // preview is restored as cancel does, but skinEditor.cancel() is not called.
        if (!applied && host != null) {
            LayerListProvider layerListProvider = host.getListController();
            if (layerListProvider != null) {
                List<EffectData> data = layerListProvider.getLayers();
                host.setLayers(data, true);
            }
            host.attachFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skinEditor != null && mode == 1) skinEditor.setHandModeEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(EditorIds.editor_skin_root);
        titleView = view.findViewById(EditorIds.editor_skin_title);
        labelView = view.findViewById(EditorIds.editor_skin_label);
        smoothSeekBar = view.findViewById(EditorIds.editor_skin_seek_bar);
        valueView = view.findViewById(EditorIds.editor_skin_value);
        bottomBar = view.findViewById(EditorIds.editor_skin_bottom_bar);
        smoothIcon = view.findViewById(EditorIds.editor_skin_smooth);
        smoothIcon.setOnClickListener(this);
        handIcon = view.findViewById(EditorIds.editor_skin_hand);
        handIcon.setOnClickListener(this);
        pointSeekBar = view.findViewById(EditorIds.editor_skin_point_seek_bar);
        // Registers this fragment so radius picks arrive in onRadiusChanged.
        pointSeekBar.setPointSeekBar(this);
        undoButton = view.findViewById(EditorIds.editor_skin_undo);
        undoButton.setOnClickListener(this);
        redoButton = view.findViewById(EditorIds.editor_skin_redo);
        redoButton.setOnClickListener(this);
        discardButton = view.findViewById(EditorIds.editor_skin_cancel);
        applyButton = view.findViewById(EditorIds.editor_skin_ok);
        discardButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // Runs after every view is bound, since setupControls touches the seek bars, icons and
        // buttons.
        readArguments();
        setupControls();
    }

    @Override
    public void onStepChanged(int steps) {
        editMode = steps;
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == EditorIds.editor_skin_cancel) {
            // Set before attachFragment so onDestroyView skips its own restore.
            applied = true;
            if (host != null) {
                if (skinEditor != null) {
                    skinEditor.cancel();
                }
                LayerListProvider layerListProvider = host.getListController();
                if (layerListProvider != null) {
                    List<EffectData> data = layerListProvider.getLayers();
                    host.setLayers(data, true);
                }
                host.attachFragment(this);
            }
        } else if (id == EditorIds.editor_skin_ok) {
            // The order matters: the editor confirms, applyEffect fills pendingEffects, the
            // editor finishes, the provider applies them, then reloadEffects refreshes and closes.
            applied = true;
            if (skinEditor != null) skinEditor.confirm();
            applyEffect();
            // The boolean tells the editor whether the session ended in whole-image mode.
            if (skinEditor != null) skinEditor.finishEditing(mode == 0);
            LayerListProvider layerListProvider = host != null ? host.getListController() : null;
            if (layerListProvider != null) {
                // If applyEffect found no change, pendingEffects is empty and an empty item list
                // is shown.
                List<EffectItem2> data = layerListProvider.buildEffectItems(pendingEffects, true, false);
                host.showFilters(data);
            }
            reloadEffects();
        } else if (id == EditorIds.editor_skin_smooth) {
            mode = 0;
            updateModeView(mode);
            // Returning to mode 0 re-sends the current strength, which hand mode had replaced with
            // a zero adjustment.
            applySkinParam(skinParams, skinParam);
            if (skinEditor != null) skinEditor.setHandModeEnabled(false);
        } else if (id == EditorIds.editor_skin_hand) {
            mode = 1;
            updateModeView(mode);
            if (skinEditor != null) {
                skinEditor.setHandModeEnabled(true);
                skinParam.setValue(smoothStrength);
                skinParam.setKind(AdjustmentType.AdjustmentKind.SKIN_SMOOTH);
                // skinParam is non-null here, because setupControls creates it before any tap can
                // reach this branch.
                skinEditor.startHandAdjustment(skinParam, 5);
                // In hand mode the global smoothing is cleared and applied by brush instead
                Adjustment empty = new Adjustment();
                empty.setValue(0);
                empty.setKind(AdjustmentType.AdjustmentKind.SKIN_SMOOTH);
                applySkinParam(skinParams, empty);
            }

        } else if (id == EditorIds.editor_skin_undo) {
            if (skinEditor != null) {
                // undo and redo return the new step state, which updateButtons maps onto the
                // enabled buttons.
                editMode = skinEditor.undo();
            }
            updateButtons();

        } else if (id == EditorIds.editor_skin_redo) {
            if (skinEditor != null) {
                editMode = skinEditor.redo();
            }
            updateButtons();
        }
    }

    @Override
    public void onRadiusChanged(int value) {
        // The picked point index scales by 2.5, so index 2 gives a radius of 5.0 and index 4 gives
        // 10.0.
        final float radius = value * 2.5f;
        blurRadius = radius;
        if (skinEditor != null) skinEditor.setBrushRadius(blurRadius);
    }

    // Records a new edit state only when the strength or the mode has changed, or strokes were brushed
    private void applyEffect() {
        // Floats are compared exactly. If neither strength nor mode changed and no stroke was
        // brushed, no state is recorded and pendingEffects stays empty for the OK branch.
        boolean hasEffect = smoothStrength != skinConfig.getStrength() || mode != skinConfig.getMode()
                || mode == 1 && skinEditor != null && !skinEditor.getBrushPaths().isEmpty();
        // Without a host or editor, nothing is recorded even when a change was detected.
        if (host == null || !hasEffect || skinEditor == null) {
            return;
        }
        EditState state = new EditState();
        if (mode == 0) {
            state.setToolType(EditHistory.EditToolType.SMOOTH);
            // Whole-image states carry the list as ordinary adjustments; hand states carry it as
            // hand adjustments with an empty ordinary list.
            state.setAdjustments(skinParams);
        } else {
            state.setToolType(EditHistory.EditToolType.SMOOTH_HAND);
            state.setAdjustments(new ArrayList<>());
            state.setHandAdjustments(skinParams);
        }
        state.setAdjustment(skinParam);

        // A fresh config is built rather than editing skinConfig, so the restored config keeps the
        // values applyEffect compared against.
        SkinConfig config = new SkinConfig();
        config.setMode(mode);
        config.setStrength(smoothStrength);
        config.setAutoSmooth(mode == 0);
        config.setImageWidth(imageWidth);
        config.setImageHeight(imageHeight);
        if (mode == 0) {
            config.setToolType(EditHistory.EditToolType.SMOOTH);
        } else {
            config.setToolType(EditHistory.EditToolType.SMOOTH_HAND);
        }
        config.setBrushPaths(skinEditor.getBrushPaths());
        // Brush width is 10 dp converted to pixels for the current display.
        config.setBrushWidth(ViewUtils.dpToPx(getActivity(), 10.0F));
        state.setParams(config);

        pendingEffects.add(state);
        // The host receives the state at once; the OK branch later shows the filter items built
        // from pendingEffects.
        host.showSticker(state);
    }

    /**
     * Shows the radius picker and undo or redo only in hand mode; values other than 0 and 1 change
     * nothing.
     */
    private void updateModeView(int selectIndex) {
        switch (selectIndex) {
            case 0:
                pointSeekBar.setVisibility(View.INVISIBLE);
                redoButton.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);
                smoothIcon.setSelected(true);
                handIcon.setSelected(false);
                tintImage(smoothIcon, true);
                tintImage(handIcon, false);
                break;
            case 1:
                pointSeekBar.setVisibility(View.VISIBLE);
                redoButton.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                smoothIcon.setSelected(false);
                handIcon.setSelected(true);
                tintImage(smoothIcon, false);
                tintImage(handIcon, true);
                break;
        }
    }

    /**
     * A copy of the item goes into the list, so later setValue calls on skinParam do not reach the
     * list until this runs again. Only that single copy, not the whole list, is built into preview
     * items.
     */
    private void applySkinParam(List<Adjustment> adjustments, Adjustment item) {
        if (host != null && item != null) {
            Adjustment copy = new Adjustment();
            copy.setKind(item.getKind());
            copy.setValue(item.getValue());
            mergeSkinParam(adjustments, copy);
            final LayerListProvider layerListProvider = host.getListController();
            if (layerListProvider != null) {
                List<EffectItem2> data = layerListProvider.buildPhotoItems(Collections.singletonList(copy), new ApplyOptions(false, false, false));
                host.showFilters(data);
            }
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys absent from the bundle give 0 from getInt.
            imageWidth = bundle.getInt("key_image_width");
            imageHeight = bundle.getInt("key_image_height");
        }
    }

    private void setupControls() {
        handler = new FragmentHandler(this);
        // Preselects a point on the radius picker; blurRadius comes from the dimension resource
        // read next.
        pointSeekBar.setSelectPosition(2);
        blurRadius = getActivity().getResources().getDimensionPixelSize(DimenRes.editor_brush_size_default);
        if (skinEditor != null) skinEditor.setBrushRadius(blurRadius);
        applyTheme();
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is shown, for example 80, while the strength becomes 0.8.
                valueView.setText(progress + "");
                smoothStrength = progress / 100.0f;
                // Only whole-image mode previews live on every step; hand mode pushes the value
                // once when dragging stops.
                if (mode == 0) {
                    skinParam.setKind(AdjustmentType.AdjustmentKind.SKIN_SMOOTH);
                    skinParam.setValue(smoothStrength);
                    applySkinParam(skinParams, skinParam);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mode != 0 && skinEditor != null) {
                    skinParam.setValue(smoothStrength);
                    skinParam.setKind(AdjustmentType.AdjustmentKind.SKIN_SMOOTH);
                    skinEditor.updateAdjustment(skinParam);
                }
            }
        });
        // The listener is already attached, so a change in progress runs onProgressChanged and
        // sets smoothStrength; a restored 0.6 becomes progress 60.
        if (skinParam != null) {
            smoothSeekBar.setProgress((int) (skinParam.getValue() * 100));
        } else {
            // With nothing restored, the default 0.8 is created, previewed and shown as progress
            // 80.
            smoothStrength = 0.8f;
            skinParam = new Adjustment();
            skinParam.setKind(AdjustmentType.AdjustmentKind.SKIN_SMOOTH);
            skinParam.setValue(smoothStrength);
            applySkinParam(skinParams, skinParam);
            smoothSeekBar.setProgress((int) (smoothStrength * 100));
        }
        // The controls open in the smooth-mode layout; a restored hand mode is then picked as its tap does.
        pointSeekBar.setVisibility(View.INVISIBLE);
        redoButton.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        smoothIcon.setSelected(true);
        handIcon.setSelected(false);
        // A restored hand mode re-runs the hand tap, which switches the layout, enables brushing
        // and clears global smoothing.
        if (mode == 1) onClick(handIcon);
    }

    /**
     * Unlike cancel, it calls setLayerList rather than setLayers(data, true) before calling
     * attachFragment.
     */
    private void reloadEffects() {
        if (host == null) return;
        LayerListProvider layerListProvider = host.getListController();
        if (layerListProvider != null) {
            List<EffectData> data = layerListProvider.getLayers();
            host.setLayerList(data);
        }
        host.attachFragment(this);
    }

    /**
     * Under the default background the button keeps its resource colours; other themes tint it
     * with the selected or the unselected colour.
     */
    private void tintButton(AppCompatImageButton button, boolean selected) {
        if (theme != EditorView2.BackgroundType.DEFAULT) {
            if (selected) {
                button.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                button.setColorFilter(getResources().getColor(ColorRes.editor_icon_unselected), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void tintImage(AppCompatImageView icon, boolean selected) {
        if (theme != EditorView2.BackgroundType.DEFAULT) {
            if (selected) {
                icon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                icon.setColorFilter(getResources().getColor(ColorRes.editor_icon_unselected), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    // Updates the existing adjustment of the same kind, or appends the new one
    private void mergeSkinParam(List<Adjustment> filterParams, Adjustment newItem) {
        final AdjustmentType.AdjustmentKind id = newItem.getKind();
        if (ViewUtils.containsKind(id, filterParams)) {
            for (Adjustment item : filterParams) {
                if (item.getKind() == id) {
                    item.setKind(id);
                    item.setValue(newItem.getValue());
                    break;
                }
            }
            return;
        }
        filterParams.add(newItem);
    }

    /**
     * Thumb and track are tinted separately, and each is skipped when the SeekBar has none.
     */
    private void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable track = seekBar.getProgressDrawable();
        if (track != null) {
            track.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 2 enables only undo, 1 only redo, 3 neither, and any other value both, with tints to match.
     */
    private void updateButtons() {
        if (editMode == 2) {
            redoButton.setEnabled(false);
            undoButton.setEnabled(true);
            tintButton(redoButton, false);
            tintButton(undoButton, true);
        } else if (editMode == 1) {
            redoButton.setEnabled(true);
            undoButton.setEnabled(false);
            tintButton(redoButton, true);
            tintButton(undoButton, false);
        } else if (editMode == 3) {
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
            tintButton(undoButton, false);
            tintButton(redoButton, false);
        } else {
            undoButton.setEnabled(true);
            redoButton.setEnabled(true);
            tintButton(undoButton, true);
            tintButton(redoButton, true);
        }
    }

    /**
     * Only non-default backgrounds are restyled; the icon tints match the mode 0 selection that
     * setupControls starts in.
     */
    private void applyTheme() {
        if (theme == EditorView2.BackgroundType.DEFAULT) return;
        rootLayout.setBackgroundColor(backgroundColor);
        tintSeekBar(smoothSeekBar);
        labelView.setTextColor(selectedColor);
        valueView.setTextColor(selectedColor);
        discardButton.setColorFilter(selectedColor);
        applyButton.setColorFilter(selectedColor);
        titleView.setTextColor(selectedColor);
        pointSeekBar.setSelectColor(selectedColor);
        bottomBar.setBackgroundResource(DrawableRes.editor_white_bottom_bar_bg);
        tintImage(smoothIcon, true);
        tintImage(handIcon, false);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it in memory. It ignores any
     * message other than MSG_LOAD and any message arriving after the fragment has been collected.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<SkinSmoothFragment> fragment;

        public FragmentHandler(SkinSmoothFragment fragment) {
            super(Looper.getMainLooper());
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SkinSmoothFragment dialog = fragment.get();
            if (dialog != null && msg.what == MSG_LOAD) {
                dialog.reloadEffects();
            }
        }
    }
}
