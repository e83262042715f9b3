/*
 * Converts a billboard/ranking JSON object into a BillBoardInfoDTO that holds a click Action and
 * four display strings: title, rankTitle, billboardTitle and showName. A null input returns null,
 * and a missing key leaves its field null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.io.Serializable;

public class BillBoardInfoDTO implements Serializable {

    public Action action;

    public String title;

    public String rankTitle;

    public String billboardTitle;

    public String showName;

    public static BillBoardInfoDTO formatBillBoardInfoDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        BillBoardInfoDTO billBoardInfoDTO = new BillBoardInfoDTO();
        // containsKey is also true for an explicit JSON null, in which case Action.formatAction
        // receives null.
        if (result.containsKey("action")) {
            billBoardInfoDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        if (result.containsKey("title")) {
            billBoardInfoDTO.title = JsonUtils.getString(result, "title", "");
        }
        if (result.containsKey("rankTitle")) {
            billBoardInfoDTO.rankTitle = JsonUtils.getString(result, "rankTitle", "");
        }
        if (result.containsKey("billboardTitle")) {
            billBoardInfoDTO.billboardTitle = JsonUtils.getString(result, "billboardTitle", "");
        }
        if (result.containsKey("showName")) {
            billBoardInfoDTO.showName = JsonUtils.getString(result, "showName", "");
        }
        return billBoardInfoDTO;
    }
}
