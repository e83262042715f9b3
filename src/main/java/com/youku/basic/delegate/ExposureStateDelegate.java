/*
 * Refreshes exposure tracking data when the fragment becomes user-visible. It also refreshes when
 * an API response arrives while the fragment is visible and its loader's page index is 1 or less.
 */
package com.youku.basic.delegate;

import com.youku.android.ykgodviewtracker.YKTrackerManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

public class ExposureStateDelegate extends BasicDelegate {

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_user_visible_hint"})
    public void onFragmentVisibleChanged(Event event) {
        if (event != null && "true".equalsIgnoreCase(event.message)) {
            YKTrackerManager.getInstance().refreshExposureData();
        }
    }

    @Subscribe(eventType = {"kubus://refresh/notification/on_api_response"})
    public void onApiResponse(Event event) {
        // Responses that arrive while the loading page index is above 1 are ignored.
        if (fragment != null && fragment.isFragmentVisible() && fragment.getPageLoader().getLoadingPage() <= 1) {
            YKTrackerManager.getInstance().refreshExposureData();
        }
    }
}
