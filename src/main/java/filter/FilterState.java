package filter;

/**
 * A splicing or poster template, as FilterPanel's loader lists them: its size (and whether the
 * canvas keeps its ratio), its picture's path, the ids of its image and text sources, whether it
 * uses templates, and its filter with the filter's intensity.
 */
public class FilterState {
    private int width;
    private int height;
    private boolean fixedRatio;
    private String path;
    private int sourceId;
    private int textSourceId;
    private boolean useTemplates;
    private int filterType;
    private float intensity;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFixedRatio() {
        return fixedRatio;
    }

    public void setFixedRatio(boolean fixedRatio) {
        this.fixedRatio = fixedRatio;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getTextSourceId() {
        return textSourceId;
    }

    public void setTextSourceId(int textSourceId) {
        this.textSourceId = textSourceId;
    }

    public boolean isUseTemplates() {
        return useTemplates;
    }

    public void setUseTemplates(boolean useTemplates) {
        this.useTemplates = useTemplates;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
