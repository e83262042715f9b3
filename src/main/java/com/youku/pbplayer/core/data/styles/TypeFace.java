package com.youku.pbplayer.core.data.styles;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "font" of a picture-book text node: its style ("bold", "italic", else normal) and whether
 * the text is drawn with a stroke.
 */
public class TypeFace {

    @JSONField(name = "style")
    public String style;

    @JSONField(name = "stroke")
    public boolean stroke;
}
