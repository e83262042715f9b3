/*
 * Holds one animation entry read from template JSON, with offset and duration stored raw and
 * scaled by 1000 through offset() and duration(). progress() parses typeParams into ScaleParam
 * entries the first time it runs and caches them.
 */
package com.youku.cloudvideo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.cloudvideo.bean.typeparam.ScaleParam;

import java.util.List;

public class AnimationDTO extends BaseDTO {
    public String id;
    public String name;
    public String referenceId;
    public String type;
    public int offset;
    public long duration;
    public String typeParams;
    private List<ScaleParam> scaleParams;

    public int offset() {
        return offset * 1000;
    }

    public long duration() {
        return duration * 1000;
    }

    /**
     * Shifts the time by offset() and returns -1 before the start. For "scale" it returns the
     * first ScaleParam result other than -1, or -1 if all give -1 or the list is empty. Any other
     * type gives -1.
     */
    public float progress(long offset) {
        offset -= offset();
        if (offset < 0) {
            //还未开始
            return -1;
        }

        if (type() == 0) {
            if (scaleParams == null) {
                scaleParams = JSON.parseArray(typeParams, ScaleParam.class);
            }
            float progress = -1;
            final int size = scaleParams.size();
            for (int i = 0; i < size; i++) {
                progress = scaleParams.get(i).progress(offset);
                if (progress != -1) {
                    break;
                }
            }
            return progress;
        }
        return -1;
    }


    public boolean hasAnimation(long time) {
        // Both ends are inclusive: offset 2 and duration 3 give true for times 2000 through 5000.
        return duration() > 0 && type() != -1 && time >= offset() && time <= offset() + duration();
    }

    public int type() {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        switch (type) {
            case "scale":
                return 0;
        }
        return -1;
    }
}
