// Stand-in for fastjson's parse options (outside code, not served by any registry).
package com.alibaba.fastjson.parser;

public enum Feature {
    /** Values whose type does not match the target are left out instead of failing. */
    IgnoreNotMatch,
    /** Non-public fields are filled too. */
    SupportNonPublicField
}
