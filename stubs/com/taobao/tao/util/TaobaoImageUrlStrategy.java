// Stand-in for the image URL strategy utilities (outside code, not served by any registry).
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {
    public enum ImageQuality {
        q30, q50, q60, q75, q90, non
    }
}
