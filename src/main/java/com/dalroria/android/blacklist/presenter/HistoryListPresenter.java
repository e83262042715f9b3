/*
 * Fetches a page of the full play log through ChildPlayLogManager, adding the device-support flag
 * from SdkServiceLocator. Results reach only the callback the caller passes in. Unlike
 * BlackListPresenter, it posts nothing to the Handler it keeps.
 */
package com.dalroria.android.blacklist.presenter;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.presenter.BasePresenter2;
import com.yc.module.common.playlog.ChildPlayLogManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.playlog.IPlayLogDataCallback;

public class HistoryListPresenter extends BasePresenter2<IHistoryListPresentView> {
    private static transient IpChange $ipChange;
    private static final String TAG = "b";
    private Handler mHandler;

    public HistoryListPresenter(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Returns nothing itself, and paging values are not validated here, so any page rules belong
     * to getPlayLogFull.
     */
    public void fetchFullPlayLog(String entityType, int pageIndex, int pageSize, IPlayLogDataCallback iPlayLogDataCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25519")) {
            change.ipc$dispatch("25519", new Object[]{this, entityType, pageIndex, pageSize, iPlayLogDataCallback});
        } else {
            // The device-support flag comes from SdkServiceLocator. The fixed false and -1 are
            // passed as they stand, while entityType, pageIndex and pageSize go through unchanged.
            ChildPlayLogManager.getInstance().getPlayLogFull(entityType, SdkServiceLocator.isDeviceSupported(), pageIndex, pageSize, false, -1, iPlayLogDataCallback);
        }
    }
}
