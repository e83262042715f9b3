// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex;

/** The Weex SDK's init settings holder (kept by the app's Weex config; no engine runs here). */
public class a_2 {
}
