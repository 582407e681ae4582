package processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import com.fenvaro.lib.photos.editor.widget.EditorView;

import controller.BaseController;
import controller.CurveController;
import controller.SingleController;
import core.SaveHandler;
import core.SaveRequest;
import editor.ui.LayerListProvider;
import layer.LayerItem;

/**
 * Saves the editor's picture: the one-photo editor's picture as edited, or the several photos as
 * their mode's controller lays them out (else the source photo, decoded within the request's
 * largest size), at the largest size of its proportions within the config's size when it gives
 * one, with the canvas's layers drawn on it, written by the handler. Its result is the saved
 * image's uri.
 */
public class SaveTask extends LayerItem<SaveResult, Uri, Void> {
    private final String json;
    private final SaveHandler handler;
    private final SaveRequest request;
    private final SaveConfig config;

    public SaveTask(String json, SaveHandler handler, SaveRequest request, SaveConfig config) {
        this.json = json;
        this.handler = handler;
        this.request = request;
        this.config = config;
    }

    @Override
    public SaveResult process(Context context) {
        publishProgress(0);
        Bitmap picture = null;
        LayerListProvider layers = handler.getEditor() != null ? handler.getEditor().getListController() : null;
        if (layers instanceof SingleController) {
            picture = ((SingleController) layers).getBitmap();
        } else if (layers instanceof BaseController) {
            picture = ((BaseController) layers).getBitmap();
        } else if (layers instanceof CurveController) {
            picture = ((CurveController) layers).getBitmap();
        }
        if (picture == null && config.getSourceUri() != null) {
            picture = decode(context, config.getSourceUri());
        }
        if (picture == null) {
            return null;
        }
        publishProgress(30);
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            // The picture keeps its proportions: it takes the largest size within the config's,
            // give or take the half pixel that each side of the config's size was rounded by.
            float scale = Math.min((config.getWidth() + 0.5f) / picture.getWidth(), (config.getHeight() + 0.5f) / picture.getHeight());
            int width = Math.max(1, Math.min(config.getWidth(), Math.round(picture.getWidth() * scale)));
            int height = Math.max(1, Math.min(config.getHeight(), Math.round(picture.getHeight() * scale)));
            if (width != picture.getWidth() || height != picture.getHeight()) {
                picture = Bitmap.createScaledBitmap(picture, width, height, true);
            }
        }
        if (handler.getEditor() != null && handler.getEditor().getTextPanel() instanceof EditorView) {
            // The canvas's layers (texts, stickers) are drawn onto the picture.
            picture = ((EditorView) handler.getEditor().getTextPanel()).drawLayers(picture);
        }
        publishProgress(60);
        Uri uri = handler.save(picture, config);
        publishProgress(100);
        return uri != null ? new SaveResult(uri, json) : null;
    }

    @Override
    protected Uri getResult(SaveResult outcome) {
        return outcome.getUri();
    }

    private Bitmap decode(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > request.getMaxWidth()
                    || options.outHeight / options.inSampleSize > request.getMaxHeight()) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
