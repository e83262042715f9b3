/*
 * Copies fields from an SdkVideoInfo into a new VideoSourceInfo, filling gaps from the nested
 * video info where present.
 */
package com.youku.playerservice.data;

public class VideoInfoMapper {

    public static VideoSourceInfo fromVideoInfo(SdkVideoInfo videoInfo) {
        VideoSourceInfo source = new VideoSourceInfo();
        source.vid = videoInfo.getVid();
        source.showId = videoInfo.getShowId();
        source.playListId = videoInfo.getPlaylistId();
        source.title = videoInfo.getTitle();
        // A positive duration wins; otherwise the nested video's seconds become milliseconds, e.g.
        // 12.5 becomes 12500, and are written back to the input. With neither, duration stays
        // unset.
        if (videoInfo.getDuration() > 0) {
            source.duration = videoInfo.getDuration();
        } else if (videoInfo.getVideoInfo() != null) {
            source.duration = (int) (videoInfo.getVideoInfo().getVideo().seconds * 1000.0F);
            videoInfo.setDuration(source.duration);
        }
        // Type codes 2, 3 and 4 count as trial; every other code does not.
        source.isTrial = videoInfo.getTypeCode() >= 2 && videoInfo.getTypeCode() <= 4;
        source.isCached = videoInfo.isCached();
        if (videoInfo.getVideoInfo() != null) {
            source.firstSliceInfo = videoInfo.getVideoInfo().getFirstSlice();
        }
        source.hasHead = videoInfo.hasDvdHead();
        source.sourceType = videoInfo.getDvdHead();
        source.isVip = videoInfo.isClipped();
        source.startPosition = videoInfo.getProgress();
        // The current language is used only when there is no nested info or it has no first slice.
        if (source.firstSliceInfo != null) {
            // prefer the language of the first slice
            source.lang = source.firstSliceInfo.langCode;
        } else {
            source.lang = videoInfo.getCurrentLanguage();
        }
        source.encryptType = videoInfo.getSourceType();
        source.setDrmKey(videoInfo.getDrmKey());
        return source;
    }
}
