package com.youku.aipartner.activity;

import static com.dalroria.android.start.Screens.find;
import static com.dalroria.android.start.Screens.idle;
import static com.dalroria.android.start.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dalroria.android.R;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.start.Servers;
import com.dalroria.android.user.utils.PassportInitializer;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI partner's home on the local server: its first IP and that IP's functions and knowledge. */
@RunWith(RobolectricTestRunner.class)
public class ChildAiPartnerHomeActivityTest {

    @After
    public void serverOff() {
        Servers.clear();
    }

    @Test
    public void homeShowsTheFirstIpWithItsFunctions() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        // After the privacy consent the app's start-up tasks start sign-in (UserManagerInitTask).
        PassportInitializer.initPassport(RuntimeEnvironment.getApplication());
        ChildAiPartnerHomeActivity home = Robolectric.buildActivity(ChildAiPartnerHomeActivity.class).setup().get();
        View page = home.getWindow().getDecorView();
        // The first IP (Bo): its role animation and background, its function list and knowledge topics.
        waitFor(page, "学百科");
        assertNotNull(find(page, "Why do bears love honey?"));
        assertNotNull(find(page, "Why does the moon change shape?"));
        assertTrue(((TUrlImageView) page.findViewById(R.id.fragment_chat_bg)).getImageUrl().endsWith("/files/img/banner.png"));
        LottieAnimationView role = page.findViewById(R.id.child_role_iv_breath);
        for (int i = 0; i < 50 && role.getComposition() == null; i++) {
            idle();
        }
        assertNotNull(role.getComposition());
    }
}
