/*
 * Wraps a NioDev around a datagram channel that sends or receives one packet per operation.
 * performNioOp routes OP_WRITE to sendPacket and OP_READ to receivePacket. Each one checks that
 * the device is ready and its pending packet is set, then makes one transfer unless the op timed
 * out. It puts the buffer in the OpResult payload and the address in spare, then drops the packet
 * and moves to ready on success or to error on failure.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

class NioUdpDev extends NioDev {
  NioUdpDev() throws IOException {
    super();
  }

  private String tag() {
    return Logger2.tag(this);
  }

  private enum UdpStat {
    idle,
    ready,
    error
  }

  /**
   * Pending receive target; receivePacket consumes it and clears it.
   */
  private class RecvPacket {
    ByteBuffer buffer ;

  }

  /**
   * Pending outgoing datagram: the bytes between the buffer's position and limit go to address.
   */
  private class SendPacket {
    ByteBuffer buffer ;
    SocketAddress address ;
  }


  private UdpStat state ;

  private RecvPacket receiveBuffer ;


  private SendPacket sendBuffer ;

  /**
   * Set to match state == error after each transfer; the checks stop further sends and receives
   * once it is true.
   */
  private boolean inError ;


  @Override
  public SelectableChannel createChannel() throws IOException {
    return DatagramChannel.open();
  }

  @Override
  public void startOp(int op) {
  }


  @Override
  public void performNioOp(int op, boolean timedOut, NioDef.OpResult result) {
    if (SelectionKey.OP_WRITE == op) {
      sendPacket(timedOut, result);
    } else if (SelectionKey.OP_READ == op) {
      receivePacket(timedOut, result);
    } else {
      Preconditions.check(false);
    }
  }

  private void sendPacket(boolean timedOut, NioDef.OpResult result) {
    Preconditions.check(UdpStat.ready == state);
    Preconditions.check(!inError);

    Preconditions.check(null != sendBuffer);
    int bufferRemain = sendBuffer.buffer.remaining();
    Preconditions.check(bufferRemain > 0);

    // -1 never equals the positive remaining count, so a timeout or an exception counts as a
    // failure.
    int nSent = -1 ;
    if (!timedOut) {
      try {
        nSent = getDatagramChannel().send(sendBuffer.buffer, sendBuffer.address);

      } catch (IOException e) {
        Logger2.e(tag(), "perform nio udp socket send failed: " + e.toString());
      }
    }

    // DatagramChannel.send transfers the whole datagram or nothing; with 100 bytes remaining, a
    // return of 0 (no room to send now) is a failure.
    boolean succ = (nSent == bufferRemain);
    result.setResult(succ);
    // The buffer and address go back to the caller even on failure, so it can reuse or resend
    // them.
    result.payload = sendBuffer.buffer ;
    result.spare = sendBuffer.address ;

    // reset fields
    sendBuffer = null ;
    state = succ ? UdpStat.ready : UdpStat.error ;
    inError = !succ ;
  }

  private void receivePacket(boolean timedOut, NioDef.OpResult result) {
    Preconditions.check(UdpStat.ready == state);
    Preconditions.check(!inError);

    Preconditions.check(null != receiveBuffer);
    Preconditions.check(receiveBuffer.buffer.remaining() > 0);

    SocketAddress remoteAddr = null ;
    if (!timedOut) {
      try {
        // Returns null when no datagram is waiting on a non-blocking channel; a datagram larger
        // than the remaining space is cut to fit and the rest is discarded.
        remoteAddr = getDatagramChannel().receive(receiveBuffer.buffer);
      } catch (IOException e) {
        Logger2.e(tag(), "perform nio udp socket receive failed: " + e.toString());
      }
    }

    // Success means a sender address came back; the buffer's position then marks the bytes
    // received, moving for example from 0 to 60 for a 60-byte datagram.
    boolean succ = (null != remoteAddr);
    result.setResult(succ);
    result.payload = receiveBuffer.buffer ;
    result.spare = remoteAddr ;

    // reset fields
    receiveBuffer = null ;
    state = succ ? UdpStat.ready : UdpStat.error ;
    inError = !succ ;
  }

  private DatagramChannel getDatagramChannel() {
    return (DatagramChannel) getChannel();
  }
}
