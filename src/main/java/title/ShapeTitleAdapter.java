package title;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.ShapeGroup;
import util.ShapeDataManager;

/** The titles of the cutout's shape groups; the selected one is marked, a tap goes to the listener. */
public class ShapeTitleAdapter extends RecyclerView.Adapter<ShapeTitleAdapter.TitleHolder> {
    private final Context context;
    private final List<ShapeGroup> groups;
    private OnTitleClickListener listener;
    private int selectedPosition;

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }

    public ShapeTitleAdapter(Context context) {
        this.context = context;
        this.groups = ShapeDataManager.getInstance().getShapeGroups(context);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(groups.get(position).getTitle());
        view.setTextColor(position == selectedPosition ? Color.YELLOW : Color.WHITE);
        view.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                setSelectedPosition(at);
                if (listener != null) {
                    listener.onTitleClick(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
