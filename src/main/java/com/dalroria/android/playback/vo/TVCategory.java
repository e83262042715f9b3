package com.dalroria.android.playback.vo;

import org.json.JSONObject;

/**
 * One TV channel category of the playback TV panel, as listed by /v2/tv/list.
 */
public class TVCategory {

    public int tvId;
    public String name;
    /** Whether the panel shows this category as the chosen one. */
    public boolean selected;

    public final static TVCategory createFromJson(JSONObject jsonObject) {
        TVCategory category = null;
        if (jsonObject != null) {
            category = new TVCategory();
            category.tvId = jsonObject.optInt("tv_id");
            category.name = jsonObject.optString("name");
        }
        return category;
    }
}
