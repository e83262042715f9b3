/*
 * Checks that calling cancel on a new MtopCall that never sent a request returns without throwing.
 */
package com.youku.network.call;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopCallTest {

    @Test
    public void cancellingACallThatWasNeverStartedDoesNothing() {
        new MtopCall().cancel();
    }
}
