/*
 * Keeps one process-wide registry of pay modules, keyed by each module's PayRegiestConstant tag,
 * and returns the module that matches the type currently set in PayRegisterManager. Modules must
 * be registered with registerModule before getCurrentUserModule can find them. When two modules
 * share a tag, the first one registered is kept. When a lookup fails, getCurrentUserModule records
 * an error message in PayException and returns null instead of throwing.
 */
package com.youku.android.paysdk.proxy;

import com.youku.android.paysdk.module.VipPayBaseModule;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: VipPayModuleManager
 */

public class VipPayModuleManager {
    private ArrayList<VipPayModuleInterface> modules = new ArrayList<VipPayModuleInterface>();

    private HashMap<PayRegiestConstant, VipPayBaseModule> moduleMap = new HashMap<>();

    private static volatile VipPayModuleManager instance;

    /**
     * Double-checked locking on the volatile field creates the single instance lazily. Only the
     * first caller that finds it null inside the lock builds it.
     */
    public static VipPayModuleManager getInstance() {
        if (instance == null) {
            synchronized (VipPayModuleManager.class) {
                if (instance == null) {
                    instance = new VipPayModuleManager();
                }
            }
        }
        return instance;
    }

    //注册模块
    public void registerModule(VipPayBaseModule moduleProxy) {
        if (moduleProxy == null) {
            return;
        }
        try {
            YKPayLog.debug("", "=====当前module为  " + moduleProxy);
            if (moduleMap != null) {
                // A tag that is already present returns early, so a later module never replaces
                // the earlier one.
                if ((moduleMap.size() > 0) && (moduleMap.containsKey(moduleProxy.getTag()))) {
                    return;
                }
                // A module with a null tag is never stored. A tag that is not a PayRegiestConstant
                // fails the cast, and the catch below prints the exception.
                if (moduleProxy.getTag() != null) {
                    moduleMap.put((PayRegiestConstant) moduleProxy.getTag(), moduleProxy);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获得注册的用户模块
    public VipPayModuleInterface getCurrentUserModule() {

        try {
            // This branch only records the message. Control then reaches the final return null.
            if (PayRegisterManager.getInstance().getCurrentType() == null) { //如果使用者没有初始化pay模块
                PayException.getInstance().setExceptionMsg("注册失败,不能使用会员支付相关操作，请申请会员注册服务",
                        PayException.PayExceptionCode.PAY_USER_REGIEST_ERROR);
            } else if (moduleMap == null || moduleMap.size() <= 0) {
                PayException.getInstance().setExceptionMsg("注册失败,需要配置setPayWeexModule",
                        PayException.PayExceptionCode.PAY_USER_REGIEST_ERROR);
                return null;
            } else if (moduleMap.get(PayRegisterManager.getInstance().getCurrentType()) == null) { //配置的用户支付注册名称与实际的使用不一致
                PayException.getInstance().setExceptionMsg("当前user：" + PayRegisterManager.getInstance().getCurrentType() + " 需要配置setRegiestType",
                        PayException.PayExceptionCode.PAY_USER_REGIEST_ERROR);
                return null;
            } else {
                return moduleMap.get(PayRegisterManager.getInstance().getCurrentType());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
