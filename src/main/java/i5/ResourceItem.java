package i5;

/**
 * A downloadable resource of the editor: its name, its local path once downloaded.
 */
public class ResourceItem {
    private final String name;
    private String localPath;

    public ResourceItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
