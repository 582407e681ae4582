/*
 * Adapter over a caller-owned ToolItem list that builds each cell in code as a padded, centred
 * TextView carrying the tool's icon as its top compound drawable. The list is held by reference,
 * not copied, so the caller must notify the adapter after changing it. A null list shows no cells.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.ToolItem;

/**
 * The horizontal tool row of the operate panels: each tool shows its icon over its title, and a
 * tap reports the tool's position to the listener.
 */
public class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<ToolItem> items;
    private ItemClickListener itemClickListener;

    public ToolListAdapter(Context context, List<ToolItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Eight density-independent pixels; e.g. density 2.0 gives 16 px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ToolItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        // A title resource of 0 means no title. setText(null) also clears text left by an earlier
        // binding of this recycled view.
        if (item.getTitleRes() != 0) {
            view.setText(item.getTitleRes());
        } else {
            view.setText(null);
        }
        view.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so it stays right after rows move;
            // NO_POSITION during a removal is dropped.
            int at = holder.getBindingAdapterPosition();
            if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, at);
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
