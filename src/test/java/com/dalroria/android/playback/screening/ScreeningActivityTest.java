package com.dalroria.android.playback.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The TV projection page, opened as the player's cast button opens it, with no TV around. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningActivityTest {

    @Test
    public void withNoTvTheDevicePickerSaysNoDeviceAndBackClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // ScreeningManager.openScreening starts the page with a plain intent: no device chosen yet.
        ScreeningActivity page = Robolectric.buildActivity(ScreeningActivity.class,
                new Intent(app, ScreeningActivity.class)).setup().get();
        // The device search runs its 3 s window, then gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        TextView title = page.findViewById(R.id.child_screening_select_title);
        assertEquals(View.VISIBLE, ((View) title.getParent()).getVisibility());
        assertEquals(app.getString(R.string.child_screening_devs_title_wifi_nodev), title.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.child_screening_component_recyclerview).getVisibility());
        // Nothing is projected, so play/pause stays off.
        assertFalse(page.findViewById(R.id.plugin_small_play_control_btn).isEnabled());

        page.findViewById(R.id.screening_component_back).performClick();
        assertTrue(page.isFinishing());
    }
}
