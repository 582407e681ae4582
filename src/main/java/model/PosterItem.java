package model;

import com.fenvaro.lib.photos.download.bean.PosterSticker;

import text.TextInfo;

/**
 * One poster layout of the poster panel: the downloadable layout row it shows, its template
 * (TextInfo) and its thumbnail, and the row's index in the layout list before it was reversed.
 */
public class PosterItem {
    private int index;
    private String thumbnail;
    private String name;
    private TextInfo textInfo;
    private PosterSticker layoutItem;
    private int downloadState;
    private int category;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
    }

    /** The layout row whose file (its local path) the poster is drawn from. */
    public PosterSticker getLayoutData() {
        return layoutItem;
    }

    public void setLayoutItem(PosterSticker layoutItem) {
        this.layoutItem = layoutItem;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
