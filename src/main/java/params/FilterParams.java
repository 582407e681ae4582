package params;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * The parameters of one use of a filter, under the filter's name; each kind reads and writes its
 * own values as JSON.
 */
public abstract class FilterParams {
    private final String name;

    protected FilterParams(String name) {
        this.name = name;
    }

    protected FilterParams(FilterParams other) {
        this.name = other.name;
    }

    public String getName() {
        return name;
    }

    public abstract void readJson(JSONObject json);

    public abstract void writeJson(JsonWriter writer) throws IOException;
}
