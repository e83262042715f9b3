/*
 * Acts as a do-nothing PlayModeService. Every setter and mode change is ignored, and the service
 * name and both mode getters return null. Code that may receive this instance must handle a null
 * mode rather than assume a current mode exists.
 */
package com.youku.onepage.service.detail.playmode;

import com.youku.detail.constant.PageMode;
import com.youku.kubus.EventBus;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;

public class NoopPlayModeService implements PlayModeService {

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public void onServiceAttached(IPage page, IPlugin plugin) {

    }

    @Override
    public void onServiceWillDetach() {

    }


    @Override
    public void setEventBus(EventBus eventBus) {

    }

    @Override
    public void changePlayMode(PageMode pageMode) {

    }

    @Override
    public void changePlayMode(String playModeName) {

    }

    @Override
    public void updateLastPlayMode(String playModeName) {

    }

    @Override
    public PageMode getCurrentPlayMode() {
        return null;
    }

    @Override
    public PageMode getLastPlayMode() {
        return null;
    }
}
