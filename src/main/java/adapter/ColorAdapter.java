package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The text panel's palette: one round swatch a colour, the selected one ringed; a tap selects it
 * and hands its colour and position to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    public static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.GRAY, 0xFFE53935, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A,
            0xFF4CAF50, 0xFF12EFFF, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548
    };

    private final Context context;
    private int selectedPosition = -1;
    private ColorPickListener listener;

    public interface ColorPickListener {
        void onColorPicked(int color, int position);

        void onColorItemClick(int position, int emptyNum, String strectureId);
    }

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public void setColorPickListener(ColorPickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Selects the swatch of the given colour, or none when the palette lacks it.
     */
    public void setSelectedColor(int color) {
        int position = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                position = i;
            }
        }
        setSelectedPosition(position);
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        View view = new View(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 6, size / 6, size / 6, size / 6);
        view.setLayoutParams(params);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(COLORS[position]);
        swatch.setStroke(position == selectedPosition ? 6 : 1, position == selectedPosition ? 0xFF12EFFF : Color.GRAY);
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            setSelectedPosition(index);
            if (listener != null) {
                listener.onColorPicked(COLORS[index], index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(View itemView) {
            super(itemView);
        }
    }
}
