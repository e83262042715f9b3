/*
 * Answers whether the device can decode a given MIME type, and optionally a given frame size, by
 * scanning the platform codec list; it also reads Android system properties through reflection.
 * getDecoderInfos builds the decoder list on first use and caches it in a static field.
 * isCodecSupported and isMimeSupported both read that cache, so whichever runs first pays for the
 * codec enumeration. Every failure is swallowed and comes back as the default value, null or
 * false.
 */
package com.youku.toolkit.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MediaCodecUtil {
    /**
     * Cached decoder list, null until a query succeeds; once set it is returned on every later
     * call without querying again.
     */
    private static List<MediaCodecInfo> decoderInfos;
    /**
     * True while the list is being built, so a second caller gets null instead of starting another
     * query.
     */
    private static volatile boolean querying;

    /**
     * 获取Android 系统属性
     *
     * @param key 系统属性名，如，ro.build.fingerprint
     * @param defaultValue 默认值
     * @return 属性值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is reached by reflection; any failure to find or invoke it leaves
            // the default in place.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            value = (String)get.invoke(c, key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    public static List<MediaCodecInfo> getDecoderInfos() {
        if (decoderInfos != null) {
            return decoderInfos;
        }
        if (querying) {
            // Another query is still in progress.
            return null;
        }

        // Build the list of decoders on the first call to this method.
        querying = true;
        MediaCodecInfo[] mediaCodecInfoArray;
        try {
            // ALL_CODECS includes every codec the device reports; encoders are dropped below so
            // only decoders are kept.
            mediaCodecInfoArray = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            List<MediaCodecInfo> codecInfos = new ArrayList<MediaCodecInfo>();
            for (MediaCodecInfo m : mediaCodecInfoArray) {
                if (!m.isEncoder()) {
                    codecInfos.add(m);
                }
            }
            // Assigned only after the loop finishes, so an exception part way through leaves the
            // field null and the next call queries again.
            decoderInfos = codecInfos;
        } catch (Exception ignored) {
            // Leave the list uninitialized
        }
        // Cleared after both success and failure so later calls are not turned away with null.
        querying = false;

        return decoderInfos;
    }

    public static boolean isCodecSupported(String mimeType, int width, int height) {
        List<MediaCodecInfo> mediaCodecInfoList = getDecoderInfos();
        if (mediaCodecInfoList == null) {
            return false;
        }

        // Any exception from a codec query ends the whole search and the method returns false.
        try {
            for (MediaCodecInfo mci : mediaCodecInfoList) {
                for (String t : mci.getSupportedTypes()) {
                    if (t.equals(mimeType)) {
                        // A width or height of zero skips the size check, so any decoder listing
                        // the type is enough; otherwise some matching decoder must accept that
                        // exact size.
                        if (width != 0 && height != 0) {
                            MediaCodecInfo.CodecCapabilities caps = mci.getCapabilitiesForType(mimeType);
                            MediaCodecInfo.VideoCapabilities videoCapabilities = caps.getVideoCapabilities();
                            if (videoCapabilities.isSizeSupported(width, height)) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }

        return false;
    }

    public static boolean isMimeSupported(String mime) {
        // Zero dimensions switch off the size check, e.g. "video/avc" is supported if any decoder
        // lists that type.
        return isCodecSupported(mime, 0, 0);
    }
}
