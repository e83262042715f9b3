/*
 * Debug-panel kit that, after the AbstractDebugKit gate, starts DebugToolService with a fixed
 * action and a start extra set to true.
 */
package com.youku.phone.debug.kit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.youku.phone.pandora.ex.R;

public class UtTestToolKit extends AbstractDebugKit {

    @Override
    public int getName() {
        return R.string.youku_ut_test_tool_info;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_tracker_icon;
    }

    @Override
    public void startKit(Context context) {
        try {
            // The service class is looked up by name at run time, so nothing refers to it at
            // compile time. If the class is missing, the ClassNotFoundException is logged and no
            // service starts. The intent is built on the application context, while startService
            // is called on the click context.
            Intent service = new Intent(context.getApplicationContext(), Class.forName(
                    "com.youku.phone.pandora.ex.debugwindow.DebugToolService"));
            service.setAction("com.youku.phone.tools.UTViewer");
            service.putExtra("start", true);
            context.startService(service);
        } catch (ClassNotFoundException e) {
            Log.e("AppUTTestToolInfo", "enableUtCheckTool: error, " + e.getMessage(), e);
        }
    }

    @Override
    public int getCategory() {
        return 7;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
