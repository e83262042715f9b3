/*
 * Fetches the play list through the MTOP gateway without a request body and turns the JSON reply
 * into a CollectListResult held in mResult. parseJson reads the result array and keeps at most
 * mPageSize entries. For each entry it copies the creation time, show id and name, thumbnail and
 * title into a Data item and chooses the media type from showBizType. setmPageSize must be called
 * before the reply is parsed for its cap to apply.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectGetMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME = "mtop.youku.kids.xxyk.playlist.get";
    public static final String API_VERISION = "1.0";

    /**
     * Upper bound on the number of items kept from the reply; it stays 8 unless setmPageSize
     * changes it.
     */
    private int mPageSize = 8;

    public CollectGetMtopRequest(Context context) {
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

            CollectListResult collectListResult = new CollectListResult();

            if (jsonArray != null && jsonArray.length() > 0) {

                // Example: 20 items with the default size of 8 keeps the first 8, and 3 items
                // keeps all 3. A size of 0 or less keeps none, yet still returns true with an
                // empty list.
                int length = mPageSize <= jsonArray.length() ? mPageSize : jsonArray.length();

                for (int i = 0; i < length; i++) {
                    CollectListResult tempCollectListResult = new CollectListResult();
                    // Data is an inner class, so a throwaway outer instance is needed to create
                    // it; the item is still added to collectListResult.
                    CollectListResult.Data data = tempCollectListResult.new Data();
                    // A non-object entry gives null here, so the next line throws; the exception
                    // is caught and the whole parse returns false.
                    JSONObject objItem = jsonArray.optJSONObject(i);
                    data.update_at = objItem.optString("createTime");
                    data.showid = objItem.optString("showId");
                    data.showname = objItem.optString("showName");
                    data.img = objItem.optString("videoThumbUrl");
                    data.title = objItem.optString("videoTitle");

                    // showBizType 2 marks audio; any other value, or none, leaves video.
                    data.media_type = "video";
                    if (objItem.optInt("showBizType")==2) {
                        data.media_type = "audio";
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
