/*
 * Describes a watermark: its alpha, auto-scale flag, display areas, display mode, coordinate and
 * window references, and its source type and URL. formatWatermarksDTO copies each present key from
 * a fastjson object, passing the "displayDTOS" array to DisplayDTO. formatWatermarksDTOs maps a
 * JSON array element by element through that method.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class WatermarksDTO implements ValueObject {
    public int alpha;//透明度
    public int autoScale;//是否自适应
    public List<DisplayDTO> displayDTOS;//投放区域
    public int displayMode;//投放模式
    public int refCoord;//参考坐标系
    public int refWnd;//窗口
    public int rsType;//源类型
    public String rsUrl;//源url
    public int type;//水印类型
    /**
     * Returns null for a null object; otherwise it fills only the keys that are present, leaving
     * missing ints at 0 and rsUrl null.
     */
    public static WatermarksDTO formatWatermarksDTO(JSONObject jsonObject){
        WatermarksDTO watermarksDTO=null;
        if (jsonObject != null) {
            watermarksDTO=new WatermarksDTO();
            if (jsonObject.containsKey("alpha")) {
                watermarksDTO.alpha = JsonUtils.getInt(jsonObject,"alpha",0);
            }
            if (jsonObject.containsKey("autoScale")) {
                watermarksDTO.autoScale = JsonUtils.getInt(jsonObject,"autoScale",0);
            }
            if (jsonObject.containsKey("displayDTOS")) {
                // The nested array is parsed by DisplayDTO.formatDisplayDTOs, and its result is
                // stored as is.
                watermarksDTO.displayDTOS = DisplayDTO.formatDisplayDTOs(jsonObject.getJSONArray("displayDTOS"));
            }
            if (jsonObject.containsKey("displayMode")) {
                watermarksDTO.displayMode = JsonUtils.getInt(jsonObject,"displayMode",0);
            }
            if (jsonObject.containsKey("refCoord")) {
                watermarksDTO.refCoord = JsonUtils.getInt(jsonObject,"refCoord",0);
            }
            if (jsonObject.containsKey("refWnd")) {
                watermarksDTO.refWnd = JsonUtils.getInt(jsonObject,"refWnd",0);
            }
            if (jsonObject.containsKey("rsType")) {
                watermarksDTO.rsType = JsonUtils.getInt(jsonObject,"rsType",0);
            }
            if (jsonObject.containsKey("rsUrl")) {
                watermarksDTO.rsUrl = JsonUtils.getString(jsonObject,"rsUrl","");
            }
            if (jsonObject.containsKey("type")) {
                watermarksDTO.type = JsonUtils.getInt(jsonObject,"type",0);
            }
        }
        return watermarksDTO;

    }

    /**
     * Returns null for a null or empty array. Unlike LabelDTO, null entries are not skipped:
     * formatWatermarksDTO returns null for them and that null is added, so the list stays the same
     * size as the array.
     */
    public static List<WatermarksDTO> formatWatermarksDTOs(JSONArray array){
        List<WatermarksDTO> watermarksDTOS=null;
        if (array != null && array.size() > 0) {
            int count = array.size();
            watermarksDTOS = new ArrayList<WatermarksDTO>(count);
            for (int i = 0; i < count; i++) {
                WatermarksDTO watermarksDTO=formatWatermarksDTO(array.getJSONObject(i));
                watermarksDTOS.add(watermarksDTO);
            }
        }
        return watermarksDTOS;

    }
}
