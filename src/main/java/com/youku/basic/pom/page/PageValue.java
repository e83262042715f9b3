/*
 * Holds page-level properties: title, icon and background, top navigation, favorite and follow
 * state, the empty-page tip, scene, light and dark images, search, back-flow, rule, share, report
 * and subscribe info, plus tab alignment and a Channel in moreTab.
 */
package com.youku.basic.pom.page;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.pom.item.property.FavorDTO;
import com.youku.arch.pom.item.property.FollowDTO;
import com.youku.basic.pom.property.BackFlow;
import com.youku.basic.pom.property.Channel;
import com.youku.basic.pom.property.ReserveBean;
import com.youku.basic.pom.property.RuleBean;
import com.youku.basic.pom.property.Scene;
import com.youku.basic.pom.property.SearchInfo;
import com.youku.basic.pom.property.ShareInfo;
import com.youku.basic.pom.property.TopNav;

public class PageValue implements ValueObject {
    public String title;
    public String icon;
    public String bgImg;
    public boolean isTitleHiddenOnExpanded;
    public TopNav topNavi;
    public FavorDTO favor;
    public FollowDTO follow;
    public String emptyTip;

    public Scene scene;
    public String img;
    public String imgDark;
    public SearchInfo searchInfo;
    public BackFlow backFlow;
    public RuleBean rule;
    /**
     * track reuses the FavorDTO type that favor uses.
     */
    public FavorDTO track;
    public String tabAlignment;
    public Channel moreTab;
    public ShareInfo shareInfo;
    public ReportExtend report;
    public ReserveBean subscribe;


    /**
     * Raw JSON kept alongside the typed fields.
     */
    public JSONObject data;
}
