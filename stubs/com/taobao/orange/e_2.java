// Stand-in for the remote config client's entry point (outside code, not served by any registry).
package com.taobao.orange;

public class e_2 {

    public static OrangeConfig a() {
        return OrangeConfig.getInstance();
    }
}
