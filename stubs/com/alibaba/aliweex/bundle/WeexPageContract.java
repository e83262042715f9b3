// Stand-in for the Weex container's view contract (Weex engine not rebuilt; outside code, not served by any registry).
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.view.View;

/** The views a Weex container fragment lets its host supply. */
public interface WeexPageContract {

    /** Shows the page's load error. */
    interface IErrorView {
        void createErrorView(Context context, View contentView);

        void showErrorView(boolean show, String message);
    }

    /** Shows that the page is loading. */
    interface IProgressBar {
        View createProgressBar(Context context);

        void showProgressBar(boolean show);
    }
}
