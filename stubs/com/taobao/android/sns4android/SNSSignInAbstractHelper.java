// Stand-in for the sign-in SDK's base of one platform's sign-in helper (outside code, not served by any registry).
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class SNSSignInAbstractHelper {
    public SNSSignInListener snsSignInListener;

    public void setBindMode(boolean isBindMode) {
    }

    public abstract void signIn(Activity activity);

    public void signIn(Fragment fragment) {
        if (fragment != null) {
            signIn(fragment.getActivity());
        }
    }

    public void signOut(Activity activity) {
    }

    public void signOut(Fragment fragment) {
    }

    /** Authorises only, with its own listener: the sign-in is started with that listener. */
    public void auth(Activity activity, SNSSignInListener listener) {
        snsSignInListener = listener;
        signIn(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
