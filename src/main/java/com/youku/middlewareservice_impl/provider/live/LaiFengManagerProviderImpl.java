/*
 * Routes Laifeng navigation to two helpers. The navi variant that takes a URL goes through
 * LaiFengNaviManager, while the plain home page and room entries go through LaifengNavigator. No
 * state is kept between calls.
 */
package com.youku.middlewareservice_impl.provider.live;

import androidx.annotation.Keep;

import com.youku.helper.LaifengNavigator;
import com.youku.live.ailpbaselib.utils.LaiFengNaviManager;
import com.youku.middlewareservice.provider.live.LaiFengManagerProvider;

@Keep
public class LaiFengManagerProviderImpl implements LaiFengManagerProvider {

    @Override
    public void enterLaifengHomePageNavi(String uid, String navUrl) {
        LaiFengNaviManager.getInstance().enterLaifengHomePage(uid, navUrl);
    }

    @Override
    public void enterLaifengHomePage(String uid) {
        LaifengNavigator.getInstance().enterLaifengHomePage(uid);
    }

    @Override
    public void enterLaifengRoom(String nodeID, String reid, int step) {
        LaifengNavigator.getInstance().enterLaifengRoom(nodeID, reid, step);
    }

}
