/*
 * Names the attribute keys that the setters take to choose which Css field a color string fills;
 * the annotation is kept only in source.
 */
package com.youku.css.constraint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CssConst {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CssAttrs {
        String COLOR = "color";
        String BG_COLOR = "backgroundColor";
        String BORDER_COLOR = "border.color";
        String START_COLOR = "gradient.startColor";
        String END_COLOR = "gradient.endColor";
    }
}
