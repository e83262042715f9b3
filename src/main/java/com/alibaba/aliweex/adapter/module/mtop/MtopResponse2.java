/*
 * Collects the outcome of one request for the JavaScript side: a result JSON object, a success
 * flag, a return code and the success and failure callbacks given at construction. Callers fill
 * result through setData or the addData overloads, then read it back with getResult, or as text
 * with toString.
 */
package com.alibaba.aliweex.adapter.module.mtop;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MtopResponse2 {

    public String errorMessage;

    private String retCode;
    private boolean success = false;
    private JSCallback successCallback;
    private JSCallback failureCallback;

    private JSONObject result = new JSONObject();

    private String dataString = null;


    public MtopResponse2(JSCallback success, JSCallback failure) {
        this.successCallback = success;
        this.failureCallback = failure;
    }

    /**
     * A null argument is ignored, so result never becomes null; a non-null one replaces the whole
     * object, dropping entries added before.
     */
    public void setData(JSONObject json){
        if( json != null ) {
            this.result = json;
        }
    }

    public void addData(String key,String value){
        // A null key or value is skipped silently, and a JSONException from put is only printed,
        // so that entry is lost without the caller knowing.
        try {
            if( key!= null && value != null)
                result.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addData(String key, JSONArray value) {
        try {
            if( key!= null && value != null)
                result.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public JSCallback getSuccessCallback() {
        return successCallback;
    }

    public JSCallback getFailureCallback() {
        return failureCallback;
    }

    public JSONObject getResult(){
        return result;
    }

    @Override
    public String toString() {

        if( dataString != null )
            return dataString;

        return this.result.toString();
    }
}
