/*
 * Single-method callback interface; implementers receive onFlutterResume with no arguments.
 */
package com.yc.module.common.searchv2;

public interface IFlutterResume {
    void onFlutterResume();
}
