/*
 * Gives the current play mode as a string by looking up the PlayModeService registered under the
 * given service name through ProxyManager. It returns "unknownService" when no PlayModeService is
 * found and "unknown" when the service reports no mode.
 */
package com.youku.onepage.service.helper;

import com.youku.detail.constant.PageMode;
import com.youku.onepage.core.IPageService;
import com.youku.onepage.service.core.ProxyManager;
import com.youku.onepage.service.detail.playmode.PlayModeService;

public class PlayModeUtil {

    public static String getPlayMode(String serviceName) {
        // The lookup result is checked with instanceof, so a missing service or one of another
        // type falls through to "unknownService".
        IPageService service = ProxyManager.getInstance().getService(serviceName, PlayModeService.class.getName());

        String pageMode = "unknownService";
        if (service instanceof PlayModeService) {
            PageMode playMode = ((PlayModeService) service).getCurrentPlayMode();
            if (playMode == null) {
                pageMode = "unknown";
            } else {
                pageMode = playMode.getPageMode();
            }
        }
        return pageMode;
    }

}
