/*
 * Keeps static shared state: a volatile loaded flag, a synchronized list of Callback listeners and
 * the abi string. It also declares Callback, whose single method receives a readiness flag.
 */
package com.fenvevo.android.solid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoLoader {

  private static volatile boolean loaded = false;

  private static List<Callback> callbacks =
      Collections.synchronizedList(new ArrayList<Callback>(0));

  private static String abi = "armeabi";

  public interface Callback {
    void onSoReadyCallback(boolean ready);
  }

}
