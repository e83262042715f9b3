package com.youku.vip.info;

/**
 * Registered with VipUserService to be asked whether the membership rights should be fetched
 * again.
 */
public interface IUserListener {

    boolean isNeedUpdateRights();
}
