/*
 * Mutable holder for storage figures: two progress values, a remaining size as a long, and display
 * strings.
 */
package com.dalroria.android.Donwload;

public class Room {
    public int mProgress = 0;
    public int mSecondProgress = 0;
    public long sizeShengYu;
    public String total = "";
    public String roomShengyu = "";
    public String roomYiyong = "";
    public String roomGreen = "";
}
