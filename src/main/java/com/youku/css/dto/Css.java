package com.youku.css.dto;

import java.io.Serializable;

/**
 * The style of one element: text color, background color, border and background gradient.
 */
public class Css implements Serializable, Cloneable {
    public String color;
    public String backgroundColor;
    public Border border;
    public Gradient gradient;

    /** A two-color background gradient. */
    public static class Gradient implements Serializable {
        public String startColor;
        public String endColor;
    }

    /** A copy whose border is copied too; the gradient is shared. */
    @Override
    public Css clone() {
        try {
            Css css = (Css) super.clone();
            if (border != null) {
                css.border = border.clone();
            }
            return css;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
