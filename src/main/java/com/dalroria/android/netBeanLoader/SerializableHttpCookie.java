/*
 * Java serialization calls the private writeObject and readObject below, and the transient field
 * is skipped by default serialization. The two methods therefore write and read the cookie's
 * attributes explicitly, in one fixed order. Any change to one method must be made to the other at
 * the same position, or stored cookies read back into the wrong attributes or fail to read.
 */
package com.dalroria.android.netBeanLoader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * Wraps an HttpCookie, which is not serializable itself, so that a cookie store can write it out
 * and read it back with every attribute.
 */
public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so only what writeObject stores survives; readObject rebuilds the cookie from it.
     */
    private transient HttpCookie cookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public HttpCookie getCookie() {
        return cookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Requires a non-null cookie.
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
        out.writeBoolean(cookie.isHttpOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Name and value come first, matching the write order; Java evaluates the two reads left
        // to right, so the name is read before the value.
        cookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
        cookie.setComment((String) in.readObject());
        cookie.setCommentURL((String) in.readObject());
        cookie.setDomain((String) in.readObject());
        // Max age is a long, so it is read with readLong to match writeLong.
        cookie.setMaxAge(in.readLong());
        cookie.setPath((String) in.readObject());
        cookie.setPortlist((String) in.readObject());
        cookie.setVersion(in.readInt());
        cookie.setSecure(in.readBoolean());
        cookie.setDiscard(in.readBoolean());
        cookie.setHttpOnly(in.readBoolean());
    }
}
