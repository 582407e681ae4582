package util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ShapeGroup;
import model.ShapeItem;

/**
 * The cutout's shapes, in groups: each a title and outlines in a 100 x 100 box; the flat list is
 * the groups' shapes one after the other.
 */
public final class ShapeDataManager {
    private static final String[][] GROUPS = {
            {"Basic",
                    "M50,0 A50,50 0 1,1 49.9,0 Z",
                    "M0,0 H100 V100 H0 Z",
                    "M50,0 L100,100 H0 Z",
                    "M50,0 L100,50 L50,100 L0,50 Z"},
            {"Love",
                    "M50,95 L10,55 A22,22 0 0,1 50,20 A22,22 0 0,1 90,55 Z",
                    "M50,0 L61,38 H100 L69,61 L80,100 L50,76 L20,100 L31,61 L0,38 H39 Z"},
    };
    private static ShapeDataManager instance;
    private final List<ShapeGroup> groups = new ArrayList<>();
    private final List<ShapeItem> shapes = new ArrayList<>();

    private ShapeDataManager() {
        for (String[] group : GROUPS) {
            List<ShapeItem> items = new ArrayList<>();
            for (int i = 1; i < group.length; i++) {
                items.add(new ShapeItem(group[i]));
            }
            groups.add(new ShapeGroup(group[0], items, shapes.size()));
            shapes.addAll(items);
        }
    }

    public static synchronized ShapeDataManager getInstance() {
        if (instance == null) {
            instance = new ShapeDataManager();
        }
        return instance;
    }

    public List<ShapeItem> getShapeList(Context context) {
        return Collections.unmodifiableList(shapes);
    }

    public List<ShapeGroup> getShapeGroups(Context context) {
        return Collections.unmodifiableList(groups);
    }
}
