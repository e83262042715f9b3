/*
 * Describes one element of a page's content tree parsed from JSON: its type, size, position,
 * anchor, text or image, colours, font, text size, nested children and raw text layout. isValid
 * checks only this node's own type and geometry.
 */
package com.youku.pbplayer.core.data;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.pbplayer.core.data.styles.TypeFace;

public class PbNode {

    /**
     * Known values for type. isValid only requires type to be non-empty, not to be one of these.
     */
    public static final String NODE_TYPE_NORMAL = "normal_type";
    public static final String NODE_TYPE_TEXT = "text_type";
    public static final String NODE_TYPE_IMAGE = "image_type";


    @JSONField(name = "id")
    public String id;

    @JSONField(name = "type")
    public String type;

    /**
     * The default size is 0 by 0, so a node whose JSON omits size fails isValid.
     */
    @JSONField(name = "size")
    public CustomData.Size size = new CustomData.Size();

    @JSONField(name = "position")
    public Point position = new Point();

    @JSONField(name = "anchorPoint")
    public PointF anchorPoint = new PointF(0.5f, 0.5f);

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "image")
    public CustomData.ImageInfo image;

    @JSONField(name = "bgColor")
    public CustomData.ARGB bgColor;

    @JSONField(name = "textColor")
    public CustomData.ARGB textColor;

    @JSONField(name = "highlightColor")
    public CustomData.ARGB highlightColor;

    @JSONField(name = "font")
    public TypeFace font;

    @JSONField(name = "textSize")
    public int textSize;


    @JSONField(name = "children")
    public PbNode[] children;

    /**
     * Kept as a raw fastjson JSONObject rather than a typed class.
     */
    @JSONField(name = "textLayout")
    public JSONObject textLayout;


    /**
     * Applies the same geometry rules as PageInfo.isValid and also requires a non-empty type.
     * Children are not validated.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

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


}
