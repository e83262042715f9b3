/*
 * Holds one log record and renders it on demand: getMessage builds and caches JSON text from the
 * set fields for structured records and returns ext unchanged otherwise. The package-private
 * setters ignore empty input. setErrorCode also raises the level, and callers check its result
 * before adding an error message.
 */
package com.taobao.android.riverlogger;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONStringer;

public class RVLInfo {

    /**
     * whether using structured format message
     */
    public boolean structured;
    public RVLLevel level;
    public String event;
    public String traceId;
    public String parentId;
    public String module;
    public long timestamp;
    public String errorCode;
    public String errorMsg;
    public String ext;

    /**
     * Filled by the first successful getMessage; fields changed afterwards are not reflected in
     * it.
     */
    private String cachedMessage;


    RVLInfo(RVLLevel level, String module) {
        this.level = level;
        this.module = module;
        this.timestamp = System.currentTimeMillis();
        this.structured = false;
    }

    public String getMessage() {
        if (this.cachedMessage == null) {
            if (this.structured) {
                // A JSONException leaves cachedMessage null, so the next call rebuilds the text.
                try {
                    JSONStringer jsonStringer = new JSONStringer().object();

                    if (this.event != null) {
                        jsonStringer.key("event").value(this.event);
                    }
                    if (this.traceId != null) {
                        jsonStringer.key("id").value(this.traceId);
                    }
                    if (this.parentId != null) {
                        jsonStringer.key("parentId").value(this.parentId);
                    }
                    // The time key is always written, so the object has at least one member and
                    // the comma spliced in before ext below is valid.
                    jsonStringer.key("time").value(this.timestamp);
                    if (this.errorCode != null) {
                        jsonStringer.key("errorCode").value(this.errorCode);
                    }
                    if (this.errorMsg != null) {
                        jsonStringer.key("errorMsg").value(this.errorMsg);
                    }

                    if (ext == null) {
                        jsonStringer.endObject();
                        cachedMessage = jsonStringer.toString();
                    } else {
                        // The object is left open and ext is appended as raw text, so ext must
                        // already be JSON; for example, event "load", time 1000 and ext {"a":1}
                        // give {"event":"load","time":1000,"ext":{"a":1}}.
                        cachedMessage = jsonStringer + ",\"ext\":" + ext + "}";
                    }
                } catch (JSONException e) {
                }

            } else {
                cachedMessage = this.ext;
            }
        }
        return this.cachedMessage;
    }


    void setTraceId(@Nullable String traceId) {
        // Null or empty ids are ignored and any earlier value is kept.
        if (!TextUtils.isEmpty(traceId)) {
            this.traceId = traceId;
        }
    }

    void setParentId(String parentId) {
        if (!TextUtils.isEmpty(parentId)) {
            this.parentId = parentId;
        }
    }

    boolean setEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        this.event = event;
        return true;
    }

    boolean setErrorCode(Object errorCode) {
        if (errorCode == null) {
            return false;
        }
        String errorCodeText = null;
        if (errorCode instanceof String) {
            errorCodeText = (String) errorCode;
        } else if (errorCode instanceof Number) {
            errorCodeText = errorCode.toString();
        } else {
            return false;
        }

        // Only non-empty Strings and Numbers other than "0" are accepted; Integer 0 becomes "0"
        // and is rejected, as are all other types.
        if (TextUtils.isEmpty(errorCodeText) || "0".contentEquals(errorCodeText)) {
            return false;
        }

        this.errorCode = errorCodeText;
        // an error code raises any level milder than Warn to Error
        this.level = this.level.value > RVLLevel.Warn.value ? RVLLevel.Error : this.level;
        return true;
    }

}
