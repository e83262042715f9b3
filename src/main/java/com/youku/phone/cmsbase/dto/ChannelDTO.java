/*
 * Describes a channel with public mutable fields and no methods. These cover its title, images for
 * selected and unselected states, ids and keys, an action, tracking page values, and style, extend
 * and filter data. The string constants give feed type values and a key name, but this class never
 * reads them itself.
 */
package com.youku.phone.cmsbase.dto;

import com.alibaba.fastjson.JSONArray;
import com.youku.phone.cmsbase.dto.items.TextItemDTO;

import java.util.List;
import java.util.Map;

public class ChannelDTO extends BaseDTO {
    /**
     * feedType starts as "" rather than any of these values.
     */
    public static final String SINGLE_FEED = "SINGLE_FEED";
    public static final String DOUBLE_FEED = "DOUBLE_FEED";
    public static final String FEED = "FEED";
    public static final String USE_GREY_THEME = "useGreyTheme";
    protected String className = "com.youku.haibao.client.dto.ChannelDTO";

    public String title;

    public String type;

    public String url;

    public long channelId;

    public String img;

    public ActionDTO action;

    public String refreshImg;

    public String channelKey;

    public String utParam;

    public long parentChannelId;

    public String shareUrl;

    public boolean isSelection;

    public int count;

    public String apiName;

    public String category;

    public String styleExtend;

    /**
     * sdkPackage and channelSDKParams start as "", so an unset value reads as empty rather than
     * null, unlike most String fields here.
     */
    public String sdkPackage = "";

    /**
     * Kept as a raw fastjson array rather than a typed list.
     */
    public JSONArray indexPositionResult;

    public String channelSDKParams = "";

    public long indexSubChannelId;

    public String indexSubChannelKey;

    /**
     * Set to false explicitly, which matches the Java default, as with isMutePlay, lightOff and
     * hidePgcRec.
     */
    public boolean fixed = false;

    public boolean isMutePlay = false;

    public Map<String, String> extend;

    public String selectedImg;

    /**
     * These two start as "", while selectedImg and unselectedImg start as null.
     */
    public String selectedImgFromStyle = "";

    public String selectedImgOrigin = "";

    public String unselectedImg;

    public String unselectedImgAtmosphere;

    public String icon;

    public String uiStyle;

    public List<String> rankNames;

    public String sportId;

    public Map<String, String> typeExtend;

    //频道是否默认勾选
    public boolean isChecked;

    public String feedType = "";

    public List<TextItemDTO> filters;

	public String pageSpm;
	public String pageSpmA;
	public String pageSpmB;

    public boolean lightOff = false;

    public Map<String, String> style;

    public boolean canPullRefresh;

    public String topRightIcon;

    public boolean hidePgcRec = false;

    public String mark;

    public String mscode;

    public List<String> searchKeys;

    public String greatWorksId;

    public String searchKey;
}
