/*
 * Implements the IdcSockBase operations over an IRelayPlugin. Connect, send and the single pending
 * receive each create a context that arms a timeout message on a Handler; the context is consumed
 * when the operation completes or its timeout fires, and only then is the listener told. Outgoing
 * data is pushed to the plugin in chunks from the handler, while incoming data arrives through
 * onDataReceived, waits in pendingBuf, and is copied into the receive buffer whenever one is
 * registered. The plugin reports connect results through onConnectDone and the end of a busy state
 * through resumeSend.
 */
package com.renretra.tv.lib.ali_tvidclib.conn;

import android.os.Handler;
import android.os.Message;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

/**
 * relay sock
 */
public class IdcRelaySock extends IdcSockBase {
	/**
	 * doRelaySend returns 0 when the chunk is accepted, -2 when busy, and any other value on
	 * failure.
	 */
	public interface IRelayPlugin {
		int doRelaySend(byte[] buf, int offset, int len);
		void doRelayConnect(IdcRelaySock sock);
		void doRelayDisconnectIf();
	}

	/**
	 * relay plugin
	 */
	private IRelayPlugin relayPlugin;

	/**
	 * peer
	 */
	private String peer;

	/**
	 * is accepted
	 */
	private boolean accepted;

	/**
	 * send context
	 */
	private class SendCtx {
		/**
		 * The buffer's position marks how much has been handed to the plugin so far.
		 */
		public ByteBuffer buffer;
		public boolean paused;

		public SendCtx() {
			// timeoutMs is read here, so setTimeout must come before the operation; with 0 no
			// timeout is armed.
			if (timeoutMs > 0) {
				handler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, timeoutMs);
			}
		}

		public void cancelTimeout() {
			handler.removeMessages(MSG_SEND_TIMEOUT);
		}
	}
	private SendCtx sendCtx;

	/**
	 * recv context
	 */
	private class RecvCtx {
		public ByteBuffer buffer;
		/**
		 * With allowPartial false the receive completes after the first fill; with true it waits
		 * until the buffer is full.
		 */
		public boolean allowPartial;

		public RecvCtx() {
			if (timeoutMs > 0) {
				handler.sendEmptyMessageDelayed(MSG_RECV_TIMEOUT, timeoutMs);
			}
		}

		public void cancelTimeout() {
			handler.removeMessages(MSG_RECV_TIMEOUT);
		}
	}
	private RecvCtx recvCtx;

	/**
	 * pending received plain buffer
	 */
	private ByteBuffer pendingBuf;

	/**
	 * connect context
	 */
	private class ConnCtx {
		public ConnCtx() {
			if (timeoutMs > 0) {
				handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, timeoutMs);
			}
		}

		public void cancelTimeout() {
			handler.removeMessages(MSG_CONNECT_TIMEOUT);
		}
	}
	private ConnCtx connCtx;

	/**
	 * handler messages
	 */
	private static final int MSG_SEND = 1;
	private static final int MSG_RECV = 2;
	private static final int MSG_CONNECT_TIMEOUT = 10;
	private static final int MSG_SEND_TIMEOUT = 20;
	private static final int MSG_RECV_TIMEOUT = 30;
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that builds this
	 * socket, so doSend, fillRecvBuffer and the timeouts run there.
	 */
	private Handler handler = new MyHandler(this);

	/**
	 * timeout
	 */
	private int timeoutMs;

	private String getLogTag() {
		return LogEx.tag(this);
	}

	/**
	 * constructor
	 * for client: method doRelayConnect will be called on connect,
	 * for server: accepted is true
	 */
	public IdcRelaySock(IRelayPlugin relayPlugin, String peer, boolean accepted) {
		AssertEx.check(relayPlugin != null);
		AssertEx.check(StrUtil.isNotEmpty(peer));
		LogEx.info(getLogTag(), "peer: " + peer + ", is accepted: " + accepted);

		this.relayPlugin = relayPlugin;
		this.peer = peer;
		this.accepted = accepted;
	}

	@Override
	void closeSock() {
		LogEx.info(getLogTag(), "hit");

		// Every message type is removed, so no queued send, receive or timeout runs after close;
		// the plugin field is nulled first, so a second close does not disconnect again.
		peer = null;
		accepted = false;
		timeoutMs = 0;

		if (sendCtx != null) {
			SendCtx tmp = sendCtx;
			sendCtx = null;
			tmp.cancelTimeout();
		}
		if (recvCtx != null) {
			RecvCtx tmp = recvCtx;
			recvCtx = null;
			tmp.cancelTimeout();
		}
		handler.removeMessages(MSG_SEND);
		handler.removeMessages(MSG_RECV);
		handler.removeMessages(MSG_CONNECT_TIMEOUT);
		handler.removeMessages(MSG_SEND_TIMEOUT);
		handler.removeMessages(MSG_RECV_TIMEOUT);

		if (relayPlugin != null) {
			IRelayPlugin tmp = relayPlugin;
			relayPlugin = null;
			tmp.doRelayDisconnectIf();
		}
	}

	@Override
	public boolean isClosed() {
		return accepted;
	}

	@Override
	public void setTimeout(int timeoutS) {
		LogEx.info(getLogTag(), "timeout: " + timeoutS);
		AssertEx.check(timeoutS > 0);
		// Seconds to milliseconds, e.g. 90 becomes 90000; only operations started later use it.
		this.timeoutMs = timeoutS * 1000;
	}

	@Override
	public void connect() {
		AssertEx.checkMsg("overlapped op", connCtx == null);
		connCtx = new ConnCtx();

		relayPlugin.doRelayConnect(this);
	}

	@Override
	public void send(ByteBuffer buf) {
		AssertEx.checkMsg("invalid buf", buf != null && buf.remaining() > 0);
		AssertEx.checkMsg("overlapped op", sendCtx == null);
		// The send is posted, so doSend runs later on the handler's thread and the listener is
		// never called from inside send().
		sendCtx = new SendCtx();
		sendCtx.buffer = buf;

		handler.sendEmptyMessage(MSG_SEND);
	}

	@Override
	public void sendWithFlag(ByteBuffer buf, boolean tcpFlag) {
		AssertEx.checkMsg("invalid buf", buf != null && buf.remaining() > 0);
		// Registers the receive request, with tcpFlag stored as allowPartial; posting MSG_RECV
		// lets data already in pendingBuf be delivered asynchronously.
		AssertEx.checkMsg("overlapped op", recvCtx == null);
		recvCtx = new RecvCtx();
		recvCtx.buffer = buf;
		recvCtx.allowPartial = tcpFlag;

		handler.sendEmptyMessage(MSG_RECV);
	}

	/**
	 * consume connect context
	 */
	public void onConnectDone(boolean success) {
		// The context is cleared before the listener runs, so the listener may start a new
		// connect.
		AssertEx.check(connCtx != null);
		ConnCtx tmp = connCtx;
		connCtx = null;
		tmp.cancelTimeout();

		listener.onConnect(this, success);
	}

	/**
	 * get peer
	 */
	public String getPeer() {
		AssertEx.check(StrUtil.isNotEmpty(peer));
		return peer;
	}

	/**
	 * data received, no matter what it is
	 */
	public void onDataReceived(byte[] data) {
		AssertEx.check(data!=null && data.length > 0);

		// Both parts are copied into a new array, e.g. 10 pending bytes plus 6 new ones give a
		// 16-byte buffer at position 0.
		if (pendingBuf == null) {
			pendingBuf = ByteBuffer.wrap(data);
		} else {
			ByteBuffer tmp = ByteBuffer.allocate(pendingBuf.capacity() + data.length);
			tmp.put(pendingBuf.array());
			tmp.put(data);
			tmp.rewind();
			pendingBuf = tmp;
		}
		// pendingBuf spans its whole array from position 0, which the copy above and
		// fillRecvBuffer rely on.
		AssertEx.check(pendingBuf.remaining() == pendingBuf.capacity());

		fillRecvBuffer();
	}

	/**
	 * resume sending after the relay reported busy
	 */
	public void resumeSend() {
		if (sendCtx != null && sendCtx.paused) {
			sendCtx.paused = true;
			doSend();
		}
	}

	/**
	 * doing send
	 */
	private void doSend() {
		AssertEx.check(sendCtx != null);

		int ret = 0;
		while (sendCtx.buffer.remaining() > 0) {
			// A 10000-byte buffer goes out as 4096, 4096 and 1808 bytes, the position advancing
			// only after the plugin accepts each chunk.
			final int len = Math.min(sendCtx.buffer.remaining(), 4096);
			ret = relayPlugin.doRelaySend(sendCtx.buffer.array(), sendCtx.buffer.position(), len);
			if (0 == ret){
				sendCtx.buffer.position(sendCtx.buffer.position() + len);
			} else {
				// -2 means the relay is busy
				if (-2 == ret) {
					LogEx.info(getLogTag(), "busy now, total len: " + sendCtx.buffer.capacity() + ", cur pos: " + sendCtx.buffer.position());
					sendCtx.paused = true;
				} else {
					LogEx.error(getLogTag(), "send failed, total len: " + sendCtx.buffer.capacity() + ", cur pos: " + sendCtx.buffer.position());
				}
				break;
			}
		}

		// A busy result keeps sendCtx and its timeout until resumeSend; any other result ends the
		// send, successful only if the last call returned 0.
		if (-2 != ret) {
			onSendDone(0 == ret);
		}
	}

	/**
	 * consume send context
	 */
	private void onSendDone(boolean success) {
		AssertEx.check(sendCtx != null);

		// Cleared before the listener runs, so the listener can issue the next send without
		// tripping the overlapped-op check.
		SendCtx tmp = sendCtx;
		ByteBuffer buf = tmp.buffer;
		sendCtx = null;
		tmp.cancelTimeout();

		listener.onSend(this, success, buf);
	}

	/**
	 * fill recv buffer
	 */
	private void fillRecvBuffer() {
		// Does nothing until both a receive request and pending data exist; whichever arrives
		// second triggers the copy.
		boolean finished = recvCtx != null && pendingBuf != null;
		if (finished) {
			AssertEx.check(pendingBuf.position() == 0);

			// If all pending data fits it is moved; otherwise exactly the free space is copied and
			// the rest kept zero-based, e.g. 16 free bytes and 40 pending leave 24.
			if (recvCtx.buffer.remaining() >= pendingBuf.remaining()) {
				recvCtx.buffer.put(pendingBuf);
				pendingBuf = null;
			} else {
				pendingBuf.position(recvCtx.buffer.remaining());
				recvCtx.buffer.put(pendingBuf.array(), 0, pendingBuf.position());

				ByteBuffer tmp = ByteBuffer.allocate(pendingBuf.remaining());
				tmp.put(pendingBuf);
				tmp.rewind();
				pendingBuf = tmp;
			}

			boolean buffEnough = recvCtx.buffer.remaining() <= 0;
			finished = buffEnough || !recvCtx.allowPartial;
			if (finished) {
				onRecvDone(true);
			}
		}
	}

	/**
	 * consume recv context
	 */
	private void onRecvDone(boolean success) {
		AssertEx.check(recvCtx != null);

		// The request is cleared first, so the listener may register the next receive at once.
		RecvCtx tmp = recvCtx;
		ByteBuffer buf = tmp.buffer;
		recvCtx = null;
		tmp.cancelTimeout();

		listener.onRecv(this, success, buf);
	}

	/**
	 * handler
	 */
	private static class MyHandler extends Handler {
		private IdcRelaySock relaySock;

		public MyHandler(IdcRelaySock relaySock) {
			this.relaySock = relaySock;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (MSG_SEND == msg.what) {
				relaySock.doSend();
			} else if (MSG_RECV == msg.what) {
				relaySock.fillRecvBuffer();
			} else if (MSG_CONNECT_TIMEOUT == msg.what) {
				LogEx.error(relaySock.getLogTag(), "relay connect timeout");
				relaySock.onConnectDone(false);
			} else if (MSG_SEND_TIMEOUT == msg.what) {
				LogEx.error(relaySock.getLogTag(), "relay send timeout");
				relaySock.onSendDone(false);
			} else if (MSG_RECV_TIMEOUT == msg.what) {
				LogEx.error(relaySock.getLogTag(), "relay recv timeout");
				relaySock.onRecvDone(false);
			}
		}
	}
}
