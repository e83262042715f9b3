// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.common;

/** Timings of a Weex page. */
public class WXPerformance {
    public long renderTime;
    public long totalTime;

    @Override
    public String toString() {
        return "render=" + renderTime + "ms total=" + totalTime + "ms";
    }
}
