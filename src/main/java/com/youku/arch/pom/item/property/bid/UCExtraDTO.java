/*
 * Holds the extra data under the "ucExtra" key, built either by fastjson bean binding in parseFrom
 * or through the setters. Each setter returns this, so calls can be chained, e.g. new
 * UCExtraDTO().setId(a).setBidid(b).
 */
package com.youku.arch.pom.item.property.bid;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * ucExtra JSON 对象对应的 extra 数据
 */

public class UCExtraDTO implements ValueObject {

    /**
     * Static and not final, so it can be reassigned at runtime.
     */
    public static String JSON_KEY = "ucExtra";
    public String preload_url; //预加载地址
    public String dmpid;
    public String id; //投放id信息
    public String bidid;

    /**
     * Returns null when fastjson throws on the input; the stack trace is printed only when
     * AppInfoProvider2 reports a debuggable build.
     */
    public static UCExtraDTO parseFrom(String ucExtraDTOStr) {
        UCExtraDTO ucExtraDTO = null;
        try {
            ucExtraDTO = JSONObject.parseObject(ucExtraDTOStr, UCExtraDTO.class);
        }  catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
        return ucExtraDTO;
    }

    public String getPreload_url() {
        return preload_url;
    }

    //设置预加载项
    public UCExtraDTO setPreload_url(String preload_url) {
        this.preload_url = preload_url;
        return this;
    }

    public String getDmpid() {
        return dmpid;
    }

    public UCExtraDTO setDmpid(String dmpid) {
        this.dmpid = dmpid;
        return this;
    }

    public String getId() {
        return id;
    }

    public UCExtraDTO setId(String id) {
        this.id = id;
        return this;
    }

    public String getBidid() {
        return bidid;
    }

    public UCExtraDTO setBidid(String bidid) {
        this.bidid = bidid;
        return this;
    }
}
