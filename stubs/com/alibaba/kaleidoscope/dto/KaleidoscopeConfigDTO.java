// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.dto;

/** A render plugin's config: its type. */
public class KaleidoscopeConfigDTO {
    public String type;
}
