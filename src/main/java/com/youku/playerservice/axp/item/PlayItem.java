/*
 * Base playable item that holds the PlayParams it was built from, plus url, format, bitrate, codec
 * and data source. Most getters here return fixed defaults: Quality.UNKNOWN; zero duration, width
 * and height; null language, video format and getString result; an empty stream type, mime type
 * and file extension; and false for isLocal. The body of createResult returns a result marked same
 * whatever its argument, and the nested PlaybackResult carries that flag plus a free-form
 * key-value map. As in the other item classes, each method first defers to change.ipc$dispatch
 * when AndroidInstantRuntime.support accepts the static $ipChange.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.PlayDefinition.PlayFormat;
import com.youku.playerservice.axp.params.PlayParams;

import java.util.HashMap;
import java.util.Map;

public class PlayItem {
  /**
   * Shared by all instances; each method reads it once into a local before the support check.
   */
  private static transient IpChange $ipChange;

  protected PlayParams playParams;
  /**
   * Nothing in this class assigns playUrl, so getPlayUrl returns null unless a subclass sets it;
   * UrlPlayItem keeps its url in its own field instead.
   */
  protected String playUrl;
  /**
   * Starts as UNKNOWN rather than null; UrlPlayItem overwrites it from the play info params and
   * treats both null and UNKNOWN as unset.
   */
  protected PlayFormat format = PlayFormat.UNKNOWN;
  protected int bitrate;
  protected Codec codec;
  /**
   * This class has no setter for it, so it stays null unless a subclass assigns it.
   */
  protected FastTsInfo dataSource;

  public PlayItem(final PlayParams playParams) {
    this.playParams = playParams;
  }

  public String getPlayUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8686")) {
      return (String) change.ipc$dispatch("8686", new Object[] { this });
    }

    return playUrl;
  }

  public PlayParams getPlayParams() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8685")) {
      return (PlayParams) change.ipc$dispatch("8685", new Object[] { this });
    }

    return playParams;
  }

  public PlayFormat getFormat() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8682")) {
      return (PlayFormat) change.ipc$dispatch("8682", new Object[] { this });
    }

    return format;
  }

  public void setFormat(final PlayFormat format) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8753")) {
      change.ipc$dispatch("8753", new Object[] { this, format });
      return;
    }

    this.format = format;
  }

  public Quality getQuality() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8690")) {
      return (Quality) change.ipc$dispatch("8690", new Object[] { this });
    }

    // A fixed default, because this class keeps no quality field of its own.
    return Quality.UNKNOWN;
  }

  public void setBitrate(final int bitrate) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8707")) {
      change.ipc$dispatch("8707", new Object[] { this, bitrate });
      return;
    }

    this.bitrate = bitrate;
  }

  public int getBitrate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8625")) {
      return (Integer) change.ipc$dispatch("8625", new Object[] { this });
    }

    return this.bitrate;
  }

  /**
   * The argument is ignored here: every call yields a new result with same set to true and an
   * empty value map.
   */
  public PlaybackResult createResult(final PlayItem playItem) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8703")) {
      return (PlaybackResult) change.ipc$dispatch("8703", new Object[] { this, playItem });
    }

    return new PlaybackResult(true);
  }

  public FastTsInfo getDataSource() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8693")) {
      return (FastTsInfo) change.ipc$dispatch("8693", new Object[] { this });
    }

    return this.dataSource;
  }

  public Codec getCodec() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8610")) {
      return (Codec) change.ipc$dispatch("8610", new Object[] { this });
    }

    return this.codec;
  }

  public void setCodec(final Codec codec) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8706")) {
      change.ipc$dispatch("8706", new Object[] { this, codec });
      return;
    }

    this.codec = codec;
  }

  public int getDuration() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8616")) {
      return (Integer) change.ipc$dispatch("8616", new Object[] { this });
    }

    return 0;
  }

  public int getHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8631")) {
      return (Integer) change.ipc$dispatch("8631", new Object[] { this });
    }

    return 0;
  }

  public String getLangCode() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8679")) {
      return (String) change.ipc$dispatch("8679", new Object[] { this });
    }

    return null;
  }

  public String getStreamType() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8694")) {
      return (String) change.ipc$dispatch("8694", new Object[] { this });
    }

    // Returns an empty string rather than null, unlike getLangCode and getVideoFormat, so callers
    // can use string methods on it without a null check.
    return "";
  }

  public String getString(final String s, final String def) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8697")) {
      return (String) change.ipc$dispatch("8697", new Object[] { this, s, def });
    }

    // Ignores both the key and the default, so it returns null even when def is non-null.
    return null;
  }

  public String getVideoFormat() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8699")) {
      return (String) change.ipc$dispatch("8699", new Object[] { this });
    }

    return null;
  }

  public int getWidth() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8700")) {
      return (Integer) change.ipc$dispatch("8700", new Object[] { this });
    }

    return 0;
  }

  public boolean isLocal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8702")) {
      return (Boolean) change.ipc$dispatch("8702", new Object[] { this });
    }

    return false;
  }

  public String getMimeType() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8701")) {
      return (String) change.ipc$dispatch("8701", new Object[] { this });
    }

    return "";
  }

  public String getFileExtension() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8606")) {
      return (String) change.ipc$dispatch("8606", new Object[] { this });
    }

    return "";
  }

  /**
   * Pairs a same flag, fixed at construction, with a mutable map of extra values that putValue can
   * extend at any time.
   */
  public static class PlaybackResult {
    private static transient IpChange $ipChange;

    private final Map<String, Object> data;
    private final boolean same;

    public PlaybackResult(final boolean same) {
      // A plain HashMap, so concurrent putValue and getValue calls need outside synchronization;
      // null keys and null values are accepted.
      this.data = new HashMap<>();
      this.same = same;
    }

    public boolean isSame() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "8577")) {
        return (Boolean) change.ipc$dispatch("8577", new Object[] { this });
      }

      return same;
    }

    public Object getValue(final String key) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "8575")) {
        return change.ipc$dispatch("8575", new Object[] { this, key });
      }

      // Returns null both for a missing key and for a key stored with a null value, so the two
      // cases cannot be told apart.
      return this.data.get(key);
    }

    public void putValue(final String key, final Object value) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "8591")) {
        change.ipc$dispatch("8591", new Object[] { this, key, value });
        return;
      }

      this.data.put(key, value);
    }
  }
}
