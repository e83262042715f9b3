/*
 * Holds one captured request as a Serializable bean, with fields matching the request table
 * columns plus jsonParams, derived from params.
 */
package com.youku.onearchdev.db.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestInfo implements Serializable {

    public int id;
    public String activityName = "unknown";
    public String httpUrl;
    public String mtop;
    public String headers;
    public String params;
    public String resp;
    public String jsonParams;
    public String originalParams;
    public long startTime;
    public long endTime;
    public int rt; //response time

    /**
     * Keeps params from its first '{' onward, so "a=1&b={"k":1}" gives "{"k":1}"; with no brace,
     * jsonParams is left unchanged.
     */
    public void setJsonParams() {
        if(!TextUtils.isEmpty(params)) {
            int index = params.indexOf('{');
            if(index>=0) {
                jsonParams = params.substring(index);
            }
        }
    }

    public String getTime() {
        // Formats endTime, in epoch milliseconds, in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(endTime));
    }
}
