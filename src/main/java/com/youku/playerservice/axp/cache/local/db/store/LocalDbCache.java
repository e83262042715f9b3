/*
 * Has no behavior: its only member is a static IpChange patch hook.
 */
package com.youku.playerservice.axp.cache.local.db.store;

import com.android.alibaba.ip.runtime.IpChange;

public class LocalDbCache {
    private static transient IpChange $ipChange;
}
