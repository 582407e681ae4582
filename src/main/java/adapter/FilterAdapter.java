package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The colour swatches of the free-collage background panel. A tap selects a swatch and gives the
 * listener its colour and its position; -1 selects none (a custom colour).
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public interface Listener {
        void onColorChanged(int color, int position);
    }

    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, 0xFFE91E63
    };

    private final Context context;
    private Listener listener;
    private int selectedIndex = -1;
    private boolean enabled = true;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The colour at the position; no colour (0) outside the swatches. */
    public int getValueAt(int position) {
        return position >= 0 && position < COLORS.length ? COLORS[position] : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = context.getResources().getDisplayMetrics().widthPixels / 10;
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.itemView.setBackgroundColor(COLORS[position]);
        holder.itemView.setAlpha(position == selectedIndex ? 1f : 0.6f);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (!enabled || at == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedIndex(at);
            if (listener != null) {
                listener.onColorChanged(COLORS[at], at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
