package state;

import android.graphics.RectF;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout, as LoaderPanel's loader lists them: how many photos it holds and the
 * thumbnail the layout list shows, and its cells: one per photo, in parts of the canvas's width
 * and height (0 to 1), photo i in cell i.
 */
public class AdjustState {
    private final int count;
    private Uri thumbnailUri;
    private final List<RectF> cells = new ArrayList<>();

    public AdjustState(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public List<RectF> getCells() {
        return cells;
    }

    /**
     * The grid layout of a count of photos over an area: as many columns as the square root of
     * the count rounded up, as many rows as they need; the cells of the last row share its width.
     */
    public static List<RectF> grid(int count, RectF area) {
        List<RectF> cells = new ArrayList<>();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) columns);
        float height = area.height() / rows;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = row == rows - 1 ? count - row * columns : columns;
            float width = area.width() / inRow;
            float left = area.left + (i - row * columns) * width;
            float top = area.top + row * height;
            cells.add(new RectF(left, top, left + width, top + height));
        }
        return cells;
    }
}
