/*
 * Carries the properties of one channel as bound from JSON: ids and keys, images for selected and
 * unselected states, filters, tab filters and categories, tracking and page parameters, search
 * keys, extension maps and display flags. Only checked and isSelection carry explicit JSON names
 * through @JSONField.
 */
package com.youku.basic.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.ShowStage;
import com.youku.arch.v2.pom.property.TextItem;
import com.youku.arch.v2.pom.property.Action;

import java.util.List;
import java.util.Map;

public class Channel implements ValueObject {


    public int count;

    public String img;
    public String title;
    public String uiStyle;
    public String type;
    public long channelId;
    public long parentChannelId;

    public String category;


    public List<TextItem> filters;
    public boolean canPullRefresh;
    public String unselectedImg;
    public String selectedImg;
    /**
     * Bound from the JSON key "checked", not from the field name.
     */
    @JSONField(name = "checked")
    public boolean isChecked;

    @JSONField(name = "isSelection")
    public boolean isSelection;

    /**
     * Holds TabFilter entries, each with a value, label and checked state, kept apart from filters
     * above.
     */
    public List<TabFilter> tabFilter;

    public ShowStage showStage;

    public Action action;

    public boolean showDoubleNewGuide;

    public String styleExtend;

    public Map<String,String> style;


    public static final String FEED = "FEED";
    public static final String DOUBLE_FEED = "DOUBLE_FEED";
    public static final String SINGLE_FEED = "SINGLE_FEED";

    public Map<String,String> typeExtend;
    public String channelKey;
    public String utParam;
    public String pageSpm;
    public String pageSpmA;
    public String pageSpmB;
    public String pageName;
    public String mscode;
    public String sportId;

    public String abTest;

    /**
     * Starts as an empty string rather than null, as do sdkPackage, channelSDKParams,
     * selectedImgOrigin and feedType.
     */
    public String selectedImgFromStyle = "";

    public String session;
    public String url;

    public List<Category> categories;

    public String emptyTip;

    public long indexSubChannelId;
    public String indexSubChannelKey;
    /**
     * Left as a raw JSONArray rather than a typed list.
     */
    public JSONArray indexPositionResult;

    public String sdkPackage = "";
    public String channelSDKParams = "";
    public String selectedImgOrigin = "";

    public String unselectedImgAtmosphere;

    /**
     * This flag and the ones below start false unless the JSON sets them.
     */
    public boolean fixed = false;

    public String refreshImg;
    public String searchKey;
    public List<String> searchKeys;

    public String nodeKey;
    public List<String> rankNames;
    public String topRightIcon;

    public boolean isMutePlay = false;

    public Map<String, String> extend;
    public String feedType = "";
    public String greatWorksId;

    public String icon;

    public String mark;
    public String shareUrl;
    public String bizKey;
    public String bizContext;

    public String apiName;

    public String editModeScene;
    public boolean lightOff = false;
    public boolean hidePgcRec = false;

    /**
     * Protected, so subclasses can read it; holds a fully qualified class name.
     */
    protected String className = "com.youku.haibao.client.dto.ChannelDTO";

}
