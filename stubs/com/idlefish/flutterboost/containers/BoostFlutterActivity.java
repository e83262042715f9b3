// Stand-in for the FlutterBoost container (engine not rebuilt) (outside code, not served by any registry).
package com.idlefish.flutterboost.containers;

public class BoostFlutterActivity {
}
