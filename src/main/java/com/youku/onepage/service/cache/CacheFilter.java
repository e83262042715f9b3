/*
 * Declares a single yes-or-no check on cached JSON data.
 */
package com.youku.onepage.service.cache;

import com.alibaba.fastjson.JSONObject;

public interface CacheFilter {

    /**
     * 根据播放方式判断缓存数据是否可以使用
     * */
    public boolean onDataFilter(CacheFilter filter, JSONObject data);

}
