/*
 * Wraps fastjson parsing and serialization so that any exception becomes a null result; callers
 * cannot tell a failure apart from a genuine null.
 */
package com.unicom.iap.utils;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 解析工具，出错时返回 null
 *
 */
public final class JsonUtil {

  public static Object parseObject(String response, Class<?> clazz) {
    try {
      return JSON.parseObject(response, clazz);
    } catch (Exception e) {
      return null;
    }
  }

  public static String toJsonString(Object object) {
    try {
      return JSON.toJSONString(object);
    } catch (Exception e) {
      return null;
    }
  }

}
