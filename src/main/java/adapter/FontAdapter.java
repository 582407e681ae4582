package adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import editor.ui.EditorView2.BackgroundType;

/**
 * The text panel's font list: each font's name set in that font (read from the assets, "default"
 * being the system font); a tap selects it and hands its name to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    private final Context context;
    private final AssetManager assets;
    private final List<String> fonts = new ArrayList<>();
    private int selectedPosition = 0;
    private int textColor = Color.WHITE;
    private int selectedColor = 0xFF12EFFF;
    private FontListener listener;

    public interface FontListener {
        void onFontSelected(String name);
    }

    public FontAdapter(Context context, AssetManager assets) {
        this.context = context;
        this.assets = assets;
    }

    public void setFontListener(FontListener listener) {
        this.listener = listener;
    }

    /**
     * The white theme writes the names in its primary colour; the selected name keeps the accent.
     */
    public void setTheme(BackgroundType theme, int primaryColor, int secondaryColor) {
        if (theme != BackgroundType.DEFAULT) {
            textColor = primaryColor;
        }
        notifyDataSetChanged();
    }

    public void setFonts(List<String> names) {
        fonts.clear();
        if (names != null) {
            fonts.addAll(names);
        }
        notifyDataSetChanged();
    }

    private Typeface typefaceOf(String name) {
        if ("default".equals(name)) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(assets, name);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        String name = fonts.get(position);
        TextView view = (TextView) holder.itemView;
        int slash = name.lastIndexOf('/');
        view.setText(slash >= 0 ? name.substring(slash + 1) : name);
        view.setTypeface(typefaceOf(name));
        view.setTextColor(position == selectedPosition ? selectedColor : textColor);
        view.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            selectedPosition = index;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFontSelected(fonts.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        FontHolder(TextView itemView) {
            super(itemView);
        }
    }
}
