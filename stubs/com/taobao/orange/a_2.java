// Stand-in for the remote config client's config store (outside code, not served by any registry): it
// holds no fetched config.
package com.taobao.orange;

import org.json.JSONObject;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** The stored namespaces and their values: none. */
    public JSONObject i() {
        return new JSONObject();
    }
}
