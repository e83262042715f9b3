/*
 * Supplies PassportLoginUIHelper with the host's context, activity, arguments and the three views
 * it restyles.
 */
package com.youku.usercenter.passport.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface IPassportLoginUI {
    Context getContext();
    Activity getActivity();
    Bundle getArguments();
    View getFragmentLoginContentView();
    View getFragmentRootView();
    View getTitleContentView();
}
