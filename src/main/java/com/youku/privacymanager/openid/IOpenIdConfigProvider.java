/*
 * Supplies the on/off switch that both OpenDeviceId classes read before returning an OAID.
 */
package com.youku.privacymanager.openid;

public interface IOpenIdConfigProvider {
    boolean isEnable();
}
