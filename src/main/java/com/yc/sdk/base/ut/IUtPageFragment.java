/*
 * Contract for page fragments that supply their tracking page name, page SPM and common tracking
 * fields.
 */
package com.yc.sdk.base.ut;

import com.alibaba.fastjson.JSONObject;

public interface IUtPageFragment {

    /**
     * 返回PageName
     */
    String getUTPageName();

    /**
     * 返回PagerSpm
     */
    String getUtPageSPM();

    /**
     * 返回UT通用字段
     */
    JSONObject getUtCommonData();
}
