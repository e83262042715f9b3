/*
 * Receives an activity on resume so that screening can be resumed.
 */
package com.yc.sdk.business.service;

import android.app.Activity;

public interface IScreen {


    void handleResumeScreening(Activity context);
}
