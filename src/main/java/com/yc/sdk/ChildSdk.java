package com.yc.sdk;

import com.yc.sdk.business.babyinfo.IBabyInfo;

/**
 * The SDK's service accessors of {@link SdkServiceLocator}, and the baby info manager.
 */
public class ChildSdk extends SdkServiceLocator {
    public static IBabyInfo getBabyInfoManager() {
        return getBabyInfo();
    }
}
