/*
 * Shows the IP chooser dialog fragment over a FragmentActivity, with two IPs passed as a
 * serialized list under ipResourceList. It then selects the second tab and presses confirm. The
 * listener records only onConfirmClick. The checks are that it received that same IP object and
 * that the fragment is gone from the manager. The test's name expects the chosen IP's animation
 * never to load, so confirm must not wait for it.
 */
package com.youku.aipartner.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dalroria.android.R;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.listener.IChooseItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Choosing another IP: confirm closes the chooser and hands over the chosen IP. */
@RunWith(RobolectricTestRunner.class)
public class ChildAiChooseDialogFragmentTest {

    @Test
    public void confirmGoesThroughWhenTheChosenIpsAnimationNeverLoads() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<HomeDetailDto.IPResourceDTO> ips = new ArrayList<>();
        for (String key : new String[]{"bo", "mi"}) {
            HomeDetailDto.IPResourceDTO ip = new HomeDetailDto.IPResourceDTO();
            ip.ipKey = key;
            // ipKey and selectAudio are the only fields set on each IP; every other field keeps
            // its default.
            ip.selectAudio = "http://localhost/" + key + ".mp3";
            ips.add(ip);
        }
        final HomeDetailDto.IPResourceDTO[] confirmed = new HomeDetailDto.IPResourceDTO[1];
        ChildAiChooseDialogFragment chooser = new ChildAiChooseDialogFragment();
        chooser.setIChooseItemClickListener(new IChooseItemClickListener() {
            @Override
            public void onChooseDialogDismiss() {
            }

            @Override
            public void onConfirmClick(HomeDetailDto.IPResourceDTO data) {
                confirmed[0] = data;
            }

            @Override
            public void onItemChick(HomeDetailDto.IPResourceDTO data) {
            }
        });
        Bundle args = new Bundle();
        args.putSerializable("ipResourceList", ips);
        chooser.setArguments(args);
        chooser.show(page.getSupportFragmentManager(), "CHOOSE_DIALOG");
        // Idling runs the queued fragment transaction so the dialog and its views exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View sheet = chooser.getDialog().getWindow().getDecorView();
        // The indicator's first child holds one tab per IP in list order, so child 1 is the IP
        // with key mi.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.chat_choose_indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        sheet.findViewById(R.id.choose_confirm).performClick();
        // Two seconds of looper time cover any delayed work between confirm and the dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // assertSame demands the very object at index 1, not an equal copy.
        assertSame(ips.get(1), confirmed[0]);
        // After dismissal the fragment is removed, so looking it up by its show tag finds nothing.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("CHOOSE_DIALOG"));
    }
}
