/*
 * Hosts a Flutter page in ALiFlutterActivity and connects it to app services. onCreate makes sure
 * FlutterBoost is ready, initializing Flutter on demand. It then reads the container URL
 * parameters for a flowId and an orientation. onResume uses that flowId to notify the matching
 * Flow and reports the page to analytics, with a UT page name derived from the container URL.
 * Immersive mode is applied in attach form at creation and in status form on resume, focus change
 * and configuration change.
 */
package com.dalroria.android.flutter;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.aliflutter.container.ALiFlutterActivity;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.FlutterBoost;
import com.ut.mini.UTAnalytics;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.searchv2.IFlutterResume;
import com.yc.sdk.base.flow.Flow;
import com.yc.sdk.base.flow.FlowManager;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.screen.core.OnNotchCallBack;
import com.yc.sdk.screen.NotchScreenHelper;
import com.youku.analytics.AnalyticsTracker;
import com.dalroria.android.DalroRiaApplication;

import java.util.HashMap;
import java.util.Map;

public class ChildFlutterActivity extends ALiFlutterActivity implements OnNotchCallBack {
    private static transient IpChange $ipChange = null;
    public static final String ChildFlutterActivityResume = "ChildFlutterActivityResume";
    private static final String PAGE_XKID_SEARCHRESULT = "page_xkid_searchresult";
    /**
     * Set in onCreate from the flowId query parameter of the origin URL. It stays null when that
     * URL is missing or not a String, and onResume then skips the Flow callback.
     */
    private String flowId;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1033")) {
            ipChange.ipc$dispatch("1033", new Object[]{this, bundle});
            return;
        }
        // When a_7() is null, Flutter init is tried here. If it is still null afterwards, the
        // activity calls super.onCreate and then finishes.
        if (FlutterBoost.instance().a_7() == null) {
            try {
                FlutterInit.init(DalroRiaApplication.mApp);
            } catch (Throwable th) {
                Log.e("FlutterInit", Log.getStackTraceString(th));
            }
            if (FlutterBoost.instance().a_7() == null) {
                super.onCreate(bundle);
                finish();
                return;
            }
        }
        super.onCreate(bundle);
        // Passing true selects fullScreenOnAttach, which only this call uses; later lifecycle
        // calls pass false.
        setImmersiveImpl(true);
        Map containerUrlParams = getContainerUrlParams();
        // Only a String value is parsed. For example, an origin URL ending in ?flowId=12 gives
        // flowId "12"; a URL without that parameter leaves it null.
        Object originUrl = containerUrlParams.get("_f_origin_url");
        if (originUrl instanceof String) {
            this.flowId = Uri.parse((String) originUrl).getQueryParameter("flowId");
        }
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN
        if ("sl".equals(containerUrlParams.get("orientation"))) {
            // Reached only for the exact orientation "sl". Mask and value are the same flag, so
            // this sets full screen without changing other window flags.
            getWindow().setFlags(1024, 1024);
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1128")) {
            ipChange.ipc$dispatch("1128", new Object[]{this});
            return;
        }
        super.onResume();
        setImmersiveImpl(false);
        // The audio bar service may be absent, so it is only used when found.
        IAudioBar iAudioBar = ServiceManager.getService(IAudioBar.class);
        if (iAudioBar != null) {
            iAudioBar.handleResume(this);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this);
        // The page name and the SPM both come from getUTPageName, so they follow the same
        // container URL mapping.
        ServiceManager.getService(IUTBase.class).startSessionForUt(this, getUTPageName(), getUTPageSPM(), getUTPageArgs());
        String currentFlowId = this.flowId;
        if (currentFlowId != null) {
            try {
                // flowId is text from the URL. A non-numeric value throws NumberFormatException,
                // which is ignored, so resume finishes without notifying any Flow.
                int flowIdNumber = Integer.parseInt(currentFlowId);
                Flow flow = FlowManager.getInstance().getFlow(flowIdNumber);
                // Only flows implementing IFlutterResume are notified. A null flow fails
                // instanceof and is skipped.
                if (flow instanceof IFlutterResume) {
                    ((IFlutterResume) flow).onFlutterResume();
                }
            } catch (NumberFormatException unused) {
            }
        }
    }

    private HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1028")) {
            return (HashMap) ipChange.ipc$dispatch("1028", new Object[]{this});
        }
        // This is empty whenever the patch path is not taken, so onPause pushes no extra page
        // properties.
        return new HashMap<>();
    }

    private String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1031")) {
            return (String) ipChange.ipc$dispatch("1031", new Object[]{this});
        }
        // For example, /search_result yields IUTBase.SITE followed by ".page_xkid_searchresult".
        return IUTBase.SITE + "." + getUTPageName();
    }

    private String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1030")) {
            return (String) ipChange.ipc$dispatch("1030", new Object[]{this});
        }
        // Matched by exact string equality. Any other route, or one of these with extra text
        // appended, gets the generic name "flutter".
        String containerUrl = getContainerUrl();
        if (containerUrl.equals("/search_result")) {
            return PAGE_XKID_SEARCHRESULT;
        }
        if (containerUrl.equals("/search_filter")) {
            return "page_xkid_filter";
        }
        if (containerUrl.equals("/album_inroduce")) {
            return "page_xkid_album_describe";
        }
        return "flutter";
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1096")) {
            ipChange.ipc$dispatch("1096", new Object[]{this});
            return;
        }
        super.onPause();
        // Page properties are updated before the page is reported as gone.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, getUTPageArgs());
        AnalyticsTracker.pageDisAppear(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1134")) {
            ipChange.ipc$dispatch("1134", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Full screen with status is reapplied after every focus change, gained or lost.
        setImmersiveImpl(false);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1032")) {
            ipChange.ipc$dispatch("1032", new Object[]{this, configuration});
            return;
        }
        super.onConfigurationChanged(configuration);
        // Reapplied after each configuration change, such as a rotation.
        setImmersiveImpl(false);
    }

    /**
     * attaching picks NotchScreenHelper's attach-time setup (true, used only from onCreate) or the
     * status-aware variant (false).
     */
    private void setImmersiveImpl(boolean attaching) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1136")) {
            ipChange.ipc$dispatch("1136", new Object[]{this, Boolean.valueOf(attaching)});
        } else if (attaching) {
            NotchScreenHelper.getInstance().fullScreenOnAttach(getWindow(), this);
        } else {
            NotchScreenHelper.getInstance().fullScreenWithStatus(getWindow());
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // Outside the $ipChange path, notch callbacks have no effect.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1035")) {
            ipChange.ipc$dispatch("1035", new Object[]{this, notchProperty});
        }
    }
}
