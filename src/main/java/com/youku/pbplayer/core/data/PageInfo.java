/*
 * Describes one page parsed from JSON: background image, colour and sound, size, anchor point, a
 * tree of PbNode children, narration sounds and highlight ranges. isValid checks the page
 * geometry. The lookup methods map a narration path to its audio id, and map a playback time in
 * that audio to the highlight active at that time or to the wait until the next one.
 */
package com.youku.pbplayer.core.data;

import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.pbplayer.core.data.highlight.HighlightDes;

public class PageInfo {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "pageNo")
    public int pageNo;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "subTitle")
    public String subTitle;

    @JSONField(name = "tips")
    public String tips;

    @JSONField(name = "image")
    public CustomData.ImageInfo bgImage;

    @JSONField(name = "bgSound")
    public CustomData.SoundInfo bgSound;

    @JSONField(name = "orientation")
    public String orientation = "landscape";

    /**
     * Defaults to 0 by 0, so a page whose JSON omits size fails isValid.
     */
    @JSONField(name = "size")
    public CustomData.Size size = new CustomData.Size();

    /**
     * The anchor defaults to the centre, (0.5, 0.5).
     */
    @JSONField(name = "anchorPoint")
    public PointF anchorPoint = new PointF(0.5f, 0.5f);

    @JSONField(name = "bgColor")
    public CustomData.ARGB bgColor;

    @JSONField(name = "highlightDes")
    public HighlightDes[] highlightDeses;

    @JSONField(name = "contentSounds")
    public CustomData.SoundInfo[] contentSounds;

    @JSONField(name = "content")
    public String[] content;


    @JSONField(name = "children")
    public PbNode[] children;


    public boolean optimized;


    /**
     * Requires positive width and height, and an anchor with both coordinates between 0 and 1
     * inclusive. Children are not checked.
     */
    public boolean isValid() {
        if (size == null || size.mWidth <= 0 || size.mHeight <= 0) {
            return false;
        }
        if (anchorPoint == null) {
            return false;
        }
        if (anchorPoint.x < 0 || anchorPoint.x > 1) {
            return false;
        }
        if (anchorPoint.y < 0 || anchorPoint.y > 1) {
            return false;
        }
        return true;
    }

    public String findAudioIdByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (contentSounds == null || contentSounds.length <= 0) {
            return null;
        }
        // Returns the audio id of the first sound whose path equals path exactly, or null when
        // none matches.
        for (int i = 0; i < contentSounds.length; i++) {
            if (path.equals(contentSounds[i].path)) {
                return contentSounds[i].audioId;
            }
        }
        return null;
    }

    /**
     * Returns the first highlight whose audio id matches and whose beginTime to endTime range
     * contains the time, both ends inclusive. Example: a range of 1000 to 2000 matches 1000 and
     * 2000 but not 2001.
     */
    public HighlightDes findHighlightDesByAudioPart(String audioId, long millAgoInMills) {
        if (TextUtils.isEmpty(audioId) || millAgoInMills < 0) {
            return null;
        }
        if (highlightDeses == null) {
            return null;
        }
        for (int i = 0; i < highlightDeses.length; i++) {
            if (highlightDeses[i].audio == null) {
                continue;
            }
            if (!audioId.equals(highlightDeses[i].audio.audioId)) {
                continue;
            }
            if (millAgoInMills < highlightDeses[i].audio.beginTime) {
                continue;
            }
            if (millAgoInMills > highlightDeses[i].audio.endTime) {
                continue;
            }
            return highlightDeses[i];
        }
        return null;
    }

    /**
     * Returns 0 while a highlight is active at the given time, and -1 for an empty audio id or a
     * negative time. Returns Long.MAX_VALUE when no later highlight exists, otherwise the smallest
     * gap to a later beginTime. Example: at 1200, with ranges 0 to 1000 and 1500 to 2000, the
     * result is 300.
     */
    public long millToNextHighlightDes(String audioId, long millAgoInMills) {
        if(findHighlightDesByAudioPart(audioId, millAgoInMills) != null){
            return 0;
        }
        if (TextUtils.isEmpty(audioId) || millAgoInMills < 0) {
            return -1;
        }
        long ret = Long.MAX_VALUE;
        if (highlightDeses == null) {
            return ret;
        }
        for (int i = 0; i < highlightDeses.length; i++) {
            if (highlightDeses[i].audio == null) {
                continue;
            }
            if (!audioId.equals(highlightDeses[i].audio.audioId)) {
                continue;
            }
            // Highlights that have already begun are skipped, since a highlight containing the
            // time was handled by the 0 case above.
            if (millAgoInMills >= highlightDeses[i].audio.beginTime) {
                continue;
            }
            if ((highlightDeses[i].audio.beginTime - millAgoInMills) < ret) {
                ret = highlightDeses[i].audio.beginTime - millAgoInMills;
            }
        }
        return ret;
    }

}
