/*
 * Models one feedback tag option and parses it from fastjson. formatFeedBackDTO copies each known
 * key into the tag fields, then passes the object on to the inherited formatMoreDTO, and
 * formatFeedBackDTOs repeats this for every array element. Fields are public and also exposed
 * through getters, and five of them have setters that the parser itself uses. ComplainDTO repeats
 * the same key list, so the two parsers must change together.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDTO extends MoreDTO {

    public String emoji;// 标签情绪
    public String templateType;
    public String content;// 标签文字描述
    public String reason;//标签关闭理由
    public String id; //标签的tagId
    public String feedbackId; //标签的feedbackId
    public String title;//标签标题
    public boolean selected;//是否点击过
    public String cmsAppId;//标签的cmsAppId
    public String toast; //toast提示
    public boolean needLogin; //是否需要feedback标签需要登录后才能打开

    /**
     * No-argument constructor used by both parsers; fields start at null or false.
     */
    public FeedBackDTO() {
    }

    public String getEmoji() {
        return emoji;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getContent() {
        return content;
    }

    public String getReason() {
        return reason;
    }

    public String getToast() {
        return toast;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getCmsAppId() {
        return cmsAppId;
    }

    public void setCmsAppId(String cmsAppId) {
        this.cmsAppId = cmsAppId;
    }

    /**
     * Null in gives null out. A key that is present is copied with a fallback passed to JsonUtils;
     * a missing key leaves its field null or false.
     */
    public static FeedBackDTO formatFeedBackDTO(JSONObject object) {
        FeedBackDTO dto = null;
        if (object != null) {
            dto = new FeedBackDTO();
            if (object.containsKey("emoji")) {
                dto.emoji = JsonUtils.getString(object,"emoji","");
            }
            if (object.containsKey("templateType")) {
                dto.templateType = JsonUtils.getString(object,"templateType","");
            }
            if (object.containsKey("content")) {
                dto.content = JsonUtils.getString(object,"content","");
            }
            if (object.containsKey("reason")) {
                dto.reason = JsonUtils.getString(object,"reason","");
            }
            if (object.containsKey("id")) {
                // These five keys go through setters and the others by direct assignment; both
                // write the same fields, so either form works when a key is added.
                dto.setId( JsonUtils.getString(object,"id","") );
            }
            if (object.containsKey("feedbackId")) {
                dto.setFeedbackId( JsonUtils.getString(object,"feedbackId","") );
            }
            if (object.containsKey("title")) {
                dto.setTitle( JsonUtils.getString(object,"title","") );
            }
            if (object.containsKey("selected")) {
                dto.setSelected( JsonUtils.getBoolean(object,"selected",false) );
            }
            if (object.containsKey("cmsAppId")) {
                dto.setCmsAppId( JsonUtils.getString(object,"cmsAppId","") );
            }
            if (object.containsKey("toast")) {
                dto.toast = JsonUtils.getString(object,"toast","");
            }
            if (object.containsKey("needLogin")) {
                dto.needLogin = JsonUtils.getBoolean(object,"needLogin",false);
            }
            // Runs after the tag keys, with the same object and this dto, for the inherited
            // MoreDTO part.
            formatMoreDTO(object, dto);
        }
        return dto;
    }

    public static List<FeedBackDTO> formatFeedBackDTOs(JSONArray array) {
        // Null or empty input yields null, not an empty list. Otherwise the list is presized and
        // receives one entry per element in order, null for null elements.
        List<FeedBackDTO> feedBackDTOs = null;
        if(array!=null && array.size() > 0) {
            int size = array.size();
            feedBackDTOs = new ArrayList<>(size);
            for (int i=0;i<size;i++) {
                feedBackDTOs.add(formatFeedBackDTO(array.getJSONObject(i)));
            }
        }
        return feedBackDTOs;
    }
}
