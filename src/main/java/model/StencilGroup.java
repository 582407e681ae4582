package model;

/** A tab of the cutout background's stencils: its title and the stencil type it shows. */
public class StencilGroup {
    private int titleId;
    private int type;
    private String title;

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
