// Stand-in for the MTOP gateway client (outside code, not served by any registry): instances keyed by id,
// holding the registered ids; requests go through MtopBuilder.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.util.MtopConvert;

public class Mtop {

    public static final String DEFAULT_INSTANCE_ID = "INNER";

    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<String, Mtop>();

    private final MtopConfig mtopConfig;
    private volatile String sid;
    private volatile String userId;

    private Mtop(String instanceId, Context context) {
        mtopConfig = new MtopConfig(instanceId);
        mtopConfig.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Mtop instance(Context context) {
        return instance(DEFAULT_INSTANCE_ID, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(DEFAULT_INSTANCE_ID, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    /**
     * In this stub the call only creates and stores a config object and never starts SDK
     * initialization, unlike the MTOP client, whose instance call also begins setting up a new
     * instance in the background.
     */
    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.isEmpty() ? DEFAULT_INSTANCE_ID : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop == null) {
            mtop = new Mtop(id, context);
            INSTANCES.put(id, mtop);
        } else if (mtop.mtopConfig.context == null && context != null) {
            mtop.mtopConfig.context = context;
        }
        if (ttid != null) {
            mtop.mtopConfig.ttid = ttid;
        }
        return mtop;
    }

    /** Same as {@link #instance(Context)}. */
    public static Mtop a(Context context) {
        return instance(context);
    }

    public static Mtop getMtopInstance(String instanceId) {
        return INSTANCES.get(instanceId == null ? DEFAULT_INSTANCE_ID : instanceId);
    }

    public String getInstanceId() {
        return mtopConfig.instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    /**
     * Always true in this stub, unlike the MTOP client, where it reports whether the instance's
     * initialization has finished.
     */
    public boolean isInited() {
        return true;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject inputDo, String ttid) {
        return new MtopBuilder(this, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    /** Same as {@link #build(MtopRequest, String)}. */
    public MtopBuilder a(MtopRequest request, String ttid) {
        return build(request, ttid);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    /** Same as {@link #switchEnvMode(EnvModeEnum)}. */
    public Mtop a(EnvModeEnum envMode) {
        return switchEnvMode(envMode);
    }

    public Mtop registerTtid(String ttid) {
        mtopConfig.ttid = ttid;
        return this;
    }

    public Mtop registerUtdid(String utdid) {
        mtopConfig.utdid = utdid;
        return this;
    }

    /** Same as {@link #registerUtdid(String)}. */
    public Mtop c(String utdid) {
        return registerUtdid(utdid);
    }

    public Mtop registerDeviceId(String deviceId) {
        mtopConfig.deviceId = deviceId;
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop logout() {
        sid = null;
        userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public String getTtid() {
        return mtopConfig.ttid;
    }

    public String getUtdid() {
        return mtopConfig.utdid;
    }

    public String getDeviceId() {
        return mtopConfig.deviceId;
    }

    public void unInit() {
        INSTANCES.remove(mtopConfig.instanceId);
    }
}
