package stencil;

/**
 * A background the cut-out shape can stand on: a plain colour (TYPE_COLOR) or a top-to-bottom
 * gradient of two colours (TYPE_GRADIENT), known by its file name.
 */
public class StencilInfo {
    public static final int TYPE_COLOR = 0;
    public static final int TYPE_GRADIENT = 1;
    private final String fileName;
    private final int type;
    private final int startColor;
    private final int endColor;

    public StencilInfo(String fileName, int type, int startColor, int endColor) {
        this.fileName = fileName;
        this.type = type;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getFileName() {
        return fileName;
    }

    public int getType() {
        return type;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
