/*
 * Gives static access to the switch values held in one shared Initial instance, plus a reflective
 * helper that reads a chain of fields. The switch accessors check isReady before reading fields,
 * so callers get false rather than an exception while the data is absent.
 */
package com.youku.config;

import com.youku.vo.Initial;

/**
 * 开关
 */
@SuppressWarnings("unused")
public class SwitchConfig {
    public static Initial initial = new Initial();
    private static Initial.AllSwitchs all_switchs = initial.all_switchs;
    public static boolean isReady() {
        return null != initial && null != Initial.all_switchs;
    }

    /**
     * h5认领，订阅开关
     *
     * @return true，开关开启
     */
    @Deprecated
    public static boolean isH5SubscriptionSwitch() {
        return isReady() && all_switchs.h5_subscription_switch == 1;
    }

    /**
     * 检测存不存在支付宝广告信息
     */
    public static boolean hasAlipayAdvMessage () {
        return null != initial && initial.alipay_adv_message != null;
    }

    /**
     * 获取内部字段
     *
     * @param object
     * @param fields 依次读取的字段名，如new String[]{"params","test"}
     */
    public static Object getNestedField(Object object, String... fields) {
        while (object != null && fields != null && fields.length > 0) {
            try {
                object = object.getClass().getDeclaredField(fields[0]).get(object);
                String[] newFields = new String[fields.length - 1];
                System.arraycopy(fields, 1, newFields, 0, newFields.length);
                fields = newFields;
            } catch (Exception e) {
                e.printStackTrace();
                object = null;
            }
        }
        return object;
    }

}
