/*
 * Binds a mixed list of DownloadBean rows to a RecyclerView grid, where a StickerGroup row becomes
 * a centred text cell and any other row becomes an image cell loaded through the given Glide
 * RequestManager. setItems copies the caller's rows and redraws everything, setItemWidth sizes the
 * cells made after it, and setListener receives the row of each tapped cell. getItemViewType and
 * onCreateViewHolder agree on type 1 for text cells and 0 for image cells, and onBindViewHolder's
 * casts depend on that match.
 */
package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.download.bean.DownloadBean;
import com.fenvaro.lib.photos.download.bean.StickerGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the sticker screen: square cells of the item width, a sticker group's stickers
 * (each its downloaded file when there is one, else its preview, only while previews are allowed),
 * or the sticker groups themselves (each its name). A tap hands the cell's row to the listener.
 */
public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.Holder> {
    /** Told which row's cell was tapped. */
    public interface ItemListener {
        void onItemClick(DownloadBean item);
    }

    private final Activity activity;
    private final RequestManager requestManager;
    private final boolean showPreview;
    private final List<DownloadBean> items = new ArrayList<>();
    /**
     * Cell side in pixels; 0 or less leaves cells at WRAP_CONTENT. It is read only in
     * onCreateViewHolder, so holders already made keep their old size after a change.
     */
    private int itemWidth;
    private ItemListener listener;

    public StickerGroupAdapter(Activity activity, RequestManager requestManager, boolean showPreview) {
        this.activity = activity;
        this.requestManager = requestManager;
        this.showPreview = showPreview;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * The rows are copied, so later changes to the caller's list show only after another call;
     * null empties the grid.
     */
    public void setItems(List<? extends DownloadBean> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a group row, and the cast to AppCompatTextView in onBindViewHolder relies
        // on it matching the view built for that type.
        return items.get(position) instanceof StickerGroup ? 1 : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            AppCompatTextView name = new AppCompatTextView(activity);
            name.setGravity(Gravity.CENTER);
            view = name;
        } else {
            AppCompatImageView image = new AppCompatImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view = image;
        }
        // One value serves as both width and height, so the cell is square; e.g. itemWidth 240
        // gives a 240 by 240 cell.
        int size = itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownloadBean item = items.get(position);
        // The lambda captures this bind's row, so a tap reports the row the cell showed when it
        // was last bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        if (item instanceof StickerGroup) {
            ((AppCompatTextView) holder.itemView).setText(((StickerGroup) item).getName());
            return;
        }
        ImageView image = (ImageView) holder.itemView;
        // A downloaded file with a non-empty path wins; e.g. a row not downloaded, with
        // showPreview false, gets null and its cell is emptied.
        String path = item.isDownloaded() && !TextUtils.isEmpty(item.getLocalPath())
                ? item.getLocalPath() : showPreview ? item.thumbPath : null;
        if (path != null) {
            requestManager.load(path).into(image);
        } else {
            // Clearing the request keeps a load started for an earlier row of this recycled view
            // from landing in it later.
            requestManager.clear(image);
            image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
