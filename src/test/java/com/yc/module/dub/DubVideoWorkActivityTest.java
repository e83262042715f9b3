package com.yc.module.dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.user.utils.PassportInitializer;
import com.yc.module.common.R;
import com.yc.module.dub.dto.DubProductDTO;
import com.youku.kubus.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dubbing save page, opened with the made work as the recorder hands it on ("dub_product"). */
@RunWith(RobolectricTestRunner.class)
public class DubVideoWorkActivityTest {

    @Test
    public void savePageShowsWorkAndUploadStaysBeforeUploadWhenNotSignedIn() {
        // After the privacy consent the app's start-up tasks start sign-in (UserManagerInitTask).
        PassportInitializer.initPassport(RuntimeEnvironment.getApplication());
        DubProductDTO product = new DubProductDTO();
        product.title = "小猪配音";
        product.businessName = "暑期配音大赛";
        product.makeVideoPath = "/sdcard/dub/works.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubVideoWorkActivity.class);
        intent.putExtra(DubVideoWorkActivity.EXTRA_KEY_DUB_PRODUCT, product);
        DubVideoWorkActivity page = Robolectric.buildActivity(DubVideoWorkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("小猪配音", ((TextView) page.findViewById(R.id.et_works_title)).getText().toString());
        assertEquals("同步至暑期配音大赛活动", ((TextView) page.findViewById(R.id.tv_dub_activity_title)).getText().toString());
        TextView next = page.findViewById(R.id.tv_works_next);
        assertEquals("上传", next.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.uploadProcessGroup).getVisibility());

        // The user ticks the upload agreement (the protocol line's first span) and taps upload.
        TextView protocol = page.findViewById(R.id.tv_works_upload_protocol);
        ((Spanned) protocol.getText()).getSpans(0, 7, ClickableSpan.class)[0].onClick(protocol);
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Off Wi-Fi the page asks first; the user continues.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        TextView go = ask.findViewById(R.id.right_button);
        assertEquals(page.getString(R.string.dub_continue_upload), go.getText().toString());
        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Not signed in (no bound mobile): no upload starts, the page stays before upload.
        assertFalse(ask.isShowing());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.uploadProcessGroup).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void scoreControlsStayHiddenWhenWorkHasNoScore() {
        PassportInitializer.initPassport(RuntimeEnvironment.getApplication());
        DubProductDTO product = new DubProductDTO();
        product.title = "小猪配音";
        product.makeVideoPath = "/sdcard/dub/works.mp4";
        // scoreStatus 0: this work was not scored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubVideoWorkActivity.class);
        intent.putExtra(DubVideoWorkActivity.EXTRA_KEY_DUB_PRODUCT, product);
        DubVideoWorkActivity page = Robolectric.buildActivity(DubVideoWorkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The player leaves full screen: its event bus hands the page the small-container event.
        page.onChange2Small(new Event("kubus://child/notification/change_container_to_small"));

        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_works_next).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.open_score_switch).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dub_works_open_title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.dub_works_open_title_score).getVisibility());
    }
}
