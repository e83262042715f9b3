/*
 * Implements the update framework's toast by passing the message to Utils.showToastText.
 */
package com.dalroria.android.updater;

import com.taobao.update.adapter.UIToast;
import com.dalroria.android.Utils.Utils;

public class UIToastImpl implements UIToast {
    @Override
    public void toast(String message) {
        Utils.showToastText(message);
    }
}
