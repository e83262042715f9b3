package com.yunos.tvhelper.idc.api;

/**
 * The inter-device communicator: remote modules, the connection to a device, LAN traversal and
 * device detection by ip.
 */
public interface IIdcApi {

    IdcPublic.IIDC idc();

    IdcPublic.IIdcComm idcComm();

    IdcPublic.IIdcTraversal idcTraversal();

    IdcPublic.IIdcDetector createDetector(String ip, IdcPublic.IIdcDetectorListener listener);

    void freeDetectorIf(IdcPublic.IIdcDetector detector);
}
