package com.fenvevo.android.msg;

/** A message of the engine's message center: a key and an optional payload. */
public class Message2 {
    public final String key;
    public final Object obj;

    public Message2(String key, Object obj) {
        this.key = key;
        this.obj = obj;
    }
}
