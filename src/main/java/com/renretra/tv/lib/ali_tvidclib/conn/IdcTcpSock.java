/*
 * Implements the TV link socket over a blocking java.net.Socket. connect and send share one
 * single-thread executor, so a send queued after connect waits for it; receives run on a second
 * executor and can block in a read at the same time. Each result is posted to a Handler and
 * reaches the listener only if the socket is still open and still has one.
 */
package com.renretra.tv.lib.ali_tvidclib.conn;

import android.os.Handler;
import android.os.Looper;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A direct TCP socket to a TV. Connect, send and receive run on one worker thread each way and
 * report back on the thread that made the socket (its looper, else the main one).
 */
public class IdcTcpSock extends IdcSockBase {
    private final InetSocketAddress address;
    private final Handler handler;
    private final ExecutorService sendWorker = Executors.newSingleThreadExecutor();
    private final ExecutorService recvWorker = Executors.newSingleThreadExecutor();
    /**
     * Volatile because closeSock nulls it from another thread; a worker that then reads null fails
     * through a caught NullPointerException.
     */
    private volatile Socket socket;
    private volatile boolean closed;
    /**
     * 0 until setTimeout is called, which Socket treats as no timeout.
     */
    private int timeoutMs;

    public IdcTcpSock(InetSocketAddress address) throws IOException {
        AssertEx.check(address != null);
        this.address = address;
        Socket s = new Socket();
        s.setTcpNoDelay(true);
        this.socket = s;
        Looper looper = Looper.myLooper();
        // Callbacks run on the constructing thread's looper, or on the main looper for threads
        // without one.
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    void closeSock() {
        // Setting closed first turns every pending callback into a no-op; closing the socket then
        // makes a blocked read or write fail, which the interrupt from shutdownNow alone would
        // not.
        closed = true;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LogEx.w(tag(), "close failed: " + e);
            }
        }
        sendWorker.shutdownNow();
        recvWorker.shutdownNow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public void setTimeout(int timeoutS) {
        AssertEx.check(timeoutS > 0);
        timeoutMs = timeoutS * 1000;
    }

    @Override
    public void connect() {
        // Copied when connect is called, so a later setTimeout does not change this connect.
        final int timeout = timeoutMs;
        sendWorker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    Socket s = socket;
                    s.connect(address, timeout);
                    // SO_TIMEOUT makes each blocking read give up after the same time, which ends
                    // that receive as a failure.
                    s.setSoTimeout(timeout);
                    success = true;
                } catch (IOException | RuntimeException e) {
                    LogEx.e(tag(), "connect " + address + " failed: " + e);
                }
                final boolean result = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnect(IdcTcpSock.this, result);
                    }
                });
            }
        });
    }

    @Override
    public void send(final ByteBuffer buf) {
        // The buffer must also be array-backed; a direct buffer makes array() throw, and the send
        // then ends as a failure.
        AssertEx.checkMsg("invalid buf", buf != null && buf.remaining() > 0);
        sendWorker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
                    out.flush();
                    // The position moves to the limit only after a successful write and flush, so
                    // after a failure buf still holds the unsent bytes.
                    buf.position(buf.limit());
                    success = true;
                } catch (IOException | RuntimeException e) {
                    LogEx.e(tag(), "send failed: " + e);
                }
                final boolean result = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSend(IdcTcpSock.this, result, buf);
                    }
                });
            }
        });
    }

    @Override
    public void sendWithFlag(final ByteBuffer buf, final boolean fillFully) {
        AssertEx.checkMsg("invalid buf", buf != null && buf.remaining() > 0);
        // Receives do not wait behind connect, so they belong after onConnect reports success; on
        // an unconnected socket getInputStream throws.
        recvWorker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    InputStream in = socket.getInputStream();
                    // With 16 bytes free and 10 arriving, the loop without fillFully stops at
                    // position +10 with success; with fillFully it keeps reading, and end of
                    // stream fails it with the 10 bytes kept.
                    while (buf.remaining() > 0) {
                        int n = in.read(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
                        if (n < 0) {
                            throw new IOException("closed by peer");
                        }
                        buf.position(buf.position() + n);
                        if (!fillFully && n > 0) {
                            break;
                        }
                    }
                    success = true;
                } catch (IOException | RuntimeException e) {
                    LogEx.e(tag(), "recv failed: " + e);
                }
                final boolean result = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecv(IdcTcpSock.this, result, buf);
                    }
                });
            }
        });
    }

    /** Runs the callback on the socket's thread unless the socket was closed or detached. */
    private void post(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the callback runs, not when it is posted, so a close or
                // detach in between suppresses the call.
                if (!closed && listener != null) {
                    callback.run();
                }
            }
        });
    }
}
