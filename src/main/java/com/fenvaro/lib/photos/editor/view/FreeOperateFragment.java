/*
 * Shows a horizontal list of seven tool buttons built in onCreate from two parallel resource
 * arrays, and forwards each tap by position to the host's SliderController. The first five
 * positions call cancel, hide, reset, show and apply; the last two read the controller's default
 * or current progress into strength. Taps do nothing when the activity is not an EditorView2 or
 * the controller is null.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.ToolListAdapter;
import editor.ui.EditorView2;
import editor.ui.SliderController;
import model.ToolItem;
import res.EditorIds;
import res.EditorStrings;
import res.LabelRes;
import res.LayoutRes;

public class FreeOperateFragment extends Fragment implements ToolListAdapter.ItemClickListener{
    private final String tag = "FreeOperateFragment";

    private EditorView2 host;
    private RecyclerView recyclerView;
    private ToolListAdapter adapter;
    private List<ToolItem> items = new ArrayList<>();

    /**
     * Positions in items, in the same order as iconIds and labelIds; onItemClick uses them to
     * choose the controller call.
     */
    private final int firstTool = 0, secondTool = 1, thirdTool = 2, fourthTool = 3, fifthTool = 4, sixthTool = 5, seventhTool = 6;
    /**
     * iconIds and labelIds are read in parallel by index, and both hold seven entries.
     */
    private int[] iconIds = {
            EditorStrings.free_operate_cancel, EditorStrings.free_operate_hide, EditorStrings.free_operate_reset,
            EditorStrings.free_operate_show, EditorStrings.free_operate_apply,
            EditorStrings.free_operate_default_progress, EditorStrings.free_operate_progress
    };

    private int[] labelIds = {
            LabelRes.free_operate_cancel, LabelRes.free_operate_hide, LabelRes.free_operate_reset,
            LabelRes.free_operate_show, LabelRes.free_operate_apply,
            LabelRes.free_operate_default_progress, LabelRes.free_operate_progress
    };

    /**
     * Starts at 1 and is replaced by a progress read from the controller when one of the last two
     * tools is tapped.
     */
    private float strength = 1f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            host = (EditorView2) activity;
        }
        // Items are built before the view exists, so the adapter gets the full list in
        // onViewCreated.
        populateItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_free_operate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(EditorIds.rv_free_operate);
        adapter = new ToolListAdapter(getActivity(), items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    private void populateItems() {
        for (int i = 0; i < iconIds.length; i++) {
            ToolItem item = new ToolItem();
            item.setIconRes(iconIds[i]);
            item.setTitleRes(labelIds[i]);
            // The two progress tools are marked as scale items; the other five are not.
            if (i == sixthTool || i == seventhTool) {
                item.setScaleItem(true);
            } else {
                item.setScaleItem(false);
            }
            items.add(item);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (host != null) {
            SliderController controller = host.getColorController();
            if (controller != null) {
                if (position == firstTool) {
                    controller.onCancel();
                } else if (position == secondTool) {
                    controller.hide();
                } else if (position == thirdTool) {
                    controller.reset();
                } else if (position == fourthTool) {
                    controller.show();
                } else if (position == fifthTool) {
                    controller.apply();
                } else if (position == sixthTool) {
                    strength = controller.getDefaultProgress();
                } else if (position == seventhTool) {
                    strength = controller.getProgress();
                }
            }
        }
    }
}
