package com.youku.playerservice.axp.item;

/**
 * The DRM of a stream, by the name the UPS gives it in drm_type.
 */
public enum DrmType {
    DEFAULT("default"),
    COPYRIGHT("copyrightDRM"),
    CHINA("chinaDRM"),
    WIDEVINE("widevine"),
    WV_CBCS("cbcs"),
    WV_CENC("cenc");

    private final String stringRepresent;

    DrmType(String stringRepresent) {
        this.stringRepresent = stringRepresent;
    }

    public String getStringRepresent() {
        return stringRepresent;
    }

    /** Exact match of the name; null or an unknown name gives DEFAULT. */
    public static DrmType getDrmByStr(String drmType) {
        if (drmType != null) {
            for (DrmType type : values()) {
                if (type.stringRepresent.equals(drmType)) {
                    return type;
                }
            }
        }
        return DEFAULT;
    }
}
