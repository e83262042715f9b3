/*
 * Records a play of a video through the MTOP gateway's play log add API. getJsonObj builds the
 * body from the show id, video id and play point given to the constructor, leaving out each value
 * that is empty or not positive. parseJson stores the reply's boolean result in mResult.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAddMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME = "mtop.youku.kids.xxyk.playlog.add";
    public static final String API_VERISION = "1.0";

    private String mShowId;
    private String mVideoID;
    /**
     * The -1 default is always replaced by the constructor argument.
     */
    private int mPoint = -1;

    public HistoryAddMtopRequest(Context context, String showId, String videoID, int point) {

        super(context);
        this.mShowId = showId;
        this.mVideoID = videoID;
        this.mPoint = point;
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
        JSONObject ret = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mShowId)) {
                ret.put("showID", mShowId);
            }
            if (!TextUtils.isEmpty(mVideoID)) {
                ret.put("videoID", mVideoID);
            }
            // A point of 0 or below is left out; otherwise it is multiplied by 1000, so 90 goes
            // out as 90000. The product is an int, so points above 2147483 overflow it.
            if (mPoint > 0) {
                ret.put("point", mPoint * 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    @Override
    public boolean parseJson(@NonNull String s) throws Exception {
        // Text that is not a JSON object throws from this constructor and leaves the method.
        JSONObject jsonObject = new JSONObject(s);

        try {
            mResult = jsonObject.optBoolean("result");
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }
}
