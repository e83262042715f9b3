package com.youku.css.dto;

import java.io.Serializable;

/**
 * The border of a styled view: its color, and its width and corner radius as dimension texts.
 */
public class Border implements Serializable, Cloneable {
    public String color;
    public String width;
    public String radius;

    @Override
    public Border clone() {
        try {
            return (Border) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
