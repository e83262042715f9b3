package com.dalroria.android.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroria.android.R;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.module.route.RouterUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * For tests that go through pages as a user does on the local server: open what a page opens (a link resolves
 * to its activity by the manifest's filters), let the clock and the server's answers run, find a text shown.
 */
public final class Screens {

    private Screens() {
    }

    /** Opens the activity the intent names or its link resolves to. */
    public static Activity open(Intent intent) {
        Intent resolved = new Intent(intent);
        if (resolved.getComponent() == null) {
            resolved.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.getComponentName());
        }
        try {
            return Robolectric.buildActivity(Class.forName(resolved.getComponent().getClassName()).asSubclass(Activity.class),
                    resolved).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens a player's link (youku://child/detail?...) from a page, agrees to the consent that a first start asks
     * before the player is built, and waits for the show's data (which activates the player's lock mark). The
     * player binds the app's download service: the caller's test sets robolectric.bindRealServices.
     */
    public static Activity player(String link) throws InterruptedException {
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(page, link);
        Activity player = open(next(page));
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        for (int i = 0; i < 100 && !player.findViewById(R.id.icon_lock).isActivated(); i++) {
            idle();
        }
        assertTrue("the player has no show data", player.findViewById(R.id.icon_lock).isActivated());
        return player;
    }

    /** What the page started last, resolved to its activity. */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
        if (intent.getComponent() == null) {
            intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.getComponentName());
        }
        return intent;
    }

    /** 100 ms of the clock, with a little real time for the server's answers. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    public static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && find(root, text) == null; i++) {
            idle();
        }
        assertTrue("no \"" + text + "\" shown", find(root, text) != null);
    }

    /** A shown view with this text; null when none. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view where a user would: the view or the nearest parent that takes clicks. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
