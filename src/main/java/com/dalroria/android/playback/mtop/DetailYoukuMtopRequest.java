/*
 * Builds the star detail request. The constructor stores the star ID, and getJsonObj sends it as
 * the only parameter, or null if building the JSON fails. parseJson reads the response's "result"
 * object into a new StarDetailInfo kept in mResult and returns that object's own parse result. The
 * API name, version "1.0", the Mtop instance held statically by the application class and the
 * false getNeedECode flag are fixed overrides.
 */
package com.dalroria.android.playback.mtop;

import android.content.Context;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.vo.detail.StarDetailInfo;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailYoukuMtopRequest extends YoukuMtopRequest {
	
	long starId;
	
	public DetailYoukuMtopRequest(Context context,long starId) {
		super(context);
		this.starId = starId;
	}

	@Override
	public String getMtopApiName() {
		return "mtop.youku.kids.xxyk.star.detail";
	}

	@Override
	public String getMtopVersion() {
		return "1.0";
	}

	@Override
	public Mtop getMtopInstance(){
		return DalroRiaApplication.instanceYouku;
	}
	
	@Override
	public JSONObject getJsonObj() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("starId", starId);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
        
        return json;
	}

	@Override
	public boolean getNeedECode() {
		return false;
	}

	@Override
	public boolean parseJson(String jsonStr) throws Exception {
		JSONObject jo = new JSONObject(jsonStr);
		JSONObject object = jo.getJSONObject("result");
		
        if (object != null) {
        	mResult = new StarDetailInfo();
            return ((StarDetailInfo)mResult).parseJson(object);
        }
		
		return false;
	}

}
