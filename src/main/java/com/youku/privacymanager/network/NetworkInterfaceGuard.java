/*
 * Wraps a NetworkInterface so that reading its hardware address goes through PrivacyManager. The
 * first instance builds shared PermissionApi objects that need the INTERNET permission.
 * getHardwareAddress returns the address only when both check and checkAndTrace pass, and an empty
 * array otherwise.
 */
package com.youku.privacymanager.network;

import androidx.annotation.Nullable;

import com.youku.limitedinfo.HardwareAddressUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

import java.net.NetworkInterface;
import java.net.SocketException;

public class NetworkInterfaceGuard {

    /**
     * 敏感API绑定，使用具体方法
     */
    private static PermissionApi hardwareAddressApi;
    private static PermissionApi networkInterfacesApi;

    /**
     * 状态标记
     */
    private static boolean isInit = false;

    private NetworkInterface networkInterface = null;
    public NetworkInterfaceGuard(NetworkInterface networkInterface){
        this.networkInterface = networkInterface;
        // init runs after the field is set; its static flag means only the first instance creates
        // the api objects.
        init();
    }

    @Nullable
    public static NetworkInterfaceGuard create(String name){
        try {
            // NetworkInterface.getByName returns null when no interface has that name, so the
            // guard may wrap null. Only a SocketException makes this method return null.
            return new NetworkInterfaceGuard(NetworkInterface.getByName(name));
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public byte[] getHardwareAddress(){
        if (PrivacyManager.getInstance().check(hardwareAddressApi)){
            if (PrivacyManager.getInstance().checkAndTrace(hardwareAddressApi)){
                try {
                    return HardwareAddressUtils.getHardwareAddress(networkInterface);
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }
        // Blocked calls and a SocketException both yield an empty array, not null.
        return new byte[0];
    }

    /**
     * 做初始化，务必先执行
     */
    private void init(){
        //如果已经初始化，就直接退出
        if (isInit){
            return;
        }
        //动态初始化敏感API绑定
        hardwareAddressApi = PrivacyManager.getInstance().createApi("getHardwareAddress", "java.net.NetworkInterface",
                new String[][]{{"android.permission.INTERNET"}});
        networkInterfacesApi = PrivacyManager.getInstance().createApi("getNetworkInterfaces", "java.net.NetworkInterface",
                new String[][]{{"android.permission.INTERNET"}});
        isInit = true;
    }
}
