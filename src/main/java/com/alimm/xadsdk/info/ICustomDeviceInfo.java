/*
 * Lets the host supply device identifiers and system properties.
 */
package com.alimm.xadsdk.info;

public interface ICustomDeviceInfo {

    String getAndroidId();

    String getImei();

    String getMacAddress();

    Object getSystemProperty(String propertyName);
}
