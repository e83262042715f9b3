/*
 * Typed callback that hands one AlitelecomResponse subtype result to the caller.
 */
package com.taobao.chargecenter;

import com.taobao.chargecenter.base.AlitelecomResponse;

public interface AlitelecomCallback<T extends AlitelecomResponse> {
    /** 回调函数
     * @param response  返回值类.
     */
    void onResult(T response);
}
