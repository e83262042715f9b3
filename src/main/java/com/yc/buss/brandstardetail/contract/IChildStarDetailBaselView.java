/*
 * Callbacks a presenter uses to push results into a detail screen; T is the presenter type that
 * the view receives through setPresenter.
 */
package com.yc.buss.brandstardetail.contract;

import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public interface IChildStarDetailBaselView<T>  {

    void setPresenter(T t);

    void onSuccess(HLWBaseMtopPojo<BaseDTO> responseBean);

    void onFail(String message);
    void sortAndAddData(List historys);
    void setData();

}
