/*
 * Wraps a NioDev around a server socket channel that handles only accepts. startOp with OP_ACCEPT
 * moves it to the accepting state. When the selector thread then reports OP_ACCEPT, performNioOp
 * runs acceptConnection, which wraps the accepted socket channel in a new NioTcpDev and returns it
 * in the OpResult payload. Success leaves the device ready; a timeout or any failure marks it as
 * error with a null payload.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

class NioTcpSrvDev extends NioDev {

  NioTcpSrvDev() throws IOException {
    super();
  }

  private String tag() {
    return Logger2.tag(this);
  }

  @Override
  public SelectableChannel createChannel() throws IOException {
    return ServerSocketChannel.open();
  }

  @Override
  public void startOp(int op) {
    // Other ops are ignored; state stays null until the first accept starts.
    if (SelectionKey.OP_ACCEPT == op) {
      state = TcpSrvStat.accepting;
    }
  }

  @Override
  public void performNioOp(int op, boolean timedOut, NioDef.OpResult result) {
    if (SelectionKey.OP_ACCEPT == op) {
      acceptConnection(timedOut, result);
    } else {
      // Any op other than accept fails this check.
      Preconditions.check(false);
    }
  }

  private enum TcpSrvStat {
    idle,
    ready,
    accepting,
    error
  }

  private TcpSrvStat state ;


  private void acceptConnection(boolean timedOut, NioDef.OpResult result) {
    // An accept is valid only after startOp(OP_ACCEPT); both success and failure leave the
    // accepting state, so a second event without a new startOp fails here.
    Preconditions.check(TcpSrvStat.accepting == state);

    SocketChannel channel = null;
    boolean succ = false;

    // do/while(false) lets each failure break out to the single failure block below.
    do {
      // a timed-out accept fails without touching the channel
      if (timedOut) {
        break;
      }

      // perform
      try {
        channel = getServerChannel().accept();

      } catch (IOException e) {
        Logger2.e(tag(), "perform nio tcp server socket accept failed: " + e.toString());
        break;
      }

      // construct
      NioTcpDev wb = null ;
      try {
        wb = new NioTcpDev(channel);
      } catch (IOException e) {
        Logger2.e(tag(), "create tcp dev failed: " + e.toString());
        break;
      }

      succ = true;
      result.setResult(true);
      result.payload = wb ;
      state = TcpSrvStat.ready ;
    } while (false);

    if (!succ) {
      result.setResult(false);
      result.payload = null ;

      state = TcpSrvStat.error ;
    }
  }

  private ServerSocketChannel getServerChannel() {
    return (ServerSocketChannel) getChannel();
  }
}
