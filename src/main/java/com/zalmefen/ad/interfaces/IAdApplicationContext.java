/*
 * Declares the contract for an ad runtime context that is also an event dispatcher. Callers call
 * initialize, which may throw any exception, and hand it a resource, a layout container, a JSON
 * config and an activity. During playback they push volume, progress, duration and video state
 * into it and read back its state and a location. Its lifecycle is driven through pause, resume
 * and release.
 */
package com.zalmefen.ad.interfaces;

import android.app.Activity;
import android.location.Location;
import android.widget.RelativeLayout;

import com.zalmefen.XAdSDKResource;

import org.json.JSONObject;
import org.openad.constants.IOpenAdContants;
import org.openad.events.IXYDEventDispatcher;

public interface IAdApplicationContext extends IXYDEventDispatcher {

        void initialize() throws Exception;
        
        public XAdSDKResource getResource();

        public void setContainer(RelativeLayout container);

        public void setResource(XAdSDKResource resource);

        public void setConfig(JSONObject config);

        public void setVolume(double number);

        public int getState();

        public void setProgress(int number);

        public Location getLocation();

        public void setVideoState(IOpenAdContants.VideoState videoState);

        public void setActivity(Activity act);

        public void release();

        public void setDuration(double number);

        public void pause();

        public void resume();

}
