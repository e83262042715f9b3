/*
 * Dialog fragment extending TaobaoRegProtocolDialogFragment whose generateProtocol hands the
 * activity and TextView straight to PassportProtocolHelper.generateProtocol, doing no work of its
 * own.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.widget.TextView;

import com.taobao.login4android.ui.TaobaoRegProtocolDialogFragment;
import com.youku.usercenter.passport.fragment.PassportProtocolHelper;

public class CustomProtocolDialog extends TaobaoRegProtocolDialogFragment {

    public void generateProtocol(Activity activity, TextView textView) {
        PassportProtocolHelper
                .generateProtocol(activity, textView);
    }
}
