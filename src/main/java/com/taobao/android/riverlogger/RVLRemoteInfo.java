package com.taobao.android.riverlogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Where remote logging goes: the websocket url of the devtools server, and a filter that says
 * which remote commands the opener accepts.
 */
public class RVLRemoteInfo {

    /** Decides whether a remote command sent over the given websocket is meant for the opener. */
    public interface CommandFilter {
        boolean filter(@NonNull String websocketUrl, @Nullable String command);
    }

    public final String url;
    public final CommandFilter filter;

    public RVLRemoteInfo(String url, CommandFilter filter) {
        this.url = url;
        this.filter = filter;
    }

}
