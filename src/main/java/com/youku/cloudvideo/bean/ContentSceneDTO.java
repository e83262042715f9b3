/*
 * Describes one content layer of a scene: its source, kind, layout, animations and timing. It also
 * carries per-playback state (mStartPtsTime, mVideoPosition, mVideoOffset, scale, dstSize,
 * clipPosition) that clear(), resetState() and copyMaterialInfo() reset or move between instances.
 * Timing getters scale the raw offset and duration by 1000. A "material" layer keeps its source as
 * given; any other layer's source is joined to CloudAlbumManager's current path.
 */
package com.youku.cloudvideo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.cloudvideo.CloudAlbumManager;

import java.util.ArrayList;
import java.util.Arrays;

public class ContentSceneDTO extends BaseDTO {
    public static final String SOURCE_TYPE_IMAGE = "image";
    public static final String SOURCE_TYPE_WEBP = "webp";
    public static final String SOURCE_TYPE_IMAGE_LIST = "image_sequence";
    public static final String SOURCE_TYPE_VIDEO = "video";
    public static final String SOURCE_TYPE_MIX_VIDEO = "mix_video";
    public static final String SOURCE_TYPE_DUB_VIDEO = "dub_video";

    public String id;
    public String name;
    public String type;
    public int zOrder;
    public String sourceType;
    public String source;
    /**
     * Frame rule used unless the JSON supplies one; TransferDTO uses "loop" instead.
     */
    public String frameRule = "keepLast";
    public int[] clipPosition;
    public int[] dstSize;
    public FrameSize size;
    public Position position;
    public ArrayList<AnimationDTO> animation;
    public long offset;
    public long duration;
    public String mode;
    public String coverSource;
    public String photoId;
    public boolean needConvert = false;
    public boolean needMirror = false;
    public float scale;
    public int[] outSize;

    /**
     * Excluded from JSON in both directions, so it only holds UI selection state.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isSelect;

    /**
     * 图片到视频持续时间
     */
    public long mStartPtsTime = 0;

    public int mVideoPosition = -1;//目前这个素材所播放的视频的index
    public int mVideoOffset = -1;

    /**
     * True only when both source and sourceType are non-empty; the type field is not checked.
     */
    public boolean isVaildScene() {
        return !(TextUtils.isEmpty(source)
                || TextUtils.isEmpty(sourceType));
    }

    /**
     * Material sources are returned unchanged; others get the current album path prepended, so a
     * source of "a.png" becomes that path followed by "a.png".
     */
    public String gSource() {
        if (isMaterial()) {
            return source;
        } else {
            return CloudAlbumManager.getInstance().getCurrentPath() + source;
        }
    }

    /**
     * Maps sourceType to a numeric code: video 0, image 1, webp 4, image_sequence 5, mix_video 6,
     * dub_video 7, and -1 for anything else. sourceType must be non-null, because a Java switch on
     * a null String throws NullPointerException.
     */
    public int gSourceType() {
        switch (sourceType) {
            case SOURCE_TYPE_VIDEO:
                return 0;
            case SOURCE_TYPE_IMAGE:
                return 1;
            case SOURCE_TYPE_WEBP:
                return 4;
            case SOURCE_TYPE_IMAGE_LIST:
                return 5;
            case SOURCE_TYPE_MIX_VIDEO:
                return 6;
            case SOURCE_TYPE_DUB_VIDEO:
                return 7;
        }
        return -1;
    }


    /**
     * Like isVaildScene(), but it also requires the layer to be of type "material".
     */
    public boolean isValidMaterial() {
        return isMaterial()
                && !(TextUtils.isEmpty(source)
                || TextUtils.isEmpty(sourceType));
    }

    public boolean isMaterial() {
        return TextUtils.equals(type, "material");
    }


    public void sStartPtsTime(long time) {
        mStartPtsTime = time;
    }

    public long gStartPtsTime() {
        return mStartPtsTime;
    }

    /**
     * Only the first animation in the list is used; later entries are ignored.
     */
    public AnimationDTO gAnimation() {
        if (animation != null && animation.size() > 0) {
            return animation.get(0);
        }
        return null;
    }

    /**
     * Both coordinates are cast to int. {-1, -1} stands for no position.
     */
    public int[] gPosition() {
        if (position != null) {
            return new int[]{(int) position.x, (int) position.y};
        }
        return new int[]{-1, -1};
    }

    /**
     * Raw duration times 1000: a duration of 3 gives 3000.
     */
    public long gDuration() {
        return duration * 1000;
    }

    public long gOffSet() {
        return offset * 1000;
    }

    public boolean isClipMode() {
        return TextUtils.equals(mode, "clip");
    }

    public boolean isFuzzyMode() {
        return TextUtils.equals(mode, "fuzzy");
    }


    @Override
    public String toString() {
        return "ContentSceneDTO{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", zOrder=" + zOrder +
                ", sourceType='" + sourceType + '\'' +
                ", source='" + source + '\'' +
                ", frameRule='" + frameRule + '\'' +
                ", size=" + size +
                ", position=" + position +
                ", animation=" + animation +
                ", offset=" + offset +
                ", duration=" + duration +
                ", mode='" + mode + '\'' +
                ", coverSource='" + coverSource + '\'' +
                ", photoId='" + photoId + '\'' +
                ", mStartPtsTime=" + mStartPtsTime +
                ", dstSize=" + Arrays.toString(dstSize) +
                ", clipPosition=" + Arrays.toString(clipPosition) +
                ", scale=" + scale +
                '}';
    }

    /**
     * Resets the same playback state as resetState() and also drops sourceType, source and
     * photoId. Identity, layout, mode and animation fields are kept.
     */
    public void clear() {
        sourceType = null;
        source = null;
        photoId = null;
        dstSize = null;
        clipPosition = null;
        mStartPtsTime = 0;
        mVideoPosition = -1;
        mVideoOffset = -1;
        scale = 0;
    }


    public void resetState() {
        dstSize = null;
        clipPosition = null;
        mStartPtsTime = 0;
        mVideoPosition = -1;
        mVideoOffset = -1;
        scale = 0;
    }

    /**
     * Copies the fields that clear() wipes from another scene. The two array fields are shared by
     * reference, not duplicated.
     */
    public void copyMaterialInfo(ContentSceneDTO c) {
        mStartPtsTime = c.mStartPtsTime;
        mVideoOffset = c.mVideoOffset;
        mVideoPosition = c.mVideoPosition;
        sourceType = c.sourceType;
        source = c.source;
        photoId = c.photoId;
        clipPosition = c.clipPosition;
        dstSize = c.dstSize;
        scale = c.scale;
    }
}
