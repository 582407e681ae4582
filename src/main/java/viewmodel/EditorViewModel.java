package viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.photos.download.bean.PosterSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import download.DownloadDatabaseHolder;

import effect.EffectInfo;
import filter.FilterState;
import loader.ResourceLoader;
import state.AdjustState;
import text.TextInfo;

/**
 * The editor's loaded resources for the several-photo modes (poster, splicing, collage and free
 * layouts), for the count of photos: the collage layouts (a grid, one row when the grid has
 * more than one, and one column, each with its placeholder thumbnail), the poster template
 * (1080 by 1920, its cover the bundled
 * picture of the count; the poster panel's rows read their downloaded templates from it), the splicing strip (one square a photo) and the free layout (its
 * bundled background).
 */
public class EditorViewModel extends AndroidViewModel {
    private static final RectF WHOLE = new RectF(0, 0, 1, 1);

    public EditorViewModel(Application application) {
        super(application);
    }

    public LiveData<ResourceLoader<TextInfo>> loadPosterItems(int imageCount, boolean share) {
        ResourceLoader<TextInfo> items = new ResourceLoader<TextInfo>() {
            /**
             * The poster panel reads the template of its group's row at the row's index (the
             * download database's PosterSticker rows, as the panel lists them): the row's picture,
             * which is the poster's cover, at that picture's size; null while the row has none.
             */
            @Override
            public TextInfo getItem(int row) {
                List<PosterSticker> rows = DownloadDatabaseHolder.getInstance(getApplication()).getDao()
                        .findPosterStickers("posterCollage" + imageCount);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                if (row < rows.size() && rows.get(row).getLocalPath() != null) {
                    BitmapFactory.decodeFile(rows.get(row).getLocalPath(), bounds);
                }
                return bounds.outWidth > 0 ? new TextInfo(bounds.outWidth, bounds.outHeight, rows.get(row).getLocalPath()) : null;
            }
        };
        items.add(new TextInfo(1080, 1920, "file:///android_asset/editor_posters/posterCollage" + imageCount
                + "/highRes/poster_" + imageCount + "_1.webp"));
        return new MutableLiveData<>(items);
    }

    public LiveData<ResourceLoader<FilterState>> loadSplicingItems(int imageCount) {
        ResourceLoader<FilterState> items = new ResourceLoader<>();
        FilterState strip = new FilterState();
        strip.setWidth(1080);
        strip.setHeight(1080 * Math.max(1, imageCount));
        strip.setFixedRatio(true);
        items.add(strip);
        return new MutableLiveData<>(items);
    }

    public LiveData<ResourceLoader<AdjustState>> loadCollageItems(int imageCount) {
        ResourceLoader<AdjustState> items = new ResourceLoader<>();
        AdjustState grid = new AdjustState(imageCount);
        grid.getCells().addAll(AdjustState.grid(imageCount, WHOLE));
        items.add(grid);
        AdjustState row = new AdjustState(imageCount);
        AdjustState column = new AdjustState(imageCount);
        for (int i = 0; i < imageCount; i++) {
            row.getCells().add(new RectF(i / (float) imageCount, 0, (i + 1) / (float) imageCount, 1));
            column.getCells().add(new RectF(0, i / (float) imageCount, 1, (i + 1) / (float) imageCount));
        }
        if (imageCount > 2) {
            items.add(row);
        }
        items.add(column);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setThumbnailUri(thumbnail(items.get(i), imageCount, i));
        }
        return new MutableLiveData<>(items);
    }

    /**
     * The layout's placeholder picture in the layout list: its cells as solid blocks in a colour
     * of its own, on white, written to the cache as a PNG; null when it can't be written.
     */
    private Uri thumbnail(AdjustState layout, int imageCount, int index) {
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.HSVToColor(new float[]{index * 120f, 0.6f, 0.8f}));
        for (RectF cell : layout.getCells()) {
            canvas.drawRect(cell.left * 96 + 4, cell.top * 96 + 4, cell.right * 96 - 4, cell.bottom * 96 - 4, paint);
        }
        File file = new File(getApplication().getCacheDir(), "collage_layout_" + imageCount + "_" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    public LiveData<ResourceLoader<EffectInfo>> loadFreeItems(int imageCount) {
        ResourceLoader<EffectInfo> items = new ResourceLoader<>();
        items.add(new EffectInfo("file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png"));
        return new MutableLiveData<>(items);
    }
}
