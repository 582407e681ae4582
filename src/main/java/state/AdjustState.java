package state;

/**
 * A collage layout, as LoaderPanel's loader lists them: how many photos it holds.
 */
public class AdjustState {
    private final int count;

    public AdjustState(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
