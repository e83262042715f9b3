package com.dalroria.android.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.playback.download.core.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parents' settings page, opened the way the parent center's settings entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class ParentSettingActivityTest {

    /**
     * Not logged in: the settings rows show under the page title, the log-out row is hidden, and a
     * row's switch turns over when tapped.
     */
    @Test
    public void settingsRowsShowAndSwitchTurnsOver() {
        // Android hands a bound service's binder to onServiceConnected; Robolectric hands null unless told.
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                downloads.onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentSettingActivity.class);
        Activity page = Robolectric.buildActivity(ParentSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("设置中心", ((TextView) page.findViewById(com.yc.module.common.R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.quit_layout).getVisibility());
        SettingItemView clean = page.findViewById(R.id.clean_cache);
        assertEquals("清理下载", ((TextView) clean.findViewById(R.id.setting_title)).getText().toString());
        assertEquals(View.VISIBLE, clean.findViewById(R.id.setting_go).getVisibility());

        SettingItemView audio = page.findViewById(R.id.music_effect);
        boolean audioBefore = audio.getSwitch().isChecked();
        audio.findViewById(R.id.switch_background).performClick();
        assertNotEquals(audioBefore, audio.getSwitch().isChecked());
        assertEquals(audioBefore ? View.VISIBLE : View.INVISIBLE, audio.findViewById(R.id.switch_face_off).getVisibility());
    }
}
