/*
 * Turns a finished network response into one callback pair: either onSuccess then onFinished, or
 * onFail then onFinished. A call counts as a success only when the call reports success and the
 * body bytes are non-null. It decodes the bytes into a String. Subclasses fill the protected
 * fields during their hooks and read endTime, which is set before any hook runs.
 */
package com.youku.phone.freeflow.callback;

import android.os.SystemClock;

import com.youku.network.Callback;
import com.youku.network.NetworkResponse;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;

public abstract class ResponseCallback implements Callback {

    /**
     * Starts true and stays true unless a subclass clears it, so every path that does not reach a
     * clear counts as failed.
     */
    protected boolean fetchFailed = true;
    protected long endTime;
    protected String resultCode = null;
    protected String errorMessage = null;

    @Override
    public final void onFinish(NetworkResponse response) {
        // Stamped before dispatch so onSuccess, onFail and onFinished can all read the request's
        // end time.
        endTime = SystemClock.uptimeMillis();
        try {
            int code = response.getErrorCode();
            int responseCode = response.getResponseCode();// http response code

            byte[]data = response.getBytedata();
            if(response.isCallSuccess()){
                String result=null;
                if(data!=null){
                    // Decodes with the platform default charset.
                    result = new String(data);
                }
                if (result != null) {
                    dispatchSuccess(responseCode, code, result);
                }else{
                    errorMessage = "response为空";
                    dispatchFailure(responseCode, code, "response is null");
                }
            }else{
                dispatchFailure(responseCode, code, response.getErrorMessage());
            }
        } catch (Throwable e) {
            dispatchFailure(0, 0, "未知异常");
            FreeFlowErrorReporter.reportThrowable(e);
        }
    }

    private void dispatchSuccess(int responseCode, int code, String result) {
        onSuccess(result);
        onFinished(responseCode, code, result);
    }

    private void dispatchFailure(int responseCode, int code, String message) {
        onFail(message);
        onFinished(responseCode, code, message);
    }

    protected void onFinished(int responseCode, int code, String result) {}

    protected abstract void onSuccess(String result);

    protected abstract void onFail(String result);
}
