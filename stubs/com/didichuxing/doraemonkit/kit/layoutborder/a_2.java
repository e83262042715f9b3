// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit.layoutborder;

import com.didichuxing.doraemonkit.kit.BuiltInKit;

/** The layout-border tool. */
public class a_2 extends BuiltInKit {
    public a_2() {
        super(9, "layout border");
    }
}
