/*
 * Holds dialog style keys as string constants: A1 and A2 each have a phone key and a PAD key, and
 * every other style has a single key.
 */
package com.youku.resource.widget;

/**
 * Each value is the lowercase style name after "dialog_", and PAD keys add a "_pad" suffix, so no
 * two constants share a value.
 */
public interface YKDialog {
    // A1型弹窗
    public static final String STYLE_DIALOG_A1 = "dialog_a1";
    // PAD A1型弹窗
    public static final String STYLE_DIALOG_A1_PAD = "dialog_a1_pad";
    // A2型弹窗
    public static final String STYLE_DIALOG_A2 = "dialog_a2";
    //PAD A2型弹窗
    public static final String STYLE_DIALOG_A2_PAD = "dialog_a2_pad";
    // A3型弹窗
    public static final String STYLE_DIALOG_A3 = "dialog_a3";
    // A4型弹窗
    public static final String STYLE_DIALOG_A4 = "dialog_a4";
    // A5型弹窗
    public static final String STYLE_DIALOG_A5 = "dialog_a5";
    // A7型弹窗
    public static final String STYLE_DIALOG_A7 = "dialog_a7";

    // A11型弹窗
    public static final String STYLE_DIALOG_A11 = "dialog_a11";
    // A12型弹窗
    public static final String STYLE_DIALOG_A12 = "dialog_a12";
    // A13型弹窗
    public static final String STYLE_DIALOG_A13 = "dialog_a13";
}
