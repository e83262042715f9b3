/*
 * Describes one section of the parent home page, identified by a type string, with a title,
 * right-hand text, an action link and a type-specific payload in item. Instances come only from
 * the two factories. One parses a server JSON object and picks the payload class by type; the
 * other wraps a fragment as the baby management section.
 */
package com.dalroria.android.parent.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ParentHomeDataDTO extends BaseDTO {

    public static final String TYPE_MEMBER = "member_guide";  //成长vip
    public static final String TYPE_BABY = "parent_baby";   //宝贝信息
    public static final String TYPE_ACCOUNT = "account";   //用户信息
    public static final String TYPE_AD_SERVICE = "parent_service";   //广告类
    public static final String TYPE_PARENT_MANAGER = "parent_manager"; //宝贝页面
    public static final String TYPE_LEARN_MEMBER_GUIDE = "learn_member_guide"; //学习VIP类
    public static final String TYPE_LEARN_BANNER = "banner";
    private static final String TAG = "ParentHomeDataDTO";
    public String title;
    public String type;
    public String listAction; //打开新页面
    /**
     * Its class depends on type: UserAccountInfoDTO, MemberGuideDTO, ParentBabyDTO, a List of
     * ParentServiceDTO, LearnMemberGuideDTO or LearnBannerDTO. It is null for any other type or an
     * empty payload, so readers must check type before casting.
     */
    public Object item;
    public boolean showTitle;
    public ChildBaseFragment fragment;
    public String rightText;

    private ParentHomeDataDTO() {
    }

    public static ParentHomeDataDTO newInstance(JSONObject jsonObject) {
        ParentHomeDataDTO parentHomeDataDTO = new ParentHomeDataDTO();
        parentHomeDataDTO.title = jsonObject.getString("title");
        // getBooleanValue yields false when the key is missing, so titles stay hidden by default.
        parentHomeDataDTO.showTitle = jsonObject.getBooleanValue("showTitle");
        parentHomeDataDTO.type = jsonObject.getString("type");
        parentHomeDataDTO.listAction = jsonObject.getString("listAction");
        parentHomeDataDTO.rightText = jsonObject.getString("rightText");
        // The payload is read back as a JSON string and parsed a second time into the class chosen
        // by type. For example, type parent_service with an array payload yields a List of
        // ParentServiceDTO, while an unknown type such as foo leaves item null.
        String itemStr = jsonObject.getString("item");

        if (!TextUtils.isEmpty(itemStr)) {
            if (TYPE_ACCOUNT.equals(parentHomeDataDTO.type)) {
                parentHomeDataDTO.item = JSON.parseObject(itemStr, UserAccountInfoDTO.class);
                Logger2.error("devlog101","ParentHomeDataDTO newInstance " + ((UserAccountInfoDTO)parentHomeDataDTO.item).nickname);
            } else if (TYPE_MEMBER.equals(parentHomeDataDTO.type)) {
                parentHomeDataDTO.item = JSON.parseObject(itemStr, MemberGuideDTO.class);
            } else if (TYPE_BABY.equals(parentHomeDataDTO.type)) {
                parentHomeDataDTO.item = JSON.parseObject(itemStr, ParentBabyDTO.class);
            } else if (TYPE_AD_SERVICE.equals(parentHomeDataDTO.type)) {
                parentHomeDataDTO.item = JSON.parseArray(itemStr, ParentServiceDTO.class);
            } else if (TYPE_LEARN_MEMBER_GUIDE.equals(parentHomeDataDTO.type)) {

                parentHomeDataDTO.item = JSON.parseObject(itemStr, LearnMemberGuideDTO.class);
            } else if (TYPE_LEARN_BANNER.equals(parentHomeDataDTO.type)) {
                parentHomeDataDTO.item = JSON.parseObject(itemStr, LearnBannerDTO.class);
            }
        }
        return parentHomeDataDTO;
    }


    /**
     * Builds a section that carries a fragment instead of parsed data; title, item and the other
     * JSON-derived fields stay null and showTitle stays false.
     */
    public static ParentHomeDataDTO newInstance(ChildBaseFragment fragment) {
        ParentHomeDataDTO parentHomeDataDTO = new ParentHomeDataDTO();
        parentHomeDataDTO.type = TYPE_PARENT_MANAGER; //宝贝管理页面
        parentHomeDataDTO.fragment = fragment;
        return parentHomeDataDTO;
    }
}
