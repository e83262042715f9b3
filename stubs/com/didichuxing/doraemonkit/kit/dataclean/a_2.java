// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit.dataclean;

import com.didichuxing.doraemonkit.kit.BuiltInKit;

/** The clear-app-data tool. */
public class a_2 extends BuiltInKit {
    public a_2() {
        super(9, "data clean");
    }
}
