package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import model.PosterItem;

/**
 * The poster panel's list: one thumbnail a poster layout, the selected one framed, and collapsed
 * (taps ignored) while the panel slides away. A tap selects the poster and tells the listener.
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.Holder> {

    public interface ItemListener {
        void onItemSelected(int position);
    }

    private final Context context;
    private List<PosterItem> items;
    private ItemListener itemListener;
    private int selectPosition = -1;
    private boolean expanded;

    public PosterAdapter(Context context, List<PosterItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** While expanded (the panel is sliding out) taps are ignored. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelectPosition(int position) {
        int old = selectPosition;
        selectPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void updateSelect(int position) {
        setSelectPosition(position);
    }

    public void setData(List<PosterItem> items, int selectPosition) {
        this.items = items;
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = context.getResources().getDisplayMetrics().widthPixels / 5;
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding = size / 20;
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PosterItem item = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        Glide.with(context).load(item.getThumbnail()).into(view);
        view.setBackgroundColor(position == selectPosition ? Color.WHITE : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (expanded || at == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectPosition(at);
            if (itemListener != null) {
                itemListener.onItemSelected(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
