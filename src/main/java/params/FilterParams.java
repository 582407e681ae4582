package params;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import photo.Adjustment;

/**
 * The parameters of one use of a filter, under the filter's name; each kind reads and writes its
 * own values as JSON. Made with no name, they are the mosaic brush's: the pattern's place in the
 * mosaic list, its texture file ("" for a pattern drawn from its size), its size and adjustment.
 */
public class FilterParams {
    private final String name;
    public int index;
    public String path = "";
    public int size;
    public Adjustment mosaic;

    public FilterParams() {
        this("MOSAIC");
    }

    protected FilterParams(String name) {
        this.name = name;
    }

    protected FilterParams(FilterParams other) {
        this.name = other.name;
    }

    public String getName() {
        return name;
    }

    public void readJson(JSONObject json) {
        index = json.getIntValue("index");
        path = json.getString("path");
        size = json.getIntValue("size");
    }

    public void writeJson(JsonWriter writer) throws IOException {
        writer.name("PARAMETER");
        writer.beginObject();
        writer.name("index").value(index);
        writer.name("path").value(path);
        writer.name("size").value(size);
        writer.endObject();
    }
}
