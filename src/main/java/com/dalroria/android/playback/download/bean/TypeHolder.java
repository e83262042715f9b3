/*
 * Mutable box around a single int field named type.
 */
package com.dalroria.android.playback.download.bean;

public class TypeHolder {
    public int type;
}
