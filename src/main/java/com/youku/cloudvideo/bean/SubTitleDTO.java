/*
 * Holds subtitle text, style and timing read from JSON, with offset and duration scaled by 1000.
 * Colour strings are parsed with a white fallback. Runtime flags excluded from JSON track
 * selection and tip-text use.
 */
package com.youku.cloudvideo.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class SubTitleDTO extends BaseDTO {
    public String tipText;
    public String text;
    public String textColor;
    public Position position;
    public AnchorPoint anchor;
    public long offset;
    public long duration;
    public int textSize;
    public String strokeColor;
    public int strokeWidth;
    public int maxText;
    public boolean stroke;
    public static final String GRAVITY_LEFT = "left";
    public static final String GRAVITY_CENTER = "center";
    public static final String GRAVITY_RIGHT = "right";
    public int scenePosition;
    /**
     * These three fields are excluded from JSON and hold editing state only.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean useTipText;
    @JSONField(deserialize = false, serialize = false)
    public boolean isSelect;

    @JSONField(deserialize = false, serialize = false)
    public int bitmapHashCode;

    public long gDuration() {
        return duration * 1000;
    }

    public long gOffset() {
        return offset * 1000;
    }

    /**
     * Returns Color.WHITE when textColor is empty or Color.parseColor throws on an unparseable
     * string. gStrokeColor() follows the same rule.
     */
    public int gTextColor() {
        try {
            if (!TextUtils.isEmpty(textColor)) {
                return Color.parseColor(textColor);
            }
        } catch (Exception e) {
        }
        return Color.WHITE;
    }

    public int gStrokeColor() {
        try {
            if (!TextUtils.isEmpty(strokeColor)) {
                return Color.parseColor(strokeColor);
            }
        } catch (Exception e) {
        }
        return Color.WHITE;
    }

    /**
     * All three conditions must hold; a positive width without a colour draws no stroke.
     */
    public boolean hasStroke() {
        return stroke
                && !TextUtils.isEmpty(strokeColor)
                && strokeWidth > 0;
    }

    /**
     * Checks layout and timing only; empty text still passes here and is handled by
     * checkTextValid().
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(textColor)
                && duration > 0
                && position != null
                && anchor != null;
    }

    /**
     * Real text always counts. The tip text counts only while the subtitle is selected.
     */
    public boolean checkTextValid() {
        if (!TextUtils.isEmpty(text)) {
            return true;
        }

        if (isSelect && !TextUtils.isEmpty(tipText)) {
            return true;
        }
        return false;
    }
}
