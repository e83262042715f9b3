/*
 * Shares a titled web page with an in-memory 150 by 100 picture through the WeChat and Weibo
 * platforms built on the test application. The WeChat test passes as long as sharing to a friend
 * returns without throwing. The Weibo test checks that sharing starts WbShareActivity.
 * WbShareActivity's pending shares are cleared after each test.
 */
package com.youku.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ImagePath;
import com.yc.sdk.business.share.WebShareInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/** A web page shared to WeChat and Weibo through the platforms the app's share manager builds on its Application. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePlatformsTest {

    @After
    public void dropPendingShares() {
        WbShareActivity.setPendingShares(null);
    }

    /**
     * The picture is supplied only as a bitmap: getPath returns null and isFromWeb returns false.
     */
    private static List<BaseShareInfo> webPage(final Bitmap picture) {
        WebShareInfo info = new WebShareInfo();
        info.setTitle("Ocean Friends");
        info.setWebUrl("https://example.com/show/s1001");
        info.setImagePath(new ImagePath() {
            @Override
            public Bitmap getBitmap(Context context) {
                return picture;
            }

            @Override
            public String getPath(Context context) {
                return null;
            }

            @Override
            public boolean isFromWeb() {
                return false;
            }
        });
        return Collections.<BaseShareInfo>singletonList(info);
    }

    @Test
    public void wechatSharesAPageWhosePictureIsThumbnailHigh() {
        Application app = RuntimeEnvironment.getApplication();
        WxPlatform.init(app, "wx-test");
        // 100 px high, as high as WeChat's thumbnail: scaling hands back the picture itself.
        Bitmap picture = Bitmap.createBitmap(new int[150 * 100], 150, 100, Bitmap.Config.ARGB_8888);

        // There is no assertion, so this test fails only if share throws; its second argument is
        // null.
        new WxPlatform(app, WxPlatform.ToWhom.FRIEND).share(webPage(picture), null);
    }

    @Test
    public void weiboShareFromTheApplicationOpensTheSharePage() {
        Application app = RuntimeEnvironment.getApplication();
        // createBitmap from an int array needs at least width times height entries, here 150 ×
        // 100.
        Bitmap picture = Bitmap.createBitmap(new int[150 * 100], 150, 100, Bitmap.Config.ARGB_8888);

        new WbPlatform(app).share(webPage(picture), null);

        // The platform was built on the Application rather than an Activity, so the started intent
        // is read from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WbShareActivity.class.getName(), started.getComponent().getClassName());
    }
}
