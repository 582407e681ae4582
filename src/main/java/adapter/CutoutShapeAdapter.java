package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.PathParser;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import model.ShapeItem;

/**
 * The cutout's shapes in a row, each drawn from its outline; the selected one (-1: none) is
 * marked, and a tap hands its position to the listener.
 */
public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.ShapeHolder> {
    private final Context context;
    private final List<ShapeItem> shapes = new ArrayList<>();
    private OnShapeClickListener listener;
    private int selectedPosition = -1;

    public interface OnShapeClickListener {
        void onShapeClick(int index);
    }

    /** The shapes are outlines drawn here, so the image request the panel hands in is not used. */
    public CutoutShapeAdapter(Context context, RequestBuilder<Drawable> requestBuilder) {
        this.context = context;
    }

    public void setOnShapeClickListener(OnShapeClickListener listener) {
        this.listener = listener;
    }

    public void setShapeList(List<ShapeItem> list) {
        shapes.clear();
        shapes.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int side = (int) (48 * context.getResources().getDisplayMetrics().density);
        AppCompatImageView view = new AppCompatImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        return new ShapeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeHolder holder, int position) {
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(PathParser.createPathFromPathData(shapes.get(position).getPath()), 100, 100));
        drawable.getPaint().setColor(position == selectedPosition ? Color.YELLOW : Color.WHITE);
        ((AppCompatImageView) holder.itemView).setImageDrawable(drawable);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                setSelectedPosition(at);
                if (listener != null) {
                    listener.onShapeClick(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    static class ShapeHolder extends RecyclerView.ViewHolder {
        ShapeHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
