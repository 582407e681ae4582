package element;

import android.content.Context;
import android.graphics.Canvas;

import java.util.concurrent.ExecutorService;

import app.textsticker.BaseSticker;
import config.EditorConfig;
import layer.Layer;
import sticker.StickerContext;

/**
 * The layer a text sticker is built on: the holder the sticker draws in, where it is placed, and
 * whether it snaps to the canvas's guides when moved. Its stickers are measured on the pool.
 */
public class StickerBuilder extends Layer<BaseSticker, Void> implements StickerContext {
    private ExecutorService pool;
    private boolean snapEnabled = true;
    private float positionX;
    private float positionY;
    private boolean positioned;

    public StickerBuilder(Context context, EditorConfig config) {
        super(context, config);
    }

    public void setPool(ExecutorService pool) {
        this.pool = pool;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    /** Where the sticker attached next is centred, in view coordinates. */
    public void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
        this.positioned = true;
    }

    /** Puts the sticker on this layer, at the position given (else where it stands), and draws it. */
    public void attachSticker(BaseSticker sticker) {
        if (positioned) {
            sticker.moveBy(positionX, positionY);
            positioned = false;
        }
        addElement(sticker);
        if (pool != null && !pool.isShutdown()) {
            pool.execute(sticker::measureBounds);
        }
    }

    /** Its stickers, each where its matrix puts it. */
    @Override
    public void draw(Canvas canvas) {
        for (BaseSticker sticker : getElements()) {
            sticker.draw(canvas);
        }
    }

    @Override
    public void invalidate() {
        refresh();
    }
}
