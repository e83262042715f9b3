/*
 * Fetches a rights offer for non-VIP users, claims it on request and sends tracking events for the
 * result popup. requestRightsData caches the fetched RightDTO as JSON in preferences and hands it
 * to the callback. getPopBenefit sends that DTO's activityId to claim the benefit, then shows
 * either a result dialog on the given activity or a tip. Both network calls answer asynchronously
 * through IQueryRightsStateCallback. The report helpers share one spm format and parameter object,
 * with the page name chosen by UI language.
 */
package com.dalroria.android.playback.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.common.dto.GetRightResponseDTO;
import com.yc.sdk.business.common.dto.RightDTO;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IVipRights;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtTracker;
import com.dalroria.android.NetApiService;
import com.dalroria.android.R;
import com.dalroria.android.playback.base.IQueryRightsStateCallback;
import com.dalroria.android.right.ChildRightDialog;

public class RightsUtils {

    private static final String TAG = "RightsUtils";
    public static boolean vipRightsFlag = false;

    /**
     * VIP accounts trigger no request, and the callback is then not called at all, so callers
     * should not depend on a reply in that case.
     */
    public static void requestRightsData(final IQueryRightsStateCallback callback) {
        Logger2.debug(TAG, "enter requestRightsData");

        IAccount accountService = ServiceManager.getService(IAccount.class);
        if (!accountService.isVIP()) {//不是会员才拉权益
            ServiceManager.getService(NetApiService.class).queryRightPop().executeIfLoggedIn(new MtopResultCallback<BaseEduMtopPojo<RightDTO>>() {
                @Override
                public void onFinish(boolean success, BaseEduMtopPojo<RightDTO> msg, MtopTask mtopTask, MtopException mtopException) {
                    // On success the cached right info is replaced, with the result as JSON or an
                    // empty string when the result is null, so an old offer does not linger; the
                    // callback then gets the result, which may be null. On failure the cache is
                    // left as it was and the callback gets null.
                    if (success && msg != null) {
                        //拉取权益弹窗的数据
                        if (msg.getResult() != null) {
                            AppPreferences.setUserRightInfo(JSON.toJSONString(msg.getResult()));
                        } else {
                            AppPreferences.setUserRightInfo("");
                        }
                        callback.onRightInfoGet(msg.getResult());
                    } else {
                        callback.onRightInfoGet(null);
                    }
                }
            });
        }
    }

    /**
     * A null dto shows an error tip and reports failure at once, with no network call. After the
     * claim, onHide ends handled cases (success or a server failMsg) and onVipBenefitGet(false,
     * exception) reports failures; the not-new-user code calls neither.
     */
    public static void getPopBenefit(final RightDTO dto, final IQueryRightsStateCallback callback, final Activity activity) {
        if (dto == null) {
            ChildUtils.showTips(R.string.child_pay_plugin_get_rights_error);
            callback.onVipBenefitGet(false, null);
            return;
        }
        ServiceManager.getService(NetApiService.class).sendPopBenefit(dto.activityId).executeIfLoggedIn(new MtopResultCallback<HLWBaseMtopPojo<GetRightResponseDTO>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<GetRightResponseDTO> msg, MtopTask mtopTask, MtopException mtopException) {
                // A successful call with no result is handled like a failure in the else branch.
                if (success && msg.getResult() != null) {
                    GetRightResponseDTO result = msg.getResult();
                    // A non-null failMsg means the claim was refused; its text is shown and the
                    // flow ends with onHide rather than a failure callback.
                    if (result.failMsg != null) {
                        ChildUtils.showTips(result.failMsg);
                        callback.onHide();
                    } else {
                        // The right is marked as taken before the UI branch, so this holds whether
                        // a dialog or a tip follows.
                        ServiceManager.getService(IVipRights.class).setHasGetRight(true);
                        if (activity != null) { //大会员信息弹窗显示
                            //领取权益，显示领取成功弹窗
                            if (isAcquisition(dto)) {
                                reportRightShow("pop_new_getresult.next", dto);
                                reportRightShow("pop_new_getresult.close", dto);
                            } else {
                                reportRightShow("pop_getresult.next", dto);
                                reportRightShow("pop_getresult.close", dto);
                            }
                            // Each button sends its click event, calls onHide and dismisses the
                            // dialog; only the main button also opens dto.jumpUrl when it is
                            // non-empty.
                            ChildRightDialog dialog = new ChildRightDialog(activity, new ChildRightDialog.OnActionCallBack() {
                                @Override
                                public void onButtonClick(ChildRightDialog dialog) {
                                    if (isAcquisition(dto)) {
                                        reportRightClick("pop_new_getresult.next", dto);
                                    } else {
                                        reportRightClick("pop_getresult.next", dto);
                                    }
                                    if (!TextUtils.isEmpty(dto.jumpUrl)) {
                                        RouterUtils.openRoute(activity, dto.jumpUrl);
                                    }
                                    callback.onHide();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onClose(ChildRightDialog dialog) {
                                    if (isAcquisition(dto)) {
                                        reportRightClick("pop_new_getresult.close", dto);
                                    } else {
                                        reportRightClick("pop_getresult.close", dto);
                                    }
                                    callback.onHide();
                                    dialog.dismiss();
                                }
                            });
                            // Images come from the claim response, not from dto.
                            dialog.setImageUrls(result.bgUrl, result.buttonUrl);
                            dialog.show();
                        } else { //无弹窗
                            ChildUtils.showTips(R.string.child_pay_plugin_get_rights_success);
                            callback.onHide();
                        }
                    }
                } else {
                    // mtopException may be null on failure; then no tip is shown and the callback
                    // receives a null exception.
                    if (mtopException != null) {
                        String code = mtopException.getCode();
                        // For this code the right is still marked as taken and a fail tip is
                        // shown, but the method returns without notifying the callback.
                        if ("FAIL_BIZ_NOT_NEW_USER".equals(code)) {
                            ServiceManager.getService(IVipRights.class).setHasGetRight(true);
                            ChildUtils.showTips(R.string.child_pay_plugin_get_rights_fail);
                            return;
                        } else if ("FAIL_BIZ_FAIL_ZHICHONG".equals(code)) {
                            ChildUtils.showTips(R.string.child_pay_plugin_get_rights_error);
                        } else {
                            ChildUtils.showTips(mtopException.getMessage());
                        }
                    }
                    callback.onVipBenefitGet(false, mtopException);
                }

            }
        });
    }

    /**
     * A null dto or any ruleType other than exactly "ACQUISITION" (case-sensitive) gives false.
     */
    public static boolean isAcquisition(RightDTO dto) {
        if (dto != null && "ACQUISITION".equals(dto.ruleType)) {
            return true;
        } else {
            return false;
        }
    }

    //领取权益弹窗埋点
    public static void reportRightShow(String spmB, RightDTO dto) {
        // spmB is appended to a2hj7 and the page name; e.g. English UI with pop_getresult.next
        // yields a2hj7.page_newenghome.pop_getresult.next.
        UtTracker.sendExposureWithTrackInfo(getPageName(), "showcontent",
                String.format("a2hj7.%s.%s", getPageName(), spmB),
                buildRightParams(dto));
    }

    //领取权益弹窗埋点
    public static void reportRightClick(String spmB, RightDTO dto) {
        // Same spm and parameters as reportRightShow, sent as a click event instead of an
        // exposure.
        UtTracker.sendClickWithTrackInfo(getPageName(), "click",
                String.format("a2hj7.%s.%s", getPageName(), spmB),
                buildRightParams(dto));
    }

    /**
     * Used both as the event page and inside the spm string, so both always agree.
     */
    private static String getPageName() {
        return ChildConfig.isEnglishLanguage() ? "page_newenghome" : "page_home";
    }

    /**
     * A null dto yields an empty JSON object, so tracking calls still get a parameter object.
     */
    private static JSONObject buildRightParams(RightDTO dto) {
        JSONObject obj = new JSONObject();
        if (dto != null) {
            obj.put("megaId", dto.megaId);
            obj.put("benefitType", dto.benefitType);
            obj.put("ruleType", dto.ruleType);
            obj.put("liuliCode", dto.liuliCode);
            obj.put("activityId", dto.activityId);
        }
        return obj;
    }
}
