/*
 * Receives permission-use reports with their logs, grant state and trace, and takes a sampling
 * rate.
 */
package com.youku.privacymanager.permission;

import java.util.List;

public interface IPermissionMonitorPlugin {
    void sendToMontior(String key, String value, List<String[]> logs, boolean hasPermission, boolean sync, String trace);

    void setSampling(int samplingRate);
}
