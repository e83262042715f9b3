/*
 * Represents a user or circle follow state built from fastjson data. formatFollowDTO copies flags,
 * counts, display strings and a nested action, and binds the followReward sub-object through
 * fastjson's generic JSON.toJavaObject. The class extends Action yet also holds a separate action
 * field. The inherited type accessors are overridden to read and write this class's own type
 * field, and the other getters and setters read and write the public fields directly.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

/**
 *
 * 用户关注、圈子关注对应的实体类
 * */
public class FollowDTO extends Action{
    /**
     * These are the values expected in type; formatFollowDTO copies type as given without checking
     * it against them.
     */
    public static final String FOLLOW_TYPE_USER = "USER";//用户
    public static final String FOLLOW_TYPE_CIRCLE = "CIRCLE";//圈子
    public String id;
    public String type;// FOLLOW_TYPE_USER or FOLLOW_TYPE_CIRCLE
    public boolean isFollow;//是否关注
    public boolean isFollowed;//同时是否关注我
    public boolean isShow;//是否展示
    /**
     * This is separate from the Action this object itself extends; only this field receives the
     * parsed "action" sub-object.
     */
    public Action action;
    /**
     * count is parsed as a long and followCount kept as the server's display string; they come
     * from different keys and are not derived from each other here.
     */
    public long count;
    public String followCount;
    public int typeId;
    public String totalLike;// 总点赞
    public long totalLikeCount; // 总点赞数
    public int animaTimes; // 动画次数
    public boolean isShowFollowButton; //是否展示关注按钮
    public FollowReward followReward;

    public String followGuideImage; //引导图

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns this class's own type field, so the value formatFollowDTO stores is what callers of
     * getType through Action see.
     */
    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getCount() {
        return count;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive field.
     */
    public void setCount(Long count) {
        this.count = count;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public int getAnimaTimes() {
        return animaTimes;
    }

    public void setAnimaTimes(int animaTimes) {
        this.animaTimes = animaTimes;
    }

    public String getFollowGuideImage() {
        return followGuideImage;
    }

    public void setFollowGuideImage(String followGuideImage) {
        this.followGuideImage = followGuideImage;
    }

    public FollowReward getFollowReward() {
        return followReward;
    }

    public void getFollowReward(FollowReward followReward) {
        this.followReward = followReward;
    }

    /**
     * Null input returns null. Each key is copied only if present, so missing keys leave strings
     * null, numbers 0 and flags false; present keys go through JsonUtils with the fallback shown.
     */
    public static FollowDTO formatFollowDTO(JSONObject object) {
        FollowDTO dto = null;
        if (object != null) {
            dto = new FollowDTO();
            if (object.containsKey("id")) {
                dto.id = JsonUtils.getString(object,"id","");
            }
            if (object.containsKey("type")) {
                dto.type = JsonUtils.getString(object,"type","");
            }
            if (object.containsKey("isFollow")) {
                dto.isFollow = JsonUtils.getBoolean(object,"isFollow",false);
            }
            if (object.containsKey("isFollowed")) {
                dto.isFollowed = JsonUtils.getBoolean(object,"isFollowed",false);
            }
            if (object.containsKey("isShow")) {
                dto.isShow = JsonUtils.getBoolean(object,"isShow",false);
            }
            if (object.containsKey("action")) {
                dto.action = Action.formatAction(object.getJSONObject("action"));
            }
            if (object.containsKey("count")) {
                dto.count = JsonUtils.getLong(object,"count",0L);
            }
            if (object.containsKey("followCount")) {
                dto.followCount = JsonUtils.getString(object,"followCount","");
            }
            if (object.containsKey("totalLike")) {
                dto.totalLike = JsonUtils.getString(object,"totalLike","");
            }
            if (object.containsKey("totalLikeCount")) {
                dto.totalLikeCount = JsonUtils.getLong(object,"totalLikeCount",0L);
            }
            if (object.containsKey("animaTimes")) {
                dto.animaTimes = JsonUtils.getInt(object,"animaTimes",0);
            }
            if (object.containsKey("typeId")) {
                dto.typeId = JsonUtils.getInt(object,"typeId",0);
            }
            if (object.containsKey("isShowFollowButton")) {
                dto.isShowFollowButton = JsonUtils.getBoolean(object, "isShowFollowButton", false);
            }
            if (object.containsKey("followGuideImage")) {
                dto.followGuideImage = JsonUtils.getString(object, "followGuideImage", "");
            }
            if (object.containsKey("followReward")) {
                // Binding uses JSON.toJavaObject against the nested FollowReward class; any
                // exception during the conversion leaves followReward null instead of failing the
                // whole parse.
                JSONObject objectFollowReward = JsonUtils.getJSONObject(object, "followReward");
                try {
                    dto.followReward = JSON.toJavaObject(objectFollowReward, FollowReward.class);
                } catch (Exception e) {
                    dto.followReward = null;
                }
            }
        }
        return dto;
    }

    /**
     * Declares no fields, so none of the followReward values are kept on a bound instance.
     */
    public static class FollowReward {
    }
}
