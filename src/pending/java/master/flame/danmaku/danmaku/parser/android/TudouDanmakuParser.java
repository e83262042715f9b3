/*
 * Turns a JSON array of comment objects into a Danmakus collection: parse takes the array from a
 * JSONSource, doParse walks it, and _parse builds one item per accepted object. Position and
 * colour come from the quoted "propertis" string. Objects carrying headImg, isVip and nickName
 * become star items whose text is a spannable led by the default drawable and the nickname, so
 * setDefaultDrawale must supply a drawable and context before such objects are parsed. setTextSize
 * sets the base size used for every item.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.LiveDanmakuInfo;
import master.flame.danmaku.danmaku.model.VerticalImageSpan;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;
import master.flame.danmaku.danmaku.util.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TudouDanmakuParser extends BaseDanmakuParser {

    /**
     * Icon shown ahead of star names, and the context used to size it; both are set only through
     * setDefaultDrawale.
     */
    private Drawable defaultDrawable;
    private Context tudouContext;
    /**
     * Base text size before density scaling; 25 until setTextSize changes it.
     */
    private int size = 25;

    @Override
    public Danmakus parse() {
        if (mDataSource != null && mDataSource instanceof JSONSource) {
            return doParse(((JSONSource) mDataSource).data());
        }
        // A source that is missing or not a JSONSource yields an empty collection rather than
        // null.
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
                // The array position is passed as the index, so skipped or failing elements leave
                // gaps in the indices instead of renumbering later items.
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
            // Only objects with status 99 or 2 become items; a missing status reads as 0 and is
            // skipped.
            if (obj.optInt("status",0) == 99
                    || obj.optInt("status",0) == 2) {
                float textSize = size;
                int mode = getDanmakuType(obj);
                long playAt = obj.optLong("playat",0);
                // The 24-bit colour is forced opaque, e.g. 0xff0000 becomes 0xffff0000.
                int color = 0xff000000 | getDanmakuColor(obj);

                BaseDanmaku d = null;
                // Without a context or factory no item is created and the collection comes back
                // unchanged.
                if (mContext != null && mContext.mDanmakuFactory != null) {
                    d = mContext.mDanmakuFactory.createDanmaku(mode, mContext);
                }
                if (d != null) {
                    getStarInfo(d, obj);
                    d.time = playAt;
                    // Scales the base size by density minus 0.6, e.g. density 3.0 and size 25 give
                    // 60.
                    d.textSize = (mDispDensity - 0.6f) * textSize;
                    if (d.isStar) {
                        d.textColor = color;
                        // Star text has no shadow; its colours come from the spans built in
                        // createSpannable.
                        d.textShadowColor = 0;
                        d.content = obj.optString("content","....");
                        d.text = createSpannable(defaultDrawable, d.starName, d.content, color);
                    } else {
                        d.textColor = color;
                        // Opaque colours are ints from Color.BLACK up to -1, so only pure black
                        // gets a white shadow and every other colour a black one.
                        d.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                        DanmakuUtils.fillText(d, obj.optString("content","...."));
                    }
                    d.index = index;
                    d.setTimer(mTimer);
                    danmakus.addItem(d);
                }
            }
        } catch (NumberFormatException e) {
        }

        return danmakus;
    }

    private void getStarInfo(BaseDanmaku d, JSONObject obj) {
        if(obj.has("headImg") && obj.has("isVip") && obj.has("nickName")) {
            d.isStar = true;
            d.starUrl = obj.optString("headImg","");
            d.starName = obj.optString("nickName","");
        }
    }

    private SpannableStringBuilder createSpannable(Drawable drawable, String name, String content, int color) {

        // The icon is drawn as a 32dp square, converted with tudouContext.
        int imgReqSize = DensityUtil.dip2px(tudouContext, 32);
        drawable.setBounds(0, 0, imgReqSize, imgReqSize);
        // These six placeholder characters only carry the image span, which draws the drawable in
        // their place.
        String bitmap = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bitmap);
        spannableStringBuilder.setSpan(new VerticalImageSpan(drawable), 0, bitmap.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(name);
        // This orange span covers the icon and the name together; the content gets its own colour
        // span after it.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF612A")), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(content);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;

    }

    /**
     * mode: 1. right to left, 4. bottom 5. top
     *
     * @param obj
     * @return mode in danmaku model
     */
    private int getDanmakuType(JSONObject obj) {
        int type = 1;
        int mode = 0;

        if (obj.has("propertis")) {
            String properties = obj.optString("propertis","");

            // Splitting on double quotes leaves the key as one piece and its value, wrapped in one
            // character on each side, as the next; for example a following piece of :4, trims to
            // 4, which maps to type 5.
            String[] propertisArr = properties.split("\"");
            for (int j = 0; j < propertisArr.length; j++) {
                if ((propertisArr[j]).equals("pos")) {
                    try {
                        // A missing or unparsable value breaks out with mode still 0, which maps
                        // to right to left.
                        mode = Integer.parseInt(propertisArr[j + 1].substring(1, propertisArr[j + 1].length()-1));
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }

        switch (mode) {
            //右到左
            case 0:
                type = 1;
                break;
            //顶部
            case 4:
                type = 5;
                break;
            //底部
            case 6:
                type = 4;
                break;
            //右到左(暂时，还不清楚如何选属性)
            case 3:
                type = 1;
                break;
            default:
                type = 1;
                break;
        }

        return type;
    }

    private int getDanmakuColor(JSONObject obj) {
        int color = 0xffffff;
        if (obj.has("propertis")) {
            String properties = obj.optString("propertis", "");
            String[] propertisArr = properties.split("\"");
            for (int j = 0; j < propertisArr.length; j++) {
                if ((propertisArr[j]).equals("color")) {
                    try {
                        // Only the low 24 bits are kept, so 16711680 gives 0xff0000; on a parse
                        // failure the colour stays white.
                        color = (int) (Long.parseLong(propertisArr[j + 1].substring(1, propertisArr[j + 1].length() - 1)) & 0xffffff);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        return color;
    }

    /**
     * Maps the size property to a text size: 0 -> 18, 1 -> 24, 2 -> 30, otherwise 18.
     *
     * @param obj
     * @return text size
     */
    private float getDanmakuTextSize(JSONObject obj) {
        float size = 18;
        int size_standard = 0;
        if (obj.has("propertis")) {
            String properties = obj.optString("propertis", "");
            String[] propertisArr = properties.split("\"");
            for (int j = 0; j < propertisArr.length; j++) {
                if ((propertisArr[j]).equals("size")) {
                    // Unlike the colour and position lookups, this parse is not guarded, so a
                    // non-numeric value throws out of the method.
                    size_standard = Integer.parseInt(propertisArr[j + 1].substring(1, propertisArr[j + 1].length()-1));
                    break;
                }
            }
        }
        switch (size_standard) {
            case 0:
                size = 18;
                break;
            case 1:
                size = 24;
                break;
            case 2:
                size = 30;
                break;
        }
        return size;
    }

    @Override
    public void setTextSize(int size) {
        this.size = size;
    }

    @Override
    public Danmakus doParsed(ArrayList<LiveDanmakuInfo> danmakuInfos) {
       return null;
    }

    /**
     * createSpannable relies on both values when building star items.
     */
    @Override
    public void setDefaultDrawale(Drawable drawale, Context context) {
        this.defaultDrawable = drawale;
        this.tudouContext = context;

    }
}
