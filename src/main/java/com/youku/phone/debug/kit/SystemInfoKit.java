/*
 * Debug-panel kit that, after the AbstractDebugKit gate, starts DebugWindowService with floatPage
 * set to systemInfo. That value is what separates this intent from those of the other kits that
 * start the same service. Like them, it takes its name and icon from resource ids and returns
 * category 7.
 */
package com.youku.phone.debug.kit;

import android.content.Context;
import android.content.Intent;

import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.DebugWindowService;

public class SystemInfoKit extends AbstractDebugKit {
    private static final String TAG = "k";

    @Override
    public int getName() {
        return R.string.youku_mtop_system_info;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_benchmark_icon;
    }

    @Override
    public void startKit(Context context) {
        context.startService(new Intent(context, DebugWindowService.class).putExtra("floatPage", "systemInfo"));
    }

    @Override
    public int getCategory() {
        return 7;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
