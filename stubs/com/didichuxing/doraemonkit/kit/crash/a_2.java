// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit.crash;

import com.didichuxing.doraemonkit.kit.BuiltInKit;

/** The crash-log tool. */
public class a_2 extends BuiltInKit {
    public a_2() {
        super(9, "crash");
    }
}
