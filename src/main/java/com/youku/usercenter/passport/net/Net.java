package com.youku.usercenter.passport.net;

/**
 * Names shared by NetEngine, NetTask and their listeners: the request method, the connection
 * states reported while a task runs, and the errors that end it.
 */
public final class Net {

    private Net() {
    }

    public enum HttpMethod {
        METHOD_GET,
        METHOD_POST,
        METHOD_HEAD
    }

    public enum NetState {
        STATE_UNKNOWN,
        STATE_CONNECT_START,
        STATE_CONNECT_SETUP,
        STATE_DISCONNECT
    }

    public enum NetError {
        ERROR_UNKNOWN,
        ERROR_MALFORMEDURL,
        ERROR_CONNECT_TIMEOUT,
        ERROR_IO,
        ERROR_HTTP,
        ERROR_REDIRECT,
        ERROR_RUN_STOP,
        ERROR_RUN_EXCEPTION
    }
}
