// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit.blockmonitor;

import com.didichuxing.doraemonkit.kit.BuiltInKit;

/** The main-thread block monitor tool. */
public class a_2 extends BuiltInKit {
    public a_2() {
        super(9, "block monitor");
    }
}
