/*
 * Declares alarm reporting keyed by module and unique code, in overloads that add a terminal type
 * and then one string per terminal kind, plus a white-list check.
 */
package com.youku.middlewareservice.provider.youku;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.YoukuAlarmProviderImpl, which callers load by class name.
 */
public interface YoukuAlarmProvider {
    void alarm(String module, String uniqueCode, String alarmMessage);

    void alarm(String module, String uniqueCode, String alarmMessage, String terminalType);

    void alarm(String module, String uniqueCode, String alarmMessage, String terminalType, String tv, String pad, String androidPad, String phone, String androidPhone, String carInfo, String miniApp);

    boolean isMatchWhiteList();
}
