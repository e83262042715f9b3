/*
 * Fetches the play history through the MTOP gateway's play log get API, without a request body,
 * and turns the reply into a HistoryBean held in mResult. parseJson walks the result array up to
 * mPageSize entries. For each entry it copies ids, names, thumbnails and title into a
 * HistoryItemBean, turns the numeric point, lastupdate and seconds into strings and picks the
 * media type from showBizType. Any exception while parsing, including one from malformed text, is
 * caught and gives false.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import java.util.ArrayList;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryGetMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME = "mtop.youku.kids.xxyk.playlog.get";
    public static final String API_VERISION = "1.0";

    /**
     * Upper bound on the number of entries kept, 8 unless setmPageSize changes it.
     */
    private int mPageSize = 8;

    public HistoryGetMtopRequest(Context context) {
        super(context);
    }

    @Override
    public String getMtopApiName() {
        return API_NAME;
    }

    @Override
    public String getMtopVersion() {
        return API_VERISION;
    }

    @Override
    public Mtop getMtopInstance() {
        return DalroRiaApplication.instanceYouku;
    }

    @Override
    public JSONObject getJsonObj() {
        return null;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    @Override
    public boolean parseJson(@NonNull String s) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(s);

            JSONArray jsonArray = jsonObject.optJSONArray("result");

            // The data list of this HistoryBean stays null when the reply array is absent or
            // empty, so a successful parse can carry null data.
            HistoryBean collectListResult = new HistoryBean();

            if (jsonArray != null && jsonArray.length() > 0) {

                // Example: 12 entries with the default size 8 keeps 8, and 5 entries keeps 5.
                int length = mPageSize <= jsonArray.length() ? mPageSize : jsonArray.length();

                for (int i = 0; i < length; i++) {
                    HistoryItemBean data = new HistoryItemBean();
                    // A non-object entry leads to an exception that is caught below and fails the
                    // whole parse.
                    JSONObject objItem = jsonArray.optJSONObject(i);
                    data.vid = objItem.optString("videoId");
                    data.showid = objItem.optString("showId");
                    data.showname = objItem.optString("showName");
                    data.show_thumburl = objItem.optString("showThumbUrl");
                    data.img_hd = objItem.optString("videoThumbUrl");
                    data.title = objItem.optString("videoTitle");

                    // Missing numbers become "0" through optInt and optLong, so an entry with no
                    // point gives lastplaypoint "0".
                    data.lastplaypoint = String.valueOf(objItem.optInt("point"));
                    data.createtime = String.valueOf(objItem.optLong("lastupdate"));
                    data.totalTime = String.valueOf(objItem.optInt("seconds"));
                    data.media_type = "video";
                    if (objItem.optInt("showBizType")==2) {
                        data.media_type = "audio";
                    }

                    // The list is created only for the first entry, which is why it remains null
                    // when nothing is added.
                    if (collectListResult.data == null) {
                        collectListResult.data = new ArrayList<>();
                    }
                    collectListResult.data.add(data);
                }
            }

            mResult = collectListResult;
            return true;

        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns this so the call can be chained while the request is built.
     */
    public YoukuMtopRequest setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
        return this;
    }
}
