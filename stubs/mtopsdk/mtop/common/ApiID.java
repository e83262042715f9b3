// Stand-in for the MTOP gateway client's handle of a sent call (outside code, not served by any registry).
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

import mtopsdk.mtop.intf.MtopBuilder;

public class ApiID {

    private volatile Future<?> future;
    private final MtopBuilder builder;

    public ApiID(Future<?> future, MtopBuilder builder) {
        this.future = future;
        this.builder = builder;
    }

    public Future<?> getCall() {
        return future;
    }

    public void setCall(Future<?> future) {
        this.future = future;
    }

    /** Stops a call not yet delivered; its listeners then hear nothing. */
    public boolean cancelApiCall() {
        Future<?> f = future;
        if (f == null) {
            return false;
        }
        f.cancel(true);
        return true;
    }

    /** Sends the same request again with the same listeners. */
    public ApiID retryApiCall() {
        if (builder == null) {
            return null;
        }
        cancelApiCall();
        return builder.asyncRequest();
    }
}
