package sticker;

/**
 * A sticker resource picked outside the sticker panel (the double exposure's picture): its id,
 * group, type and path, handed to the sticker toolbar as a resource.StickerItem. A resource is
 * idle (state 8).
 */
public class StickerItem implements resource.StickerItem {
    private final long id;
    private final String group;
    private String path;
    private int type;

    public StickerItem(long id, String group, String path) {
        this.id = id;
        this.group = group;
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getState() {
        return 8;
    }
}
