/*
 * Binds one text row per entry. A row is labelled from its parallel value when that value parses
 * as a WxH size, and from the entry otherwise. The selected index is fixed at construction and
 * shown in blue. A tap reports the row's current position to the listener, if one is set, and
 * subclasses may override getLabel to change the text.
 */
package com.android.camera.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.util.CameraOptionLabel;

/**
 * Rows of a list preference's choices in a dialog; the current one is marked, and a tap reports
 * the row's index.
 */
public class SizeListAdapter extends RecyclerView.Adapter<SizeListAdapter.Holder> {

    public interface SizeSelectedListener {
        void onSelected(int position);
    }

    protected final Context context;
    /**
     * entries and values are parallel arrays. getItemCount counts entries, so values must be at
     * least as long.
     */
    protected final CharSequence[] entries;
    protected final CharSequence[] values;
    /**
     * A value outside 0..count-1, such as -1, marks no row.
     */
    private final int selectedIndex;
    private SizeSelectedListener listener;

    public SizeListAdapter(Context context, CharSequence[] entries, CharSequence[] values, int selectedIndex) {
        this.context = context;
        this.entries = entries;
        this.values = values;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedListener(SizeSelectedListener listener) {
        this.listener = listener;
    }

    /** A size value ("4000x3000") shows its label, any other value its entry. */
    protected CharSequence getLabel(int position) {
        CameraOptionLabel size = CameraOptionLabel.parse(values[position].toString());
        // "off" has no 'x', so parse returns null and the entry is shown. "4000x3000" is shown as
        // "12.0 MP  4:3  (4000x3000)".
        return size != null ? size.getLabel(context) : entries[position];
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this is 48px on each side and 28px above and below.
        view.setPadding((int) (24 * density), (int) (14 * density), (int) (24 * density), (int) (14 * density));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(getLabel(position));
        boolean selected = position == selectedIndex;
        view.setTextColor(selected ? 0xFF1E88E5 : 0xFF212121);
        view.setSelected(selected);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time because the holder may have been rebound. It is
                // RecyclerView.NO_POSITION (-1) when the row is no longer in the adapter.
                listener.onSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
