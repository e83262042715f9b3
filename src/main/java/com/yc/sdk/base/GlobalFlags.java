/*
 * A single process-wide flag; volatile makes each write visible to other threads.
 */
package com.yc.sdk.base;

public class GlobalFlags {
    public static volatile boolean active;
}
