/*
 * Builds a horizontal list of effects from the EFFECTS table and, on a tap, turns the chosen row
 * into adjustments, previews them through the host's layer list provider and hands the host a TUNE
 * edit state. The table is read in two places: onCreateView takes the first two cells of each row
 * for label and icon, and getAdjustments reads the pairs after them, so both rely on the same row
 * layout. The host is caught in onCreate only when the activity is an EditorView2; without one the
 * list still shows, unstyled, and taps do nothing.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;

import java.util.ArrayList;
import java.util.List;

import common.FilterIcon;
import edit.EditHistory;
import edit.EditItem;
import edit.EditState;
import editor.ui.EditorView2;
import editor.ui.LayerListProvider;
import image.filter.AdjustmentType.AdjustmentKind;
import model.ApplyOptions;
import photo.Adjustment;

/**
 * The filter list: one effect per entry, each a set of adjustments. A tap puts the picture to the
 * effect (its adjustments replace those it had) and records it as a TUNE edit, so undo steps back
 * over it.
 */
public class FilterFragment extends Fragment implements EffectItemAdapter.OnItemSelectedListener {
    /** Each effect: its label, its icon, then its adjustments as kind and value pairs. */
    private static final Object[][] EFFECTS = {
            {R.string.editor_filter_original, FilterIcon.SATURATED},
            {R.string.editor_filter_warm, FilterIcon.TEMPERATURE, AdjustmentKind.TEMPERATURE, 0.5f, AdjustmentKind.SATURATION, 0.2f},
            {R.string.editor_filter_cool, FilterIcon.TEMPERATURE, AdjustmentKind.TEMPERATURE, -0.5f, AdjustmentKind.BRIGHTNESS, 0.05f},
            {R.string.editor_filter_mono, FilterIcon.SKETCH, AdjustmentKind.BLACK_WHITE, 1f, AdjustmentKind.CONTRAST, 0.2f},
            {R.string.editor_filter_vivid, FilterIcon.SATURATED, AdjustmentKind.VIVIDNESS, 0.6f, AdjustmentKind.CONTRAST, 0.2f},
            {R.string.editor_filter_fade, FilterIcon.SHADOWS, AdjustmentKind.FOGGED, 0.5f, AdjustmentKind.CONTRAST, -0.3f},
            {R.string.editor_filter_bright, FilterIcon.SKIN_WHITEN, AdjustmentKind.BRIGHTNESS, 0.3f, AdjustmentKind.EXPOSURE, 0.2f},
            {R.string.editor_filter_drama, FilterIcon.SHADOWS, AdjustmentKind.CONTRAST, 0.5f, AdjustmentKind.VIGNETTE, 0.6f}};

    /**
     * Null when the activity is not an EditorView2; every use checks it first.
     */
    private EditorView2 host;
    private EffectItemAdapter adapter;

    /** The adjustments of the effect at the position. */
    static List<Adjustment> getAdjustments(int position) {
        List<Adjustment> adjustments = new ArrayList<>();
        // The position must index EFFECTS; adapter positions do, because the items are built from
        // the rows in table order.
        Object[] effect = EFFECTS[position];
        // Pairs start at index 2, after label and icon, and the i + 1 bound drops a trailing kind
        // with no value. For the warm row (length 6), i takes 2 and 4, giving TEMPERATURE 0.5 and
        // SATURATION 0.2; the original row (length 2) yields an empty list.
        for (int i = 2; i + 1 < effect.length; i += 2) {
            Adjustment adjustment = new Adjustment();
            // The casts expect each row to alternate a kind and a Float, so a row out of that
            // order fails here, at the tap.
            adjustment.setKind((AdjustmentKind) effect[i]);
            adjustment.setValue((Float) effect[i + 1]);
            adjustments.add(adjustment);
        }
        return adjustments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            host = (EditorView2) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        List<EditItem> items = new ArrayList<>();
        for (Object[] effect : EFFECTS) {
            EditItem item = new EditItem();
            // The first two cells are unboxed as Integer, so label and icon must be stored as
            // ints.
            item.setLabelRes((Integer) effect[0]);
            item.setIconRes((Integer) effect[1]);
            items.add(item);
        }
        adapter = new EffectItemAdapter(inflater.getContext(), items);
        if (host != null) {
            // The panel colour and opaque black are applied only when there is a host.
            adapter.setStyle(host.getBackgroundPanel(), 0xff000000);
        }
        adapter.setOnItemSelectedListener(this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onItemSelected(int position, EditItem item) {
        // With no host or no provider the tap is ignored, and no edit state is recorded.
        LayerListProvider controller = host != null ? host.getListController() : null;
        if (controller == null) {
            return;
        }
        List<Adjustment> adjustments = getAdjustments(position);
        // The same adjustments list goes to the preview and, below, into the edit state.
        host.showFilters(controller.buildPhotoItems(adjustments, new ApplyOptions(false, true, true)));
        EditState state = new EditState();
        // The state carries the whole effect as one TUNE edit at index 0, holding the effect's
        // adjustments.
        state.setToolType(EditHistory.EditToolType.TUNE);
        state.setSelectedIndex(0);
        state.setAdjustments(adjustments);
        host.showSticker(state);
    }
}
