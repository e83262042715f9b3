/*
 * Declares the calls of a collection fetcher: request a page of a typed list, add or remove
 * listeners, and report success or failure per type. The method set mirrors ChildCollectionHelper,
 * with its own nested listener type.
 */
package com.yc.module.common.favor;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public interface ICollection  {
    void getCollectionList(final String type, int pageNo, int pageSize, int sortType);

    void registerCallback(ICollectionDataCallback callback);

    void unRegisterCallback(ICollectionDataCallback callback);

    void onDataFinishSuccess(String type, BaseDTO result);

    void onDataFinishFailure(String type);

    /**
     * A separate type from ChildCollectionHelper.ICollectionDataCallback, although it has the same
     * methods.
     */
    public interface ICollectionDataCallback{
        void onDataFinishSuccess(String type, BaseDTO result);

        void onDataFinishFailure(String type);
    }
}
