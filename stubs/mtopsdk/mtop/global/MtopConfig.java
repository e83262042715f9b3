// Stand-in for the MTOP gateway client's per-instance settings (outside code, not served by any registry).
package mtopsdk.mtop.global;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {

    public final String instanceId;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public Context context;
    public volatile String ttid;
    public volatile String utdid;
    public volatile String deviceId;

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}
