/*
 * Implements the user-tracking provider with empty bodies for every page and event method, so
 * those calls are accepted and discarded. Only the device id lookup does work, by delegating to
 * SdkServiceLocator.
 */
package com.youku.middlewareservice_impl.provider.ut;

import androidx.annotation.Keep;

import com.taobao.statistic.CT;
import com.yc.sdk.SdkServiceLocator;
import com.youku.middlewareservice.provider.ut.UserTrackProvider;

import java.util.Map;

@Keep
public class UserTrackProviderImpl implements UserTrackProvider {

    @Override
    public void registTrackPage(String utPageName, String venus, String token) {

    }

    @Override
    public void updatePageProperties(Object pageName, Map<String, String> pageProperties) {

    }

    @Override
    public void updateNextPageProperties(String key, String value) {

    }

    @Override
    public void updateNextPageProperties(Map<String, String> nextPageProperties) {

    }

    @Override
    public void updatePageName(Object pageObject, String pageName) {

    }

    @Override
    public void updatePageInfo(Object pageObject) {

    }

    @Override
    public void pageAppear(Object pageObject) {

    }

    @Override
    public void pageDisappear(Object pageObject) {

    }

    /**
     * The three Object values and the varargs array are ignored along with the rest of the
     * arguments.
     */
    @Override
    public void commitEvent(String controlName, int eventID, Object v1,
                            Object v2, Object v3, String... args) {

    }

    @Override
    public void ctrlClicked(String fromPage, CT ct, String controlName,
                            String controlName2) {

    }

    @Override
    public String getUtdid() {
        // Returns whatever SdkServiceLocator gives, with no caching or null handling in this
        // class.
        return SdkServiceLocator.getUtdid();
    }
}
