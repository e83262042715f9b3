/*
 * Fetches a brand's detail by id through the common API service and reports it to the view. A
 * successful response with a result goes to onSuccess. A success without a body or result sends
 * onSuccess(null), and a failure sends onFail(null) with no error message.
 */
package com.yc.buss.brandstardetail.contract;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.CommonSdkApiService;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ChildBrandDetailPresenter  extends BrandAndStarDetailBasePresenter {

    public ChildBrandDetailPresenter(IChildStarDetailBaselView<IBrandAndStarDetailBasePresenter> view, Long id) {
        super(view, id);
    }

    @Override
    public void loadData() {
        // The request starts here with null as the first argument, and the outcome reaches the
        // view through the callback below.
        ServiceManager.getService(CommonSdkApiService.class).
                getChildBrandDetail(id).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<BaseDTO>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<BaseDTO> responseBean, MtopTask task, MtopException error) {
                handleResult(success, responseBean, task, error);
            }

            public void handleResult(boolean success, HLWBaseMtopPojo<BaseDTO> responseBean, MtopTask task, MtopException error){

                // For example, success true with a null getResult() still counts as success, so
                // the view must treat onSuccess(null) as an empty page, not an error.
                if (success) {
                    if (responseBean != null && responseBean.getResult() != null) {
                        view.onSuccess(responseBean);
                    } else {
                        view.onSuccess(null);
                    }
                } else {
                    view.onFail(null);
                }
            }
        });
    }
}
