/*
 * Non-blocking TCP socket that forwards connect, send and recv to its NioTcpDev, and routes each
 * result back to the caller's listener on the creating thread. The base constructor creates and
 * starts the device before this constructor stores the listener.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * <pre>
 * the non-blocking, async tcp socket
 * @note    : #FEAT #IMPL
 *          : All of the methods are 'voidable', meaning that they will return immediately (sync),
 *          : and will generate a callback when the task is done (async).
 */
@SuppressWarnings("unused")
public class AsynTcpSock extends AsynSockBase {
    public AsynTcpSock(AsynSockPublic.ITcpSockListener nioListener) throws IOException {
        AssertEx.checkMsg("no tcp socket listener", null != nioListener);
        listener = nioListener;
        // The listener's toString becomes the device description.
        getTcpDev().setDescription(listener.toString());
    }

    private AsynSockPublic.ITcpSockListener listener;

    public void connect(SocketAddress adrs) {
        checkSameThread("tcp connect");
        
        getTcpDev().connect(adrs);
    }
    
    public void recv(ByteBuffer bb, boolean recvToFull) {
        checkSameThread("tcp recv");
        
        getTcpDev().recv(bb, recvToFull);
    }

    public void send(ByteBuffer bb) {
        checkSameThread("tcp send");
        
        getTcpDev().send(bb);
    }

    NioTcpDev getTcpDev() { return (NioTcpDev)getNioDev(); }

    @Override
    NioDev createDev() throws IOException {
        return new NioTcpDev();
    }

    @Override
    void onNioResult(int op, NioDef.NioOpRet result) {
        // Op 8 maps to onConnect, 4 to onSend and 1 to onRecv. Send and recv results carry their
        // ByteBuffer in result.data, and any other op fails the assertion.
        if (8 == op) {
            listener.onConnect(this, result.isSuccess());
        } else if (4 == op) {
            listener.onSend(this, result.isSuccess(), (ByteBuffer)result.data);
        } else if (1 == op) {
            listener.onRecv(this, result.isSuccess(), (ByteBuffer)result.data);
        } else {
            AssertEx.check(false);
        }
    }
}
