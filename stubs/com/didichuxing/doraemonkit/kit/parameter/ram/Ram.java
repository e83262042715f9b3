// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit.parameter.ram;

import com.didichuxing.doraemonkit.kit.BuiltInKit;

/** The memory tool. */
public class Ram extends BuiltInKit {
    public Ram() {
        super(9, "ram");
    }
}
