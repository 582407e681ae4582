package background;

/**
 * A background of the free collage's background list: its name and its image's path.
 */
public class Background {
    private final String name;
    private final String path;

    public Background(String name, String path) {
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
