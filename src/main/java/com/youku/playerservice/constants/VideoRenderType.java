/*
 * String tags for render types, "0" to "2", plus a header label string.
 */
package com.youku.playerservice.constants;

public interface VideoRenderType {
    public static final String DATA = "2";
    public static final String OPEN_RENDER = "0";
    public static final String RENDER_TYPE_HEADER = "render type";
    public static final String SURFACE = "1";
}
