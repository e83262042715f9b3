/*
 * Supplies an Mtop instance, the device utdid, the user id and a system-info string.
 */
package com.youku.nobelsdk;

import mtopsdk.mtop.intf.Mtop;

public interface INobelTools {
    Mtop getMtopInstance();

    String getUtdid();

    String getUid();

    String getSystemInfo();
}
