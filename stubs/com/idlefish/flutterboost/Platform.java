// Stand-in for the FlutterBoost container (engine not rebuilt) (outside code, not served by any registry).
package com.idlefish.flutterboost;

public class Platform {
}
