/*
 * Wraps a Window.Callback as a dynamic-proxy handler: every call made on the proxy is forwarded by
 * reflection to the wrapped callback. When the call is dispatchTouchEvent or dispatchKeyEvent with
 * an event of the matching type, each registered listener sees that event first. Listeners are
 * added with a and removed with b, which change the same list that invoke iterates.
 */
package com.taobao.monitor.impl.data.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// {@link Window.Callback} 动态代理实现类，将触摸和按键事件分发给监听者后再调用原回调
public class WindowCallbackProxy implements InvocationHandler {

    public static transient volatile IpChange $ipChange;

    /**
     * Listeners are notified in the order they were added. The ArrayList keeps duplicates, so a
     * listener added twice is called twice per event.
     */
    public final List<DispatchEventListener> listeners = new ArrayList<>(2);
    /**
     * The wrapped callback, which receives every forwarded call.
     */
    private final Window.Callback callback;

    public WindowCallbackProxy(Window.Callback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if ("dispatchTouchEvent".equals(name)) {
            // Null or empty args, or a first argument of another type, skip the listeners, but the
            // call is still forwarded.
            if (null != args && args.length > 0) {
                Object arg = args[0];
                if (arg instanceof MotionEvent) {
                    for (DispatchEventListener listener : listeners) {
                        listener.dispatchTouchEvent((MotionEvent) arg);
                    }
                }
            }
        } else if ("dispatchKeyEvent".equals(name)) {
            if (null != args && args.length > 0) {
                Object arg = args[0];
                if (arg instanceof KeyEvent) {
                    for (DispatchEventListener listener : listeners) {
                        listener.dispatchKeyEvent((KeyEvent) arg);
                    }
                }
            }
        }
        // Runs for every method, matched or not, so listeners only observe events. The proxy
        // returns the wrapped callback's own result.
        return method.invoke(callback, args);
    }

    public void a(DispatchEventListener listener) {
        IpChange change = $ipChange;
        // When $ipChange is set, the call is passed to it with the method descriptor, this and the
        // listener, and the list is left unchanged.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/monitor/impl/data/activity/WindowCallbackProxy$DispatchEventListener;)V",
                    new Object[]{this, listener});
            return;
        }
        listeners.add(listener);
    }

    public void b(DispatchEventListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.(Lcom/taobao/monitor/impl/data/activity/WindowCallbackProxy$DispatchEventListener;)V",
                    new Object[]{this, listener});
            return;
        }
        // Removes only the first matching entry. A listener that was never added leaves the list
        // as it was.
        listeners.remove(listener);
    }

    // 触摸事件和按键事件的监听接口
    public interface DispatchEventListener {

        void dispatchTouchEvent(MotionEvent event);

        void dispatchKeyEvent(KeyEvent event);

    }

}
