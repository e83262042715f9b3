/*
 * Relays activity key and touch events, each with a timestamp, to OnEventListener receivers
 * through the dispatch method inherited from AbsDispatcher. Both public methods first read the
 * static hot-patch hook. When it is set, they pass their arguments to it and return without
 * dispatching. Otherwise they wrap the call in a Task that forwards the same arguments to a
 * listener. The members at the end serve only that patching path.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ActivityEventDispatcher extends AbsDispatcher<ActivityEventDispatcher.OnEventListener> {

  // Hot-patch hook; when set, calls are redirected to the patched implementation.
  public static transient volatile IpChange $ipChange;

  /**
   * Callback contract for receivers; the time value is passed through unchanged from the caller.
   */
  public interface OnEventListener {

    void onKey(Activity activity, KeyEvent keyEvent, long time);

    void onTouch(Activity activity, MotionEvent motionEvent, long time);

  }

  public void onKey(Activity activity, KeyEvent keyEvent, long time) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      // The descriptor names the method and its JVM signature; time is boxed as a Long because
      // arguments travel in an Object array.
      change.ipc$dispatch("onKey.(Landroid/app/Activity;Landroid/view/KeyEvent;J)V",
          new Object[]{this, activity, keyEvent, new Long(time)});
      return;
    }
    // The anonymous Task captures all three parameters, so listeners see exactly the values this
    // call received.
    dispatch(new AbsDispatcher.Task<ActivityEventDispatcher.OnEventListener>() {

      @Override
      public void call(ActivityEventDispatcher.OnEventListener listener) {
        listener.onKey(activity, keyEvent, time);
      }
    });
  }

  public void onTouch(Activity activity, MotionEvent motionEvent, long time) {
    IpChange change = $ipChange;
    // Same patch check as onKey, so touch events take the identical redirect-or-dispatch path.
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("onTouch.(Landroid/app/Activity;Landroid/view/MotionEvent;J)V",
          new Object[]{this, activity, motionEvent, new Long(time)});
      return;
    }
    dispatch(new AbsDispatcher.Task<ActivityEventDispatcher.OnEventListener>() {

      @Override
      public void call(ActivityEventDispatcher.OnEventListener listener) {
        listener.onTouch(activity, motionEvent, time);
      }
    });
  }

  // Entry point for patched code calling super methods; no super method is patchable here.
  public static Object ipc$super(ActivityEventDispatcher dispatcher, String s, Object... os) {
    try {
      // No name is matched, so every call reaches the throw; the hash is put in the message to
      // identify the unmatched name.
      s.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          s, Integer.valueOf(s.hashCode()), "com/taobao/monitor/impl/trace/ActivityEventDispatcher"));
    } catch (Throwable undeclared$) {
      // rethrow$ lets the exception escape as thrown, while its RuntimeException return type lets
      // this line be written as a throw statement.
      throw rethrow$(undeclared$);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
