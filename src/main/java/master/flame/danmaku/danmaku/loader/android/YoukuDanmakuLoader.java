/*
 * Lazily created singleton loader that parses a JSON document given as a string and stores the
 * array found at data -> "1" as a JSONSource, which getDataSource returns later. The InputStream
 * overload has an empty body, so only the string overload produces data.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoukuDanmakuLoader implements ILoader {

    private static volatile YoukuDanmakuLoader instance;
    
    private JSONSource dataSource;
    
    /**
     * Key of the array read from inside the "data" object.
     */
    private static final String FAKECHANNEL = "1";
    private YoukuDanmakuLoader() {

    }

    public static ILoader instance() {
        if (instance == null) {
            // The lock is the TudouDanmakuLoader class object, the same monitor that loader's
            // instance() uses.
            synchronized (TudouDanmakuLoader.class) {
                if (instance == null) {
                    instance = new YoukuDanmakuLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public JSONSource getDataSource() {
        return dataSource;
    }

    @Override
    public void load(String url) throws IllegalDataException {
        try {
            JSONObject obj = new JSONObject(url);
            if (obj.has("data")) {
                JSONObject dataObject = obj.optJSONObject("data");
                if (dataObject != null) {
                    if (dataObject.has(FAKECHANNEL)) {
                        JSONArray array = dataObject.optJSONArray(FAKECHANNEL);
                        if (array != null) {
                            dataSource = new JSONSource(array.toString());
                        }
                    }
                }
             }
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public void load(InputStream stream) throws IllegalDataException {
    }
    
}
