/*
 * Shows the thumbnails of a ResourceLoader of AdjustState as a list of rows, each a fifth of the
 * screen width wide, and keeps one row selected. setDataSource stores a LoaderPanel and uses that
 * panel's loader as the data. A click on a row calls selectItem, which sends the item and its
 * position to the panel and rebinds the old and new selected rows. onBindViewHolder loads each
 * thumbnail through the shared Glide request builder, marks the selected row and copies the
 * selection into previousPosition, so the next change can redraw the row it leaves.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import state.AdjustState;
import loader.ResourceLoader;
import util.ViewUtils;
import res.EditorIds;
import res.LayoutRes;
import editor.ui.LoaderPanel;

public class CollageLayoutAdapter extends RecyclerView.Adapter<CollageLayoutAdapter.ItemViewHolder> {

    /**
     * Adapter position of the selected row; it starts at 0, so the first row is drawn selected
     * once it binds with a thumbnail.
     */
    private int selectedPosition = 0;
    /**
     * Selection seen by the last bind of a row with a thumbnail; the next selection change
     * repaints this row so its old highlight is cleared.
     */
    private int previousPosition = 0;

    private ResourceLoader<AdjustState> items;

    private LayoutInflater inflater;
    private LoaderPanel listener;
    private int itemWidth;
    private com.bumptech.glide.RequestBuilder glideManager;

    public CollageLayoutAdapter(Context context, com.bumptech.glide.RequestBuilder glideManager) {
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Five items fill the screen width, e.g. a 1080 px display gives 216 px per item.
        itemWidth = (int) (outMetrics.widthPixels / 5);
        this.glideManager = glideManager;
    }

    /**
     * The panel receives the adapter position, not the loader index. When the old and new
     * positions match, the same row is notified twice.
     */
    private void selectItem(int position) {
        selectedPosition = position;
        // toIndex maps the adapter position to the index that get expects.
        int index = items.toIndex(position);
        AdjustState item = items.get(index);
        if (listener != null)
            listener.onItemUpdated(item, selectedPosition);
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    /**
     * Rebinds every row but keeps selectedPosition, so the same position stays selected in the new
     * data.
     */
    public final void setData(ResourceLoader<AdjustState> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDataSource(LoaderPanel listener) {
        this.listener = listener;
        // listener.getLoader is called directly, so a null panel throws here rather than later.
        setData(listener.getLoader());
    }

    /**
     * Unlike selectItem, this repaints the rows without telling the panel.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousPosition);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        int index = items.toIndex(position);
        AdjustState item = items.get(index);
        Log.d("CollageLayoutAdapter", "onBindViewHolder");
        // Rows with no item or no thumbnail uri get an empty, unselected thumbnail and return
        // before previousPosition is updated.
        if (item == null || item.getThumbnailUri() == null) {
            com.bumptech.glide.Glide.with(holder.thumbnail).clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
            holder.thumbnail.setSelected(false);
            return;
        }
        glideManager.load(item.getThumbnailUri()).into(holder.thumbnail);

        if (position == selectedPosition) {
            holder.thumbnail.setSelected(true);
        } else {
            holder.thumbnail.setSelected(false);
        }
        previousPosition = selectedPosition;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (ViewUtils.isTabletLayout()) {
            view = inflater.inflate(LayoutRes.COLLAGE_ITEM_LARGE, parent, false);
        } else {
            view = inflater.inflate(LayoutRes.COLLAGE_ITEM_SMALL, parent, false);
        }
        view.getLayoutParams().width = itemWidth;

        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Before setData runs, the list shows no rows.
        return items != null ? items.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnail;

        public ItemViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(EditorIds.THUMBNAIL);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            // Clicks on a holder that has no layout position, such as one being removed, are
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                selectItem(position);
            }
        }
    }
}
