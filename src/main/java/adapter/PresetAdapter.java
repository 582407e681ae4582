package adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import editor.ui.EditorView2.BackgroundType;

/**
 * The text panel's label presets, one drawable each; the selected one is shown selected, and a
 * tap selects it and hands its position to the listener.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetHolder> {
    private final Context context;
    private final List<Integer> presets;
    private int selectedPosition = -1;
    private BackgroundType theme = BackgroundType.DEFAULT;
    private int primaryColor;
    private PresetListener listener;

    public interface PresetListener {
        void onPresetSelected(int index);
    }

    public PresetAdapter(Context context, List<Integer> presets) {
        this.context = context;
        this.presets = presets;
    }

    public void setTheme(BackgroundType theme, int primaryColor) {
        this.theme = theme;
        this.primaryColor = primaryColor;
        notifyDataSetChanged();
    }

    public void setPresetListener(PresetListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new PresetHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PresetHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(presets.get(position));
        if (theme != BackgroundType.DEFAULT) {
            view.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.clearColorFilter();
        }
        view.setSelected(position == selectedPosition);
        view.setAlpha(position == selectedPosition ? 1f : 0.6f);
        view.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            setSelectedPosition(index);
            if (listener != null) {
                listener.onPresetSelected(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    static class PresetHolder extends RecyclerView.ViewHolder {
        PresetHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
