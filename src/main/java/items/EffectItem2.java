package items;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import image.filter.AdjustmentType;
import layer.LayerItem;
import photo.Adjustment;

/**
 * An effect job built from edit states or photos by LayerListProvider, which the editor shows
 * (EditorView2.showFilters) and the processing service runs: off the main thread it applies its
 * adjustments, kind by kind, to a copy of its source picture; on the main thread the result goes
 * to its target.
 */
public class EffectItem2 extends LayerItem<Bitmap, Bitmap, Integer> implements Runnable {

    /** Where the job's picture comes from and its result goes. */
    public interface Target {
        Bitmap getSourceBitmap();

        void onEffectApplied(EffectItem2 item, Bitmap result);
    }

    private final Context context;
    private final Target target;
    private final List<Adjustment> adjustments = new ArrayList<>();

    public EffectItem2(Context context, Target target, List<Adjustment> adjustments) {
        this.context = context;
        this.target = target;
        this.adjustments.addAll(adjustments);
    }

    public List<Adjustment> getAdjustments() {
        return adjustments;
    }

    /** The source picture with the adjustments applied, as a new bitmap; null with no source. */
    public Bitmap process() {
        Bitmap source = target.getSourceBitmap();
        if (source == null) {
            return null;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        for (Adjustment adjustment : adjustments) {
            if (adjustment != null && adjustment.getKind() != null) {
                result = new AdjustmentType(adjustment.getKind(), context).apply(result, adjustment);
            }
        }
        return result;
    }

    @Override
    public Bitmap process(Context context) {
        return process();
    }

    @Override
    protected Bitmap getResult(Bitmap outcome) {
        return outcome;
    }

    @Override
    public void deliver(Bitmap outcome) {
        super.deliver(outcome);
        if (outcome != null) {
            target.onEffectApplied(this, outcome);
        }
    }

    /** Processes and delivers at once, on the calling thread. */
    @Override
    public void run() {
        Bitmap result = process();
        if (result != null) {
            target.onEffectApplied(this, result);
        }
    }
}
