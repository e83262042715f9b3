/*
 * Extends StreamInfo with a list of MediaTrackInfo entries that setUrl fills when the
 * constructor's version is 1 or more, and the track queries then search that list.
 * getAlternateTrack returns the first auto-select track, getFallbackTrack returns the first track
 * of all, and findTrack returns the first track that matches a language and audio type.
 * isRestricted reports whether any track was parsed. Each method first asks
 * AndroidInstantRuntime.support with the static $ipChange, and when that holds it returns what
 * change.ipc$dispatch gives instead of running its own body.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiTrackStreamItem extends StreamInfo {
  private static transient IpChange $ipChange;

  /**
   * A copy-on-write list, so the for-each loops below walk a snapshot and do not throw if setUrl
   * adds tracks at the same time.
   */
  private final List<MediaTrackInfo> tracks;
  private final int mVersion;

  public MultiTrackStreamItem(final int version, final Quality quality, final String url, final Codec codec, final int bitrate) {
    super(quality, url, codec, bitrate);

    this.tracks = new CopyOnWriteArrayList<>();
    this.mVersion = version;
  }

  @Override
  public StreamInfo setUrl(final String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8568")) {
      return (StreamInfo) change.ipc$dispatch("8568", new Object[] { this, url });
    }

    // With a version of 0 or below the list stays empty, so isRestricted is false and every track
    // lookup returns null.
    if (this.mVersion >= 1) {
      // Tracks only accumulate: each call appends what parse returns for the new url and never
      // clears earlier entries, so calling setUrl twice with the same url lists its tracks twice.
      this.tracks.addAll(MediaTrackInfo.parse(url));
    }

    return super.setUrl(url);
  }

  @Override
  public MediaTrackInfo getAlternateTrack() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8561")) {
      return (MediaTrackInfo) change.ipc$dispatch("8561", new Object[] { this });
    }

    for (MediaTrackInfo track : this.tracks) {
      if (track.isAutoSelect()) {
        return track;
      }
    }
    return null;
  }

  @Override
  public MediaTrackInfo getFallbackTrack() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8557")) {
      return (MediaTrackInfo) change.ipc$dispatch("8557", new Object[] { this });
    }

    if (this.tracks.isEmpty()) {
      return null;
    } else {
      return this.tracks.get(0);
    }
  }

  @Override
  public MediaTrackInfo findTrack(final String langCode, final String audioType) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8558")) {
      return (MediaTrackInfo) change.ipc$dispatch("8558", new Object[] { this, langCode, audioType });
    }

    for (MediaTrackInfo mediaTrackInfo : this.tracks) {
      // langEquals and codecEquals are inherited, and the first track in list order that satisfies
      // both checks wins.
      boolean lang = this.langEquals(langCode, mediaTrackInfo.getLangCode());
      // a null audio type matches any track
      boolean type = (audioType == null || this.codecEquals(audioType, mediaTrackInfo.getAudioType()));

      if (lang && type) {
        return mediaTrackInfo;
      }
    }
    return null;
  }

  @Override
  public boolean isRestricted() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "8565")) {
      return (Boolean) change.ipc$dispatch("8565", new Object[] { this });
    }

    // This becomes true once setUrl has parsed at least one track, and since nothing in this class
    // removes tracks it then stays true.
    return !this.tracks.isEmpty();
  }
}
