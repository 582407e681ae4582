package adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.download.bean.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a sticker group's stickers: square cells of the item width showing each sticker's
 * picture, its downloaded file when there is one, else its preview (only while previews are
 * allowed).
 */
public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.Holder> {
    private final Activity activity;
    private final RequestManager requestManager;
    private final boolean showPreview;
    private final List<Sticker> items = new ArrayList<>();
    private int itemWidth;

    public StickerGroupAdapter(Activity activity, RequestManager requestManager, boolean showPreview) {
        this.activity = activity;
        this.requestManager = requestManager;
        this.showPreview = showPreview;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItems(List<Sticker> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppCompatImageView view = new AppCompatImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Sticker sticker = items.get(position);
        String path = sticker.isDownloaded() && !TextUtils.isEmpty(sticker.getLocalPath())
                ? sticker.getLocalPath() : showPreview ? sticker.thumbPath : null;
        if (path != null) {
            requestManager.load(path).into(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
