package com.youku.paysdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's DalroRiaApplication stands parked until the parts it starts compile.
@Config(application = Application.class)
public class ResultCheckerTest {

    /** Only status 9000 counts as paid; a cancelled or failed payment is unpaid, its memo kept. */
    @Test
    public void onlyStatus9000IsPaid() {
        ResultChecker cancelled = new ResultChecker("resultStatus={6001};memo={user cancelled};result={}");
        assertFalse(cancelled.isPayOk());
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("user cancelled", cancelled.getMemo());

        assertTrue(new ResultChecker("resultStatus={9000};memo={};result={a=b}").isPayOk());
        assertFalse(new ResultChecker("resultStatus={4000};memo={failed}").isPayOk());
    }

    /** A missing or malformed answer never reads as paid. */
    @Test
    public void malformedAnswersAreUnpaid() {
        assertFalse(new ResultChecker(null).isPayOk());
        assertFalse(new ResultChecker("").isPayOk());
        assertFalse(new ResultChecker("memo={only a memo}").isPayOk());
    }
}
