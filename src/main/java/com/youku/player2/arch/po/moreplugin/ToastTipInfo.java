/*
 * Plain holder for one toast tip, filled field by field in TipDataManager.parseTips. Its toString
 * prints one field per line for debug logs.
 */
package com.youku.player2.arch.po.moreplugin;

public class ToastTipInfo {

    public int toastId;

    public int duration = 0;

    public String guideText;

    public boolean enableClose;

    public String buttonText;

    /**
     * After parseTips, -1 remains only when the node had no "data". Otherwise it is set from the
     * node, or to 0 when the key is absent.
     */
    public long displayPoint = -1;

    @Override
    public String toString() {
        return "{ toastId : " + toastId +
                "\n"+ "duration : " + duration +
                "\n" + "buttonText : " + buttonText +
                "\n" + "guideText : " + guideText +
                "\n" + "enableClose : " + enableClose +
                "\n" + "displayPoint : " + displayPoint +
                " }";
    }
}
