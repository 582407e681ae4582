package filter;

/**
 * A change the background panel asks of the collage background (applyFilterAction), which its
 * controller turns into a FilterLayer: a colour, the swatch's place in the panel's list.
 */
public class FilterAction {
    private final int color;
    private final int position;

    public FilterAction(int color, int position) {
        this.color = color;
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }
}
