/*
 * Calls a_2.a().j with an id and a JSON text, then opens JsonViewerActivity with that id in the
 * "id" extra. It recreates the activity as a rotation would and counts the rows of its
 * RecyclerView, which must be three.
 */
package com.youku.phone.pandora.ex.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.youku.phone.pandora.ex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tech.ralvevan.pandora.util.a_2;

/** The JSON viewer opened with the id of a cached JSON text. */
@RunWith(RobolectricTestRunner.class)
public class JsonViewerActivityTest {

    @Test
    public void aRotatedViewerStillShowsTheJson() {
        a_2.a().j("json-viewer-test", "{\"a\":1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsonViewerActivity.class)
                .putExtra("id", "json-viewer-test");
        ActivityController<JsonViewerActivity> controller =
                Robolectric.buildActivity(JsonViewerActivity.class, intent).setup();

        controller.recreate();

        // The activity is fetched again because recreate replaces the instance the controller
        // holds.
        RecyclerView list = controller.get().findViewById(R.id.rv_json);
        assertEquals(3, list.getAdapter().getItemCount());
        // Drives the recreated activity to destroy so it does not stay alive after the test.
        controller.pause().stop().destroy();
    }
}
