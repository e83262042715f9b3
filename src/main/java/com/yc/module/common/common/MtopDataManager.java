/*
 * Sends a WrapMtop request only through executeIfLoggedIn and unwraps the payload from one of two
 * wrapper types, chosen by a constructor flag. It stores the payload in mResult and notifies
 * listeners. loadData and reloadData use the request given to setMtop, while loadFromMtop uses its
 * argument. Until onRequestResult clears mIsLoading, any later call only registers its listener.
 */
package com.yc.module.common.common;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;

public class MtopDataManager<T> extends ChildBaseDataManager {
    protected WrapMtop mtop;
    /**
     * Fixed at construction, this picks HLWBaseMtopPojo over BaseEduMtopPojo as the response
     * wrapper.
     */
    private boolean useHlwPojo = false;
    protected boolean autoRefresh = true;
    /**
     * Holds the wall-clock milliseconds of the last request sent, and 0 before any request.
     */
    protected long lastRequestTime = 0;

    public MtopDataManager() {
    }

    public MtopDataManager(boolean useHlwPojo) {
        this.useHlwPojo = useHlwPojo;
    }

    public void setMtop(WrapMtop warpMtop) {
        this.mtop = warpMtop;
    }

    @Override
    public void loadData() {
        requestData(mtop, null);
    }

    @Override
    public void loadFromMtop(WrapMtop mtop) {
        // The argument is used once and not stored, so a later reloadData still uses the request
        // from setMtop.
        requestData(mtop, null);
    }


    public void requestData(WrapMtop mtop, DataListener<T> listener) {

        // The listener is added before the busy check, so a caller arriving mid-request still
        // receives that request's result.
        addListener(listener);

        if (mIsLoading) {
            return;
        }

        // Only one request runs at a time. The flag is set only when a request is sent and cleared
        // only in onRequestResult.
        mIsLoading = mtop != null;

        if (mtop != null) {
            lastRequestTime = System.currentTimeMillis();
            if (useHlwPojo) {
                mtop.executeIfLoggedIn(new MtopResultCallback<HLWBaseMtopPojo<T>>() {
                    @Override
                    public void onFinish(boolean isCached, HLWBaseMtopPojo<T> VideoBookModelBaseMtopPojo, MtopTask task, MtopException exception) {
                        handleResult(isCached, VideoBookModelBaseMtopPojo, task, exception);
                    }

                    public void handleResult(boolean isCached, HLWBaseMtopPojo<T> VideoBookModelBaseMtopPojo, MtopTask task, MtopException exception) {
                        // A null wrapper yields a null result instead of throwing.
                        T t = (VideoBookModelBaseMtopPojo == null) ? null : VideoBookModelBaseMtopPojo.getResult();
                        // Cached responses report null reason and code. Otherwise the exception's
                        // message and code are used, or "unknown" for both when there is no
                        // exception.
                        onRequestResult(isCached, t, task, isCached ? null : ((exception != null) ? exception.getMessage() : "unknown"), isCached ? null : ((exception != null) ? exception.getCode() : "unknown"));
                    }

                    @Override
                    public void onCancel(MtopTask task) {
                        // A cancel also goes through onRequestResult, which clears the loading
                        // flag and reports "cancel" for both reason and code.
                        onRequestResult(false, null, task, "cancel", "cancel");
                    }
                });
            } else {
                mtop.executeIfLoggedIn(new MtopResultCallback<BaseEduMtopPojo<T>>() {
                    @Override
                    public void onFinish(boolean isCached, BaseEduMtopPojo<T> VideoBookModelBaseMtopPojo, MtopTask task, MtopException exception) {
                        handleResult(isCached, VideoBookModelBaseMtopPojo, task, exception);
                    }

                    public void handleResult(boolean isCached, BaseEduMtopPojo<T> VideoBookModelBaseMtopPojo, MtopTask task, MtopException exception) {
                        // Mirrors the HLW branch for the BaseEduMtopPojo wrapper.
                        T t = (VideoBookModelBaseMtopPojo == null) ? null : VideoBookModelBaseMtopPojo.getResult();
                        onRequestResult(isCached, t, task, isCached ? null : ((exception != null) ? exception.getMessage() : "unknown"), isCached ? null : ((exception != null) ? exception.getCode() : "unknown"));
                    }

                    @Override
                    public void onCancel(MtopTask task) {
                        onRequestResult(false, null, task, "cancel", "cancel");
                    }
                });
            }
        }
    }

    /**
     * mResult is overwritten even with null after a failure or cancel. Listeners receive the
     * isCached value as their success flag.
     */
    public void onRequestResult(boolean isCached, T videoBookModel, MtopTask task, String exception, String code) {
        mResult = videoBookModel;
        // The flag is cleared before notifying, so a listener may start a new request from its
        // callback.
        mIsLoading = false;
        notifyListeners(isCached, mResult, exception, code);
    }

    @Override
    public void reloadData() {
        requestData(mtop, null);
    }
}
