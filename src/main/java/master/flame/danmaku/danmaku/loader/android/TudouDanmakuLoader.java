/*
 * Lazily created singleton loader that parses a JSON document given as a string, takes its
 * "result" array and wraps that array's text in a JSONSource, which getDataSource returns later.
 * The InputStream overload has an empty body, so only the string overload produces data.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class TudouDanmakuLoader implements ILoader {

    private static volatile TudouDanmakuLoader instance;
    
    private JSONSource dataSource;
    
    private TudouDanmakuLoader(){
        
    }
    
    /**
     * Double-checked locking. The volatile field makes sure threads that skip the lock see a fully
     * constructed instance.
     */
    public static ILoader instance() {
        if (instance == null) {
            synchronized (TudouDanmakuLoader.class) {
                if (instance == null) {
                    instance = new TudouDanmakuLoader();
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
            JSONObject json = new JSONObject(url);
            if(json.has("result")){
                JSONArray array = json.optJSONArray("result");
                dataSource = new JSONSource(array.toString());
            }
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }

    }

    @Override
    public void load(InputStream stream) throws IllegalDataException {

    }

}
