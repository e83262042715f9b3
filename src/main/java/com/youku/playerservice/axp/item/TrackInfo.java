/*
 * Describes one selectable track: quality, language code and stream type, either given directly or
 * copied once from a StreamInfo, plus display text, size and bitrate that setters fill later. A
 * concurrent map holds extra attributes: put stores or removes an entry, get falls back to a
 * default, and mergeAttributes copies entries into a caller's map without overwriting. hasResult
 * tells which constructor built the track, because only the StreamInfo one keeps a reference. Each
 * method first defers to change.ipc$dispatch when AndroidInstantRuntime.support accepts the static
 * $ipChange.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackInfo {
  private static transient IpChange $ipChange;

  private final String mStreamType;
  /**
   * ConcurrentHashMap rejects null keys and null values, which is why put turns a null value into
   * a removal; a null key still throws.
   */
  private final Map<String, Object> mMap;
  private String languageCode;
  /**
   * Set only by the StreamInfo constructor; the other constructor leaves it null, which is what
   * hasResult reports.
   */
  private StreamInfo result;
  private Quality quality;
  private String displayName;
  private String shortName;
  private String description;
  /**
   * Width, height, bitrate and file size stay 0 until their setters run; neither constructor fills
   * them, not even from a StreamInfo.
   */
  private int width;
  private int height;
  private int bitrate;
  private long fileSize;

  public TrackInfo(final Quality quality, final String languageCode, final String streamType) {
    // This UNKNOWN default is overwritten two lines later by the argument, which may itself be
    // null.
    this.quality = Quality.UNKNOWN;
    this.mMap = new ConcurrentHashMap<>();
    this.quality = quality;
    this.languageCode = languageCode;
    this.mStreamType = streamType;
  }

  public TrackInfo(final StreamInfo result) {
    this.quality = Quality.UNKNOWN;
    this.mMap = new ConcurrentHashMap<>();
    this.result = result;
    // The result must be non-null here, or this call throws NullPointerException. Quality,
    // language and stream type are read once, so later reassignments inside the StreamInfo do not
    // reach this track, even though result still points at the same object.
    this.quality = result.getQuality();
    this.languageCode = result.getLangCode();
    this.mStreamType = result.getStreamType();
  }

  public Quality getQuality() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8817")) {
      return (Quality) change.ipc$dispatch("8817", new Object[] { this });
    }

    return this.quality;
  }

  public String getLanguageCode() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8811")) {
      return (String) change.ipc$dispatch("8811", new Object[] { this });
    }

    return this.languageCode;
  }

  public boolean hasResult() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8765")) {
      return (Boolean) change.ipc$dispatch("8765", new Object[] { this });
    }

    // True only for tracks built from a StreamInfo, since no setter assigns result.
    return this.result != null;
  }

  public void setFileSize(final long fileSize) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8859")) {
      change.ipc$dispatch("8859", new Object[] { this, fileSize });
      return;
    }

    this.fileSize = fileSize;
  }

  public void setBitrate(final int bitrate) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8847")) {
      change.ipc$dispatch("8847", new Object[] { this, bitrate });
      return;
    }

    this.bitrate = bitrate;
  }

  public void setWidth(final int width) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8855")) {
      change.ipc$dispatch("8855", new Object[] { this, width });
      return;
    }

    this.width = width;
  }

  public String getStreamType() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8828")) {
      return (String) change.ipc$dispatch("8828", new Object[] { this });
    }

    return this.mStreamType;
  }

  public long getFileSize() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8824")) {
      return (Long) change.ipc$dispatch("8824", new Object[] { this });
    }

    return this.fileSize;
  }

  public int getBitrate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8808")) {
      return (Integer) change.ipc$dispatch("8808", new Object[] { this });
    }

    return this.bitrate;
  }

  public int getWidth() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8822")) {
      return (Integer) change.ipc$dispatch("8822", new Object[] { this });
    }

    return width;
  }

  public String getDisplay() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8803")) {
      return (String) change.ipc$dispatch("8803", new Object[] { this });
    }

    return this.displayName;
  }

  public void setDisplay(final String displayName) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8846")) {
      change.ipc$dispatch("8846", new Object[] { this, displayName });
      return;
    }

    this.displayName = displayName;
  }

  public String getDescription() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8815")) {
      return (String) change.ipc$dispatch("8815", new Object[] { this });
    }

    return this.description;
  }

  public void setDescription(final String description) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8850")) {
      change.ipc$dispatch("8850", new Object[] { this, description });
      return;
    }

    this.description = description;
  }

  public int getHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8795")) {
      return (Integer) change.ipc$dispatch("8795", new Object[] { this });
    }

    return this.height;
  }

  public void setHeight(final int height) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8838")) {
      change.ipc$dispatch("8838", new Object[] { this, height });
      return;
    }

    this.height = height;
  }

  public String getShortName() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8800")) {
      return (String) change.ipc$dispatch("8800", new Object[] { this });
    }

    return this.shortName;
  }

  public void setShortName(final String shortName) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8844")) {
      change.ipc$dispatch("8844", new Object[] { this, shortName });
      return;
    }

    this.shortName = shortName;
  }

  public void put(final String key, final Object value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8834")) {
      change.ipc$dispatch("8834", new Object[] { this, key, value });
      return;
    }

    if (value != null) {
      this.mMap.put(key, value);
    } else {
      this.mMap.remove(key);
    }
  }

  public Object get(final String key, final Object def) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8791")) {
      return change.ipc$dispatch("8791", new Object[] { this, key, def });
    }

    final Object value = this.mMap.get(key);
    // A stored value always wins, and def comes back only when the key is absent, because put
    // never stores null.
    return (value != null) ? value : def;
  }

  // Copies entries missing from attributes; returns false if any key was already set there.
  public boolean mergeAttributes(final Map<String, Object> attributes) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8767")) {
      return (Boolean) change.ipc$dispatch("8767", new Object[] { this, attributes });
    }

    boolean result = true;
    // Iteration over a ConcurrentHashMap is weakly consistent, so a put on this track during the
    // merge may or may not be copied.
    for (Map.Entry<String, Object> entry : this.mMap.entrySet()) {
      final String key = entry.getKey();
      final Object value = entry.getValue();

      // A key mapped to null in attributes counts as missing and is filled. For example, with this
      // map holding a=1 and b=2 and attributes holding a=9 and b=null, a stays 9, b becomes 2 and
      // the result is false.
      if (attributes.get(key) == null) {
        attributes.put(key, value);
      } else {
        // The loop keeps going after a clash, so every missing key is still copied.
        result = false;
      }
    }

    return result;
  }
}
