package com.renretra.tv.lib.ali_tvidclib.conn;

import java.nio.ByteBuffer;

/**
 * A socket of the TV control link (direct TCP or through the relay). Each operation finishes
 * asynchronously with a call to the listener; one operation of each kind at a time.
 */
public abstract class IdcSockBase {
    public interface IIdcSockListener {
        void onConnect(IdcSockBase sock, boolean success);

        void onSend(IdcSockBase sock, boolean success, ByteBuffer buf);

        void onRecv(IdcSockBase sock, boolean success, ByteBuffer buf);

        /** The socket was cut off; no more calls follow. */
        void onDetached(IdcSockBase sock);
    }

    protected IIdcSockListener listener;

    public void setListener(IIdcSockListener listener) {
        this.listener = listener;
    }

    /** Closes the socket, tells the listener it is detached, and drops the listener. */
    public void detach() {
        IIdcSockListener l = listener;
        closeSock();
        listener = null;
        if (l != null) {
            l.onDetached(this);
        }
    }

    /** Releases what the socket holds; pending operations get no callback. */
    abstract void closeSock();

    /** Whether the socket is connected already when handed over (accepted), so no connect is needed. */
    public abstract boolean isClosed();

    public abstract void setTimeout(int timeoutS);

    public abstract void connect();

    public abstract void send(ByteBuffer buf);

    /**
     * Receives into buf. With fillFully the receive ends when buf is full; without it, as soon as
     * some bytes arrived.
     */
    public abstract void sendWithFlag(ByteBuffer buf, boolean fillFully);
}
