/*
 * Builds a PlayItem from a data source that is either a plain url or a JSON object with url, width
 * and height, and keeps the stream url and size in its own fields. create routes on the leading
 * brace to fromJson or fromUrl, and both run the private constructor, which takes the play format
 * from the play info params. getFormat falls back to a guess from the url when that format is null
 * or UNKNOWN, and isLocal classifies the url by its prefix. Each method first defers to
 * change.ipc$dispatch when AndroidInstantRuntime.support accepts the static $ipChange.
 */
package com.youku.playerservice.axp.item;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.PlayDefinition.PlayFormat;
import com.youku.playerservice.axp.params.PlayParams;

public class UrlPlayItem extends PlayItem {
  private static transient IpChange $ipChange;

  /**
   * Returned by getPlayUrl in place of the inherited playUrl, which this class never sets.
   */
  private String streamUrl;
  /**
   * Only fromJson fills width and height; items built by fromUrl report 0 for both.
   */
  private int mWidth;
  private int mHeight;

  /**
   * Private, so instances come only from create, fromUrl or fromJson. playParams and its
   * play info params must be non-null here.
   */
  private UrlPlayItem(final PlayParams playParams) {
    super(playParams);

    this.format = playParams.getPlayInfoParams().getPlayFormat();
  }

  @Override
  public String getPlayUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9301")) {
      return (String) change.ipc$dispatch("9301", new Object[] { this });
    }

    return this.streamUrl;
  }

  @Override
  public int getHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9298")) {
      return (Integer) change.ipc$dispatch("9298", new Object[] { this });
    }

    return mHeight;
  }

  @Override
  public int getWidth() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9302")) {
      return (Integer) change.ipc$dispatch("9302", new Object[] { this });
    }

    return mWidth;
  }

  @Override
  public PlayFormat getFormat() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9300")) {
      return (PlayFormat) change.ipc$dispatch("9300", new Object[] { this });
    }

    if (this.format == null || this.format == PlayFormat.UNKNOWN) {
      // Computed on each call and not stored, so the url decides the format only while no usable
      // format came from the params.
      return PlayFormat.getPlayFormatByUrl(this.streamUrl);
    }
    return format;
  }

  public static UrlPlayItem create(final PlayParams playParams, final String dataSource) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9294")) {
      return (UrlPlayItem) change.ipc$dispatch("9294", new Object[] { playParams, dataSource });
    }

    // A JSON object carries url and size; anything else is taken as a plain url.
    if (dataSource != null && dataSource.startsWith("{")) {
      return fromJson(playParams, dataSource);
    }
    // A null dataSource ends up here as well and yields an item whose url is null. JSON text with
    // leading whitespace does not start with a brace, so it is treated as a url too.
    return fromUrl(playParams, dataSource);
  }

  public static UrlPlayItem fromUrl(final PlayParams playParams, final String streamUrl) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9296")) {
      return (UrlPlayItem) change.ipc$dispatch("9296", new Object[] { playParams, streamUrl });
    }

    final UrlPlayItem urlPlayItem = new UrlPlayItem(playParams);
    // Stored as given with no check, so an empty or null string is kept unchanged.
    urlPlayItem.streamUrl = streamUrl;
    return urlPlayItem;
  }

  public static UrlPlayItem fromJson(final PlayParams playParams, final String json) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9293")) {
      return (UrlPlayItem) change.ipc$dispatch("9293", new Object[] { playParams, json });
    }

    UrlPlayItem urlPlayItem = null;
    try {
      final JSONObject jsonObject = JSON.parseObject(json);
      // The item is created only after parsing succeeds, so text that parseObject rejects returns
      // null rather than an item.
      urlPlayItem = new UrlPlayItem(playParams);
      // getIntValue yields 0 for a missing width or height. For example, {"url":"a.mp4"} yields
      // width 0, height 0 and url a.mp4.
      urlPlayItem.mWidth = jsonObject.getIntValue("width");
      urlPlayItem.mHeight = jsonObject.getIntValue("height");
      // getString yields null for a missing url key, which leaves an item whose getPlayUrl is null
      // and whose isLocal is false.
      urlPlayItem.streamUrl = jsonObject.getString("url");
    } catch (Throwable error) {
      // errors leave null or the item as far as it was filled
    }
    return urlPlayItem;
  }

  @Override
  public boolean isLocal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "9303")) {
      return (Boolean) change.ipc$dispatch("9303", new Object[] { this });
    }

    return this.streamUrl != null && (this.streamUrl.startsWith("/") || this.streamUrl.startsWith("file://") || this.streamUrl.startsWith("content://"));
  }
}
