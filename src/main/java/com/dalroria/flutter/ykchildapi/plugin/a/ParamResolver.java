/*
 * Turns one annotated parameter into a typed value read from the call's params JSON, using the key
 * from Param.value. A missing entry either fails the call or yields a default from the annotation.
 */
package com.dalroria.flutter.ykchildapi.plugin.a;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.flutter.ykchildapi.plugin.PluginCallParams;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;

public class ParamResolver {
  private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;



  public static <T> T resolveParam(Class<T> clazz, Param param, PluginCallParams callParams) throws JSONException {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "40")) {
      return (T) ipChange.ipc$dispatch("40", new Object[]{clazz, param, callParams});
    }
    String key = param.value();
    // A null params object, an absent key and an explicit JSON null are all treated as missing.
    T value = callParams.params == null ? null : callParams.params.getObject(key, clazz);
    if (value == null) {
      // A required parameter never falls back to a default; the missing key raises a
      // RuntimeException instead.
      if (param.required()) {
        throw new RuntimeException(callParams.name + ":" + callParams.method + ":" + key + " param is missing!");
      } else if (clazz.isPrimitive()) {
        if (clazz == boolean.class) {
          value = TypeUtils.castToJavaBean(param.booleanDefault(), clazz);
        } else if (clazz == int.class) {
          value = TypeUtils.castToJavaBean(param.intDefault(), clazz);
        } else if (clazz == float.class) {
          value = TypeUtils.castToJavaBean(param.floatDefault(), clazz);
        } else if (clazz == double.class) {
          value = TypeUtils.castToJavaBean(param.doubleDefault(), clazz);
        } else if (clazz == long.class) {
          value = TypeUtils.castToJavaBean(param.longDefault(), clazz);
        }
      } else if (clazz == String.class) {
        value = TypeUtils.castToJavaBean(param.stringDefault(), clazz);
      }
    }
    return value;
  }

}
