/*
 * Converts positions between the source-video timeline and the player timeline. It also derives
 * the content length without segments, using the play info's skip-ad segments or, when there are
 * none, its cut-video segments. Each loop stops at the first segment that lies past the position,
 * so the segment list must be in ascending start order.
 */
package com.youku.playerservice.playinfo;

import java.util.List;

/**
 * 把源视频位置和播放位置相互转换
 */
public class SegmentUtils {

    /**
     * 把源视频位置转换为播放位置
     */
    public static int toPlayerPosition(int videoPosition, VideoPlayInfo info) {
        if (info != null) {
            List<AdCuePoint> segments = info.getAdSegments();
            if (null == segments || segments.size() == 0) {
                segments = info.getCutVideoSegments();
            }
            if (segments != null && segments.size() > 0) {

                // The position is shifted before it is compared with the next segment. For
                // segments (10000, al 5000) and (30000, al 3000), a video position of 20000
                // becomes 25000; 25000 is not past 30000, so 25000 is returned.
                for (AdCuePoint segment : segments) {
                    if (videoPosition > segment.startTime) {
                        videoPosition += segment.alignment;
                    } else {
                        break;
                    }
                }
            }
        }
        return videoPosition;
    }

    /**
     * 把播放位置转换为源视频位置
     */
    public static int toVideoPosition(int playerPosition, VideoPlayInfo info) {
        int videoPosition = playerPosition;
        int offset = 0;
        if (info != null) {
            List<AdCuePoint> segments = info.getAdSegments();
            if (null == segments || segments.size() == 0) {
                segments = info.getCutVideoSegments();
            }
            if (segments != null && segments.size() > 0) {

                for (AdCuePoint segment : segments) {
                    if (segment == null) {
                        continue;
                    }
                    // A position past a whole segment removes that segment's length. A position
                    // inside a segment snaps to the segment start. With segment (10000, al 5000),
                    // player 20000 maps to 15000 and player 12000 maps to 10000. Null entries are
                    // skipped.
                    if (videoPosition > segment.startTime + segment.alignment) {
                        offset += segment.alignment;
                    } else if (videoPosition >= segment.startTime
                        && videoPosition <= segment.startTime + segment.alignment) {
                        videoPosition = (int)segment.startTime;
                    } else {
                        break;
                    }
                }
            }
        }

        return videoPosition - offset;
    }

    /**
     * 获取内容不包含段落的有效时长
     */
    public static int getContentDuration(int duration, VideoPlayInfo info) {
        int offset = 0;
        if (info != null) {
            List<AdCuePoint> segments = info.getAdSegments();
            if (null == segments || segments.size() == 0) {
                segments = info.getCutVideoSegments();
            }
            if (segments != null && segments.size() > 0) {
                for (AdCuePoint segment : segments) {
                    // Every segment's length is subtracted. For example, 100000 with lengths 5000
                    // and 3000 gives 92000.
                    offset += segment.alignment;
                }
            }
        }

        return duration - offset;
    }

    /**
     * Only the skip-ad segments are checked here, not the cut-video fallback used by the other
     * methods.
     */
    public static boolean hasSegments(VideoPlayInfo info) {
        if (info != null) {
            List<AdCuePoint> segments = info.getAdSegments();

            if (segments != null && segments.size() > 0) {
                return true;
            }
        }
        return false;
    }
}
