/*
 * Process-wide helper that fetches a play log for a subscription through PlayLogService and
 * reports the outcome to an IRecommendDataCallback. Callers get the shared instance from
 * getInstance and then call queryPlayLog. The call returns at once and answers later through
 * onSuccess or onFailure, both of which echo the request's subScribeId and vv.
 */
package com.dalroria.android.recommend;

import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.PlayLogService;
import com.yc.module.common.dto.PlayLogQueryResDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class RecommendHelper {
    public static final String TAG = RecommendHelper.class.getSimpleName();

    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile RecommendHelper instance = null;

    public static RecommendHelper getInstance() {
        if (instance == null) {
            synchronized (RecommendHelper.class) {
                if (instance == null) {
                    instance = new RecommendHelper();
                }
            }
        }
        return instance;
    }

    public void queryPlayLog(String subScribeId, String vv, final IRecommendDataCallback callback) {
        ServiceManager.getService(PlayLogService.class).fetchPlayLog(subScribeId, vv).asyncCall(new MtopCallback<HLWBaseMtopPojo<PlayLogQueryResDTO>>() {
            @Override
            public void onResponse(boolean success, HLWBaseMtopPojo<PlayLogQueryResDTO> response, MtopResponse res, MtopException e) {
                // Success needs the success flag, a response and a non-null result; anything else,
                // including an exception, goes to onFailure. The callback is invoked without a
                // null check, so it must not be null.
                if (success && response != null && response.getResult() != null) {
                    callback.onSuccess(subScribeId, vv, response.getResult());
                } else {
                    // fail
                    callback.onFailure(subScribeId, vv);
                }
            }
        });
    }

    public interface IRecommendDataCallback {
        void onSuccess(String subScribeId, String vv, BaseDTO result);

        void onFailure(String subScribeId, String vv);
    }
}
