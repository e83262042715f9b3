// Stand-in for the MTOP business layer's request (outside code, not served by any registry): an MtopBuilder
// whose answer goes to one IRemoteListener; with no gateway every call ends as the network-error response.
package com.taobao.tao.remotebusiness;

import android.os.Handler;

import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends MtopBuilder {

    /** Output class of the answer; null while no BaseOutDo is asked for. */
    public Class<?> clazz;

    private volatile IRemoteListener listener;
    private volatile ApiID apiId;
    /** How the last call was sent: 0 async, 1 sync. */
    private int requestType;

    private final MtopCallback.MtopFinishListener finishListener = new MtopCallback.MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent event, Object context) {
            deliver(event.getMtopResponse(), context);
        }
    };

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
        listeners.add(finishListener);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, mtop == null ? null : mtop.getTtid());
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject inputDo, String ttid) {
        return new MtopBusiness(mtop, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public MtopBusiness registerListener(IRemoteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public MtopBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object reqContext) {
        super.reqContext(reqContext);
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    public int getRequestType() {
        return requestType;
    }

    /** Sends the request; the listener hears the answer on the handler's thread, else on a worker thread. */
    public void startRequest() {
        asyncRequest();
    }

    @Override
    public ApiID asyncRequest() {
        requestType = 0;
        applySession();
        apiId = super.asyncRequest();
        return apiId;
    }

    @Override
    public MtopResponse syncRequest() {
        requestType = 1;
        applySession();
        return super.syncRequest();
    }

    /** The listener hears nothing from a call cancelled before its answer. */
    public void cancelRequest() {
        ApiID id = apiId;
        if (id != null) {
            id.cancelApiCall();
        }
    }

    /** Hands the app's session (RemoteLogin) to the Mtop instance. */
    private void applySession() {
        IRemoteLoginAdapter login = RemoteLogin.getLogin(mtopInstance);
        if (mtopInstance == null || login == null || !login.isSessionValid()) {
            return;
        }
        LoginContext context = login.getLoginContext();
        if (context != null) {
            mtopInstance.registerSessionInfo(context.sid, context.userId);
        }
    }

    private void deliver(MtopResponse response, Object context) {
        IRemoteListener l = listener;
        if (l == null || response == null) {
            return;
        }
        if (response.isApiSuccess()) {
            l.onSuccess(requestType, response, null, context);
        } else if (l instanceof IRemoteBaseListener && (response.isSystemError() || response.isNetworkError()
                || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult())) {
            ((IRemoteBaseListener) l).onSystemError(requestType, response, context);
        } else {
            l.onError(requestType, response, context);
        }
    }
}
