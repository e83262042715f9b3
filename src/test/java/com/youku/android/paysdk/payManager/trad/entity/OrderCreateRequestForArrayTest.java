/*
 * Checks that isArrayOrder refuses a request whose orderParams holds a second request with no
 * attributes, and instead folds that request into the main one.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderCreateRequestForArrayTest {

    /** Combining off and no attributes set: the sub-order is folded into new attributes. */
    @Test
    public void subOrderWithoutAttributesIsFoldedIn() {
        OrderCreateRequest main = new OrderCreateRequest();
        main.orderParams = new OrderCreateRequest();

        // isArrayOrder is expected to return false and to change the request: orderParams goes
        // null and the attributes gain a subsequent_order_param entry.
        assertFalse(OrderCreateRequestForArray.isArrayOrder(main));
        assertNull(main.orderParams);
        assertTrue(main.getAttributes().contains("subsequent_order_param"));
    }
}
