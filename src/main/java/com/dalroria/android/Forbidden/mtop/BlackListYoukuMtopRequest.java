/*
 * Fetches the blacklist from the remote mtop API and turns the response into a list of show
 * objects. The overridden getters supply the API name, version "1.0", the mtop instance held by
 * the application, no request body, and a flag asking for an ECode. parseJson reads the "result"
 * array and stores the built list in mResult.
 */
package com.dalroria.android.Forbidden.mtop;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListYoukuMtopRequest extends YoukuMtopRequest {
    public BlackListYoukuMtopRequest(Context context) {
        super(context);
    }

    public BlackListYoukuMtopRequest(Context context, boolean useCache, boolean useMainSign) {
        super(context, useCache, useMainSign);
    }

    @Override
    public String getMtopApiName() {
        return "mtop.youku.kids.xxyk.blacklist.get";
    }

    @Override
    public String getMtopVersion() {
        return "1.0";
    }

    @Override
    public Mtop getMtopInstance() {
        return DalroRiaApplication.instanceYouku;
    }

    @Override
    public JSONObject getJsonObj() {
        // The blacklist query takes no parameters, so no body is sent.
        return null;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    @Override
    public boolean parseJson(@NonNull String json) throws Exception {
        JSONObject object = new JSONObject(json);
        // getJSONArray throws when "result" is missing or is not an array, and since this runs
        // before the try, that exception leaves parseJson instead of returning false.
        JSONArray resultArr = object.getJSONArray("result");
        try {
            // An empty array leaves mResult as it was and still returns true.
            if (null != resultArr && resultArr.length() > 0) {
                List<YoukuShowAllBaseRBO> shows = new ArrayList<YoukuShowAllBaseRBO>();
                for (int i = 0; i < resultArr.length(); i++) {
                    // optJSONObject gives null for entries that are not objects; those are skipped
                    // instead of failing the whole parse.
                    JSONObject item = resultArr.optJSONObject(i);
                    if (null != item) {
                        YoukuShowAllBaseRBO showAllBaseRBO = new YoukuShowAllBaseRBO();
                        // The opt getters give "" or 0 for missing keys, so a partial item still
                        // becomes a show. showThumbUrlHugeCdn is not filled here, so
                        // replaceAllShows and the adapter fall back to showThumbUrl when it is
                        // empty.
                        showAllBaseRBO.showId = item.optString("showId");
                        showAllBaseRBO.showName = item.optString("showName");
                        showAllBaseRBO.showThumbUrl = item.optString("showThumbUrl");
                        showAllBaseRBO.showVthumbUrl = item.optString("showVthumbUrl");
                        showAllBaseRBO.episodeTotal = item.optInt("episodeTotal");
                        showAllBaseRBO.episodeLast = item.optInt("episodeLast");
                        showAllBaseRBO.releaseDay = item.optInt("releaseDay");
                        showAllBaseRBO.area = item.optString("area");
                        shows.add(showAllBaseRBO);
                    }
                }
                this.mResult = shows;
            }
        } catch (Exception e) {
            return false;
        }
        return true;

    }
}
