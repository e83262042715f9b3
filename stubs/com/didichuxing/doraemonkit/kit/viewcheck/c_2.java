// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit.viewcheck;

import com.didichuxing.doraemonkit.kit.BuiltInKit;

/** The view inspector tool. */
public class c_2 extends BuiltInKit {
    public c_2() {
        super(9, "view check");
    }
}
