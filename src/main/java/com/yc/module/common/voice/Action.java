package com.yc.module.common.voice;

/**
 * What a voice request asks the app to do: the kind of action ("GO_DETAIL", "GO_SEARCH_RESULT"),
 * its data, and a message about where the data came from.
 */
public class Action {
    public String type;
    public Object data;
    public String message;

    public Action(String type, Object data, String message) {
        this.type = type;
        this.data = data;
        this.message = message;
    }
}
