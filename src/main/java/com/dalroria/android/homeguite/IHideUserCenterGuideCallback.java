/*
 * Declares the listener told when the user center guide hides.
 */
package com.dalroria.android.homeguite;

import android.view.View;

public interface IHideUserCenterGuideCallback {
    void onHide(View guideView);
}
