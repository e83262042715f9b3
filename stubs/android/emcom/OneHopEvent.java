// Stand-in for the Huawei one-hop device framework API (device service not rebuilt) (outside code, not served by any registry).
package android.emcom;

import org.json.JSONObject;

/** A one-hop message from a nearby device. */
public class OneHopEvent {
    public static final int ACTION_QUERY = 1;
    public static final int ACTION_PLAY_STATUS = 2;
    public static final int ACTION_DEVICE_CONNECT_STATUS = 3;
    public static final int ACTION_TIME_DURATION = 4;
    public static final int ACTION_PLAY_CONTROL = 5;
    private final int action;
    private final JSONObject jsonData;
    private final String msgSeries;
    private final boolean silentPush;

    public OneHopEvent(int action, JSONObject jsonData, String msgSeries, boolean silentPush) {
        this.action = action;
        this.jsonData = jsonData;
        this.msgSeries = msgSeries;
        this.silentPush = silentPush;
    }

    public int getAction() {
        return action;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public String getMsgSeries() {
        return msgSeries;
    }

    public boolean isSilentPush() {
        return silentPush;
    }
}
