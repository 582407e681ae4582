package adapter;

/**
 * Turns a click on a palette item into a picked colour: positions count after the emptyNum items
 * that hold no colour.
 */
public final class ColorPickHelper {
    private ColorPickHelper() {
    }

    public static void onColorItemClick(ColorAdapter.ColorPickListener listener, int position, int emptyNum, String structureId) {
        int index = position - emptyNum;
        if (listener != null && index >= 0 && index < ColorAdapter.COLORS.length) {
            listener.onColorPicked(ColorAdapter.COLORS[index], index);
        }
    }
}
