/*
 * Parses the blacklist response. The string overload builds an org.json object and hands it to the
 * object overload, which walks the "blackList" array and turns each entry into a BlackListItemDto.
 * Both overloads return null for null or empty input. The object overload also returns null when
 * "blackList" is missing or JSON null.
 */
package com.dalroria.android.blacklist.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListResDto extends BaseDTO {
    private static transient IpChange $ipChange;
    /**
     * Stays null when blackList is present but not an array; otherwise it is sized to the array
     * length and holds one item per non-empty object entry.
     */
    public List<BlackListItemDto> mBlackList;

    public static BlackListResDto deserialize(String jsonText) throws JSONException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25703")) {
            return (BlackListResDto) change.ipc$dispatch("25703", new Object[]{jsonText});
        } else if (jsonText == null || jsonText.isEmpty()) {
            return null;
        } else {
            // new JSONObject throws JSONException for text that is not a JSON object, and the
            // exception reaches the caller.
            return deserialize(new JSONObject(jsonText));
        }
    }

    public static BlackListResDto deserialize(JSONObject jSONObject) throws JSONException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25707")) {
            return (BlackListResDto) change.ipc$dispatch("25707", new Object[]{jSONObject});
        } else if (jSONObject == null || jSONObject == JSONObject.NULL || jSONObject.length() <= 0 || jSONObject.isNull("blackList")) {
            return null;
        } else {
            JSONArray blackListArray = jSONObject.optJSONArray("blackList");
            BlackListResDto blackListResDto = new BlackListResDto();
            if (blackListArray != null) {
                int length = blackListArray.length();
                blackListResDto.mBlackList = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    JSONObject itemObject = blackListArray.optJSONObject(i);
                    // Non-object and empty-object entries are skipped, so the list can be shorter
                    // than the array: an array of an object with entityType, a number and {} gives
                    // one item. Because the entry is non-empty here, the added item is never null.
                    if (!(itemObject == null || itemObject == JSONObject.NULL || itemObject.length() <= 0)) {
                        blackListResDto.mBlackList.add(BlackListItemDto.deserialize(itemObject));
                    }
                }
            }
            return blackListResDto;
        }
    }
}
