/*
 * Contract that DevmgrApiBu.api() returns for managing the device list: adding entries, discovery,
 * connecting by uuid, and registering listeners for change notifications.
 */
package com.yunos.tvhelper.devmgr.api;

import java.util.List;

public interface IDevmgrApi {

    public void addDevice(DevmgrPublic.DevInfo dev);

    public void addVirtualDevice(DevmgrPublic.DevInfo dev);

    public List<DevmgrPublic.DevInfo> getDevList();

    public void search();

    public void retryConnectLan();

    public void connect(String uuid);

    public void disconnect(String uuid);

    public int getCurrentDevIdx();

    /**
     * The callback carries no arguments, so a listener must query this API for the new state.
     */
    public void registerDevMgrListener(DevmgrPublic.IDevMgrListener listener);

    public void unregisterDevMgrListener(DevmgrPublic.IDevMgrListener listener);
}
