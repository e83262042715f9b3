/*
 * Runs one packet exchange over an IdcSockBase: it drives connection setup, queues outgoing
 * packets, and reads each incoming packet as a 16-byte header followed by the rest of the packet.
 * The socket reports every event through sockListener, which feeds onConnectResult, onSendDone,
 * onRecv and onError2. These share the state, sendQueue, recvStat and recvHeader fields. After a
 * successful connect the caller calls startRecv, and the receive loop then re-arms itself after
 * each packet until an error. Packets and errors go to the ordinary listeners first and then to
 * the supreme listener, all of which must be gone before close.
 */
package com.renretra.tv.lib.ali_tvidclib.conn;

import com.renretra.tv.lib.ali_tvidclib.packet.BaseIdcPacket;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacketFactory;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacketHeader;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * control a connection with the peer
 */
public class IdcConnection {
	/**
	 * ERROR is terminal: nothing in this class moves the state out of it once it is set.
	 */
	public enum IdcConnectionStat {
		IDLE, //idle, before connection
		CONNECTING,
		CONNECTED,
		ERROR,
	}

	private enum RecvStat {
		IDLE,
		RECV_HEADER, //recving header
		RECV_BODY,
	}

	private IdcConnectionStat state = IdcConnectionStat.IDLE;

	private IdcSockBase sock;

	private IIdcOnConnect connectCallback;

	public interface IIdcConnectionListener {
		void onError(IdcConnection conn); //error occurred
		void onRecvPacket(IdcConnection conn, BaseIdcPacket pkt); //recv a packet
	}
	private HashSet<IIdcConnectionListener> connListeners = new HashSet<IIdcConnectionListener>();
	private IIdcConnectionListener supremeListener;

	// -130324 means no key assigned yet
	private int key = -130324;
	/**
	 * Newest packet at the head, the packet being sent at the tail; a packet stays queued until
	 * its onSendDone, so a non-empty queue means a send is in flight.
	 */
	private LinkedList<BaseIdcPacket> sendQueue = new LinkedList<BaseIdcPacket>();
	private RecvStat recvStat = RecvStat.IDLE;
	private IdcPacketHeader recvHeader = new IdcPacketHeader();

	private String getLogTag() {
		return LogEx.tag(this);
	}

	/**
	 * When sock.isClosed() is true the connection starts CONNECTED with the getSockPriority
	 * timeout, so connect() must not be called; otherwise it starts IDLE.
	 */
	public IdcConnection(IdcSockBase sock) {
		AssertEx.check(sock != null);
		this.sock = sock;
		this.sock.setListener(sockListener);
		if (this.sock.isClosed()) {
			state = IdcConnectionStat.CONNECTED;
			this.sock.setTimeout(getSockPriority(this.sock.getClass()));
		} else {
			state = IdcConnectionStat.IDLE;
		}
	}

	/**
	 * close connection
	 */
	public void close() {
		// State becomes ERROR first, so an onDetached raised by detach() finds neither CONNECTING
		// nor CONNECTED and does nothing.
		state = IdcConnectionStat.ERROR;
		connectCallback = null;
		if (!connListeners.isEmpty()) {
			for (IIdcConnectionListener listener : connListeners) {
				LogEx.error(getLogTag(), "remain listener: " + listener);
			}
			AssertEx.checkMsg("mConnListeners not empty", false);
		}
		AssertEx.check(supremeListener == null);

		sendQueue.clear();
		recvStat = RecvStat.IDLE;

		if (sock != null) {
			// The field is nulled before detach() so that onRecv, which checks sock, stops the
			// receive loop instead of re-arming it.
			IdcSockBase tmp = sock;
			sock = null;
			tmp.detach();
		}
	}

	/**
	 * 连接到PEER
	 */
	public void connect(IIdcOnConnect callback) {
		AssertEx.check(callback != null);
		AssertEx.check(IdcConnectionStat.IDLE == state);
		AssertEx.check(connectCallback == null);

		connectCallback = callback;
		// The timeout is set before connect() because the relay socket reads it when its connect
		// context is created; a relay socket gets 90 s here.
		sock.setTimeout(getSockType(sock.getClass()));
		sock.connect();
		state = IdcConnectionStat.CONNECTING;
	}

	/**
	 * On success the timeout switches to the getSockPriority value, 40 s for both socket kinds;
	 * the callback sees the final state.
	 */
	private void onConnectResult(boolean success) {
		AssertEx.check(IdcConnectionStat.CONNECTING == state);
		if (success) {
			state = IdcConnectionStat.CONNECTED;

			sock.setTimeout(getSockPriority(sock.getClass()));
		} else {
			state = IdcConnectionStat.ERROR;
		}
		connectCallback.onConnect(this, success);
	}

	/**
	 * add a listener
	 */
	public void addListener(IIdcConnectionListener listener) {
		AssertEx.check(listener != null);
		AssertEx.check(connListeners.add(listener));
	}

	/**
	 * remove a listener
	 */
	public boolean removeListener(IIdcConnectionListener listener) {
		AssertEx.check(listener != null);
		return connListeners.remove(listener);
	}

	/**
	 * set supreme listener
	 * supreme listener will receive onError() and onRecvPacket() after the other listeners
	 */
	public void setSupremeListener(IIdcConnectionListener listener) {
		AssertEx.check(listener != null);
		AssertEx.check(supremeListener == null);
		supremeListener = listener;
	}

	/**
	 * clear the supreme listener
	 */
	public void clearSupremeListener() {
		supremeListener = null;
	}

	public void startRecv() {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);

		startRecvHeader();
	}

	/**
	 * set key
	 */
	public void setKey(int key) {
		// -130324 is reserved as the unassigned marker and the key can be set only once; until
		// then decodeHeader accepts only packet ids 10000 and 10100.
		AssertEx.check(key != -130324);
		AssertEx.check(-130324 == this.key);

		LogEx.info(getLogTag(), "assigned key: " + key);
		this.key = key;
	}

	/**
	 * treat the connection as failed
	 */
	public void onSockHit() {
		LogEx.info(getLogTag(), "hit");
		onError2();
	}

	/**
	 * asynchronously send a packet to the peer
	 * any error will receive onError()
	 */
	public void sendPacket(BaseIdcPacket pkt) {
		AssertEx.check(pkt != null);

		// Sending starts only when nothing is in flight. E.g. A then B: A goes out at once, and B
		// waits at the head until A's onSendDone removes A from the tail.
		boolean top = sendQueue.isEmpty();
		pkt.setKey(key);
		sendQueue.addFirst(pkt);

		if (top) {
			sendQueuedPacket();
		}
	}

	private void sendQueuedPacket() {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);
		AssertEx.check(!sendQueue.isEmpty());

		// The oldest packet is sent but left in the queue until onSendDone removes it.
		BaseIdcPacket pkt = sendQueue.getLast();
		LogEx.debug(getLogTag(), "send packet: " + pkt);
		ByteBuffer buf = pkt.encode();
		buf.rewind();
		sock.send(buf);
	}

	/**
	 * On success the next oldest packet is sent; on failure every queued packet is dropped and the
	 * error path runs once.
	 */
	private void onSendDone(boolean ok, ByteBuffer buf) {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);
		AssertEx.check(!sendQueue.isEmpty());

		sendQueue.removeLast();
		if (ok) {
			if (!sendQueue.isEmpty()) {
				sendQueuedPacket();
			}
		} else {
			LogEx.error(getLogTag(), "send packet failed");
			sendQueue.clear();
			onError2();
		}
	}

	private void startRecvHeader() {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);
		AssertEx.check(RecvStat.IDLE == recvStat);

		// Each receive starts with a fresh 16-byte buffer; in IdcRelaySock, sendWithFlag with true
		// registers it as a receive that completes only when the buffer is full.
		ByteBuffer buf = ByteBuffer.allocate(16);
		sock.sendWithFlag(buf, true);

		recvStat = RecvStat.RECV_HEADER;
	}

	private boolean decodeHeader(ByteBuffer buf) {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);

		// The decoded value is the whole packet length including the 16-byte header, as the buffer
		// sizes below show; anything under 16 is rejected.
		int bodyLen = recvHeader.decodeHeader(buf);
		if (bodyLen < 16) {
			LogEx.error(getLogTag(), "decode header failed");
			return false;
		}
		buf.rewind();

		int key = recvHeader.getKey();
		int packetID = recvHeader.getPacketID();
		if (-130324 == this.key) {
			// only these packets may pass before a key is assigned
			if (10000 != packetID
					&& 10100 != packetID) {
				LogEx.error(getLogTag(), "unassigen key, not allow, packet id: " + packetID);
				return false;
			} else {
				LogEx.info(getLogTag(), "unassigen key, allow pass, packet id: " + packetID);
			}
		} else if (key != this.key) {
			LogEx.error(getLogTag(), "invalid key " + key + ", expected is " + this.key
					+ ", packetID: " + packetID);
			return false;
		}

		// The whole packet is collected in one buffer: the 16 header bytes go in first and the
		// receive fills the rest, e.g. a length of 40 leaves 24 bytes to receive.
		ByteBuffer tmpBuf = ByteBuffer.allocate(bodyLen);
		tmpBuf.put(buf);

		// Set before both branches because the header-only case calls onRecv at once, and onRecv
		// must see RECV_BODY.
		recvStat = RecvStat.RECV_BODY;
		if (bodyLen > 16) { //receive body
			sock.sendWithFlag(tmpBuf, true);
		} else { //this packet has no body, finished receiving it
			AssertEx.check(16 == bodyLen);
			// Header-only packet: the 16-byte header buffer is the whole packet, so it is decoded
			// directly and the next header request follows.
			onRecv(true, buf);
		}

		return true;
	}

	private boolean decodeBody(ByteBuffer buf) {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);

		boolean ok = false;

		int packetID = recvHeader.getPacketID();
		// Unknown ids are skipped rather than treated as errors, so the stream continues with the
		// next header.
		if (!IdcPacketFactory.isValidType(packetID)) {
			LogEx.warn(getLogTag(), "unrecognized pakcet id " + packetID + ", discard");
			ok = true;
		} else {
			BaseIdcPacket pkt = IdcPacketFactory.create(packetID);
			ok = pkt.decode(buf);
			if (!ok) {
				LogEx.error(getLogTag(), "decode packet failed, id: " + packetID);
			} else {
				AssertEx.check(recvHeader.getPacketID() == pkt.getPacketID());
				dispatchPacket(pkt);
			}
		}

		if (ok) {
			recvStat = RecvStat.IDLE;
		}
		return ok;
	}

	private void onRecv(boolean ok, ByteBuffer buf) {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);

		if (!ok) {
			LogEx.error(getLogTag(), "recv failed");
			onError2();
			return;
		}
		buf.rewind();

		if (RecvStat.RECV_HEADER == recvStat) {
			if (!decodeHeader(buf)) {
				LogEx.error(getLogTag(), "recv header failed");
				onError2();
				return;
			}
		} else if (RecvStat.RECV_BODY == recvStat) {
			if (!decodeBody(buf)) {
				LogEx.error(getLogTag(), "recv body failed");
				onError2();
				return;
			}

			// A listener may call close() while handling the packet, which nulls sock; the loop
			// stops here instead of re-arming.
			if (sock != null) {
				startRecvHeader();
			} else {
				//the connection has been closed
				LogEx.warn(getLogTag(), "the connection is closed on callback");
			}
		} else {
			AssertEx.check(false);
		}
	}

	private void dispatchPacket(BaseIdcPacket pkt) {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);
		AssertEx.check(pkt != null);

        LogEx.debug(getLogTag(), "receive packet: " + pkt);

		// Listeners are copied to an array first, so they can remove themselves from the set
		// during the callback.
		int size = connListeners.size();
		if (size > 0) {
			Object[] listenerArray = (Object[]) connListeners.toArray();
			for (int i = 0; i < size; i++) {
				IIdcConnectionListener listener = (IIdcConnectionListener) listenerArray[i];
				listener.onRecvPacket(this, pkt);
			}
		}

		if (supremeListener != null) {
			supremeListener.onRecvPacket(this, pkt);
		}
	}

	private void onError2() {
		AssertEx.check(IdcConnectionStat.CONNECTED == state);

		LogEx.info(getLogTag(), "hit");

		// Set before notifying, so an onDetached during the callbacks does not re-enter this path.
		state = IdcConnectionStat.ERROR;

		int size = connListeners.size();
		if (size > 0) {
			Object[] listenerArray = (Object[]) connListeners.toArray();
			for (int i = 0; i < size; i++) {
				IIdcConnectionListener listener = (IIdcConnectionListener) listenerArray[i];
				listener.onError(this);
			}
			AssertEx.checkMsg("all connection listener should be removed when error occurred, this is not the duty of supreme listener",
					connListeners.isEmpty());
		}

		if (supremeListener != null) {
			LogEx.info(getLogTag(), "notify error to supreme listener");
			supremeListener.onError(this);
		}
	}

	/**
	 * receives the socket events
	 */
	private IdcSockBase.IIdcSockListener sockListener = new IdcSockBase.IIdcSockListener() {
		@Override
		public void onConnect(IdcSockBase sock, boolean success) {
			onConnectResult(success);
		}
		@Override
		public void onSend(IdcSockBase sock, boolean success, ByteBuffer buf) {
			onSendDone(success, buf);
		}
		@Override
		public void onRecv(IdcSockBase sock, boolean success, ByteBuffer buf) {
			IdcConnection.this.onRecv(success, buf);
		}
		@Override
		public void onDetached(IdcSockBase sock) {
			// Detach while connecting counts as a failed connect and while connected as an error;
			// in IDLE or ERROR it is ignored.
			if (IdcConnectionStat.CONNECTING == state) {
				IdcConnection.this.onConnectResult(false);
			} else if (IdcConnectionStat.CONNECTED == state) {
				IdcConnection.this.onError2();
			}
		}
	};

	public interface IIdcOnConnect {
		void onConnect(IdcConnection conn, boolean success);
	}

	/**
	 * Returns the connect-phase timeout in seconds, matched on the exact class: 10 for IdcTcpSock,
	 * 90 for IdcRelaySock, and 0 after a failed assertion otherwise.
	 */
	public static int getSockType(Class<? extends IdcSockBase> clazz) {
		int timeoutS;
		if (clazz == IdcTcpSock.class) {
			timeoutS = 10;
		} else if (clazz == IdcRelaySock.class) {
			timeoutS = 90;
		} else {
			AssertEx.check(false);
			timeoutS = 0;
		}

		return timeoutS;
	}

	/**
	 * Returns the timeout in seconds used once connected: 40 for either socket class, 0 after a
	 * failed assertion for any other.
	 */
	public static int getSockPriority(Class<? extends IdcSockBase> clazz) {
		int timeoutS;
		if (clazz == IdcTcpSock.class || clazz == IdcRelaySock.class) {
			timeoutS = 40;
		} else {
			AssertEx.check(false);
			timeoutS = 0;
		}

		return timeoutS;
	}
}
