/*
 * Declares a page-scoped service for shared detail data: modules and components looked up by
 * integer type, a global JSONObject, and key-value stores for objects and JSONObjects.
 */
package com.youku.onepage.service.detail.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IModule;
import com.youku.onepage.core.IPageService;

/**
 * DetailDataService, 管理全局数据，可用于拿取如 showId、vid、pageMap 等全局变量, 存在该 page 内有效
 */
@Keep
public interface DetailDataService extends IPageService {

    /**
     * 二级页组件获取，可以自行甄别是否有效
     * @return
     */
    IModule getModuleByType(int type);

    IComponent getComponentByType(int type);

    /**
     * 获取全局 globalJSONObject
     * @return
     */
    JSONObject getGlobalJSONObject();

    /**
     * Paired with getData, which returns Object, so callers must cast.
     */
    void setData(String key, Object v);

    Object getData(String key);

    /**
     * JSONObject counterpart of setData.
     */
    void setJsonData(String key, JSONObject v);

    JSONObject getJsonData(String key);

}
