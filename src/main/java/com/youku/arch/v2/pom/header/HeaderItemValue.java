/*
 * Parses the header item of a page node. It builds a FeedItemValue subclass and fills it in three
 * passes: the inherited basic fields, the feed fields, and then its own fields such as colors,
 * guidance, calendar, manual ranking, profiles, corner type and extra data. ManualRank and
 * RankOption are nested parsers for the ranking block: ManualRank holds an action plus a list of
 * RankOption, each with two text lines. Each parser returns null for a null JSON object and copies
 * only the keys that are present.
 */
package com.youku.arch.v2.pom.header;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.feed.FeedItemValue;
import com.youku.arch.v2.pom.feed.property.Guidance;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Calendar;
import com.youku.arch.v2.pom.property.Extra;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds header styling and ranking data on top of the feed item fields.
 */
public class HeaderItemValue extends FeedItemValue {

    public String textColor;

    public String startColor;

    public String endColor;

    public Guidance guidance;

    public Calendar calendar;

    public ManualRank manualRank;

    /**
     * Filled by JsonUtils.toStringList from the "profiles" array.
     */
    public List<String> profiles;

    /**
     * 圆角类型
     */
    public int isBottomRoundCorner;

    public Extra extra;

    /**
     * Used by the static parser, which fills the fields itself instead of going through the Node
     * constructor.
     */
    public HeaderItemValue() {
    }

    /**
     * Passes the node to the FeedItemValue constructor; the static formatHeaderItemValue does not
     * use this path.
     */
    public HeaderItemValue(Node node) {
        super(node);
    }

    /**
     * Returns null unless both the node and its data are non-null. The same JSONObject goes
     * through all three passes, and all of them write into one instance.
     */
    public static  HeaderItemValue formatHeaderItemValue(Node node) {
        HeaderItemValue itemValue = null;
        if (node != null && node.getData() != null) {
            JSONObject jo = node.getData();
            itemValue = new HeaderItemValue();
            //父类属性赋值
            formatBasicItemValue(jo, itemValue);
            formatFeedItemValue(jo, itemValue);
            //自己本身属性赋值
            formatHeaderItemValue(jo, itemValue);
        }
        return itemValue;
    }

    /**
     * The public parser ignores this return value, since it passes a non-null instance that is
     * changed in place. Returning null for null data and creating an instance for a null target
     * only matter to other callers.
     */
    private static HeaderItemValue formatHeaderItemValue(JSONObject data, HeaderItemValue itemValue) {
        if (data == null) {
            return null;
        }
        if (itemValue == null) {
            itemValue = new HeaderItemValue();
        }
        if (data.containsKey("textColor")) {
            // The three color strings fall back to null, not "", and are set only when their key
            // exists.
            itemValue.textColor = JsonUtils.getString(data, "textColor", null);
        }
        if (data.containsKey("startColor")) {
            itemValue.startColor = JsonUtils.getString(data, "startColor", null);
        }
        if (data.containsKey("endColor")) {
            itemValue.endColor = JsonUtils.getString(data, "endColor", null);
        }
        if (data.containsKey("guidance")) {
            // Guidance, Calendar and Extra each parse their own nested object under the matching
            // key.
            itemValue.guidance = Guidance.formatGuidance(data.getJSONObject("guidance"));
        }

        if (data.containsKey("calendar")) {
            itemValue.calendar = Calendar.formatCalendar(data.getJSONObject("calendar"));
        }

        if (data.containsKey("manualRank")) {
            itemValue.manualRank = ManualRank.formatManualRank(data.getJSONObject("manualRank"));
        }
        if (data.containsKey("profiles")) {
            itemValue.profiles = JsonUtils.toStringList(data.getJSONArray("profiles"));
        }
        if (data.containsKey("isBottomRoundCorner")) {
            // Stored as an int flag for the corner type; a missing key leaves it at 0.
            itemValue.isBottomRoundCorner = JsonUtils.getInt(data, "isBottomRoundCorner", 0);
        }
        if (data.containsKey("extra")) {
            itemValue.extra = Extra.formatExtra(data.getJSONObject("extra"));
        }
        return itemValue;
    }

    public static class ManualRank implements ValueObject {
        public Action action;
        public List<RankOption> rankOption;
        /**
         * Returns null for a null object; otherwise it returns a ManualRank, even one with no
         * action and no options.
         */
        public static ManualRank formatManualRank(JSONObject jsonObject){
            if(null != jsonObject){
                ManualRank manualRank = new ManualRank();
                if(jsonObject.containsKey("action")){
                    manualRank.action = Action.formatAction(jsonObject.getJSONObject("action"));
                }
                if(jsonObject.containsKey("rankOption")){
                    JSONArray jsonArray = jsonObject.getJSONArray("rankOption");
                    // A null or empty "rankOption" array leaves rankOption null, not an empty
                    // list.
                    if(null != jsonArray && jsonArray.size() > 0){
                        int length = jsonArray.size();
                        manualRank.rankOption = new ArrayList<>(length);
                        for(int i = 0; i < length; i++){
                            // formatRankOption returns null for a null entry, and that null is
                            // still added, so the list's positions line up with the array.
                            RankOption rankOption = RankOption.formatRankOption(jsonArray.getJSONObject(i));
                            manualRank.rankOption.add(rankOption);
                        }
                    }
                }
                return manualRank;
            }else {
                return null;
            }

        }
    }

    /**
     * One ranking option's two display lines, each null when its key is missing.
     */
    public static class RankOption implements ValueObject{
        public String firstLine;
        public String secondLine;
        public static RankOption formatRankOption(JSONObject jsonObject){
            if(null != jsonObject){
                RankOption rankOption = new RankOption();
                if(jsonObject.containsKey("firstLine")){
                    rankOption.firstLine = JsonUtils.getString(jsonObject,"firstLine",null);
                }
                if(jsonObject.containsKey("secondLine")){
                    rankOption.secondLine = JsonUtils.getString(jsonObject,"secondLine",null);
                }
                return rankOption;
            }else {
                return null;
            }
        }
    }
}
