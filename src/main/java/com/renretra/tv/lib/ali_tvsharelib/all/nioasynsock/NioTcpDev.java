/*
 * TCP device on top of NioDev that connects, sends and receives over a SocketChannel. Its state
 * runs idle, then connecting, then connected or connecterr; a channel passed in from an accept
 * starts as connected. For OP_CONNECT, startOp issues the non-blocking connect. performNioOp
 * routes each ready op to a handler that requires the matching state and the connect target or
 * buffer to be set. Each handler either finishes the OpResult with success or failure, clearing
 * its target or buffer and handing the buffer back as payload, or marks it unfinished so that
 * NioDev reschedules the op.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

// only handle connect, send and receive in this class
class NioTcpDev extends NioDev {
    private String tag() {
        return Logger2.tag(this);
    }

    private ConnectTarget connectTarget;
    private RecvBuffer recvBuf;
    private SendBuffer sendBuf;

    private TcpStat state = TcpStat.idle;

    private class RecvBuffer {
        ByteBuffer buf;
        boolean fullRead;   // keep reading until the buffer is full
    }

    private class SendBuffer {
        ByteBuffer buf;
    }

    private class ConnectTarget {
        SocketAddress addr;
    }

    /**
     * Set to !succ at the end of each send or receive; both handlers require it false on entry.
     */
    private boolean retryPending;

    private enum TcpStat {idle, connecting, connected, connecterr}

    NioTcpDev() throws IOException {
        super();

        applyDefaults();
    }

    NioTcpDev(SocketChannel channel) throws IOException {
        super(channel);

        applyDefaults();
        // Set in the body, after super() and applyDefaults, because the field initializer runs
        // after super() and would otherwise leave it idle.
        state = TcpStat.connected;    // socketChannel has connected
    }

    private void applyDefaults() {
        // 40 s, stored by NioDev as 40000 ms; both constructors call this, so a timeout exists
        // before any op is scheduled.
        setTimeout(40);
    }

    @Override
    public SelectableChannel createChannel() throws IOException {
        SocketChannel channel = SocketChannel.open();
        return channel;
    }

    @Override
    public void startOp(int op) {
        // Only connect needs a start step; read and write just wait for readiness and act in their
        // handlers.
        if (SelectionKey.OP_CONNECT == op) {
            Preconditions.checkArgument(TcpStat.connecting == state);

            long startMillis = System.currentTimeMillis();

            try {
                // connect's return value and any exception are only logged; the outcome is decided
                // when the connect op becomes ready and handleConnect runs.
                boolean succ = getSocketChannel().connect(connectTarget.addr);
                if (NioAsynSockControl.isDebugEnabled()) {
                    Logger2.d(tag(), "connect return " + succ + ", time cost: " + (System.currentTimeMillis() - startMillis) + "ms");
                }
            } catch (IOException e) {
                // e.g. java.net.NoRouteToHostException: No route to host
                // e.g. java.net.ConnectException: Connection refused
                Logger2.e(tag(), "connect exception: " + e.toString());
            } catch (AssertionError e) {
                Logger2.e(tag(), "AssertionError: " + e.toString() + ", addr: " + connectTarget.addr);
            }
        }
    }

    @Override
    public void performNioOp(int op, boolean error, NioDef.OpResult result) {
        if (SelectionKey.OP_CONNECT == op) {
            handleConnect(error, result);
        } else if (SelectionKey.OP_WRITE == op) {
            handleSend(error, result);
        } else if (SelectionKey.OP_READ == op) {
            handleRecv(error, result);
        } else {
            Preconditions.checkArgument(false);
        }
    }

    private void handleConnect(boolean error, NioDef.OpResult result) {
        Preconditions.checkArgument(TcpStat.connecting == state);
        Preconditions.checkArgument(null != connectTarget);

        // Success needs no selector error, a pending connection, finishConnect returning true and
        // isConnected; any other path reports failure. The op never comes back unfinished, so a
        // false finishConnect counts as failure rather than a retry.
        boolean connectSucc = false;
        if (!error) {
            if (!getSocketChannel().isConnectionPending()) { // ensure this
                Logger2.w(tag(), "connection not pending");
            } else {
                // finishConnect
                boolean finishRet = false;
                try {
                    finishRet = getSocketChannel().finishConnect();
                } catch (IOException e) {
                    if (NioAsynSockControl.isDebugEnabled()) {
                        Logger2.w(tag(), "finishConnect IOException: " + e.toString());
                    }
                } catch (NullPointerException e) {
                    if (NioAsynSockControl.isDebugEnabled()) {
                        Logger2.w(tag(), "finishConnect NullPointerException: " + e.toString());
                    }
                }

                if (!finishRet) {
                    if (NioAsynSockControl.isDebugEnabled()) {
                        Logger2.w(tag(), "finishConnect failed");
                    }
                } else if (!getSocketChannel().isConnected()) {
                    if (NioAsynSockControl.isDebugEnabled()) {
                        Logger2.w(tag(), "isConnected failed");
                    }
                } else {
                    connectSucc = true;
                }
            }
        }

        if (NioAsynSockControl.isDebugEnabled()) {
            Logger2.i(tag(), "perform nio tcp connect " + connectTarget.addr + " return: " + connectSucc);
        }

        // result
        result.setResult(connectSucc);

        connectTarget = null;
        state = connectSucc ? TcpStat.connected : TcpStat.connecterr;
    }

    private void handleSend(boolean error, NioDef.OpResult result) {
        Preconditions.checkArgument(TcpStat.connected == state);
        Preconditions.checkArgument(!retryPending);
        Preconditions.checkArgument(null != sendBuf);

        int beforeSend = sendBuf.buf.remaining();
        Preconditions.checkArgument(beforeSend > 0);

        // Stays -1 when the selector reported an error or write threw, which falls into the
        // failure branch.
        int afterSend = -1;   // negative is not possible
        boolean succ = false;
        boolean done = false;

        if (!error) {
            try {
                afterSend = getSocketChannel().write(sendBuf.buf);
            } catch (IOException e) {
                Logger2.e(tag(), "perform nio tcp socket send failed: " + e.toString());
            }
        }

        // Example: with 100 bytes remaining, writing 100 finishes with success; writing 60 leaves
        // the buffer positioned at the last 40 and marks the op unfinished for another write; 0
        // written or -1 finishes with failure.
        if (afterSend == beforeSend) {  // completed
            succ = true;
            done = true;
        } else if (afterSend > 0 && afterSend < beforeSend) {  // partial write
            succ = true;
            done = false;   // ask send api to try again
        } else {  // invalid return
            succ = false;
            done = true;
        }

        if (done) {
            // fill op result
            result.setResult(succ);
            // The payload is the same buffer that was being sent, with its position advanced past
            // the sent bytes.
            result.payload = sendBuf.buf;

            // clear
            sendBuf = null;
        } else {
            result.setUnfinished();
        }

        retryPending = !succ;
    }

    private void handleRecv(boolean error, NioDef.OpResult result) {
        Preconditions.checkArgument(TcpStat.connected == state);
        Preconditions.checkArgument(!retryPending);
        Preconditions.checkArgument(null != recvBuf);

        int beforeRecv = recvBuf.buf.remaining();
        Preconditions.checkArgument(beforeRecv > 0);

        // -2 stays when the selector reported an error or read threw, and is distinct from -1,
        // which read returns at end of stream.
        int afterRecv = -2;   // not yet read
        boolean succ = false;
        boolean done = false;

        if (!error) {
            try {
                afterRecv = getSocketChannel().read(recvBuf.buf);
            } catch (IOException e) {
                Logger2.e(tag(), "perform nio tcp socket recv failed: " + e.toString());
            }
        }

        // Example with 1024 bytes free: reading 1024 finishes with success; reading 300 finishes
        // with success unless fullRead is set, which marks the op unfinished to read more; -1
        // finishes with failure; 0 or -2 finishes with failure.
        if (afterRecv == beforeRecv) {  // completed
            succ = true;
            done = true;
        } else if (afterRecv > 0 && afterRecv < beforeRecv) {  // partial read
            if (recvBuf.fullRead) {
                succ = true;
                done = false;   // try again
            } else {
                succ = done = true;
            }
        } else if (-1 == afterRecv) { // peer close this connection
            Logger2.i(tag(), "peer close this connection gracefully");
            // succ stays false, so the listener sees a failure and retryPending becomes true.
            done = true;
        } else {  // invalid return
            succ = false;
            done = true;
        }

        if (done) {
            // fill op result
            result.setResult(succ);
            result.payload = recvBuf.buf;

            // clear
            recvBuf = null;
        } else {
            result.setUnfinished();
        }

        retryPending = !succ;
    }

    private SocketChannel getSocketChannel() {
        return (SocketChannel) getChannel();
    }
}
