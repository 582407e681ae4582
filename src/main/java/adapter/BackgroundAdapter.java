package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;
import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.download.bean.FreeSticker;

import java.util.List;

import editor.ui.EditorView2;

/**
 * The free-collage background list: the colour entry first, then the bundled and downloaded
 * background images (shown from their file, or their thumbnail until downloaded). One entry is
 * selected; taps are ignored while the list is disabled.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {

    public interface Listener {
        void onItemSelected(int position);
    }

    private final Context context;
    private List<FreeSticker> items;
    private Listener listener;
    private int selected = -1;
    private boolean enabled = true;
    private int textColor = Color.WHITE;

    public BackgroundAdapter(Context context, List<FreeSticker> items) {
        this.context = context;
        this.items = items;
    }

    public void setStyle(EditorView2.BackgroundType type, int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setItems(List<FreeSticker> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = context.getResources().getDisplayMetrics().widthPixels / 6;
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        int padding = size / 16;
        frame.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(frame, image, text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FreeSticker item = items.get(position);
        holder.text.setTextColor(textColor);
        if (position == 0) {
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.text.setText(R.string.editor_free_background_color);
        } else {
            String path = !TextUtils.isEmpty(item.getLocalPath()) ? item.getLocalPath() : item.thumbPath;
            Glide.with(context).load(path).into(holder.image);
            holder.text.setText(toDownload(item) ? "\u2193" : "");
        }
        holder.itemView.setBackgroundColor(position == selected ? textColor : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (!enabled || at == RecyclerView.NO_POSITION) {
                return;
            }
            setSelected(at);
            if (listener != null) {
                listener.onItemSelected(at);
            }
        });
    }

    /** An entry still to download (marked "\u2193"): not downloaded, whatever its type. */
    public static boolean toDownload(FreeSticker item) {
        return item.getDownloadState() != 2;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        Holder(@NonNull View itemView, ImageView image, TextView text) {
            super(itemView);
            this.image = image;
            this.text = text;
        }
    }
}
