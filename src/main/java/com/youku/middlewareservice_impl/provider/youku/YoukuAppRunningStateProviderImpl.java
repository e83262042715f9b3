/*
 * Answers app-state queries by reading static or singleton state elsewhere in the app. Foreground
 * state comes from the activity lifecycle callbacks, adolescent mode from the designate-mode
 * manager, the first launched activity from the boot manager, and the top activity from the app
 * context. It holds no state of its own.
 */
package com.youku.middlewareservice_impl.provider.youku;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.youku.core.context.AppContext;
import com.youku.middlewareservice.provider.youku.YoukuAppRunningStateProvider;
import com.youku.phone.YoukuActivityLifecycleCallbacks;
import com.youku.phone.boot.YkBootManager;
import com.youku.phone.designatemode.DesignateModeManager;

@Keep
public class YoukuAppRunningStateProviderImpl implements YoukuAppRunningStateProvider {

    @Override
    public boolean isEnterForeground() {
        return YoukuActivityLifecycleCallbacks.isEnterForeground();
    }

    @Override
    public boolean isDesignateModeManagerAdolescentMode(Context context) {
        return DesignateModeManager.isAdolescentMode(context);
    }

    @Override
    public String getFirstActivityName() {
        return YkBootManager.instance.getFirstActivityName();
    }

    @Override
    public Activity getTopActivity() {
        return AppContext.getTopActivity();
    }
}
