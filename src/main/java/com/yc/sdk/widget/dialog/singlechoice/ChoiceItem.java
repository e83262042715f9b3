/*
 * Row data for the single-choice list: a label and a selected flag.
 */
package com.yc.sdk.widget.dialog.singlechoice;

public class ChoiceItem {
    public String text;
    public boolean select;
}
