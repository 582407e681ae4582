package d5;

/**
 * A view that shows a magnifier over the point being drawn on, and reports it to its listener.
 */
public interface MagnifierHost {
    void setListener(MagnifierListener listener);

    /**
     * The magnifier's moves (end: the touch ended), the brush size, colour, undo and redo state,
     * and the magnifier hidden or the drawing cleared.
     */
    interface MagnifierListener {
        void onMagnifierMove(float x, float y, boolean isEnd);

        void onMagnifierSize(int width);

        void onMagnifierUndo(boolean canUndo);

        void onMagnifierHide();

        void onMagnifierColor(int color);

        void onMagnifierClear();

        void onMagnifierRedo(boolean canRedo);
    }
}
