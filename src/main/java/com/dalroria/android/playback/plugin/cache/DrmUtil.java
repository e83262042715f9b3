/*
 * Reads three stored DRM values for a video from the Security Guard dynamic data store and joins
 * them with commas. It returns null if the manager is missing, if any value is empty or if a
 * SecException occurs.
 */
package com.dalroria.android.playback.plugin.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.yc.foundation.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class DrmUtil {


  public static String keyR1;
  public static String keyEncryptRServer;
  public static String keyCopyright;


  public static String getCacheDRMKey(final Context context, String videoId){
    Map<String,String> params = new HashMap<>();

    //获取DRM 数据
    String dataR1 = "";
    String dataEncryptRServer = "";
    String dataCopyright = "";
    String result = null;
    // These locals shadow the static fields of the same names. Store keys are the videoId plus a
    // suffix, e.g. "abc" gives "abc_R1".
    String keyR1 = videoId + "_R1";
    String keyEncryptRServer = videoId + "_encryptR_server";
    String keyCopyright = videoId + "_copyright_key";
    try {
      SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context.getApplicationContext());
      if(securityGuardManager ==null) return  result;
      // 获得动态数据保护组件接口。保存和读取敏感数据
      IDynamicDataStoreComponent dynamicDataStoreComp =securityGuardManager.getDynamicDataStoreComp();
      if (dynamicDataStoreComp != null) {
        dataR1 = dynamicDataStoreComp.getString(keyR1);
        dataEncryptRServer = dynamicDataStoreComp.getString(keyEncryptRServer);
        dataCopyright = dynamicDataStoreComp.getString(keyCopyright);
      }

      // All three values must be present; otherwise the result stays null.
      if (TextUtils.isEmpty(dataR1) || TextUtils.isEmpty(dataEncryptRServer) || TextUtils.isEmpty(dataCopyright)) {
        return result;
      }

      params.put(DrmUtil.keyR1, dataR1);
      params.put(DrmUtil.keyEncryptRServer, dataEncryptRServer);
      params.put(DrmUtil.keyCopyright, dataCopyright);
      result = dataR1 +","+ dataEncryptRServer+","+dataCopyright;
    } catch (SecException e) {
      Logger2.error("DRMUtil",e);
    }
    return result;
  }




}
