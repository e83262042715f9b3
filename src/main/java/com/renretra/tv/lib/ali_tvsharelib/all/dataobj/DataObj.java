package com.renretra.tv.lib.ali_tvsharelib.all.dataobj;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Base of the share lib's data objects; its text form is the JSON of its fields.
 */
public abstract class DataObj implements IDataObj, Serializable {
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
