package com.youku.arch.preload.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A prefetched mtop answer as H5 pages read it: api, version, ret codes and the data object.
 */
public class MtopResponseBean {
    public String api;
    public String v;
    public JSONArray ret;
    public JSONObject data;
}
