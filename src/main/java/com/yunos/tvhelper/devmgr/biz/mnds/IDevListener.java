package com.yunos.tvhelper.devmgr.biz.mnds;

/**
 * Listener for manage service.
 *
 */
public interface IDevListener {

    /**
     * A service has been added.
     * @param dev DnsDevInfo device info.
     */
    void onDevAdded(DnsDevInfo dev);

    /**
     * A service has been removed.
     * @param dev DnsDevInfo device info.
     */
    void onDevRemoved(DnsDevInfo dev);
}
