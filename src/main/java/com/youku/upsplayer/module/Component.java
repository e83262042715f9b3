package com.youku.upsplayer.module;

/**
 * One component of a pay scene: a label or button by its code, with its text, attributes and action.
 */
public class Component {
    public String type;
    public String code;
    public String text;
    public String attribute;
    public Action action;

    /** What a button does when clicked. */
    public static class Action {
        public int mode;
        public Param params;
    }
}
