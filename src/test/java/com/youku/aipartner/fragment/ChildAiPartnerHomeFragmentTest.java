/*
 * Starts the AI partner home activity and finds its default page fragment by tag. It then feeds
 * the fragment two chat_load_state_change events: state 5 with no data, then state 6 with an empty
 * HomeDetailDto. After the main looper runs, the decor view tree is searched for a
 * YKPageErrorView, which must exist and be visible.
 */
package com.youku.aipartner.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.android.user.utils.PassportInitializer;
import com.youku.aipartner.activity.ChildAiPartnerHomeActivity;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.kubus.Event;
import com.youku.resource.widget.YKPageErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI partner's home when an IP's home comes back empty: the page says so and offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class ChildAiPartnerHomeFragmentTest {

    @Test
    public void emptyIpHomeShowsTheErrorView() {
        // Passport is initialised before the activity is built.
        PassportInitializer.initPassport(RuntimeEnvironment.getApplication());
        ChildAiPartnerHomeActivity home = Robolectric.buildActivity(ChildAiPartnerHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the fragment under this tag to be the home fragment; any other class
        // fails here with ClassCastException.
        ChildAiPartnerHomeFragment fragment = (ChildAiPartnerHomeFragment) home.getSupportFragmentManager().findFragmentByTag("defaultPageFragment");

        fragment.onChatStateChange(state(5, null));
        fragment.onChatStateChange(state(6, new HomeDetailDto()));
        shadowOf(Looper.getMainLooper()).idle();

        View error = errorView(home.getWindow().getDecorView());
        // A missing error view counts as GONE, so the test fails with a plain value mismatch
        // rather than a NullPointerException.
        assertEquals(View.VISIBLE, error == null ? View.GONE : error.getVisibility());
    }

    /**
     * Builds the event the fragment handles: a fastjson object holding state and data, set as
     * event.data.
     */
    private static Event state(int state, Object data) {
        JSONObject json = new JSONObject();
        json.put("state", state);
        json.put("data", data);
        Event event = new Event("chat_load_state_change");
        event.data = json;
        return event;
    }

    /**
     * Depth-first search that returns the first YKPageErrorView in child order, or null if the
     * tree holds none.
     */
    private static View errorView(View v) {
        if (v instanceof YKPageErrorView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = errorView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
