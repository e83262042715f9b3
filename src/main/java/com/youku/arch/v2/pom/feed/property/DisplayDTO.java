/*
 * Converts a JSON array of display entries into a list of DisplayDTO, each holding six integers:
 * duration, height, posX, posY, start and width. The list formatter passes each element to
 * formatDisplayDTO, which copies only the keys present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DisplayDTO implements ValueObject {

    public int duration;

    public int height;

    public int posX;

    public int posY;

    public int start;

    public int width;

    /**
     * Returns null for a null or empty array rather than an empty list. Otherwise the list has the
     * same length as the array, with a null entry for each null slot.
     */
    public static List<DisplayDTO> formatDisplayDTOs(JSONArray result) {
        List<DisplayDTO> displayDTOs = null;
        if (null != result && result.size() > 0) {
            int size = result.size();
            displayDTOs = new ArrayList<DisplayDTO>(size);
            for (int i = 0; i < size; i++) {
                displayDTOs.add(formatDisplayDTO(result.getJSONObject(i)));
            }
        }
        return displayDTOs;
    }

    public static DisplayDTO formatDisplayDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        DisplayDTO displayDTO = new DisplayDTO();
        // Any absent key leaves its int at 0. For example, {"width":10} yields width 10 and the
        // other five fields 0.
        if (result.containsKey("duration")) {
            displayDTO.duration = JsonUtils.getInt(result, "duration", 0);
        }
        if (result.containsKey("height")) {
            displayDTO.height = JsonUtils.getInt(result, "height", 0);
        }
        if (result.containsKey("posX")) {
            displayDTO.posX = JsonUtils.getInt(result, "posX", 0);
        }
        if (result.containsKey("posY")) {
            displayDTO.posY = JsonUtils.getInt(result, "posY", 0);
        }
        if (result.containsKey("start")) {
            displayDTO.start = JsonUtils.getInt(result, "start", 0);
        }
        if (result.containsKey("width")) {
            displayDTO.width = JsonUtils.getInt(result, "width", 0);
        }
        return displayDTO;
    }
}
