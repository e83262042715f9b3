/*
 * Fetches a star's detail by id and passes it to the view the same way as the brand presenter. The
 * difference is on failure: onFail gets the exception's message when both the exception and its
 * message are non-null.
 */
package com.yc.buss.brandstardetail.contract;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.CommonSdkApiService;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ChildStarDetailPresenter extends BrandAndStarDetailBasePresenter {

    public ChildStarDetailPresenter(IChildStarDetailBaselView<IBrandAndStarDetailBasePresenter> view, Long id) {
        super(view, id);
    }

    @Override
    public void loadData() {
        // id is the Long from the constructor and goes to getChildStarDetail unchanged.
        ServiceManager.getService(CommonSdkApiService.class).getChildStarDetail(id).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<BaseDTO>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<BaseDTO> responseBean, MtopTask task, MtopException error) {
                handleResult(success, responseBean, task, error);
            }

            public void handleResult(boolean success, HLWBaseMtopPojo<BaseDTO> responseBean, MtopTask task, MtopException error){
                if (success) {
                    if (responseBean != null && responseBean.getResult() != null) {
                        view.onSuccess(responseBean);
                    } else {
                        view.onSuccess(null);
                    }
                } else {
                    // For example, a failure with error null, or with an exception whose
                    // getMessage() is null, gives onFail(null); only a non-null message reaches
                    // the view.
                    if(error != null && error.getMessage() != null) {
                        view.onFail(error.getMessage());
                    } else {
                        view.onFail(null);
                    }
                }
            }
        });
    }
}
