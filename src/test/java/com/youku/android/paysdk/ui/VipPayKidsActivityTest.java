package com.youku.android.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.R;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** The kids' cashier page, opened with the pay link that the kids' cashier service builds. */
@RunWith(RobolectricTestRunner.class)
public class VipPayKidsActivityTest {

    /**
     * The link's params make the kids the paying user and go into the Weex cashier page that the
     * page hosts in its container; with no Weex engine the page stays on its loading view, and the
     * network-error layer stays hidden.
     */
    @Test
    public void kidsCashierHostsThePayPageAndShowsLoading() throws Exception {
        String params = "{\"regiestType\":\"KIDS\",\"activityCode\":\"youku_app_android_littleyk\","
                + "\"channel\":\"android@littleyk\",\"fromPage\":\"kids_home\"}";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "youkukids://vipcenter/real_payment?hideNavigatorBar=true&params=" + URLEncoder.encode(params, "utf-8")));
        intent.setClass(RuntimeEnvironment.getApplication(), VipPayKidsActivity.class);
        VipPayKidsActivity page = Robolectric.buildActivity(VipPayKidsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PayRegiestConstant.KIDS, PayRegisterManager.getInstance().getCurrentType());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_progressbar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_network_unavailable).getVisibility());

        WeexPageFragment weex = (WeexPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.pay_weex_container);
        String url = weex.getOriginalUrl();
        assertTrue(url, url.startsWith(PayUrlConfig.getQpPayPageUrl() + "&params="));
        Uri pageUri = Uri.parse(url);
        assertTrue(url, pageUri.getQueryParameter("params").contains("\"activityCode\":\"youku_app_android_littleyk\""));
        assertEquals("littleyk.trade.order.render.default", pageUri.getQueryParameter("pagekey"));
        assertEquals("littleyk", pageUri.getQueryParameter("viptype"));
        assertEquals("false", pageUri.getQueryParameter("hasVmBar"));
        assertFalse(page.isFinishing());
    }
}
