package common;

/** The categories the image filters are listed under, one per kind. */
public final class FilterCategories {
    public static final int SATURATED = 1;
    public static final int TEMPERATURE = 2;
    public static final int SHADOWS = 3;
    public static final int ROSY = 4;
    public static final int SKIN_WHITEN = 5;
    public static final int SKETCH = 6;
    public static final int REMOVE_EDGES = 7;

    private FilterCategories() {}
}
