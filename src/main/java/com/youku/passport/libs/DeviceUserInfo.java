package com.youku.passport.libs;

/**
 * User data the server holds for a device, as answered to Passport.queryDeviceUserInfo.
 */
public class DeviceUserInfo {
}
