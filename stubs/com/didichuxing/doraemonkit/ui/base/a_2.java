// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.ui.base;

/** The floating page manager under this version's name. */
public class a_2 extends FloatPageManager {
    public static a_2 a() {
        return (a_2) FloatPageManager.getInstance();
    }
}
