/*
 * Builds a Danmakus collection either from a JSON array taken from a JSONSource (parse and
 * doParse) or from a list of LiveDanmakuInfo objects (doParsed). Each JSON object's "content"
 * string is split on double quotes to find the title text and a hex colour, while live entries
 * supply title, colour and publish time directly. Every item is created with type 1; JSON items
 * use a fixed size of 25 and live items the size from setTextSize.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.LiveDanmakuInfo;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoukuDanmakuParser extends BaseDanmakuParser {

    /**
     * Base size for live items only; the JSON path does not read it.
     */
    private int size = 25;

    @Override
    public Danmakus parse() {
        if (mDataSource != null && mDataSource instanceof JSONSource) {
            return doParse(((JSONSource) mDataSource).data());
        }
        return new Danmakus();
    }

    @Override
    public Danmakus doParse(JSONArray jsonArray) {
        Danmakus danmakus = new Danmakus();
        if (jsonArray == null || jsonArray.length() == 0)
            return danmakus;

        JSONObject jsonObj;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonObj = jsonArray.getJSONObject(i);
                if (jsonObj == null)
                    continue;
                // The array position becomes the item index, so skipped elements leave gaps.
                danmakus = _parse(jsonObj, danmakus, i);
            } catch (JSONException e) {
            }
        }
        return danmakus;
    }

    private Danmakus _parse(JSONObject obj, Danmakus danmakus, int index) {
        if (danmakus == null)
            danmakus = new Danmakus();

        try {
            // The pub_time field becomes the display time, 0 when absent.
            long playAt = obj.optLong("pub_time",0);
            int color = 0xff000000 | getDanmakuColor(obj);

            BaseDanmaku d = mContext.mDanmakuFactory.createDanmaku(1, mContext);
            if (d != null) {
                d.time = playAt;
                // Fixed size 25 scaled by density minus 0.6, e.g. density 2.0 gives 35.
                d.textSize = (mDispDensity - 0.6f) * 25f;
                d.textColor = color;
                // Only pure opaque black compares <= Color.BLACK, so it alone gets a white shadow.
                d.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                DanmakuUtils.fillText(d, getDanmakuContent(obj));
                d.index = index;
                d.setTimer(mTimer);
                danmakus.addItem(d);
            }
        } catch (NumberFormatException e) {
        }

        return danmakus;
    }

    private String getDanmakuContent(JSONObject obj) {
    	String content = "";
    	if (obj.has("content")) {
    		content = obj.optString("content","");
    		if (content == null || content.equals("")) {
    			return content;
    		}
    		// After splitting on double quotes the text sits two pieces after the title key,
    		// skipping the separator piece between them; for example the pieces title, :, hello
    		// yield hello.
    		String[] propertisArr = content.split("\"");
            for (int j = 0; j < propertisArr.length; j++) {
                if ((propertisArr[j]).equals("title")) {
                    try {
                    	return propertisArr[j + 2];
                    } catch (Exception e) {
                        // An index past the end returns empty text instead of searching further.
                        return "";
                    }
                }
            }
    	} else {
    		return "";
    	}

    	// No title key found means empty text.
    	return "";
    }

    private int getDanmakuColor(JSONObject obj) {
        int color = 0xffffff;
        if (obj.has("content")) {
            String content = obj.optString("content","");
            if (content == null || content.equals("")) {
                return color;
            }
            String[] propertisArr = content.split("\"");
            for (int j = 0; j < propertisArr.length; j++) {
                if ((propertisArr[j]).equals("color")) {
                    try {
                        // The piece two after the key has its first character dropped and the rest
                        // read as hex, e.g. #ff0000 gives 0xff0000; on failure the colour stays
                        // white 0xffffff.
                        color = (int) Long.parseLong(propertisArr[j + 2].substring(1, propertisArr[j + 2].length()), 16);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        return color;
    }

    @Override
    public Danmakus doParsed(ArrayList<LiveDanmakuInfo> danmakuInfos) {
        Danmakus danmakus = new Danmakus();
        if (danmakuInfos == null || danmakuInfos.size() == 0)
            return danmakus;

        LiveDanmakuInfo liveDanmakInfo;
        for (int i = 0; i < danmakuInfos.size(); i++) {
            try {
                liveDanmakInfo = danmakuInfos.get(i);
                if (liveDanmakInfo == null)
                    continue;
                danmakus = _parsed(liveDanmakInfo, danmakus, i);
            } catch (Exception e) {
            }
        }
        return danmakus;
    }

    private Danmakus _parsed(LiveDanmakuInfo info, Danmakus danmakus, int index) {
        if (danmakus == null)
            danmakus = new Danmakus();

        try {
            long playAt = info.pub_time;
            // The live colour is forced opaque just like the JSON path.
            int color = 0xff000000 | info.color;
            float textSize = size;


            BaseDanmaku d = mContext.mDanmakuFactory.createDanmaku(1, mContext);
            if (d != null) {
                d.time = playAt;
                d.textSize = (mDispDensity - 0.6f) * textSize;
                d.textColor = color;
                d.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                DanmakuUtils.fillText(d, info.title);
                d.index = index;
                d.setTimer(mTimer);
                danmakus.addItem(d);
            }
        } catch (NumberFormatException e) {
        }

        return danmakus;
    }

    @Override
    public void setTextSize(int size) {
        this.size = size;
    }

    /**
     * This parser draws no icons, so the call has no effect.
     */
    @Override
    public void setDefaultDrawale(Drawable drawale, Context context) {

    }
}
