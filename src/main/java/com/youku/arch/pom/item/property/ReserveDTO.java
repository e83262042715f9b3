/*
 * Describes a reservation: id, whether the user reserved, the count, release date, description,
 * tip, type, hide flag, text, icons and business id, plus the action field inherited from MoreDTO.
 * formatReserveDTO builds an instance only for a non-null fastjson object and copies each key only
 * when present. Absent booleans therefore stay false, longs stay 0 and strings stay null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

/**
 * 预约dto
 */
public class ReserveDTO extends MoreDTO {

    /**
     * 预约Id
     */
    public String id;

    /**
     * 是否预约
     */
    public boolean isReserve;

    /**
     * 预约人数
     */
    public long count;

    /**
     * 上映日期
     */
    public String releaseDate;

    /**
     * 描述
     */
    public String desc;

    /**
     * Read through JsonUtils.getLong, like count, with a fallback of 0.
     */
    public long floor;

    /**
     * 预约提示文案
     */
    public String reservationTip;

    public String vmpCode;

    /**
     * 是否隐藏
     */
    public boolean isHide;

    /**
     * 预约类型
     */
    public String reservationType;

    /**
     * 文本
     */
    public String text;

    /**
     * 图标
     */
    public String icon;

    public String symbolIcon;

    /**
     * 业务Id
     */
    public String bizId;

    /**
     * Each guarded block writes only its own field, so the order of the checks has no effect on
     * the result.
     */
    public static ReserveDTO formatReserveDTO(JSONObject obj) {
        ReserveDTO reserveDTO = null;
        if (obj != null) {
            reserveDTO = new ReserveDTO();
            if (obj.containsKey("isReserve")) {
                reserveDTO.isReserve = JsonUtils.getBoolean(obj, "isReserve", false);
            }
            if (obj.containsKey("id")) {
                reserveDTO.id = JsonUtils.getString(obj, "id", "");
            }
            if (obj.containsKey("releaseDate")) {
                reserveDTO.releaseDate = JsonUtils.getString(obj, "releaseDate", "");
            }
            if (obj.containsKey("desc")) {
                reserveDTO.desc = JsonUtils.getString(obj, "desc", "");
            }
            if (obj.containsKey("count")) {
                // Stored as a long, so counts above 2147483647 fit; the 0L fallback matches the
                // field's default.
                reserveDTO.count = JsonUtils.getLong(obj, "count", 0L);
            }
            if (obj.containsKey("floor")) {
                reserveDTO.floor = JsonUtils.getLong(obj, "floor", 0L);
            }
            if (obj.containsKey("reservationTip")) {
                reserveDTO.reservationTip = JsonUtils.getString(obj, "reservationTip", "");
            }
            if (obj.containsKey("vmpCode")) {
                reserveDTO.vmpCode = JsonUtils.getString(obj, "vmpCode", "");
            }
            if (obj.containsKey("isHide")) {
                reserveDTO.isHide = JsonUtils.getBoolean(obj, "isHide", false);
            }
            if (obj.containsKey("reservationType")) {
                reserveDTO.reservationType = JsonUtils.getString(obj, "reservationType", "");
            }
            if (obj.containsKey("text")) {
                reserveDTO.text = JsonUtils.getString(obj, "text", "");
            }
            if (obj.containsKey("icon")) {
                reserveDTO.icon = JsonUtils.getString(obj, "icon", "");
            }
            if (obj.containsKey("symbolIcon")) {
                reserveDTO.symbolIcon = JsonUtils.getString(obj, "symbolIcon", "");
            }
            if (obj.containsKey("bizId")) {
                reserveDTO.bizId = JsonUtils.getString(obj, "bizId", "");
            }
        }
        return reserveDTO;
    }
}
