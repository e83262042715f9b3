package com.youku.cloudvideo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * A transition entry, either a "video" transition backed by its own source and frame rule or an
 * effect named by type and mapped to a code 1 to 5 by gType(). Offset and duration are scaled by
 * 1000, and getProgress() turns a time into a fraction of the scaled duration.
 */
public class TransferDTO extends BaseDTO {
    public String id;
    public String name;
    public String referenceId;
    public String type;
    public int offset;
    public int duration;
    public JSONObject typeParams;
    /**
     * transfer时的素材类型
     */
    public String sourceType;
    /**
     * transfer 背景地址
     */
    public String source;
    public String frameRule = "loop";


    /**
     * Copies only identity, timing, type and typeParams, so referenceId, sourceType, source and
     * frameRule keep their old values. typeParams is shared, not duplicated.
     */
    public void copy(TransferDTO transferDTO) {
        this.id = transferDTO.id;
        this.name = transferDTO.name;
        this.offset = transferDTO.offset;
        this.duration = transferDTO.duration;
        this.type = transferDTO.type;
        this.typeParams = transferDTO.typeParams;
    }

    public boolean isVideoTransfer() {
        return TextUtils.equals(type, "video");
    }


    /**
     * 转场属性是否合规
     */
    public boolean isVaild() {
        // A video transition is valid whatever its type code; any other transition needs a type
        // that gType() knows.
        if (isVideoTransfer()) {
            return true;
        } else {
            return gType() != -1;
        }
    }

    /**
     * 只有视频转场会构造ContentSceneDTO
     */
    public ContentSceneDTO createSceneDetail() {
        // Raw duration is copied unscaled, so the new scene's gDuration() scales it the same way.
        if (isVideoTransfer()) {
            ContentSceneDTO contentSceneDTO = new ContentSceneDTO();
            contentSceneDTO.source = source;
            contentSceneDTO.sourceType = sourceType;
            contentSceneDTO.duration = duration;
            contentSceneDTO.frameRule = frameRule;
            return contentSceneDTO;
        }
        return null;
    }

    public float getProgress(long time) {
        if (gType() != -1) {
            // Not clamped: duration 2 gives gDuration 2000, so time 500 gives 0.25 and time 3000
            // gives 1.5. With a zero duration, float division yields Infinity or NaN instead of
            // throwing.
            return time / (float) gDuration();
        }
        return -1.0f;
    }

    public int gType() {
        // type must be non-null, because switching on a null String throws NullPointerException.
        // Unknown names, including "video", give -1.
        switch (type) {
            case "mixFade":
                return 1;
            case "move_left":
                return 2;
            case "move_bottom":
                return 3;
            case "page_up":
                return 4;
            case "rotate":
                return 5;
        }
        return -1;
    }

    public int gOffset() {
        return offset * 1000;
    }

    public int gDuration() {
        return duration * 1000;
    }
}
