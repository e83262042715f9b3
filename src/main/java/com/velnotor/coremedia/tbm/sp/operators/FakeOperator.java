/*
 * Fallback operator for networks with no mapped back end. It logs each request, acts on nothing,
 * reports SPEEDINGUP and never expires, so no follow-up work is scheduled.
 */
package com.velnotor.coremedia.tbm.sp.operators;

import android.util.Log;

import com.velnotor.coremedia.tbm.sp.Operator;

public class FakeOperator implements Operator {
    private String mccmnc;

    @Override
    public boolean request(OperatorRequest request, OperatorCallback callback) {
        String msg = "req:" + request.operation.name() + ", level:" + request.level.name();
        logRequest(msg);
        // false tells the caller the operation was not carried out, and the callback is never
        // invoked.
        return false;
    }

    @Override
    public State getCurrentState() {
        return State.SPEEDINGUP;
    }

    private void logRequest(String message) {
        Log.d("FakeOperator", "mccmnc:"
                + (mccmnc == null ? "" : mccmnc) + ", msg:" + message);
    }

    @Override
    public long getDefaultOutdated() {
        return OD_NEVER_OUTDATE;
    }
}
