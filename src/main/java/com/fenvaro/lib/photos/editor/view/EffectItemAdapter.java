/*
 * Displays named edit items, each sized to a fifth of the screen width and drawn by a ProgressView
 * with its icon and 0 to 100 progress, and tracks one selected position. A tap in a view holder
 * sets selectedPosition, tells the listener and rebinds every row, while setSelectedPosition
 * rebinds only the old and new rows. The adapter keeps its own list, which the constructor,
 * setItems and updateItems refill from the caller's list.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import edit.EditItem;
import res.ColorRes;
import res.EditorIds;
import res.LayoutRes;
import editor.ui.EditorView2;

public class EffectItemAdapter extends RecyclerView.Adapter<EffectItemAdapter.ItemViewHolder> {
    private Context context;
    private List<EditItem> items;

    /**
     * Row selected before the latest change, rebound by setSelectedPosition to clear its
     * highlight.
     */
    private int previousPosition = 0;

    private int selectedPosition = 0;

    private OnItemSelectedListener listener;

    /**
     * Read only when a view holder is created, so setStyle must come before rows are inflated to
     * affect them.
     */
    private EditorView2.BackgroundType style = EditorView2.BackgroundType.DEFAULT;
    private int iconColor;
    private LayoutInflater inflater;
    private int itemWidth;

    /**
     * Copies the given items into its own list, so later changes to the caller's list are not
     * seen.
     */
    public EffectItemAdapter(Context context, List<EditItem> items) {
        this.items = new ArrayList<>();
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // A 1080-pixel-wide display gives 216-pixel items, so five fit across.
        itemWidth = dm.widthPixels / 5;
    }

    @Override
    public void onBindViewHolder(@NonNull EffectItemAdapter.ItemViewHolder holder, int position) {
        EditItem effect = items.get(position);
        holder.bind(effect,position);
    }

    @NonNull
    @Override
    public EffectItemAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.item_effect, parent, false);
        // Overrides the width from the layout with the computed item width.
        view.getLayoutParams().width = itemWidth;
        return new ItemViewHolder(view);
    }

    /**
     * Only notifies the listener; the selection drawn by bind is unchanged.
     */
    public void dispatchItemSelected(int index) {
        EditItem effect = items.get(index);
        if (listener != null) {
            listener.onItemSelected(index, effect);
        }
    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void setItems(List<EditItem> items) {
        if (this.items == null || items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(EffectItemAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds both the old and new rows; passing the current position rebinds that one row twice.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public void setStyle(EditorView2.BackgroundType style, int color) {
        this.style = style;
        this.iconColor = color;
    }

    /**
     * Replaces the contents but notifies only the selected row, so other rows show new data only
     * when next rebound.
     */
    public void updateItems(List<EditItem> items) {
        if (this.items != null && items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyItemChanged(selectedPosition);
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private ProgressView progressView;

        public ItemViewHolder(View view) {
            super(view);
            nameText = view.findViewById(EditorIds.item_name);
            progressView = view.findViewById(EditorIds.item_progress);
            view.setOnClickListener(this);
            // Theme colors are applied once here at creation, not in bind.
            if (style != EditorView2.BackgroundType.DEFAULT) {
                progressView.setCircleBgColor(context.getResources().getColor(ColorRes.circle_background));
                progressView.setReverseProgressColor(context.getResources().getColor(ColorRes.reverse_progress));
                progressView.setStyleIconColor(iconColor);
                progressView.setTypeStyle(style);
            }
        }
        /**
         * Highlights the row that matches selectedPosition and sets its icon and progress against
         * a maximum of 100.
         */
        private void bind(EditItem effect, int position) {
            nameText.setText(effect.getName());
            if (position == selectedPosition) {
                progressView.setSelect(true);
                nameText.setTextColor(context.getResources().getColor(ColorRes.item_text_selected));
            } else {
                progressView.setSelect(false);
                nameText.setTextColor(context.getResources().getColor(ColorRes.item_text_normal));
            }
            progressView.setResource(effect.getResourceId());
            progressView.setMaxValue(100);
            progressView.setProgressValue(effect.getProgressValue());
        }

        @Override
        public void onClick(View view) {//item点击事件
            // selectedPosition is set even to NO_POSITION, but the listener is told only for a
            // real position; notifyDataSetChanged then rebinds every row.
            int currentPosition = getAdapterPosition();
            selectedPosition = currentPosition;
            if (currentPosition != RecyclerView.NO_POSITION) {
                dispatchItemSelected(currentPosition);
            }
            notifyDataSetChanged();
            previousPosition = currentPosition;
        }

    }

    /**
     * Receives the tapped position and its item.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, EditItem item);
    }

}
