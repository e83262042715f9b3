/*
 * goScan starts scanning from an activity. onActivityResult takes the result along with three
 * boolean flags for the dub, review and kid-version buttons.
 */
package com.yc.sdk.business.service;

import android.app.Activity;
import android.content.Intent;

public interface IScan {
    void goScan(Activity activity);
    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,boolean showDubButton,boolean showReviewButton,boolean showVersionKid);
}
