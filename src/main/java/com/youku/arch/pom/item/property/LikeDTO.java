/*
 * Models an item's like state: whether the user liked it, the count, whether liking is forbidden,
 * parameters for the like request, and the attitude list with the user's own attitude.
 * formatLikeDTO reads each present key from a fastjson object and delegates the single attitude
 * and the attitude array to AttitudeLikeDTO. It then fills the inherited action through
 * MoreDTO.formatMoreDTO on the same object. A null input yields null, and absent keys leave Java
 * defaults.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 点赞dto
 */
public class LikeDTO extends MoreDTO {

    /**
     * 是否已经点赞
     */
    public boolean isLike;

    /**
     * 喜欢数
     */
    public String count;

    /**
     * 标题
     */
    public String title;

    /**
     * 是否禁止点赞
     */
    public boolean isForbidLike;

    /**
     * 点赞请求参数
     */
    public Map<String, String> likeApiParams;

    /**
     * 是否展示态度列表
     */
    public boolean showAttitudeList;

    /**
     * 当前用户对于该模块的态度
     */
    public AttitudeLikeDTO userAttitude;

    /**
     * 当前用户对于该模块的态度的Id
     */
    public String userAttitudeId;

    /**
     * 态度列表
     */
    public List<AttitudeLikeDTO> attitudesCount;

    public static LikeDTO formatLikeDTO(JSONObject obj) {
        LikeDTO likeDTO = null;
        if (obj != null) {
            likeDTO = new LikeDTO();
            if (obj.containsKey("isLike")) {
                likeDTO.isLike = JsonUtils.getBoolean(obj, "isLike", false);
            }
            if (obj.containsKey("count")) {
                // count is kept as a string exactly as read, not as a number.
                likeDTO.count = JsonUtils.getString(obj, "count", "");
            }
            if (obj.containsKey("title")) {
                likeDTO.title = JsonUtils.getString(obj, "title", "");
            }
            if (obj.containsKey("isForbidLike")) {
                likeDTO.isForbidLike = JsonUtils.getBoolean(obj, "isForbidLike", false);
            }
            if (obj.containsKey("likeApiParams")) {
                // A key that is present but holds null gives a null JSONObject, so the map is
                // built only when a nested object exists.
                JSONObject likeApiParamsObj = obj.getJSONObject("likeApiParams");
                if (likeApiParamsObj != null) {
                    // Round-tripping through JSON text lets fastjson build a typed Map<String,
                    // String> that is a separate object from the source JSONObject.
                    likeDTO.likeApiParams = JSONObject.parseObject(likeApiParamsObj.toJSONString(), new TypeReference<Map<String, String>>() {});
                }
            }
            if (obj.containsKey("showAttitudeList")) {
                likeDTO.showAttitudeList = JsonUtils.getBoolean(obj, "showAttitudeList", false);
            }
            if (obj.containsKey("userAttitude")) {
                likeDTO.userAttitude = AttitudeLikeDTO.formatAttitudeLikeDTO(obj.getJSONObject("userAttitude"));
            }
            if (obj.containsKey("userAttitudeId")) {
                likeDTO.userAttitudeId = JsonUtils.getString(obj, "userAttitudeId", "");
            }
            if (obj.containsKey("attitudesCount")) {
                likeDTO.attitudesCount = AttitudeLikeDTO.formatAttitudeLikeDTOs(obj.getJSONArray("attitudesCount"));
            }
            // Reads the inherited action from the same obj. likeDTO is already non-null here, so
            // the overload only skips the work when obj has no "action" key.
            formatMoreDTO(obj, likeDTO);
        }
        return likeDTO;
    }
}
