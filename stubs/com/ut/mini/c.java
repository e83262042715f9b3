// Stand-in for the analytics SDK's entry point under its short name (outside code, not served by any
// registry).
package com.ut.mini;

public class c {

    public static UTAnalytics apr() {
        return UTAnalytics.getInstance();
    }
}
