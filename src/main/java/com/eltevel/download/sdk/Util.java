/*
 * Static helpers for joining arrays into comma-separated text, parsing string arrays into numbers,
 * reading a stream as text, checking the API level, logging with a stack trace, and formatting
 * byte counts in decimal units.
 */
package com.eltevel.download.sdk;

import android.os.Build;
import android.util.Log;

import com.draralor.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Util {
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * A null entry is written as the text "null", so {"a", null} gives "a,null". An empty array
   * gives "" and a null array gives null.
   */
  public static String joinStrings(String[] values)
  {
    String joinStr = null;
    if (values == null)
      return null;
    StringBuffer stringBuffer = new StringBuffer();
    int i = 0;
    for (String value : values) {
      stringBuffer.append("" + value);
      if (i == values.length - 1)
        break;
      stringBuffer.append(",");
      i++;
    }

    joinStr = stringBuffer.toString();
    return joinStr;
  }

  /**
   * Unlike joinStrings and joinLongs, a null array returns "" here. For example, {1,2,3} gives
   * "1,2,3".
   */
  public static String joinInts(int[] values)
  {
    String joined = "";
    if (values == null)
      return joined;
    int i = 0;

    for (int value : values) {
      joined += value;
      if (i == values.length - 1)
        break;
      joined += ",";
      i++;
    }

    return joined;
  }

  public static String joinLongs(long[] values)
  {
    String joinStr;
    if (values == null)
      return null;
      joinStr = "";
    int i = 0;
    for (long value : values) {
      joinStr += value;
      if (i == values.length - 1)
        break;
      joinStr += ",";
      i++;
    }
    
    return joinStr;
  }

  /**
   * An entry that is not a valid integer, including null, becomes 0, so the result always has the
   * input's length. A null array throws NullPointerException. parseLongs below follows the same
   * rule.
   */
  public static int[] parseInts(String[] texts)
  {
    int[] ret = new int[texts.length];
    int i = 0;
    for (String text : texts) {
      try
      {
        ret[i] = Integer.parseInt(text);
      }
      catch (NumberFormatException e)
      {
        ret[i] = 0;
      }
      i++;
    }
    return ret;
  }

  public static long[] parseLongs(String[] texts)
  {
    long[] ret = new long[texts.length];
    
    
    int i = 0;
    for (String text : texts) {
      try
      {
        ret[i] = Long.parseLong(text);
      }
      catch (NumberFormatException e)
      {
        ret[i] = 0L;
      }
      i++;
    }
    return ret;
  }

  /**
   * Every line, the last included, gets LINE_SEPARATOR appended, so "a" without a trailing newline
   * comes back as "a" plus a separator. Text is decoded with the platform default charset. A read
   * error returns null, and the stream is closed either way.
   */
  public static String readStreamToString(InputStream inputStream)
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    StringBuilder sb = new StringBuilder();
    try
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        sb.append(line);
        sb.append(LINE_SEPARATOR);
      }
    }
    catch (IOException e)
    {
      Log.w("Util", "Failed to read stream", e);
      return null;
    }
    finally
    {
      try
      {
        inputStream.close();
      }
      catch (IOException ignored)
      {
      }
    }
    return sb.toString();
  }

  public static boolean isGingerbreadOrLater() {
    // API level 9 is Gingerbread.
    return Build.VERSION.SDK_INT >= 9;
  }

  public static void logWithStackTrace(String tag, String message) {
    Logger.debug(tag, message + Log.getStackTraceString(new Throwable()));
  }

  /**
   * Units are powers of 1000, not 1024. For example, 1500000 is at least mega but below giga, so
   * it divides to 1.5, and %.0f rounds that to "2MB". Below 1000 the value is truncated to int, so
   * 999.9 gives "999B".
   */
  public static String formatSize(float size) {
    long mega = 1000 * 1000L;
    long giga = 1000 * mega;
    if (size < 1000L)
      return String.format("%dB", new Object[] { Integer.valueOf((int)size) });
    if (size < mega)
      return String.format("%.0fKB", new Object[] { Float.valueOf(size / 1000L) });
    if (size < giga) {
      return String.format("%.0fMB", new Object[] { Float.valueOf(size / mega) });
    }
    return String.format("%.0fGB", new Object[] { Float.valueOf(size / giga) });
  }
}
