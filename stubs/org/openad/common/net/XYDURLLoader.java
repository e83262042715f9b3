// Stands in for the openad library's url loader, which asks the ad server for ads. The ad service
// is not rebuilt: every load answers with no ad, as a "URLLoader.Load.Error" event.
package org.openad.common.net;

import org.openad.events.XYDEvent;
import org.openad.events.XYDEventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class XYDURLLoader extends XYDEventDispatcher {
    public static final String LOAD_COMPLETE = "URLLoader.Load.Complete";
    public static final String LOAD_ERROR = "URLLoader.Load.Error";

    /** Answers at once that there is no ad; timeoutSeconds is not needed for that. */
    public void load(XYDURLRequest request, double timeoutSeconds) {
        Map<String, Object> data = new HashMap<>();
        data.put("message", "no ad");
        data.put("url", request != null ? request.getUrl() : null);
        dispatchEvent(new XYDEvent(LOAD_ERROR, data));
    }
}
