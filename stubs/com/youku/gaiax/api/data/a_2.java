// Stand-in for the GaiaX template engine's event parameters (a renderer engine; outside code, not served by any registry).
package com.youku.gaiax.api.data;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/** An event a template view raises: the view and the event's data. */
public class a_2 {
    private final View view;
    private final JSONObject data;

    public a_2(View view, JSONObject data) {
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
