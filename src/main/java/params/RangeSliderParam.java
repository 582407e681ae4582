/*
 * Holds one integer slider setting bounded by a minimum and a maximum. It saves itself as a
 * PARAMETER object holding only its value, and reading it back forces the value into range.
 */
package params;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * A slider value between a minimum and a maximum.
 */
public class RangeSliderParam extends AdjustableParams {
    private int value;
    private final int min;
    private final int max;

    public RangeSliderParam(String name, int value, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void readJson(JSONObject json) {
        // A saved value outside the range moves to the nearer bound: with min 0 and max 100, a
        // saved 150 reads as 100 and -5 reads as 0.
        value = Math.max(min, Math.min(max, json.getIntValue("value")));
    }

    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        writer.name("PARAMETER");
        writer.beginObject();
        writer.name("value");
        writer.value(value);
        writer.endObject();
    }
}
