package com.youku.phone.designatemode.callback;

import java.util.Map;

/** Result of DesignateModeManager.switchMode; the map holds the old and the new mode. */
public interface DesignateModeCallBack {
    void onSuccess(Map map);

    void onFail(Map map);
}
