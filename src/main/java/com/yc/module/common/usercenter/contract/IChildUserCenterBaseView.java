/*
 * Callbacks a user-center page implements so presenters can deliver loaded data, load failures and
 * clear results, and can build a downloading item.
 */
package com.yc.module.common.usercenter.contract;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public interface IChildUserCenterBaseView {
    void onGetDataSuccess(String lastIndex, boolean finished, List tempList, List pictureBookList, boolean isFirstPage);

    public void onGetDataSuccess(String lastIndex, BaseDTO baseDTO);

    void onGetDataFail(String lastIndex, boolean finished);

    void afterClear(String errorMsg);

    BaseDTO makeDownloadingItem(boolean isLoading);
}
