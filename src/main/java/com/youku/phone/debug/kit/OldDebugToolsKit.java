/*
 * Debug-panel kit that, after the AbstractDebugKit gate, hands a fixed youkukids-scheme debug URI
 * to Nav.a(context).aR instead of starting a service. openDebugTools is the only place that URI is
 * built.
 */
package com.youku.phone.debug.kit;

import android.content.Context;

import com.taobao.android.nav.Nav;
import com.youku.phone.pandora.ex.R;

public class OldDebugToolsKit extends AbstractDebugKit {
    private static final String TAG = "g";

    @Override
    public int getName() {
        return R.string.youku_old_debug_tools;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_web_mock_icon;
    }

    @Override
    public void startKit(Context context) {
        openDebugTools(context);
    }

    private void openDebugTools(Context context) {
        Nav.a(context).aR("youkukids://debug");
    }

    @Override
    public int getCategory() {
        return 7;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
