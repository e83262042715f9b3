/*
 * Lets callers drive a Weex page: back-button handling, a loading indicator, finishing, and the
 * page name.
 */
package com.yc.sdk.business.service;

import android.view.View;

public interface IWeexActivity {

    boolean hasBackView();

    void setOnBackClickListener(View.OnClickListener listener);

    void fireBack();

    void showLoading();

    void hideLoading();

    void finish();

    String getPageName();
}
