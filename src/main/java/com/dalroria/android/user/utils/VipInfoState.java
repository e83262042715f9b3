/*
 * Holds one public flag, loaded, which starts false; nothing here changes it.
 */
package com.dalroria.android.User.Utils;

public class VipInfoState {
    public boolean loaded = false;

    public VipInfoState() {
    }
}
