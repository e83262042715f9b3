/*
 * Declares a deprecated callback contract a detail page implements to open comment services,
 * half-screen cards, half-screen web views and FanQuan cards.
 */
package com.youku.phone.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

@Deprecated
public interface IDetailPresenter {
    void commentServiceProvider(Context conext, int type, String param);
    void showHalfScreenCard(Fragment fragment, Bundle bundle);
    void showHalfScreenWebView(String url, String title);
    void showFanQuanCard(Bundle bundle);
}
