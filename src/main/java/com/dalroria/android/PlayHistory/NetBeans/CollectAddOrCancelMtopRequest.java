/*
 * Adds a video to the play list or removes it, through the MTOP gateway. The isAdd flag given to
 * the constructor picks between the add and delete API names, while in both cases the body is just
 * the video id under videoID. The reply's boolean result field becomes mResult, using the
 * application's shared Mtop instance with an ECode.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectAddOrCancelMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME_ADD = "mtop.youku.kids.xxyk.playlist.add";
    public static final String API_NAME_DEL = "mtop.youku.kids.xxyk.playlist.delete";
    public static final String API_VERISION = "1.0";

    private String mVideoId;
    private boolean mIsAdd;

    public CollectAddOrCancelMtopRequest(Context context, @NonNull String videoId, boolean isAdd) {
        super(context);
        mVideoId = videoId;
        mIsAdd = isAdd;
    }

    @Override
    public String getMtopApiName() {
        // Example: isAdd true gives the playlist.add API and false gives playlist.delete; the flag
        // cannot change after construction.
        return mIsAdd ? API_NAME_ADD : API_NAME_DEL;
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
            ret.put("videoID", mVideoId);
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
        // A reply that is not a JSON object throws here and leaves the method; an absent result
        // field gives false.
        JSONObject jsonObject = new JSONObject(s);
        try {
            mResult = jsonObject.optBoolean("result");
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }
}
