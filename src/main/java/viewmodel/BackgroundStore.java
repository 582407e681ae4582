package viewmodel;

import java.util.ArrayList;
import java.util.List;

import background.Background;

/**
 * The loaded backgrounds of the free collage and their names, kept for the editor's life.
 */
public class BackgroundStore {
    private final List<Background> backgrounds = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public void setBackgrounds(List<Background> list) {
        backgrounds.clear();
        if (list != null) {
            backgrounds.addAll(list);
        }
    }

    public List<Background> getBackgrounds() {
        return backgrounds;
    }

    public void addName(String name) {
        names.add(name);
    }

    public List<String> getNames() {
        return names;
    }
}
