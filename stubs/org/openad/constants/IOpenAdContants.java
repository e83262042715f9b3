// Stands in for the openad library's constants: ad slots, creative kinds, player and network states.
package org.openad.constants;

public interface IOpenAdContants {

    /** An ad slot; its value is the slot's ad type number. */
    enum AdSlotType implements IOpenAdEnum {
        UNKNOWN(-1),
        PREROLL(7),
        PAUSEROLL(10),
        DISPLAY(12);

        private final int code;

        AdSlotType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String getValue() {
            return String.valueOf(code);
        }

        /** A slot played in the video stream itself (before the video). */
        public boolean isLinear() {
            return this == PREROLL;
        }

        /** A slot shown over or beside the video (on pause, as a display). */
        public boolean isNonLinear() {
            return this == PAUSEROLL || this == DISPLAY;
        }

        /** UNKNOWN when no slot has the number. */
        public static AdSlotType parse(int code) {
            for (AdSlotType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    enum CreativeType implements IOpenAdEnum {
        UNKNOWN("unknown"),
        IMG("img"),
        VIDEO("video");

        private final String value;

        CreativeType(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        /** Case-insensitive; UNKNOWN when nothing matches. */
        public static CreativeType parse(String str) {
            for (CreativeType type : values()) {
                if (type.value.equalsIgnoreCase(str)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /** The kinds of ad unit an application context can show. */
    enum AdUnitType implements IOpenAdEnum {
        MRAID("mraid"),
        VIDEO("video");

        private final String value;

        AdUnitType(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    enum VideoState implements IOpenAdEnum {
        IDLE("idle"),
        PLAYING("playing"),
        PAUSED("paused");

        private final String value;

        VideoState(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    enum ViewMode implements IOpenAdEnum {
        NORMAL("normal"),
        THUMBNAIL("thumbnail"),
        FULLSCREEN("fullscreen");

        private final String value;

        ViewMode(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /** Who asked for a change: the host app or the ad. */
    enum MessageSender {
        APP,
        AD
    }

    enum NetworkType {
        NONE,
        WIFI,
        MOBILE
    }

    enum MraidNetworkType implements IOpenAdEnum {
        MRAID_OFFLINE("offline"),
        MRAID_WIFI("wifi"),
        MRAID_CELL("cell");

        private final String value;

        MraidNetworkType(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
