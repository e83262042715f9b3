/*
 * Keeps one shared record of which caller types may use payment, which type is acting now, and one
 * listener per type. Callers get the single instance from getInstance, register types, optionally
 * with a listener, choose the acting type with setCurrentType, and then pass PayActionEntity
 * objects to reportAction. reportAction first hands the entity to the current type's listener,
 * then turns its action type and status into a BizData record sent to BizMonitorUtil and
 * PayAlarmReporter.
 */
package com.youku.android.paysdk.payManager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayException;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.utils.BizMonitorUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc: 注册供支付组件使用的用户类型及其行为监听
 */
public class PayRegisterManager {


    /**
     * 当前注册的类型是什么
     */
    private PayRegiestConstant currentType;

    /**
     * Holds one listener per type; a later registerWithListener call for the same type replaces
     * the earlier listener.
     */
    private HashMap<PayRegiestConstant, IPayMonitorListener> listeners = new HashMap();


    /**
     * 已生效的注册的类型
     */
    private ArrayList<PayRegiestConstant> registeredTypes = new ArrayList<>();


    private PayRegisterManager() {
        // The list starts out holding DEFAULT, so hasRegisteredType returns true even before any
        // register call.
        registeredTypes.add(PayRegiestConstant.DEFAULT);
    }

    /**
     * The holder class loads on the first getInstance call, and JVM class initialization builds
     * INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final PayRegisterManager INSTANCE = new PayRegisterManager();
    }

    public static PayRegisterManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 注册用户类型
     *
     * @param type
     */
    public void register(PayRegiestConstant type) {
        // A null type adds nothing; the error message is recorded only when the list is empty.
        if (type == null) {
            if (registeredTypes.size() == 0) {
                PayException.getInstance().setExceptionMsg("注册失败,不能使用会员支付相关操作，请申请会员注册服务", PayException.PayExceptionCode.PAY_USER_REGIEST_ERROR);
            }
            return;
        }
        if (registeredTypes.size() > 0) {
            // Adds the type at most once. For [DEFAULT] and KIDS, at i=0 the types 0 and 3 differ
            // and KIDS is absent, so KIDS is added; at i=1 the loop meets KIDS itself and skips
            // it.
            for (int i = 0; i < registeredTypes.size(); i++) {
                if (registeredTypes.get(i).type() != type.type() && !registeredTypes.contains(type)) {
                    registeredTypes.add(type);
                }
            }
        } else {
            registeredTypes.add(type);
        }

    }

    public void registerWithListener(PayRegiestConstant type, IPayMonitorListener listener) {
        if (type == null) {
            return;
        }
        // The type is registered even when listener is null; a null listener leaves any earlier
        // listener for that type in place.
        register(type);
        if (listener != null) {
            listeners.put(type, listener);
        }
    }


    /**
     * 判断是否已经有注册类型
     *
     * @return
     */
    public boolean hasRegisteredType() {
        //正常注册情况
        if (registeredTypes != null && registeredTypes.size() > 0) {
            return true;
        }
        PayException.getInstance().setExceptionMsg("注册失败,不能使用会员支付相关操作，请申请会员注册服务", PayException.PayExceptionCode.PAY_USER_REGIEST_ERROR);

        return false;
    }

    /**
     * 选定当前操作的用户身份
     *
     * @param type
     */
    public void setCurrentType(PayRegiestConstant type) {
        if (type == null) {
            return;
        }
        // The type becomes current even when it was never registered.
        currentType = type;
        if (registeredTypes != null && registeredTypes.size() > 0) {
            if (!registeredTypes.contains(type)) {
                PayException payException = new PayException("当前注册的用户，" + type + "  不在支付" + "sdk的使用范围内，请申请支付会员注册");
            }
        }
    }


    /**
     * 获得当前选定的操作身份，身份无效时，返回DEFAULT类型
     *
     * @return
     */
    public PayRegiestConstant getCurrentType() {
        // Writes DEFAULT into the field itself, so after this call reportAction notifies a
        // listener registered for DEFAULT.
        if (currentType == null) {
            currentType = PayRegiestConstant.DEFAULT;
        }
        return currentType;
    }


    /**
     * 通知监听方并上报用户操作行为
     *
     * @param payActionEntity
     */
    public void reportAction(PayActionEntity payActionEntity) {
        if (payActionEntity == null || TextUtils.isEmpty(payActionEntity.getActionType())) {
            return;
        }
        try {
            /**
             * 通知给接入方，内部的行为状态
             */
            if (listeners != null && listeners.size() > 0 && currentType != null) {
                // Reads the field rather than getCurrentType, so while no type has been chosen, no
                // listener is told. The listener runs before the report, and if it throws, the
                // catch below records the error and nothing is reported.
                if (listeners.get(currentType) != null) {
                    listeners.get(currentType).obsverver(payActionEntity);
                }
            }

            if (payActionEntity == null || TextUtils.isEmpty(payActionEntity.getActionType())) {
                return;
            }
            /**
             * 进行上报
             */
            String tagScene = "";
            String tagState = "";
            String extr = "";
            // Comic types map to scene "comic" with a fixed state, and only PAY_COMIC_ERROR_MSG
            // carries jsonExtr. Example: PAY_COMIC_SUCCESS gives comic/paysuccess with empty extra
            // data. Any other type becomes the scene itself, with actionStatus as the state.
            switch (payActionEntity.getActionType()) {
                /**
                 * 漫画实际业务情况
                 */
                case "PAY_COMIC_VIEW_DESTORY":
                    tagScene = "comic";
                    tagState = "destory";
                    break;
                case "PAY_COMIC_FAILUE":
                    tagScene = "comic";
                    tagState = "payfailue";
                    break;
                case "PAY_COMIC_SUCCESS":
                    tagScene = "comic";
                    tagState = "paysuccess";
                    break;
                case "PAY_COMIC_AUTO_SUCCESS":
                    tagScene = "comic";
                    tagState = "autopaysuccess";
                    break;
                case "PAY_COMIC_AUTO_FAILUE":
                    tagScene = "comic";
                    tagState = "autopayfailue";
                    break;
                case "PAY_COMIC_CREATE_ORDER":
                    tagScene = "comic";
                    tagState = "gopay";
                    break;
                case "PAY_COMIC_ERROR_MSG":
                    tagScene = "comic";
                    tagState = "errorMsg";
                    extr = payActionEntity.getJsonExtr();
                    break;
                default:
                    if (!TextUtils.isEmpty(payActionEntity.getActionType())) {
                        tagScene = payActionEntity.getActionType();
                    }
                    if (!TextUtils.isEmpty(payActionEntity.getJsonExtr())) {
                        extr = payActionEntity.getJsonExtr();
                    }
                    if (!TextUtils.isEmpty(payActionEntity.getActionStatus())) {
                        tagState = payActionEntity.getActionStatus();
                    }
                    break;
            }

            if (!TextUtils.isEmpty(tagScene)) {
                BizData bizData = new BizData();
                bizData.setScene(tagScene);
                bizData.setState(tagState);
                bizData.setExtr(extr);
                // The same BizData goes to the monitor as fastjson text and to the alarm reporter
                // as an object.
                BizMonitorUtil.commitBizState(tagScene, "", "", "", "", "", "", "", "", tagState, "", JSON.toJSONString(bizData));
                PayAlarmReporter.reportBizData(bizData);
            }
        } catch (Exception e) {
            // Exceptions from notifying or reporting stop here and are recorded as NOTITY_ERROR
            // instead of reaching the caller.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.NOTITY_ERROR);
        }

    }

}
