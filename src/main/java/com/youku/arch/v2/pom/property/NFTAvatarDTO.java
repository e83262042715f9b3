/*
 * Holds the four strings of a dynamic avatar, filled from a JSON object by formatWidgetDTO.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class NFTAvatarDTO implements ValueObject {

  /**
   * 动态头像图片
   */
  public String nftDynamicAvatar;

  /**
   * 动态头像视频
   */
  public String nftDynamicAvatarVideoUrl;

  /**
   * 动态头像背景色
   */
  public String nftDynamicAvatarBackgroundColor;

  /**
   * 动态头像详情地址
   */
  public String nftDynamicAvatarDetailUrl;

  /**
   * Returns null when given null, else a new object whose keys match the field names one for one.
   * Each field is read only when its key is present, so an absent key leaves that field null
   * rather than the "" default passed to JsonUtils; e.g. JSON with only nftDynamicAvatar leaves
   * the video, colour and detail fields null.
   */
  public static NFTAvatarDTO formatWidgetDTO(JSONObject jsonObject) {
    if (jsonObject != null) {
      NFTAvatarDTO widgetDTO = new NFTAvatarDTO();

      if (jsonObject.containsKey("nftDynamicAvatar")) {
        widgetDTO.nftDynamicAvatar = JsonUtils
          .getString(jsonObject, "nftDynamicAvatar", "");
      }

      if (jsonObject.containsKey("nftDynamicAvatarVideoUrl")) {
        widgetDTO.nftDynamicAvatarVideoUrl = JsonUtils
          .getString(jsonObject, "nftDynamicAvatarVideoUrl", "");
      }

      if (jsonObject.containsKey("nftDynamicAvatarBackgroundColor")) {
        widgetDTO.nftDynamicAvatarBackgroundColor = JsonUtils
          .getString(jsonObject, "nftDynamicAvatarBackgroundColor", "");
      }

      if (jsonObject.containsKey("nftDynamicAvatarDetailUrl")) {
        widgetDTO.nftDynamicAvatarDetailUrl = JsonUtils
          .getString(jsonObject, "nftDynamicAvatarDetailUrl", "");
      }

      return widgetDTO;
    }

    return null;
  }
}
