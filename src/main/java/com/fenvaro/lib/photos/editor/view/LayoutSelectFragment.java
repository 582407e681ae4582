/*
 * Shows the collage layouts in a horizontal RecyclerView whose data comes from the host's sticker
 * panel, with the argument's position selected and scrolled into view. The list is created in
 * onCreateView and filled in onViewCreated, where the adapter gets a Glide drawable request tied
 * to this fragment's lifecycle.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import editor.ui.EditorView2;
import editor.ui.LoaderPanel;

/**
 * The collage layouts for the number of photos, from the host's layout loader (its sticker panel,
 * a LoaderPanel). The layout at "layoutSelectPosition" shows selected; a tap applies another.
 */
public class LayoutSelectFragment extends Fragment {
    private RecyclerView recyclerView;
    private CollageLayoutAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CollageLayoutAdapter(requireContext(), Glide.with(this).asDrawable());
        recyclerView.setAdapter(adapter);
        // Without an EditorView2 host or its panel the adapter gets no data source, and the list
        // stays empty.
        if (getActivity() instanceof EditorView2) {
            LoaderPanel panel = ((EditorView2) getActivity()).getStickerPanel();
            if (panel != null) {
                adapter.setDataSource(panel);
            }
        }
        // Missing arguments or a missing key both give 0, so the first layout is selected.
        int position = getArguments() != null ? getArguments().getInt("layoutSelectPosition") : 0;
        adapter.setSelectedPosition(position);
        recyclerView.scrollToPosition(position);
    }
}
