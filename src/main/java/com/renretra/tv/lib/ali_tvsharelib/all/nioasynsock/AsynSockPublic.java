package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * Callback contracts for UDP, TCP and listening TCP sockets. In each callback, succ is false when
 * the NIO op failed.
 */
public class AsynSockPublic {
    public interface IUdpSockListener {
        void onSend(NioSockMarkerThree sock, boolean succ/*false if nio exception*/, ByteBuffer buf, SocketAddress toWhere);

        void onRecv(NioSockMarkerThree sock, boolean succ/*false if nio exception*/, ByteBuffer buf, SocketAddress fromWhere);
    }

    public interface ITcpSockListener {
        void onConnect(NioSockMarkerOne sock, boolean succ/*false if nio exception*/);

        void onSend(NioSockMarkerOne sock, boolean succ/*false if nio exception*/, ByteBuffer buf);

        void onRecv(NioSockMarkerOne sock, boolean succ/*false if nio exception*/, ByteBuffer buf);
    }

    public interface ITcpSrvSockListener {
        void onAccept(NioSockMarkerTwo listenSock, NioSockMarkerOne acceptedSock);
    }
}
