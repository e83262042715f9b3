/*
 * Mutable string map wrapper; the constructor creates params empty, so it starts non-null.
 */
package com.youku.arch.beast.messenger;

import java.util.HashMap;

public class ExtraParams {
    public HashMap<String, String> params;

    public ExtraParams() {
        params = new HashMap<>();
    }
}
