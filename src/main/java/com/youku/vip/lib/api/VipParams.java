package com.youku.vip.lib.api;

/**
 * Keys of the parameters handed to the VIP pay navigator; a key's name is also its query name in
 * the cashier link.
 */
public enum VipParams {
    SPM,
    SCM,
    LINK,
    EXTR,
    VIP_SERVIC_DATA
}
