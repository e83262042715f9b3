/*
 * Native-backed container whose only method returns a Config for an int argument.
 */
package com.youku.oneconfigcenter.occ;

public class Namespace {
    public native Config getConfig(int i);
}
