/*
 * Base for async sockets bound to the thread that creates them. The constructor asks the subclass
 * for a device through createDev, attaches a listener and starts the device. The device reports
 * each finished operation to devListener.onOpDone, which wraps the op and result in message 1 to a
 * Handler on the creating thread's Looper. handleMessage then calls the subclass's onNioResult,
 * unless close has already dropped the device. The public methods assert they run on the creating
 * thread.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtil;

import java.io.IOException;

abstract class AsynSockBase {
    private String logTag() { return LogEx.tag(this); }
    
    /**
     * Records the constructing thread; checkSameThread compares later calls against it.
     */
    private ThreadUtil.SameThreadUtil threadChecker = ThreadUtil.newChecker();
    private NioDev dev;

    private static class NioThreadSwitchItem
    {
        public int op;
        public NioDef.NioOpRet ret;
    }
    /**
     * Built with the creating thread's Looper, so that thread must have one and every result
     * callback runs on it.
     */
    private ThreadSwitchHandler switchHandler = new ThreadSwitchHandler(this);
    private static class ThreadSwitchHandler extends Handler {

        private AsynSockBase owner;
        public ThreadSwitchHandler(AsynSockBase ownerSock) {
            owner = ownerSock;
        }

        @Override
        public void handleMessage(Message msg) {
            AssertEx.check(1 == msg.what);
            super.handleMessage(msg);

            // Results already being dispatched when close ran are dropped here, since close sets
            // dev to null.
            if (null == ((AsynSockBase)owner).dev) {
                LogEx.d(owner.logTag(), "the socket has been closed");
            } else {
                // Gathers the op and result so one message can carry both across threads.
                NioThreadSwitchItem item = (NioThreadSwitchItem) msg.obj;
                owner.onNioResult(item.op, item.ret);
            }
        }
    }

    // results arrive on the nio thread and are switched back to the socket's thread
    private NioDef.INioDevListener devListener = new NioDef.INioDevListener() {
        @Override
        public void onOpDone(int op, NioDef.NioOpRet ret) {
            NioThreadSwitchItem item = new NioThreadSwitchItem();
            item.op = op;
            item.ret = ret;

            // What code 1 is the only message this handler accepts, and close removes by the same
            // code.
            Message msg = switchHandler.obtainMessage(1, item);
            switchHandler.sendMessage(msg);
        }
    };
    
    AsynSockBase() throws IOException {
        // createDev runs inside the base constructor, so subclass fields are not yet assigned when
        // it is called.
        attachDev(createDev());
    }
    private void attachDev(NioDev nioDev) {
        AssertEx.check(null != nioDev);
        AssertEx.checkMsg("asyn socket should only be created in a looped thread", null != Looper.myLooper());
        
        dev = nioDev;
        dev.setListener(devListener);
        // The listener is set before start, so no result can arrive before it is in place.
        dev.start();
    }
    
    /**
     * May be called more than once; the device is closed only the first time.
     */
    public final void close() {
        checkSameThread("socket close");
    
        if (null != dev) {
            dev.close();
            dev = null;
        }
    
        // Drops queued results so no callback reaches the subclass after close.
        switchHandler.removeMessages(1);
    }
    
    public final void setTimeout(int millis) {
        checkSameThread("set timeout");
        
        dev.setTimeout(millis);
    }
    
    final NioDev getNioDev() {
        checkSameThread("get nio dev");
        
        // Asserts the socket has not been closed.
        AssertEx.check(null != dev);
        return dev;
    }
    
    public final void checkSameThread(String event) {
        if (! threadChecker.isSameThread()) {
            AssertEx.checkMsg(event + " can only be called in the same thread as the socket created", false);
        }
    }
    
    /**
     * pure abstract method
     */
    abstract NioDev createDev() throws IOException;
    
    /**
     * pure abstract method
     */
    abstract void onNioResult(int nioOp, NioDef.NioOpRet result);
}
