/*
 * Forwards alarms to the AlarmDispatcher singleton through three overloads; the second adds a
 * terminal type and the third adds per-device fields. White-list queries are answered by the
 * AlarmWhiteList singleton's match result.
 */
package com.youku.middlewareservice_impl.provider.youku;

import androidx.annotation.Keep;

import com.youku.appalarm.AlarmDispatcher;
import com.youku.appalarm.AlarmWhiteList;
import com.youku.middlewareservice.provider.youku.YoukuAlarmProvider;

@Keep
public class YoukuAlarmProviderImpl implements YoukuAlarmProvider {
    @Override
    public void alarm(String module, String uniqueCode, String alarmMessage) {
        AlarmDispatcher.getInstance().alarm(module, uniqueCode, alarmMessage);
    }

    @Override
    public void alarm(String module, String uniqueCode, String alarmMessage, String terminalType) {
        AlarmDispatcher.getInstance().alarm(module, uniqueCode, alarmMessage, terminalType);
    }

    @Override
    public void alarm(String module, String uniqueCode, String alarmMessage, String terminalType, String tv, String pad, String androidPad, String phone, String androidPhone, String carInfo, String miniApp) {
        // The eleven arguments are passed by position, so their order must match the dispatcher's
        // signature exactly.
        AlarmDispatcher.getInstance().alarm(module, uniqueCode, alarmMessage, terminalType, tv,pad,androidPad,phone,androidPhone,carInfo,miniApp);
    }

    @Override
    public boolean isMatchWhiteList() {
        return AlarmWhiteList.getInstance().isMatchWhiteList();
    }
}
