/*
 * Adds one show to the remote blacklist or removes it from there. The isAdd flag given to the
 * constructor picks the add or the delete API, the request body carries only the show id, and
 * parseJson decides whether the call counts as a success.
 */
package com.dalroria.android.Forbidden.mtop;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class ForbiddenYoukuMtopRequest extends YoukuMtopRequest {
    String showId;
    boolean isAdd = false;
    public ForbiddenYoukuMtopRequest(Context context, String showId, boolean isAdd) {
        super(context);
        this.isAdd = isAdd;
        this.showId = showId;
    }

    @Override
    public String getMtopApiName() {
        // Example: isAdd true calls the ".add" API; false, the default, calls ".delete".
        return isAdd ? "mtop.youku.kids.xxyk.blacklist.add" : "mtop.youku.kids.xxyk.blacklist.delete";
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
        JSONObject object = null;
        try {
            object = new JSONObject();
            // A null showId leaves the key out, since JSONObject.put removes a key that is given
            // null.
            object.put("showId", showId);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }

        return object;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    @Override
    public boolean parseJson(@NonNull String data) throws Exception {
        // A body that is not valid JSON throws here instead of returning false.
        JSONObject object = new JSONObject(data);
        String result = object.optString("result");

        return result != null;
    }
}
