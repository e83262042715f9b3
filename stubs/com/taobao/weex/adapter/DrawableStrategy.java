// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.adapter;

public class DrawableStrategy {
    public int width;
    public int height;
}
