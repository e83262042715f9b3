package com.yunos.tvhelper.ui.trunk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalroria.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The TV device picker, opened from the projection booster page's button, with no TV and no Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevpickerActivityTest {
    @Test
    public void boosterButtonOpensThePickerWhichFindsNoTvAndBackClosesBoth() {
        Application app = RuntimeEnvironment.getApplication();
        // A page's link to the booster: videoapp://multiscreen/proj_booster?param=<json>
        Uri link = new Uri.Builder().scheme("videoapp").authority("multiscreen").appendPath("proj_booster")
                .appendQueryParameter("param", "{\"url\":\"https://pages.example/act/proj_booster\","
                        + "\"projMode\":\"NORMAL_2\",\"vid\":\"v1\",\"btnText\":\"Cast to TV\"}").build();
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        // The link must resolve through the manifest's intent filter; the activity is then built
        // directly with the same intent.
        assertEquals(ProjBoosterActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ProjBoosterActivity booster = Robolectric.buildActivity(ProjBoosterActivity.class, view).setup().get();
        // Runs the tasks posted during setup, so the button text taken from the param JSON is in
        // place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = booster.findViewById(R.id.proj_booster_btn);
        assertEquals("Cast to TV", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(booster).getNextStartedActivity();
        assertEquals(DevpickerActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DevpickerActivity> picker = Robolectric.buildActivity(DevpickerActivity.class, next).setup();
        // Advances the paused main looper's clock by 3.5 s and runs every task posted with a delay
        // up to that time, before the picker's views are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        List<String> texts = new ArrayList<>();
        // Gathers the text of every shown TextView in the picker's window, in view-tree order.
        collectTexts(picker.get().getWindow().getDecorView(), texts);
        // No device and no network: title, then only the row that sends the user to Wi-Fi settings.
        for (int id : new int[] {R.string.devpicker_title, R.string.devpicker_empty_nonetwork_title,
                R.string.devpicker_empty_btn_wifisetting}) {
            assertTrue(texts.toString(), texts.contains(app.getString(id)));
        }
        // Exactly one adapter item, the Wi-Fi settings row, with no device rows.
        assertEquals(1, ((RecyclerView) picker.get().findViewById(R.id.devpicker_list)).getAdapter().getItemCount());
        // Back: the picker reports no device on leaving, and the booster page closes with it.
        picker.get().onBackPressed();
        // The controller drives pause after onBackPressed, and both finishing checks come only
        // after this step.
        picker.pause();
        assertTrue(picker.get().isFinishing());
        assertTrue(booster.isFinishing());
    }

    @Test
    public void boosterLinkWithoutVideoIdClosesThePage() {
        Uri link = new Uri.Builder().scheme("videoapp").authority("multiscreen").appendPath("proj_booster")
                .appendQueryParameter("param", "{\"url\":\"https://pages.example/act/proj_booster\","
                        + "\"projMode\":\"NORMAL_2\",\"btnText\":\"Cast to TV\"}").build();
        ProjBoosterActivity booster = Robolectric.buildActivity(ProjBoosterActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // vid is absent from the param JSON here, and finishing is checked right after setup with
        // no looper idling.
        assertTrue(booster.isFinishing());
    }

    private static void collectTexts(View v, List<String> out) {
        // isShown is false if the view or any ancestor is not visible, so hidden texts are left
        // out.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        // The loop condition also serves as the ViewGroup check: for a leaf view it is false at
        // once, so no cast runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
