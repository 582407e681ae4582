package layer;

/**
 * A collage's borders: the outer and inner widths, the corner (fillet) radius, and whether the
 * cells keep their regular shape.
 */
public class BorderSettings {
    private int outerWidth;
    private int innerWidth;
    private int filletWidth;
    private boolean regular = true;

    public int getOuterWidth() {
        return outerWidth;
    }

    public void setOuterWidth(int outerWidth) {
        this.outerWidth = outerWidth;
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    public void setInnerWidth(int innerWidth) {
        this.innerWidth = innerWidth;
    }

    public int getFilletWidth() {
        return filletWidth;
    }

    public void setFilletWidth(int filletWidth) {
        this.filletWidth = filletWidth;
    }

    public boolean isRegular() {
        return regular;
    }

    public void setRegular(boolean regular) {
        this.regular = regular;
    }
}
