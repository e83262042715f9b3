/*
 * Parses a star detail JSON object into a CartoonStarVo and a list of related shows. parseJson
 * reads the top-level profile fields and the relateList array. Each array element that is an
 * object becomes one YoukuShowAllBaseRBO with its id, names, thumbnails, episode counts, release
 * day, area and paid flag.
 */
package com.dalroria.android.vo.detail;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.utils.Logger;
import com.dalroria.android.vo.CartoonStarVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 明星详情的信息
 */
public class StarDetailInfo {
    public final String TAG = StarDetailInfo.class.getName();
    public CartoonStarVo cartoonStarVo;
    public List<YoukuShowAllBaseRBO> youkuShowAllBaseRBOList;

    public StarDetailInfo() {

    }

    /**
     * Returns true once both parts are filled, and false only if an exception is thrown and
     * logged; a null jsonObject throws inside the try and so returns false. The org.json opt
     * getters give empty strings or 0 for missing keys rather than throwing. When relateList is
     * absent or empty the list is not touched, so it stays null or keeps its value from an earlier
     * call, and callers must null-check it.
     */
    public boolean parseJson(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("relateList");
            if (jsonArray != null && jsonArray.length() > 0) {
                youkuShowAllBaseRBOList = new ArrayList<YoukuShowAllBaseRBO>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childJson = jsonArray.optJSONObject(i);
                    // Non-object elements are skipped, so the list can be shorter than the array;
                    // for example, an array holding one object and the number 5 yields one show.
                    if (childJson != null) {
                        YoukuShowAllBaseRBO youkuShowAllBaseRBO = new YoukuShowAllBaseRBO();
                        youkuShowAllBaseRBO.showId = childJson.optString("showId");
                        youkuShowAllBaseRBO.showName = childJson.optString("showName");
                        youkuShowAllBaseRBO.showThumbUrl = childJson.optString("showThumbUrl");
                        youkuShowAllBaseRBO.showVthumbUrl = childJson.optString("showVthumbUrl");
                        youkuShowAllBaseRBO.episodeTotal = childJson.optInt("episodeTotal");
                        youkuShowAllBaseRBO.episodeLast = childJson.optInt("episodeLast");
                        youkuShowAllBaseRBO.releaseDay = childJson.optInt("releaseDay");
                        youkuShowAllBaseRBO.area = childJson.optString("area");
                        youkuShowAllBaseRBO.paid = childJson.optInt("paid");
                        youkuShowAllBaseRBOList.add(youkuShowAllBaseRBO);
                    }
                }
            }
            // A new CartoonStarVo replaces any earlier one on each call, and its action field is
            // not set here.
            cartoonStarVo = new CartoonStarVo();
            cartoonStarVo.birthTime = jsonObject.optString("birthTime");
            cartoonStarVo.picIcon = jsonObject.optString("picIcon");
            cartoonStarVo.picBg = jsonObject.optString("picBg");
            cartoonStarVo.name = jsonObject.optString("name");
            cartoonStarVo.gender = jsonObject.optInt("gender");
            cartoonStarVo.starId = jsonObject.optLong("starId");
            cartoonStarVo.birthTime = jsonObject.optString("birthTime");
            cartoonStarVo.introduction = jsonObject.optString("introduction");
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return false;
        }
    }
}
