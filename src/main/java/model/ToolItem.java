package model;

/**
 * One tool of an operate panel's row (free collage, poster, splicing): its icon, its title, and
 * whether it is one of the panel's two progress (scale) tools.
 */
public class ToolItem {
    private int iconRes;
    private int titleRes;
    private boolean scaleItem;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public boolean isScaleItem() {
        return scaleItem;
    }

    public void setScaleItem(boolean scaleItem) {
        this.scaleItem = scaleItem;
    }
}
