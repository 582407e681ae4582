package a5;

/**
 * A template bundled in the app's assets: its name and its asset path.
 */
public class AssetItem {
    private final String name;
    private final String path;

    public AssetItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
