// Stand-in for the GaiaX template engine's tracking parameters (a renderer engine; outside code, not served by any registry).
package com.youku.gaiax.api.data;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/** A template view to be tracked, with its tracking data. */
public class c_2 {
    private final View view;
    private final JSONObject data;

    public c_2(View view, JSONObject data) {
        this.view = view;
        this.data = data;
    }

    public View getView() {
        return view;
    }

    public JSONObject getData() {
        return data;
    }
}
