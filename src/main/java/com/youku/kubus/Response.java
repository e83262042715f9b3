package com.youku.kubus;

/**
 * The answer to {@link EventBus#request(Event)}: code 200 with the body a subscriber gave, or
 * 404 when none answered.
 */
public class Response {
    public static final int CODE_OK = 200;
    public static final int CODE_NOT_FOUND = 404;

    public int code;
    public Object body;

    public Response() {
        this(CODE_NOT_FOUND, null);
    }

    public Response(int code, Object body) {
        this.code = code;
        this.body = body;
    }
}
