// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.ui.action;

/** A component's reference, type and parent reference. */
public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }
}
