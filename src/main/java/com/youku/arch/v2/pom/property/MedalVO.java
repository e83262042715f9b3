/*
 * Medal data parsed from a JSON object by formatMedalAttr, with getters that hide empty or "null"
 * text.
 */
package com.youku.arch.v2.pom.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class MedalVO implements ValueObject {
  // 名称
  public String name;
  public String icon;
  public Action action;
  public int level;

  /**
   * Returns "" instead of null, empty or the literal text "null" in any letter case, so callers
   * can bind it directly; e.g. a name of "NULL" yields "".
   */
  public String getName() {
    if (isValidate(this.name)) {
      return this.name;
    }
    return "";
  }

  public String getIcon() {
    if (isValidate(this.icon)) {
      return this.icon;
    }
    return "";
  }

  private boolean isValidate(String key) {
    return !TextUtils.isEmpty(key) && !"null".equalsIgnoreCase(key);
  }

  /**
   * Returns null for null input; otherwise each field is set only if its key is present, so a
   * missing level stays 0 and missing strings stay null.
   */
  public static MedalVO formatMedalAttr(JSONObject jsonObject) {
    if (jsonObject != null) {
      MedalVO poster = new MedalVO();

      if (jsonObject.containsKey("name")) {
        poster.name = JsonUtils
            .getString(jsonObject, "name", "");
      }

      if (jsonObject.containsKey("icon")) {
        poster.icon = JsonUtils
            .getString(jsonObject, "icon", "");
      }

      if (jsonObject.containsKey("action")) {
        poster.action = Action.formatAction(jsonObject.getJSONObject("action"));
      }

      if (jsonObject.containsKey("level")) {
        poster.level = JsonUtils
            .getInt(jsonObject, "level", 0);
      }

      return poster;
    }

    return null;
  }
}
