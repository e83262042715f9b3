/*
 * Wraps a native audio processing engine. The constructor loads the native library and deletes any
 * existing files at the three non-null paths. It then initialises native state with the sample
 * rate, frame size, mode and paths, and keeps the returned handle. Noise data and near-end frames
 * pass through native methods, and deinit releases the native state.
 */
package com.youku.audio_enhancement;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public class AudioEnhancement {

  private long mOutDataId;
  private long mNoiseBufferId;
  private long mInputBufferId;
  private long mNativeId;

  /**
   * Each mode is a distinct bit, so OR-ing them gives a unique value; for example,
   * MODE_HIGHPASS_FILTER | MODE_NOISE_SUPRESS is 0x5.
   */
  public static final int MODE_HIGHPASS_FILTER = 0x1;
  public static final int MODE_ECHO_CANCEL_FILTER = 0x2;
  public static final int MODE_NOISE_SUPRESS = 0x4;
  public static final int MODE_GAIN_CONTROL = 0x8;

  public AudioEnhancement(
      Context context,
      int sampleRate,
      int frameSize,
      int userMode,
      String splPath,
      String aecmPath,
      String analyzePath) {

    // Must come before nativeInit, because native methods need the library loaded.
    NativeLibraryLoader.load(context);

    if (splPath != null) {
      File file = new File(splPath);
      file.delete();
    }
    if (aecmPath != null) {
      File file = new File(aecmPath);
      file.delete();
    }
    if (analyzePath != null) {
      File file = new File(analyzePath);
      file.delete();
    }

    mNativeId = nativeInit(sampleRate, frameSize, userMode, splPath, aecmPath, analyzePath);
  }


  public void deinit() {
    nativeDeinit();
  }

  private native long nativeInit(
      int sampleRate,
      int frameSize,
      int userMode,
      String splPath,
      String aecmPath,
      String analyzePath);

  private native void nativeDeinit();

  public native void fillinNoiseData(byte[] noiseData, int noiseSize);

  public native byte[] process(byte[] nearData, int nearSize);
}
