/*
 * Declares the TelephonyManager reads of the guarded layer; the reads of device, SIM and line
 * identifiers and of cell info declare SecurityException, so callers must be ready to catch it.
 */
package com.youku.limitedinfo.api;

import android.telephony.CellInfo;
import android.telephony.CellLocation;

import java.util.List;

/**
 * Guarded TelephonyManager reads, implemented by com.youku.limitedinfo.impl.TelephonyManagerImpl.
 */
public interface TelephonyManagerApi {
    String getDeviceId();

    String getImei() throws SecurityException;

    String getMeid() throws SecurityException;

    String getSubscriberId() throws SecurityException;

    String getSimSerialNumber() throws SecurityException;

    String getLine1Number() throws SecurityException;

    List<CellInfo> getAllCellInfo() throws SecurityException;

    CellLocation getCellLocation();

    String getNetworkOperatorName();

    String getSimOperatorName();

    int getSimState();

    /**
     * Reads the state of the SIM in one slot, unlike the no-argument form above.
     */
    int getSimState(int slotIndex);

    int getDataNetworkType();

    int getNetworkType();
}
