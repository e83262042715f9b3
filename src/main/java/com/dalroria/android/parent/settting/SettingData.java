/*
 * Plain mutable holder for settings-page state. The action presenters read it to set their rows'
 * starting values and write changes back into it.
 */
package com.dalroria.android.parent.settting;

public class SettingData {
    public boolean audioEnabled;
    public boolean defaultOn = true;
    public boolean suggestionEnabled;
    public boolean pushMessage;
    public boolean noWifiDownload;
    public int progress;
    public String titleB;
    public String titleC;
    public String titleD;
    public String titleE;
    public boolean autoPay;
    public boolean privacyAccepted;
}
