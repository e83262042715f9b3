/*
 * Dispatches action requests, given as string maps, to action classes, subject to a global switch,
 * a VIP-type filter and a per-key rate limit. route checks SmartPayConfig.isSwitchOn and
 * matchesVipTarget, turns ACTION_TYPE into an ActionTypeEnum, and asks isInTimeWindow whether that
 * model and action may fire now; only then does it create a fresh action object and call doAction.
 * The static lastTriggerTimes map holds the last firing time per key for the life of the process.
 * Every caller shares it through the single instance.
 */
package com.youku.smartpaysdk.config;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.actions.BaseUserInfoSubmitAction;
import com.youku.smartpaysdk.actions.CrmInfoSubmitAction;
import com.youku.smartpaysdk.actions.MegaCheckAction;
import com.youku.smartpaysdk.actions.SendBroadcastAction;
import com.youku.smartpaysdk.actions.TipInfoToastAction;
import com.youku.smartpaysdk.actions.TriggerPoplayerAction;
import com.youku.smartpaysdk.actions.UserTouchAction;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.vip.info.VipUserService;

import java.util.HashMap;
import java.util.Map;

public class ActionRouter {

    private static ActionRouter instance;

    /**
     * Keyed by MODEL_NAME followed directly by ACTION_TYPE; the value is the
     * System.currentTimeMillis of the last call isInTimeWindow allowed. Entries are never removed.
     */
    private static Map<String, Long> lastTriggerTimes = new HashMap<>();

    /**
     * Used when the control map has no entry for a key: 3,600,000 ms, one hour.
     */
    private final static Integer DEFAULT_INTERVAL_MS = 3600000;

    /**
     * 使用懒汉式单例模式。
     */
    public static synchronized ActionRouter getInstance() {
        if (instance == null) {
            instance = new ActionRouter();
        }
        return instance;
    }

    private ActionRouter() {}

    /**
     * Never throws: any exception from the checks, the enum lookup or an action is logged and ends
     * the call early, which also skips the logging and alarm below. A null params map passes
     * matchesVipTarget but fails the null check, so nothing runs.
     */
    public void route(Map<String, String> params) {
        // ActionTypeEnum.valueOf is case-sensitive and throws for a value that is not a constant
        // name, or for a null value, so an unknown ACTION_TYPE lands in the catch rather than the
        // default branch.
        try {
            //开关及会员类型过滤，参数校验
            if (SmartPayConfig.isSwitchOn() && matchesVipTarget(params)
                    && params != null && params.containsKey("ACTION_TYPE")) {
                //按执行类型执行
                switch (ActionTypeEnum.valueOf(params.get("ACTION_TYPE"))) {
                    // Every case follows this pattern. Because isInTimeWindow records the time
                    // whenever it returns true, the check itself starts the next waiting period.
                    case SUBMIT_BASE_INFO:
                        LogUtils2.infoDefaultTag("ActionRouter:SUBMIT_BASE_INFO");
                        if (isInTimeWindow(params)) {
                            new BaseUserInfoSubmitAction().doAction(params);
                        } else {
                            LogUtils2.infoDefaultTag("ActionRouter:SUBMIT_BASE_INFO NOT IN TIME");
                        }
                        break;

                    case TIP_INFO:
                        LogUtils2.infoDefaultTag("ActionRouter:TIP_INFO");
                        if (isInTimeWindow(params)) {
                            new TipInfoToastAction().doAction(params);
                        } else {
                            LogUtils2.infoDefaultTag("ActionRouter:TIP_INFO NOT IN TIME");
                        }
                        break;
                    case MEGA_CHECK:
                        LogUtils2.infoDefaultTag("ActionRouter:MEGA_CHECK");
                        if (isInTimeWindow(params)) {
                            new MegaCheckAction().doAction(params);
                        } else {
                            LogUtils2.infoDefaultTag("ActionRouter:MEGA_CHECK  NOT IN TIME");
                        }
                        break;
                    case TRIGGER_POPLAYER:
                        LogUtils2.infoDefaultTag("ActionRouter:TRIGGER_POPLAYER");
                        if (isInTimeWindow(params)) {
                            new TriggerPoplayerAction().doAction(params);
                        } else {
                            LogUtils2.infoDefaultTag("ActionRouter:TRIGGER_POPLAYER  NOT IN TIME");
                        }
                        break;
                    case TRIGGER_USER_TOUCH:
                        LogUtils2.infoDefaultTag("ActionRouter:TRIGGER_USER_TOUCH");
                        if (isInTimeWindow(params)) {
                            new UserTouchAction().doAction(params);
                        } else {
                            LogUtils2.infoDefaultTag("ActionRouter:TRIGGER_USER_TOUCH  NOT IN TIME");
                        }
                        break;
                    case SUBMIT_CRM_INFO:
                        LogUtils2.infoDefaultTag("ActionRouter:SUBMIT_CRM_INFO");
                        if (isInTimeWindow(params)) {
                            new CrmInfoSubmitAction().doAction(params);
                        } else {
                            LogUtils2.infoDefaultTag("ActionRouter:SUBMIT_CRM_INFO NOT IN TIME");
                        }
                        break;
                    case SEND_BROADCAST:
                        LogUtils2.infoDefaultTag("ActionRouter:SEND_BROADCAST");
                        if (isInTimeWindow(params)) {
                            new SendBroadcastAction().doAction(params);
                        } else {
                            LogUtils2.infoDefaultTag("ActionRouter:SEND_BROADCAST NOT IN TIME");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogUtils2.errorWithException("ActionRouter",e);
            return;
        }
        // Reached after any routing pass that did not throw, whether or not an action ran,
        // including when the switch is off or the VIP filter rejected the call.
        try {
            //埋点记录时不能影响代码
            LogUtils2.infoDefaultTag("ActionRouter params:" + JSON.toJSONString(params));
            AlarmUtils.alarm("vip_smartpay_sdk", "2100", JSON.toJSONString(params));
        }catch (Exception e) {

        }
    }

    /**
     * Rate-limits per model and action pair using intervals from
     * SmartPayConfig.getActionTimeIntervalControlMap. The first request for a pair is allowed and
     * starts its timer; later ones pass only once more than the interval has elapsed, and each
     * pass resets the timer. A null control map blocks everything.
     */
    public boolean isInTimeWindow(Map params) {
        Map<String, Integer> map = SmartPayConfig.getActionTimeIntervalControlMap();
        if (map != null && params != null && params.containsKey("MODEL_NAME") && params.containsKey("ACTION_TYPE")) {
            // Plain concatenation with no separator: MODEL_NAME "home" and ACTION_TYPE "TIP_INFO"
            // give "homeTIP_INFO", so the interval map must use the same combined key.
            String controlKey = params.get("MODEL_NAME").toString() + params.get("ACTION_TYPE").toString();
            Long now = System.currentTimeMillis();
            if (!lastTriggerTimes.containsKey(controlKey)) {
                lastTriggerTimes.put(controlKey, now);
                return true;
            } else {
                Long last = lastTriggerTimes.get(controlKey);
                Integer interval = map.get(controlKey);
                if (interval == null) {
                    interval = DEFAULT_INTERVAL_MS;
                }
                // Strictly greater: with last = 1,000 and the default interval, now = 3,601,000 is
                // refused, while now = 3,601,001 is allowed and becomes the new last.
                if (now > last + interval) {
                    lastTriggerTimes.put(controlKey, now);
                    return true;
                } else {
                    return false;
                }
            }
        }else if (map != null && params != null && !params.containsKey("MODEL_NAME") && params.containsKey("ACTION_TYPE")) {
            // Without MODEL_NAME there is no control key, so the request bypasses the limit and is
            // not recorded.
            return true;
        }else {
            return false;
        }
    }




    /**
     * Accepts when no TARGET_VIP_TYPE is given or params is null. Otherwise it asks VipUserService
     * once and accepts NO_VIP only for non-VIP users and YOUKU_VIP only for VIP users; any other
     * value rejects.
     */
    public boolean matchesVipTarget(Map<String, String> params) {
        if (null == params || ! params.containsKey("TARGET_VIP_TYPE")) {
            return true;
        }
        boolean isVip = VipUserService.getInstance().isVip();
        String targetBodyType = params.get("TARGET_VIP_TYPE");
        if ("NO_VIP".equals(targetBodyType) && ! isVip) {
            return true;
        }
        if ("YOUKU_VIP".equals(targetBodyType) && isVip) {
            return true;
        }
        return false;
    }


    /**
     * 动作类型枚举
     *
     */
    public enum ActionTypeEnum {
        /**
         * Constant names are matched exactly against the ACTION_TYPE string in route, so renaming
         * one changes which incoming values are accepted.
         */
        SUBMIT_BASE_INFO,
        TIP_INFO,
        MEGA_CHECK,
        TRIGGER_POPLAYER,
        TRIGGER_USER_TOUCH,
        SUBMIT_CRM_INFO,
        SEND_BROADCAST

    }

}
