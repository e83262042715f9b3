package com.youku.multiscreen.mtop;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The cloud cast session a TV handed over (as JSON): every message to or from it carries this,
 * with the message's role, time and payload filled in per request.
 */
public class CloudCastMtopBizParam implements Serializable {
    /** Identifies the TV's session; messages with another key belong to other sessions. */
    public String accessKey;
    /** "control" for a command to the TV, "display" to read the TV's state. */
    public String identityType;
    public long timestamp;
    /** The command sent, or null when reading. */
    public String data;

    public boolean isValid() {
        return !TextUtils.isEmpty(accessKey);
    }
}
