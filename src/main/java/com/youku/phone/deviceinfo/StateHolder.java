/*
 * Exposes a static int state that UsageCounter checks before counting.
 */
package com.youku.phone.deviceinfo;

public class StateHolder {

    private static int state;

    public static int getState() {
        return state;
    }

}
