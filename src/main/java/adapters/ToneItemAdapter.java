/*
 * Shows a list of EffectType blends. Each cell is a vertical LinearLayout built in code, with a
 * square image of the blend's result bitmap over its label. The adapter keeps its own copy of the
 * items plus the selected position, the enabled flag and the label colour, and every setter stores
 * its value and rebinds all rows. Taps only report a position to the listener and do not move the
 * selection, so the caller must call setSelectedPosition to highlight the row.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import editor.ui.EditorView2;
import model.EffectType;

/**
 * The double exposure's blend list: each blend's picture at itemSize with its name under it; a
 * tap selects it while the items are enabled.
 */
public class ToneItemAdapter extends RecyclerView.Adapter<ToneItemAdapter.ItemViewHolder> {
    private final Context context;
    private final int itemSize;
    private final List<EffectType> items = new ArrayList<>();
    private SelectionListener listener;
    /**
     * Starts at 0, so the first item shows as selected until it is set; a value outside the list
     * matches no row.
     */
    private int selectedPosition;
    private boolean itemsEnabled = true;
    private int textColor = Color.WHITE;

    public interface SelectionListener {
        void onSelectionChanged(int position);
    }

    public ToneItemAdapter(Context context, List<EffectType> items, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
        // The list is copied, so later changes to the caller's list are not seen; a null list
        // throws here.
        this.items.addAll(items);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** The names are drawn in the panel's foreground colour. */
    public void setTheme(EditorView2.BackgroundType style, int color) {
        // Rebinding every row applies the colour to labels already on screen.
        textColor = color;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Disabled items are dimmed and take no taps (before a second photo is picked). */
    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * selectedPosition is kept as is, so after a shorter list it may point past the end and mark
     * nothing.
     */
    public void updateItems(List<EffectType> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(image, new LinearLayout.LayoutParams(itemSize, itemSize));
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // The label is as wide as the image, so a long name wraps under it rather than widening
        // the cell.
        layout.addView(label, new LinearLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(layout, image, label);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        EffectType item = items.get(position);
        holder.image.setImageBitmap(item.getResultBitmap());
        holder.label.setText(item.getLabel());
        holder.label.setTextColor(textColor);
        holder.itemView.setSelected(position == selectedPosition);
        // Three levels: enabled and selected gives 1.0, enabled and not selected 0.7, and disabled
        // 0.3 whatever the selection.
        holder.itemView.setAlpha(itemsEnabled ? (position == selectedPosition ? 1.0f : 0.7f) : 0.3f);
        holder.itemView.setOnClickListener(v -> {
            // The position and the enabled flag are read at tap time, so a tap after
            // setItemsEnabled(false) is ignored even before the row rebinds.
            int index = holder.getBindingAdapterPosition();
            if (itemsEnabled && index != RecyclerView.NO_POSITION && listener != null) {
                listener.onSelectionChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        ItemViewHolder(View view, ImageView image, TextView label) {
            super(view);
            this.image = image;
            this.label = label;
        }
    }
}
