// Stand-in for the Alibaba login SDK's page helper (outside code, not served by any registry): hides the soft
// keyboard of the page it was made for.
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUIHelper {

    private final Activity mActivity;

    public ActivityUIHelper(Activity activity) {
        mActivity = activity;
    }

    public void hideInputMethod() {
        if (mActivity == null) {
            return;
        }
        View focus = mActivity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
