package z7;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import f8.LayerProgressListener;
import items.EffectItem2;
import layer.LayerItem;

/**
 * Effect jobs that the processing service runs together, in order, reporting after each the
 * percent done to its callback; each job's result goes to its own target.
 */
public class EffectGroup<T> extends LayerItem<T, Void, Integer> implements Runnable {
    private final PipelineMode mode;
    private final List<EffectItem2> items = new ArrayList<>();
    private LayerProgressListener callback;

    public EffectGroup(PipelineMode mode) {
        this.mode = mode;
    }

    public PipelineMode getMode() {
        return mode;
    }

    public void setCallback(LayerProgressListener callback) {
        this.callback = callback;
    }

    public void setItems(List<EffectItem2> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public T process(Context context) {
        run();
        return null;
    }

    @Override
    public void run() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).run();
            if (callback != null) {
                callback.onLayerProgress(this, (i + 1) * 100 / items.size());
            }
        }
    }
}
