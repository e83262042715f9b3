package com.dalroria.android.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.init.base.ExecutorManager;
import com.dalroria.android.playback.download.core.DownloadService;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/** Playing a video: the kids' player opens from the router's detail link and, with no network, offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class ChildPlayerActivityTest {

    @After
    public void noConsentForTheNextAppStart() throws InterruptedException {
        // The consent runs the held-back init on the start-up pool: let it end within this test.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorManager.getInstance().getExecutorService();
        for (int i = 0; i < 400 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
    }

    @Test
    public void videoLinkOpensThePlayerWhichEndsInTheNetworkErrorWithRetry() {
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
        // Android hands a bound service's binder to onServiceConnected; Robolectric hands null unless told.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent()));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.routeToVideoDefault(page, "XMTIzNDU2");
        Intent open = shadowOf(page).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ChildPlayerActivity.class.getName(),
                page.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ChildPlayerActivity player = Robolectric.buildActivity(ChildPlayerActivity.class, open).setup().get();
        // A first start: the player waits for the privacy consent before it builds the video player.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View retry = player.findViewById(R.id.btn_retry);
        assertNotNull(retry);
        assertTrue(retry.isShown());
        assertEquals(player.getString(R.string.child_player_error_network_simple),
                ((TextView) player.findViewById(R.id.plugin_loading_error_txt)).getText().toString());
    }
}
