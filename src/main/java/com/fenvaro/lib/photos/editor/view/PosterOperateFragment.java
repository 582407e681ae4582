/*
 * Builds the horizontal row of poster tool buttons and routes each tap to a ColorSliderPanel taken
 * from the hosting EditorView2 activity. onCreate reads the "layoutSize" and "isUseTemplates"
 * arguments and fills posterItems once. onViewCreated hands that same list to a ToolListAdapter.
 * onItemClick then maps each adapter position back to its fixed index in the titleResIds and
 * iconResIds arrays. A layout size of 1 drops an item from the list, so that mapping must stay in
 * step with buildPosterItems.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import editor.ui.ColorSliderPanel;
import editor.ui.EditorView2;

import res.EditorIds;
import res.EditorStrings;
import res.LabelRes;
import res.LayoutRes;

import adapter.ToolListAdapter;

import model.ToolItem;

public class PosterOperateFragment extends Fragment implements ToolListAdapter.ItemClickListener {

    private final String tag = "PosterOperateFragment";

    private RecyclerView recyclerView;
    private ToolListAdapter posterAdapter;
    private List<ToolItem> posterItems = new ArrayList<>();
    private EditorView2 editorCallback;

    /**
     * Parallel to iconResIds: entry i of both arrays describes the same tool, and index0 to index7
     * name these positions in onItemClick.
     */
    private int[] titleResIds = new int[]{
            EditorStrings.poster_cancel,
            EditorStrings.poster_confirm,
            EditorStrings.poster_hide,
            EditorStrings.poster_reset,
            EditorStrings.poster_show,
            EditorStrings.poster_apply,
            EditorStrings.poster_default_scale,
            EditorStrings.poster_scale
    };

    private int[] iconResIds = new int[]{
            LabelRes.ic_poster_cancel,
            LabelRes.ic_poster_confirm,
            LabelRes.ic_poster_hide,
            LabelRes.ic_poster_reset,
            LabelRes.ic_poster_show,
            LabelRes.ic_poster_apply,
            LabelRes.ic_poster_default_scale,
            LabelRes.ic_poster_scale
    };

    /**
     * Holds the last progress read by the two scale items. It is only stored here and passed on to
     * showScaleToast.
     */
    private float scaleValue = 0f;

    private final int index0 = 0;
    private final int index1 = 1;
    private final int index2 = 2;
    private final int index3 = 3;
    private final int index4 = 4;
    private final int index5 = 5;
    private final int index6 = 6;
    private final int index7 = 7;
    private int layoutSize = 0;

    private boolean isUseTemplates = false;
    /**
     * Set through setDisabled. While true, every tap is ignored before any panel is looked up.
     */
    private boolean isDisabled = false;

    /**
     * Without templates only the first four items (cancel, confirm, hide, reset) are added. With a
     * layout size of 1, confirm is left out. Items 6 and 7 are the only ones flagged as scale items.
     */
    private void buildPosterItems() {
        // i walks the full array index, not the list position, so a skipped entry leaves a gap
        // that onItemClick has to close again.
        for (int i = 0; i < titleResIds.length; i++) {
            if (layoutSize == 1 && i == index1) {
                continue;
            }
            ToolItem data = new ToolItem();
            data.setTitleRes(titleResIds[i]);
            data.setIconRes(iconResIds[i]);
            if (i == index6 || i == index7) {
                data.setScaleItem(true);
            } else {
                data.setScaleItem(false);
            }
            if (!isUseTemplates) {
                if (i <= index3) {
                    posterItems.add(data);
                }
            } else {
                posterItems.add(data);
            }

        }
    }

    /**
     * Warns at the edges of the scale range: 3 or more shows the maximum hint, 0.5 or less shows
     * the minimum hint, and a value such as 1.2 shows nothing.
     */
    private void showScaleToast(float progress) {
        float MaxProgress = 3;
        float MinProgress = 0.5f;
        if (progress >= MaxProgress) {
            Toast.makeText(getActivity(), EditorStrings.scale_max_hint, Toast.LENGTH_SHORT).show();
        } else if (progress <= MinProgress) {
            Toast.makeText(getActivity(), EditorStrings.scale_min_hint, Toast.LENGTH_SHORT).show();
        }
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast only if it implements EditorView2. Otherwise editorCallback stays null
        // and onItemClick does nothing.
        Context mContext = getActivity();
        if (mContext instanceof EditorView2) {
            editorCallback = (EditorView2) mContext;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutSize = bundle.getInt("layoutSize");
            isUseTemplates = bundle.getBoolean("isUseTemplates");
        }

        // Runs before onViewCreated, so the adapter built there receives the filled list.
        buildPosterItems();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_poster_operate, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(EditorIds.poster_list);
        // The adapter gets posterItems itself, so the order built in buildPosterItems is the order
        // positions arrive in onItemClick.
        posterAdapter = new ToolListAdapter(getActivity(), posterItems);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager1);
        recyclerView.setAdapter(posterAdapter);
        posterAdapter.setItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (isDisabled) {
            return;
        }
        // Undoes the skipped confirm item. With layout size 1 the list reads cancel, hide, reset
        // and so on, so tapping position 1 becomes 2 (hide) and position 2 becomes 3 (reset),
        // while position 0 stays cancel.
        if (layoutSize == 1) {
            if (position >= 1) {
                position++;
            }
        }
        // Without a host or a panel, the tap is dropped silently.
        if (editorCallback != null) {
            // In splicing the panel works on the strip's selected photo (the seek controller).
            ColorSliderPanel sliderPanel = editorCallback.getCropMode() == EditorView2.CropMode.Splicing ? editorCallback.getSeekController() : editorCallback.getSliderController();
            if (sliderPanel != null) {
                if (position == index0) {
                    sliderPanel.onCancel();
                } else if (position == index1) {
                    sliderPanel.onConfirm();
                } else if (position == index2) {
                    sliderPanel.hide();
                } else if (position == index3) {
                    sliderPanel.reset();
                } else if (position == index4) {
                    sliderPanel.show();
                } else if (position == index5) {
                    sliderPanel.apply();
                } else if (position == index6) {
                    // Items 6 and 7 only read a progress value and show a hint; they leave the
                    // panel unchanged.
                    scaleValue = sliderPanel.getDefaultProgress();
                    showScaleToast(scaleValue);
                } else if (position == index7) {
                    scaleValue = sliderPanel.getProgress();
                    showScaleToast(scaleValue);
                }
            }
        }
    }

}
