// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.ui.base;

/** Which floating page to open, under this version's name. */
public class b_2 extends PageIntent {
    public b_2(Class<? extends BaseFloatPage> targetClass) {
        super(targetClass);
    }
}
