/*
 * Holds the hot-comment block of an item: whether it is shown, the interval between hot comments,
 * and the comment list. It is built from a fastjson object, and a null input yields null.
 * Otherwise each key is copied only when present, and the comment array is passed to
 * CommentInfoDTO for element parsing.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;

public class HotCommentListDTO implements ValueObject {

    /**
     * 是否展示
     */
    public boolean display;

    /**
     * 热评时间间隔
     */
    public int interval;

    /**
     * 热评列表
     */
    public List<CommentInfoDTO> comments;

    public static HotCommentListDTO formatHotCommentListDTO(JSONObject obj) {
        HotCommentListDTO hotCommentListDTO = null;
        if (obj != null) {
            hotCommentListDTO = new HotCommentListDTO();
            // Because of the containsKey guards, an absent key leaves the Java default rather than
            // the fallback given to JsonUtils. Without "interval" and "display" the result has
            // interval 0 and display false, not 4 and true.
            if (obj.containsKey("interval")) {
                hotCommentListDTO.interval = JsonUtils.getInt(obj, "interval", 4);
            }
            if (obj.containsKey("display")) {
                hotCommentListDTO.display = JsonUtils.getBoolean(obj, "display", true);
            }
            if (obj.containsKey("comments")) {
                hotCommentListDTO.comments = CommentInfoDTO.formatCommentInfos(obj.getJSONArray("comments"));
            }
        }
        return hotCommentListDTO;
    }
}
