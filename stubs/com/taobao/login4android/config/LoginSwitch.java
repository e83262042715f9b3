// Stand-in for the Taobao login SDK's remote switches (outside code, not served by any registry): no switch is
// fetched in this build, so each one reads its default.
package com.taobao.login4android.config;

public class LoginSwitch {

    public static int getSwitch(String name, int defaultValue) {
        return defaultValue;
    }
}
