// Stand-in for the cloud API gateway SDK's request (outside code, not served by any registry): method, path,
// body and named parameters.
package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {

    final HttpMethod method;
    final String path;
    final byte[] body;
    final Map<String, String> queries = new LinkedHashMap<String, String>();

    public b_2(HttpMethod method, String path, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    /** Adds a parameter; a required one must have a value. */
    public void a(String name, String value, ParamPosition position, boolean required) {
        if (value == null) {
            if (required) {
                throw new IllegalArgumentException("required parameter " + name + " has no value");
            }
            return;
        }
        if (position == ParamPosition.QUERY) {
            queries.put(name, value);
        }
    }
}
