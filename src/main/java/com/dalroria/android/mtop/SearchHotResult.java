package com.dalroria.android.mtop;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class SearchHotResult implements Serializable {
    // field name matches the JSON key of the response
    public List<JSONObject> r;
    /**
     * Returns false both when r is null and when it is empty.
     */
    public boolean hasData(){
        return r != null && r.size() > 0;
    }

    public List<JSONObject> getResult() {
        return r;
    }
}
