package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The comments of a video as a JSON array, read from its text.
 */
public class JSONSource {

    private final JSONArray mData;

    public JSONSource(String json) throws JSONException {
        mData = new JSONArray(json);
    }

    public JSONArray data() {
        return mData;
    }
}
