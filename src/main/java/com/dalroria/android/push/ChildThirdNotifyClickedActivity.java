/*
 * Opens a push message's link when c receives an intent. The intent's JSON "body" extra is parsed
 * into a PushDataBean and handed to PushNotificationClickReceiver.openJumpUrl, the same routing
 * used for notifications ChildAgooService posts itself.
 */
package com.dalroria.android.push;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.yc.foundation.util.Logger2;

public class ChildThirdNotifyClickedActivity extends BaseNotifyClickActivity {
    // Instant-patch hook: when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;

    @Override
    public void c(final Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "6490")) {
            $ipChange.ipc$dispatch("6490", new Object[]{this, intent});
        } else {
            // The intent is final so the runnable can still read it after c returns; all parsing
            // and navigation happen on the UI thread.
            runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "6463")) {
                        $ipChange.ipc$dispatch("6463", new Object[]{this});
                    } else if (intent != null) {
                        String messageBody = intent.getStringExtra("body");
                        PushDataBean bean = JSON.parseObject(messageBody, PushDataBean.class);
                        Logger2.debug("onMessage", messageBody);
                        PushNotificationClickReceiver.openJumpUrl(ChildThirdNotifyClickedActivity.this, bean);
                    } else {
                        // With no intent there is nothing to open, so the activity closes itself;
                        // the non-null path does not call finish.
                        ChildThirdNotifyClickedActivity.this.finish();
                    }
                }
            });
        }
    }
}
