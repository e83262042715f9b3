// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit.sysinfo;

import com.didichuxing.doraemonkit.kit.BuiltInKit;

/** The system-info tool. */
public class a_2 extends BuiltInKit {
    public a_2() {
        super(7, "system info");
    }
}
