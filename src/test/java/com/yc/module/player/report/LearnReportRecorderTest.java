package com.yc.module.player.report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.yc.module.player.data.LearnReport;
import com.yc.sdk.business.learn.LearnCourseLesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A lesson's learn report: the time measured between start and stop is kept in the stored report. */
@RunWith(RobolectricTestRunner.class)
public class LearnReportRecorderTest {

    @Test
    public void measuredLearnTimeIsStored() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        LearnCourseLesson lesson = new LearnCourseLesson();
        lesson.lessonId = 7;
        LearnReportRecorder recorder = new LearnReportRecorder();
        recorder.loadReport(context, lesson);

        recorder.startLearnTiming();
        // Two seconds pass, on the test clock and on the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(2100);
        recorder.stopLearnTiming();

        String json = context.getSharedPreferences("learn_report", Context.MODE_PRIVATE).getString("7", "");
        LearnReport stored = JSONObject.parseObject(json, LearnReport.class);
        assertTrue("stored learn time " + stored.learnTime, stored.learnTime >= 2);
    }
}
