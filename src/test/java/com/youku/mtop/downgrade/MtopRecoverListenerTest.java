/*
 * Checks what MtopRecoverListener does when a response is passed on to the CDN and the CDN request
 * fails. Results go to a MtopRecoverFinishListener. The inner CdnResponseListener handles the CDN
 * answer, and a failure there is expected to reach the same finish listener as a second response
 * carrying a failure code and body.
 */
package com.youku.mtop.downgrade;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.core.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import anetwork.channel.aidl.DefaultFinishEvent;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A successful mtop answer sent on to the CDN, whose request fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopRecoverListenerTest {

    @Test
    public void failedCdnRequestReachesTheCallerAsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setBaseContext(app);
        final List<MtopResponse> answers = new ArrayList<>();
        MtopRecoverListener listener = new MtopRecoverListener(new MtopRecoverFinishListener() {
            @Override
            public void onRecoverFinished(MtopFinishEvent event, Object handler) {
                answers.add(event.getMtopResponse());
            }
        });
        MtopResponse response = new MtopResponse("mtop.test.detail", "1.0", "SUCCESS", "ok");
        response.setBytedata("{\"data\":{\"title\":\"mtop\"}}".getBytes());
        // This call is expected to add the first entry to answers, which is why the CDN outcome is
        // read at index 1.
        listener.onFinished(new MtopFinishEvent(response), null);

        // The CDN request that the downgrade sends ends unanswered (the network's code -200).
        listener.new CdnResponseListener(null, "http://127.0.0.1:9/m1", "SUCCESS", "m1", null, null)
                .onFinished(new DefaultFinishEvent(-200, "network error", null), null);

        MtopResponse answer = answers.get(1);
        // The return code joins a fixed prefix and the network's error code with #, so -200 gives
        // CDN_REQUEST_FAILURE#-200.
        assertEquals("CDN_REQUEST_FAILURE#-200", answer.getRetCode());
        assertEquals("{\"ret\":[\"FAILURE::CDN兜底请求失败\"]}", new String(answer.getBytedata()));
    }
}
