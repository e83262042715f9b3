/*
 * Connects a detail view to its data: loadHistory asks the SDK for the play log, and a shared
 * callback hands the result to the view. loadData is empty here, and the brand and star subclasses
 * override it with a network request. The view and id given to the constructor are the only state,
 * and both paths read them.
 */
package com.yc.buss.brandstardetail.contract;

import com.yc.foundation.util.ListUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

import java.util.List;

public class BrandAndStarDetailBasePresenter implements IBrandAndStarDetailBasePresenter {
    protected IChildStarDetailBaselView<IBrandAndStarDetailBasePresenter> view;
    protected Long id;

    public BrandAndStarDetailBasePresenter(IChildStarDetailBaselView<IBrandAndStarDetailBasePresenter> view, Long id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public void loadHistory() {
        SdkServiceLocator.getShowPlayLogSimple2(historyCallback);
    }

    /**
     * Every outcome ends in exactly one setData call. sortAndAddData runs first only when the
     * request succeeded with a non-empty list, so a failed call and an empty list end the same
     * way.
     */
    private IAsycCallback<List<ChildHistoryDTO>> historyCallback = new IAsycCallback<List<ChildHistoryDTO>>() {
        @Override
        public void finish(boolean success, List<ChildHistoryDTO> data, int errorCode, String message) {
            handleHistory(success, data, errorCode, message);
        }

        public void handleHistory(boolean success, List<ChildHistoryDTO> data, int errorCode, String message) {
            if (success) {
                if (!ListUtil.isEmpty(data)) {
                    view.sortAndAddData(data);
                    view.setData();
                } else {
                    view.setData();
                }
            }else{
                view.setData();
            }
        }
    };

    @Override
    public void loadData() {
        // Detail data is loaded by the brand and star subclasses.
    }
}
