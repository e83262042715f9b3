/*
 * Hook WrapMtop calls before sending to add default extra data.
 */
package com.yc.foundation.framework.interfaces;

import com.yc.foundation.framework.network.WrapMtop;

public interface IWrapMtop {

    void addDefaultExtraData(WrapMtop mtop, boolean readCache);
}
