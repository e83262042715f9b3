package com.yc.sdk.flutter;

/**
 * The Flutter switch of {@link FlutterSwitch}: {@code enabled} while Flutter pages supply the art.
 */
public class FlutterConfig extends FlutterSwitch {
}
