/*
 * Short-lived entry activity that receives a handoff intent, routes it, and finishes at once. An
 * intent with the Honor data-handover action goes to HonorOneHop. On an Oppo-family device the
 * intent goes to OppoOneHopHelper. Anything else only refreshes the one-hop callback for this
 * package.
 */
package com.youku.newdetail.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.newdetail.onehop.OneHopDeviceUtils;
import com.youku.newdetail.onehop.honor.HonorOneHop;
import com.youku.newdetail.onehop.oppo.OppoOneHopHelper;

import java.util.Set;

public class OneHopActivity extends Activity {
    private static final String ACTION_APP_DATA_HANDOVER = "com.hihonor.handover.ACTION_APP_DATA_HANDOVER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("OneHopHelper", "OneHopActivity");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        logExtras(intent.getExtras());
        Log.e("OneHopHelper", "action = " + action);
        // The action check runs first, so a Honor handover intent is handled by HonorOneHop even
        // on an Oppo-family device.
        if (TextUtils.equals(action, ACTION_APP_DATA_HANDOVER)) {
            HonorOneHop.getInstance().handleHonorOneHop(this, intent, "a2h0f.14108772.honor.handoff", OppoOneHopHelper.STATE_OPPO_PLAY);
        } else if (OneHopDeviceUtils.isOppoFamilyDevice()) {
            OppoOneHopHelper.getInstance().handleHonorOneHop(this, intent, "a2h0f.14108772.oppo.handoff", OppoOneHopHelper.STATE_OPPO_PLAY);
        } else {
            OneHopHelper.getInstance().updateOneHopCallback(getPackageName());
        }
        // Finishing right after dispatch leaves no screen of this activity behind, whichever
        // branch ran.
        finish();
    }

    private static void logExtras(@Nullable Bundle extras){
        // Only debuggable builds log extras; entries with empty keys are skipped, and each value
        // is printed through string concatenation.
        if (AppInfoProvider2.isDebuggable() && extras != null) {
            Set<String> keyMap = extras.keySet();
            StringBuilder sb = new StringBuilder();
            for (String key : keyMap) {
                if (!TextUtils.isEmpty(key)) {
                    Object o = extras.get(key);
                    sb.append("[").append(key).append(" :").append(o).append("], ");
                }
            }
            Log.e("OneHopHelper", "extras: " + sb.append("\n"));
        }
    }
}
