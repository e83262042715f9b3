package com.youku.playerservice.axp.item;

/**
 * Stream qualities of the play info, by their UPS code (the same codes as OPQuality). The player
 * core reports the quality it switched to in adaptive mode by this code too, so getAbr returns it.
 */
public enum Quality {

    UNKNOWN("未知", -1),
    SOUND("音频", 9),
    AUTO("智能", 3),

    HD3GP("省流", 5),
    SD("标清", 2),
    HD("高清", 1),
    HD2("超清", 0),
    HD3("蓝光", 4),
    HD4K("4K", 6),

    HD2_HDR("超清HDR", 10),
    HD2_HDR_HFR("超清HDR50桢", 20),
    HD3_HDR("1080HDR", 14),
    HD3_HDR_HFR("1080HDR50桢", 24),
    HD4K_HDR_HFR("4KHDR50桢", 26),

    HD2_PW_HDR("超清PWHDR", 40),
    HD2_PW_HDR_HFR("超清PWHDR50桢", 50),
    HD3_PW_HDR("1080PWHDR", 44),
    HD3_PW_HDR_HFR("1080PWHDR50桢", 54),

    HD3_HBR("帧享", 57),
    HD4K_HBR("帧享4K", 58),

    DOLBY("杜比", 99);

    private final String description;
    private final int code;

    Quality(String description, int code) {
        this.description = description;
        this.code = code;
    }

    /** Any code not listed, -1 among them, gives UNKNOWN. */
    public static Quality getQualityByUpsCode(int code) {
        for (Quality quality : values()) {
            if (quality.code == code) {
                return quality;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public int getAbr() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** The UPS's own title of the quality, once a stream description gave one. */
    private volatile String titleForUps;

    /** The name the UPS reports as video format: its own title when it gave one, else the description. */
    public String getTitleForUps() {
        return titleForUps != null ? titleForUps : description;
    }

    public void setTitleForUps(String titleForUps) {
        this.titleForUps = titleForUps;
    }

    /** The text a live stream shows for this quality. */
    public String getLiveDescription() {
        return description;
    }
}
