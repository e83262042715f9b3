/*
 * Keeps one asynchronous TCP connection to a server, sends packets one at a time, and parses
 * incoming bytes into IbPacket frames for registered listeners. connect starts the socket connect.
 * The socket listener then sets mConnStat to connected or error, reports to the connect callback
 * and starts reading headers. Outgoing packets wait in packetQueue, and the next is sent only when
 * onSend reports the previous one done. Send, receive and parse failures go through notifyConnErr,
 * which drops queued packets and all listeners. closeObj tears everything down and leaves mSock
 * null.
 */
package com.yunos.tvhelper.inputboost.biz.main.comm;

import com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock.AsynSockPublic;
import com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock.AsynTcpSock;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.inputboost.biz.main.packet.BaseIbPacket;
import com.yunos.tvhelper.inputboost.biz.main.packet.IbPacket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IbConn {

    /**
     * Created once in the constructor and set to null by closeObj.
     */
    private AsynTcpSock mSock;

    public IbConn() throws IOException {
        mSock = new AsynTcpSock(mTcpSockListener);
    }

    public void closeObj() {
        LogEx.i(tag(), "close IbConn");
        if (null != mSock) {
            mSock.close();
            mSock = null;
        }
        mConnStat = IbConnStat.idle;
        mConnListeners.clear();
        mOnConnectListener = null;
    }

    public void registerConnListener(IIbConnListener l) {
        AssertEx.check(null != l);
        AssertEx.checkMsg("duplicated registered", !mConnListeners.contains(l));

        // The contains check keeps a listener from being held twice, whatever the assertion above
        // does.
        if (!mConnListeners.contains(l))
            mConnListeners.addLast(l);
    }

    /**
     * Returns whether l was registered.
     */
    public boolean unregisterConnectionListenerIf(IIbConnListener l) {
        AssertEx.check(null != l);
        return mConnListeners.remove(l);
    }

    public void connect(String ip, int port, IIbOnConnect l) {
        AssertEx.check(StrUtil.isNotEmpty(ip));
        AssertEx.check(null != l);

        // Only an established connection returns early. A call while connecting or after an error
        // replaces the address and callback and connects again.
        if (mConnStat == IbConnStat.connected) {
            LogEx.d(tag(), "connection is connected. call connect is useless.");
            return;
        }

        mOnConnectListener = l;
        mSrvIp = ip;
        mSrvPort = port;

        // Applies while connecting; onConnect raises it to 40 once connected, in the socket
        // library's units.
        mSock.setTimeout(6);
        mSock.connect(new InetSocketAddress(ip, port));
        LogEx.i(tag(), String.format("connecting to %s:%d...", mSrvIp, mSrvPort));

        // The result of the connect arrives later through mTcpSockListener.onConnect.
        mConnStat = IbConnStat.connecting;
    }

    public boolean isConnected() {
        return IbConnStat.connected == mConnStat;
    }

    public void sendPacket(BaseIbPacket pkt) {
        if (IbConnStat.connected != mConnStat) {
            LogEx.e(tag(), "connection is not connected.");
            return;
        }

        if (null == pkt) {
            LogEx.e(tag(), "packet is null.");
            return;
        }

        packetQueue.add(pkt);
        // A size above one means an earlier packet is still being sent. onSend sends this one
        // after the earlier ones finish, so only one send is outstanding at a time.
        if (packetQueue.size() > 1) {
            return;
        }

        // now send it
        doSend();
    }

    private enum IbConnStat {
        idle, connecting, connected, error
    }

    private IbConnStat mConnStat = IbConnStat.idle;

    public interface IIbOnConnect {

        void onConnect(boolean succ);
    }

    private IIbOnConnect mOnConnectListener;

    public static interface IIbConnListener {
        public void onError();
        public void onRecvPacket(BaseIbPacket pkt);
    }

    private String mSrvIp;

    private int mSrvPort;

    private LinkedList<IIbConnListener> mConnListeners = new LinkedList<IIbConnListener>();

    private void doSend() {
        if (packetQueue.size() > 0) {
            // peek, not poll: the packet stays at the head until onSend confirms it, which is how
            // sendPacket can tell a send is pending.
            BaseIbPacket packet = packetQueue.peek();
            ByteBuffer buff = packet.encode();
            // The puts in encode leave the position at the end, so rewinding makes the whole frame
            // readable by send.
            buff.rewind();
            mSock.send(buff);
            // byte[] keys compare by identity, so onSend finds the packet through the same array
            // instance the completed buffer wraps.
            bufferIbPacketMap.put(buff.array(), (IbPacket) packet);
        }
    }

    private void notifyRecvPacket(BaseIbPacket pkt) {
        AssertEx.check(null != pkt);

        // Iterates a snapshot so a listener may unregister itself during its callback.
        Object[] listeners = mConnListeners.toArray();
        for (Object listener_ : listeners) {
            IIbConnListener listener = (IIbConnListener) listener_;
            listener.onRecvPacket(pkt);
        }
    }

    private void notifyConnErr() {
        // Only failures on a live connection are expected to reach here.
        AssertEx.check(IbConnStat.connected == mConnStat);

        LogEx.i(tag(), "notify connection error.");
        mConnStat = IbConnStat.error;
        packetQueue.clear();
        bufferIbPacketMap.clear();

        // Listeners are told from a copy and then all dropped, so each must register again after a
        // new connect.
        IIbConnListener[] items = mConnListeners.toArray(new IIbConnListener[mConnListeners.size()]);
        for (IIbConnListener item : items) {
            item.onError();
        }

        mConnListeners.clear();

        AssertEx.checkMsg("all connection listener should be removed when error occurred", mConnListeners.isEmpty());
    }

    private String tag() {
        return LogEx.tag(this);
    }

    private AsynSockPublic.ITcpSockListener mTcpSockListener = new AsynSockPublic.ITcpSockListener() {
        // The frame being assembled. It is replaced after each complete packet so parsing restarts
        // at the header.
        private IbPacket packet;

        @Override
        public void onConnect(AsynTcpSock sock, boolean succ) {
            if (succ) {
                mConnStat = IbConnStat.connected;
                IbConn.this.mSock.setTimeout(40);
                LogEx.i(tag(), String.format("connected to %s:%d", mSrvIp, mSrvPort));

                // start receive mode
                packet = new IbPacket();
                // The first read asks for exactly the 20-byte header.
                mSock.recv(ByteBuffer.allocate(packet.getHeaderLength()), true);
            } else {
                mConnStat = IbConnStat.error;
                LogEx.e(tag(), String.format("connect to %s:%d error", mSrvIp, mSrvPort));
            }

            // Called for both outcomes. The callback is kept until the next connect or closeObj.
            mOnConnectListener.onConnect(succ);
        }

        @Override
        public void onSend(AsynTcpSock sock, boolean succ, ByteBuffer buff) {
            AssertEx.check(IbConnStat.connected == mConnStat);

            if (succ) {
                // Removes the finished head, and doSend below then starts the next packet, so the
                // queue drains in order.
                packetQueue.poll();

                IbPacket pkt = bufferIbPacketMap.remove(buff.array());

                doSend();

                if (null == pkt) {
                    LogEx.e(tag(), "send packet success, but we can not found the packet.");
                }
            } else {
                LogEx.e(tag(), "send packet failed");
                notifyConnErr();
            }
        }

        @Override
        public void onRecv(AsynTcpSock sock, boolean succ, ByteBuffer buff) {
            // Rewinds so decode reads from the start of the received bytes.
            buff.rewind();
            if (!succ) {
                LogEx.e(tag(), String.format("connection to %s:%d is closed.", mSrvIp, mSrvPort));
                notifyConnErr();
                return;
            }

            BaseIbPacket.ParseResult rt = packet.decode(buff);
            if (rt == BaseIbPacket.ParseResult.PARSE_ERROR) {
                LogEx.e(tag(), "onRecv decode error.");
                notifyConnErr();
            } else if (rt == BaseIbPacket.ParseResult.PARSE_DONE) {
                notifyRecvPacket(packet);

                // start receive mode
                packet = new IbPacket();
                mSock.recv(ByteBuffer.allocate(packet.getHeaderLength()), true);
            } else if (rt == BaseIbPacket.ParseResult.PARSE_GO_ON) {
                // The same packet, now expecting its body, reads exactly the announced size. For
                // example, size 12 reads 12 bytes, and the next decode returns PARSE_DONE.
                mSock.recv(ByteBuffer.allocate(packet.getBodyLength()), true);
            } else {
                LogEx.e(tag(), "unknown parse result.");
                notifyConnErr();
            }
        }
    };

    /**
     * The head is the packet being sent and the rest wait behind it.
     */
    private Queue<BaseIbPacket> packetQueue = new ConcurrentLinkedQueue<BaseIbPacket>();

    private Map<byte[], IbPacket> bufferIbPacketMap = new ConcurrentHashMap<byte[], IbPacket>();
}
