package exif;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EXIF fields of a picture, by their ExifInterface tag names, to write into the saved JPEG.
 */
public class Metadata {
    public static final String ORIENTATION = "Orientation";
    public static final String WIDTH = "ImageWidth";
    public static final String HEIGHT = "ImageLength";

    private final Map<String, String> tags = new LinkedHashMap<>();

    public void put(String tag, int value) {
        tags.put(tag, Integer.toString(value));
    }

    public int getInt(String tag, int defaultValue) {
        String value = tags.get(tag);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public Map<String, String> getTags() {
        return tags;
    }
}
