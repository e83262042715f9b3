/*
 * A plain data holder for a homepage secondary channel. It has no methods, and callers read and
 * write its public fields directly. Three string constants are declared next to the fields, and a
 * few fields start with non-null defaults.
 */
package com.youku.arch.pom.base;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.TextItem;

import java.util.List;
import java.util.Map;

/**
 * 首页二级频道的数据
 */
public class Channel implements ValueObject {
    public static final String FEED = "FEED";
    public static final String DOUBLE_FEED = "DOUBLE_FEED";
    public static final String SINGLE_FEED = "SINGLE_FEED";

    public long channelId;//二级频道 ID
    public long parentChannelId;//二级频道的上层频道 ID
    public long indexSubChannelId;// 二级频道下搜索按钮跳转的子频道id
    public String channelKey;//二级频道路由标识
    public String indexSubChannelKey;// 二级频道下搜索按钮跳转的子频道key

    public String title;// 标题
    public String icon;//二级频道未选中图标
    public String refreshImg;//二级频道负反馈刷新按钮图标
    public String img; // 图片的地址

    public String url; // 跳转地址
    public ShowStage showStage;// 节目单信息
    /**
     * Starts as "" rather than null, so string comparisons on it do not dereference null unless it
     * is reassigned.
     */
    public String feedType = ""; // feedType:二级频道类型

    public List<String> searchKeys; //搜索框关键字

    public String shareUrl;//二级频道分享地址

    public String mark;
    public String category;//列表接口参数之一

    /**
     * 首页feed流：频道页面和标签参数
     */
    public String pageSpm;
    public String pageSpmA;
    public String pageSpmB;
    public String abTest;

    public List<String> rankNames;//频道集合的名称
    public String searchKey;

    public String sportId;//中心赛事 ID

    public String greatWorksId;
    public List<TextItem> filters;
    public String type;//标识频道名
    public String uiStyle;
    public boolean isSelection;//是否选中

    public String styleExtend;
    /**
     * style and extend are two separate Map<String, String> fields declared on one line, and both
     * start as null.
     */
    public Map<String, String> style,extend;
    /**
     * sdkPackage and channelSDKParams both start as "" rather than null.
     */
    public String sdkPackage = "";
    public String channelSDKParams = "";
    public boolean fixed = false;
    /**
     * The nested Action carries its own extra and report data for this channel.
     */
    public Action action;
    public boolean isMutePlay = false;


    public Map<String, String> typeExtend;

    protected String className = "com.youku.haibao.client.dto.ChannelDTO";

    public boolean canPullRefresh;//二级频道是否能下拉刷新
    public boolean isChecked;


    public String utParam;


    public boolean lightOff = false;
    public boolean hidePgcRec = false;
}
