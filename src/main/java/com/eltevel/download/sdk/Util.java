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

  public static String joinStrings(String[] paramArrayOfString)
  {
    String joinStr = null;
    if (paramArrayOfString == null)
      return null;
    StringBuffer stringBuffer = new StringBuffer();
    int i = 0;
    for (String aParamArrayOfString : paramArrayOfString) {
      stringBuffer.append("" + aParamArrayOfString);
      if (i == paramArrayOfString.length - 1)
        break;
      stringBuffer.append(",");
      i++;
    }

    joinStr = stringBuffer.toString();
    return joinStr;
  }

  public static String joinInts(int[] paramArrayOfInt)
  {
    String str = "";
    if (paramArrayOfInt == null)
      return str;
    int i = 0;

    for (int i2 : paramArrayOfInt) {
      str += i2;
      if (i == paramArrayOfInt.length - 1)
        break;
      str += ",";
      i++;
    }

    return str;
  }

  public static String joinLongs(long[] paramArrayOfLong)
  {
    String joinStr;
    if (paramArrayOfLong == null)
      return null;
      joinStr = "";
    int i = 0;
    for (long aParamArrayOfLong : paramArrayOfLong) {
      joinStr += aParamArrayOfLong;
      if (i == paramArrayOfLong.length - 1)
        break;
      joinStr += ",";
      i++;
    }
    
    return joinStr;
  }

  public static int[] parseInts(String[] paramArrayOfString)
  {
    int[] ret = new int[paramArrayOfString.length];
    int i = 0;
    for (String aParamArrayOfString : paramArrayOfString) {
      try
      {
        ret[i] = Integer.parseInt(aParamArrayOfString);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        ret[i] = 0;
      }
      i++;
    }
    return ret;
  }

  public static long[] parseLongs(String[] paramArrayOfString)
  {
    long[] ret = new long[paramArrayOfString.length];
    
    
    int i = 0;
    for (String aParamArrayOfString : paramArrayOfString) {
      try
      {
        ret[i] = Long.parseLong(aParamArrayOfString);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        ret[i] = 0L;
      }
      i++;
    }
    return ret;
  }

  public static String readStreamToString(InputStream paramInputStream)
  {
    BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
    StringBuilder localStringBuilder = new StringBuilder();
    try
    {
      String str;
      while ((str = localBufferedReader.readLine()) != null)
      {
        localStringBuilder.append(str);
        localStringBuilder.append(LINE_SEPARATOR);
      }
    }
    catch (IOException localIOException)
    {
      Log.w("Util", "Failed to read stream", localIOException);
      return null;
    }
    finally
    {
      try
      {
        paramInputStream.close();
      }
      catch (IOException localIOException2)
      {
      }
    }
    return localStringBuilder.toString();
  }

  public static boolean isGingerbreadOrLater() {
    return Build.VERSION.SDK_INT >= 9;
  }

  public static void logWithStackTrace(String paramString1, String paramString2) {
    Logger.debug(paramString1, paramString2 + Log.getStackTraceString(new Throwable()));
  }

  public static String formatSize(float paramFloat) {
    long l1 = 1000 * 1000L;
    long l2 = 1000 * l1;
    if (paramFloat < 1000L)
      return String.format("%dB", new Object[] { Integer.valueOf((int)paramFloat) });
    if (paramFloat < l1)
      return String.format("%.0fKB", new Object[] { Float.valueOf((float)(paramFloat / 1000L)) });
    if (paramFloat < l2) {
      return String.format("%.0fMB", new Object[] { Float.valueOf((float)(paramFloat / l1)) });
    }
    return String.format("%.0fGB", new Object[] { Float.valueOf((float)(paramFloat / l2)) });
  }
}
