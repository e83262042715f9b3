/*
 * Holds one media file's location, encoding and display attributes, with a lenient parser for its
 * delivery mode.
 */
package net.weltetix.vast.ad;

public class VASTMediaFile {

    public enum DeliveryType {

        Streaming, Progressive;

        /**
         * Matching ignores case, and any value other than streaming, including null or an unknown
         * word, yields Progressive, so parse never returns null.
         */
        public static DeliveryType parse(String value) {
            return DeliveryType.Streaming.name().equalsIgnoreCase(value) ? DeliveryType.Streaming : DeliveryType.Progressive;
        }
    }

    private String identifier;

    private String uri;

    private int bitrate;

    private int width;

    private int height;

    private boolean scalable;

    private boolean maintainAspectRatio;

    private DeliveryType delivery;

    private String mimeType;

    private String apiFramework;

    @Override
    public String toString() {
        // Labels carry an m prefix and mType prints mimeType, which matters when searching logs.
        return "MediaFile [mURI=" + uri + ", mId=" + identifier + ", mDelivery=" + delivery + ", mType="
                + mimeType + ", mBitrate=" + bitrate + ", mWidth=" + width + ", mHeight=" + height + ", mScalable="
                + scalable + ", mMaintainAspectRatio=" + maintainAspectRatio + ", mApiFramework=" + apiFramework
                + "]";
    }
}
