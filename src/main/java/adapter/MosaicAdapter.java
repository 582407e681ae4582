package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.lib.photos.download.bean.Mosaic;

import java.util.ArrayList;
import java.util.List;

/**
 * The mosaic panel's patterns: a built-in one shows its icon, a downloadable one its thumbnail
 * (marked "\u2193" until downloaded); the selected one is marked, and a tap goes to the listener.
 */
public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicHolder> {
    private final Context context;
    private final RequestOptions requestOptions;
    private final List<Mosaic> items = new ArrayList<>();
    private OnMosaicClickListener listener;
    private int selected = 0;

    public interface OnMosaicClickListener {
        void onItemClick(int position);
    }

    public MosaicAdapter(Context context, RequestOptions requestOptions) {
        this.context = context;
        this.requestOptions = requestOptions;
    }

    public void setListener(OnMosaicClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Mosaic> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void updateItem(Mosaic item, int position) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    /** -1 marks none (the eraser). */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MosaicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int side = (int) (56 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        AppCompatImageView view = new AppCompatImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(view, new FrameLayout.LayoutParams(side, side));
        TextView mark = new TextView(context);
        mark.setGravity(Gravity.CENTER);
        frame.addView(mark, new FrameLayout.LayoutParams(side, side));
        return new MosaicHolder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull MosaicHolder holder, int position) {
        Mosaic item = items.get(position);
        ImageView view = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
        if (item.getIconRes() != 0) {
            Glide.with(context).clear(view);
            view.setImageResource(item.getIconRes());
        } else if (requestOptions != null) {
            Glide.with(context).load(item.thumbPath).apply(requestOptions).into(view);
        }
        ((TextView) ((ViewGroup) holder.itemView).getChildAt(1)).setText(item.getStatus() == 1 ? "\u2193" : "");
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                selected = at;
                notifyDataSetChanged();
                listener.onItemClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MosaicHolder extends RecyclerView.ViewHolder {
        MosaicHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
