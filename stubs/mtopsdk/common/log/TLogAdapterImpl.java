// Stand-in for the MTOP gateway client's log sink that writes to the app log (outside code, not served
// by any registry).
package mtopsdk.common.log;

import android.util.Log;

public class TLogAdapterImpl implements LogAdapter {

    @Override
    public void printLog(int level, String tag, String msg, Throwable t) {
        Log.println(level, tag, t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t));
    }
}
