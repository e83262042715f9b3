/*
 * Lets an HTTP request report its outcome and refetch parameters by request id.
 */
package com.draralor.netBeanLoader;

import java.util.List;

public interface IHttpRequestCallback {
    /**
     * @param result
     *            网络返回的数据
     */
    void onResponse(boolean success, int status, String result, int requestId);

    List<NameValuePair> getParams2(int index);
}
