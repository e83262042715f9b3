/*
 * Holds one cloud-cast message envelope with identity, timestamps, payload and keys as public
 * fields, and serializes it to JSON in toString. isValid returns false if any of uuid, utdid,
 * accsUtdid, appkey or accessKey is null or empty; identityType, both timestamps and data are not
 * checked.
 */
package com.youku.multiscreen.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class CloudCastMsgInfo implements Serializable {

    public String identityType;

    public String uuid;

    public long timestamp;

    public long serverTimestamp;

    public String data;

    public String utdid;

    public String accsUtdid;

    public String appkey;

    public String accessKey;

    public boolean isValid() {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(utdid)
                || TextUtils.isEmpty(accsUtdid) || TextUtils.isEmpty(appkey)  || TextUtils.isEmpty(accessKey)) {
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
