/*
 * Shows a horizontal strip of nine aspect-ratio icons and reports which one the user taps.
 * onCreate reads the host activity and its background style before any view exists, and the view
 * holders and applyBackground then read that style. A tap goes from RatioViewHolder.onClick to
 * RatioAdapter.selectRatio. selectRatio passes the index and EffectItem to the host's text panel,
 * then to the activity listener, and then redraws the newly selected cell and the previously
 * selected one. The starting selection comes from the fragment arguments.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;

import editor.ui.EditorView2;
import editor.ui.ItemSelectListener;
import res.ColorRes;
import res.DrawableRes;
import res.EditorIds;
import res.LayoutRes;
import items.EffectItem;

public class AspectRatioFragment extends Fragment {

    private RecyclerView ratioRecycler;
    private RelativeLayout ratioContainer;
    private EditorView2 host;
    private RatioAdapter adapter;
    private ItemSelectListener ratioListener;
    /**
     * The order of this array sets the adapter positions, so each index given to the listeners or
     * read from "radioSelectPosition" refers to this order.
     */
    private final EffectItem[] ratios = new EffectItem[]{
            EffectItem.OneToOne, EffectItem.TwoToThree, EffectItem.ThreeToTwo,
            EffectItem.ThreeToFour, EffectItem.FourToThree, EffectItem.FourToFive,
            EffectItem.FiveToFour,  EffectItem.NineToSixteen, EffectItem.SixteenToNine};
    private EditorView2.BackgroundType uiStyle;
    private int iconColor;
    private int backgroundColor;
    private int itemWidth;

    public AspectRatioFragment() {
        this.uiStyle = EditorView2.BackgroundType.DEFAULT;
        this.iconColor = Color.BLACK;
        this.backgroundColor = Color.WHITE;
    }

    /**
     * This needs ratioContainer, so it only works after onViewCreated. The default style keeps
     * whatever background the layout defines.
     */
    private void applyBackground() {
        if (uiStyle != EditorView2.BackgroundType.DEFAULT) {
            ratioContainer.setBackgroundColor(backgroundColor);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The item width is a fifth of the display width in pixels; for example, 1080 / 5 = 216.
        itemWidth = displayMetrics.widthPixels / 5;
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            host = (EditorView2) activity;
        }
        if (activity instanceof ItemSelectListener) {
            ratioListener = (ItemSelectListener) activity;
        }
        // uiStyle is taken from the host before any view is built, because applyBackground and
        // every RatioViewHolder read it. Without an EditorView2 host it stays DEFAULT.
        if (host != null) {
            uiStyle = host.getBackgroundPanel();
        }
        // Only WHITE swaps in theme colors. Any other non-default style keeps the constructor's
        // black icon and white background.
        if (uiStyle == EditorView2.BackgroundType.WHITE) {
            iconColor = getResources().getColor(ColorRes.editor_white_text);
            backgroundColor = getResources().getColor(ColorRes.editor_white_background);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutRes.fragment_aspect_ratio, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ratioRecycler = ((RecyclerView) view.findViewById(EditorIds.ratio_recycler));
        ratioContainer = ((RelativeLayout) view.findViewById(EditorIds.ratio_layout));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ratioRecycler.setLayoutManager(layoutManager);
        this.adapter = new RatioAdapter(getContext(), ratios);
        ratioRecycler.setAdapter(adapter);
        Bundle arguments = getArguments();
        // With no arguments, selectedIndex stays -1 and no cell shows the selected icon. With
        // arguments but no key, the first ratio is selected.
        if (arguments != null) {
            int i = arguments.getInt("radioSelectPosition", 0);
            adapter.setSelectedIndex(i);
        }
        applyBackground();
    }

    class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iconView;
        public RatioViewHolder(View view) {
            super(view);
            iconView = ((ImageView) view.findViewById(EditorIds.ratio_icon));
            iconView.setOnClickListener(this);
            // Any non-default style gives the cell the white item background. This runs once per
            // holder, in its constructor.
            if(uiStyle != EditorView2.BackgroundType.DEFAULT){
                iconView.setBackgroundResource(DrawableRes.bg_ratio_item_white);
            }
        }

        @Override
        public void onClick(View view) {
            int i = getAdapterPosition();
            // -1 means the holder has no adapter position at the moment of the tap, so it cannot
            // be used to index ratioItems.
            if ((i != -1) && (adapter != null)) {
                adapter.selectRatio(i);
            }
        }
    }

    public class RatioAdapter extends RecyclerView.Adapter<RatioViewHolder> {
        private final LayoutInflater inflater;
        private EffectItem[] ratioItems;
        /**
         * -1 in either field means no selection. lastSelectedIndex changes only when the selected
         * row is bound, so it names the cell that last drew the selected icon.
         */
        private int selectedIndex = -1;
        private int lastSelectedIndex = -1;

        public RatioAdapter(Context context, EffectItem[] items) {
            inflater = LayoutInflater.from(context);
            ratioItems = items;
        }

        @Override
        public void onBindViewHolder(RatioViewHolder holder, int position) {
            EffectItem ratio = ratioItems[position];
            if (selectedIndex == position) {
                lastSelectedIndex = selectedIndex;
                holder.iconView.setImageResource(ratio.resSelectIconId);
            } else {
                holder.iconView.setImageResource(ratio.resIconId);
            }
        }

        @Override
        public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(LayoutRes.item_aspect_ratio, parent, false);
            return new RatioViewHolder(itemView);
        }

        void selectRatio(int index) {
            // Both listeners are told before the selection changes. For example, if cell 2 was
            // bound as selected (lastSelectedIndex = 2) and cell 5 is tapped, selectedIndex
            // becomes 5. Cells 5 and 2 are then rebound: 5 draws resSelectIconId and sets
            // lastSelectedIndex to 5, and 2 falls back to resIconId.
            EffectItem ratio = ratioItems[index];
            if (host != null) {
                ItemSelectListener itemSelectListener = host.getTextPanel();
                if (itemSelectListener != null){
                    itemSelectListener.onItemSelected(index, ratio);
                }
            }
            if (ratioListener != null) {
                ratioListener.onItemSelected(index, ratio);
            }
            selectedIndex = index;
            notifyItemChanged(selectedIndex);
            notifyItemChanged(lastSelectedIndex);
        }

        public void setSelectedIndex(int index) {
            // This redraws only the new cell. It is called from onViewCreated right after the
            // adapter is attached, before any previously selected cell has been drawn.
            selectedIndex = index;
            notifyItemChanged(selectedIndex);
        }

        @Override
        public int getItemCount() {
            return ratioItems != null ? ratioItems.length : 0;
        }
    }
}
