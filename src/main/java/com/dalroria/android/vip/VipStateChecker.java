/*
 * Decides whether the logged-in user is a member by querying member info over the network, then
 * reports the answer to a callback and stores it in the shared UserManager. When nobody is logged
 * in, no request is made and the callback is answered at once with false. On the network path the
 * callback runs before the shared state is written, so code inside finish that reads UserManager
 * still sees the previous value.
 */
package com.dalroria.android.vip;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.user.MemberInfoResDTO;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.business.user.VipInfoState;
import com.dalroria.android.vip.bean.VipInfoResult;

public class VipStateChecker {

    public static void checkVipState(final ICheckVIPStateCallback callback) {
        // The logged-out branch answers synchronously and leaves UserManager's stored state
        // unchanged.
        if (SdkServiceLocator.isLogin()) {
            ServiceManager.getService(SdkApiService.class).queryMemberInfo().executeWithCallback(null, new MtopResultCallback() {
                @Override
                public void onFinish(boolean success, Object o, MtopTask task, MtopException mp) {
                    handleMemberInfo(success, (HLWBaseMtopPojo<MemberInfoResDTO>) o, task, mp);
                }

                public void handleMemberInfo(boolean success, HLWBaseMtopPojo<MemberInfoResDTO> o, MtopTask task, MtopException mp) {
                    // This is never reassigned, so every callback receives null as the result
                    // object.
                    VipInfoResult vipInfoResult = null;
                    if (success) {
                        // Either membership flag is enough; a failed call, a missing body or a
                        // missing result all fall through to the false branch.
                        if (null != o && null != o.getResult() && (o.getResult().isXxykVip || o.getResult().isYoukuVip)) {
                            if (callback != null) {
                                callback.finish(vipInfoResult, true);
                            }
                            UserManager.getInstance().setVipInfoState(new VipInfoState(true));
                            return;
                        }
                    }
                    if (null != callback) {
                        callback.finish(vipInfoResult, false);
                    }
                    UserManager.getInstance().setVipInfoState(new VipInfoState(false));
                }
            });
        } else {
            if (callback != null) {
                callback.finish(null, false);
            }
        }
    }
}
