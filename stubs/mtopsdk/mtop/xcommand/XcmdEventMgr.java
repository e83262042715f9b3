// Stand-in for the MTOP gateway client's server-command dispatcher (outside code, not served by any
// registry): commands are logged; nothing listens.
package mtopsdk.mtop.xcommand;

import android.util.Log;

public class XcmdEventMgr {

    private static final XcmdEventMgr INSTANCE = new XcmdEventMgr();

    public static XcmdEventMgr getInstance() {
        return INSTANCE;
    }

    public void handleXCommand(String command) {
        Log.i("mtopsdk.XcmdEventMgr", "xcommand: " + command);
    }
}
