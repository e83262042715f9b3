/*
 * Static logging switches shared by the process; each starts false unless assigned.
 */
package com.dortatia.sqflite.a;

/**
 * Common sqflite logging
 */
public class LogFlags {
    public static boolean LOGV;
    public static boolean ue;
    public static boolean uf;
}
