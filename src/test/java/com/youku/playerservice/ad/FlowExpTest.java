/*
 * Writes an ad answer that carries a flow experiment into an Android Parcel, rewinds the parcel,
 * and reads it back through the CREATOR. It then checks that the request id and three of the flow
 * fields survive the round trip.
 */
package com.youku.playerservice.ad;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad answer handed on in a parcel, carrying its flow experiment. */
@RunWith(RobolectricTestRunner.class)
public class FlowExpTest {

    @Test(timeout = 20000)
    public void adAnswerWithFlowExperimentComesBackFromParcel() {
        VideoAdvInfo info = new VideoAdvInfo();
        info.reqId = "req-1";
        info.flowExp = new FlowExp();
        info.flowExp.flowId = "f1";
        info.flowExp.flowName = "free flow";
        info.flowExp.flowUrl = "https://o.example/flow";
        info.flowExp.flowType = "2";

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // After writing, the data position sits at the end of the written bytes, so without this
        // rewind the read would start past them.
        parcel.setDataPosition(0);
        VideoAdvInfo read = VideoAdvInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("req-1", read.reqId);
        assertEquals("f1", read.flowExp.flowId);
        assertEquals("https://o.example/flow", read.flowExp.flowUrl);
        assertEquals("2", read.flowExp.flowType);
    }
}
