/*
 * Sends two requests through the app's request path to the local server. The first loads subjects
 * through a callback typed to LeXueSubjectAllDTO. From inside that callback's success, a
 * favourites list request starts, and its answer reaches a registered ChildCollectionHelper
 * callback as a BaseDTO. The test idles the main looper in a loop until the favourites answer
 * arrives. The finally block resets MtopTask's ready flag and unregisters the callback, so later
 * tests start from the same state.
 */
package com.yc.foundation.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalroria.android.lexue.LeXueRepository;
import com.dalroria.android.lexue.dto.LeXueSubjectAllDTO;
import com.dalroria.android.start.Servers;
import com.yc.module.common.favor.ChildCollectionHelper;
import com.yc.module.common.usercenter.dto.FavorResDto;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A successful answer through the app's own request path: a callback typed to the inner result gets the
 * result, a raw callback gets the whole answer, and the request after them still gets its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MtopResultTypingTest {

    /**
     * Runs even when the test fails, so the Servers started here are cleared before the next test.
     */
    @After
    public void serverOff() {
        Servers.clear();
    }

    @Test
    public void typedCallbackGetsTheResultAndRawCallbackTheAnswer() throws Exception {
        Servers.start();
        // Atomic holders let the anonymous callbacks store their answers, which arrive later,
        // while the local variables stay effectively final.
        AtomicReference<LeXueSubjectAllDTO> subjects = new AtomicReference<>();
        AtomicReference<BaseDTO> favourites = new AtomicReference<>();
        ChildCollectionHelper.ICollectionDataCallback favouritesCallback = new ChildCollectionHelper.ICollectionDataCallback() {
            @Override
            public void onDataFinishSuccess(String type, BaseDTO result) {
                favourites.set(result);
            }

            // Failure is ignored, so a failed favourites request shows up only as a null
            // favourites after the wait.
            @Override
            public void onDataFinishFailure(String type) {
            }
        };
        // Registered before any request is sent, so the callback is already in place when the
        // answer comes back.
        ChildCollectionHelper.getInstance().registerCallback(favouritesCallback);
        // Paired with the reset of mtopReady to false in the finally block.
        MtopTask.onMtopReady();
        try {
            LeXueRepository.loadSubjects(new LeXueRepository.ResultCallback<LeXueSubjectAllDTO>() {
                @Override
                public void onSuccess(@NonNull LeXueSubjectAllDTO data) {
                    subjects.set(data);
                    // Started from inside the first request's success, so it checks that the
                    // request after a typed callback still gets its answer.
                    ChildCollectionHelper.getInstance().getCollectionList("show", 1, 30, 0);
                }

                @Override
                public void onError(@Nullable String msg) {
                }
            });
            // Each round idles 100 ms of main-looper time and sleeps 50 ms of real time for
            // background work. The loop ends early once favourites is set, and gives up after 100
            // rounds.
            for (int i = 0; i < 100 && favourites.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        } finally {
            MtopTask.mtopReady = false;
            ChildCollectionHelper.getInstance().unRegisterCallback(favouritesCallback);
        }

        assertNotNull(subjects.get());
        // The first subject's name comes from the answer the local server gives.
        assertEquals("English", subjects.get().subjectList.get(0).name);
        assertNotNull(favourites.get());
        // The cast holds only if the raw callback got the whole FavorResDto answer, including its
        // showList.
        assertNotNull(((FavorResDto) favourites.get()).showList);
    }
}
