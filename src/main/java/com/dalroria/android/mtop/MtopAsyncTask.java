/*
 * Runs one Mtop call on an AsyncTask worker thread and forwards the outcome to a MtopTaskCallBack:
 * doInBackground calls runRequest, onPostExecute passes the response to onTaskResult on the main
 * thread, and cancellation reaches onTaskCancelled. With no callback set, the task yields null and
 * reports nothing.
 */
package com.dalroria.android.Mtop;

import android.os.AsyncTask;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Handles executing mtop calls and returning a response in a background thread.
 */
public class MtopAsyncTask extends AsyncTask {

    private MtopTaskCallBack callBack;

    protected MtopResponse fetchResponse(Object... args) {

        if (callBack != null) {
            return callBack.runRequest();
        }

        return null;
    }

    protected void deliverResponse(MtopResponse result) {

        super.onPostExecute(result);

        if (callBack != null) {
            callBack.onTaskResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callBack != null) {
            callBack.onTaskCancelled();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return this.fetchResponse(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground only returns what fetchResponse returns, an
        // MtopResponse or null.
        this.deliverResponse((MtopResponse) o);
    }

    public interface MtopTaskCallBack {

        MtopResponse runRequest();

        void onTaskResult(MtopResponse result);

        void onTaskCancelled();
    }
}
