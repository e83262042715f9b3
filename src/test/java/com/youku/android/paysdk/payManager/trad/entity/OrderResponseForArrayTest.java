/*
 * Checks how an array order response chooses its order id. The response holds a list of ids and a
 * map from each id to its detail, and getOrderId walks the list, checking each id against the map.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderResponseForArrayTest {

    /** An order id without a detail entry is skipped; the next id that pays is chosen. */
    @Test
    public void idWithoutDetailIsSkipped() {
        OrderCreateResponse pay = new OrderCreateResponse();
        pay.setOrderId("T2");
        pay.setPayMethod("0");
        Map<String, OrderCreateResponse> detail = new HashMap<>();
        detail.put("T2", pay);
        OrderResponseForArray response = new OrderResponseForArray();
        response.setOrderDetail(detail);
        // T1 comes first in the list but has no entry in detail, so getOrderId has to step past it
        // and settle on T2.
        response.setOrderIds(Arrays.asList("T1", "T2"));

        assertEquals("T2", response.getOrderId());
    }
}
