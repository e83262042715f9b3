/*
 * Keeps one learning report per lesson in the "learn_report" SharedPreferences file, keyed by
 * lesson id, and uploads it. loadReport must run first: it keeps the application context and
 * either parses the saved JSON with fastjson or builds and saves a new report from the lesson.
 * Whenever a mutator changes the report, it writes the whole report back with a synchronous
 * commit. uploadReport sends the current values through ChildPlayerUtil.reportLesson2 and ignores
 * the result.
 */
package com.yc.module.player.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.player.data.LearnReport;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.learn.LearnCourseLesson;

import java.util.ArrayList;
import java.util.HashMap;

public class LearnReportRecorder {
    private LearnReport report;
    private Context context;

    public void loadReport(Context context, LearnCourseLesson lesson) {
        // Only the application context is kept; save() reuses it after this call.
        this.context = context.getApplicationContext();

        SharedPreferences preference = context.getSharedPreferences("learn_report", Context.MODE_PRIVATE);
        // A missing entry reads as "", which starts a fresh report.
        String json = preference.getString(String.valueOf(lesson.lessonId), "");
        if(TextUtils.isEmpty(json)) {
            this.report = new LearnReport();
            report.init(lesson);
            save();
        } else {
            this.report = JSONObject.parseObject(json, LearnReport.class);
        }
    }

    private void save() {
        String json = JSONObject.toJSONString(this.report);
        SharedPreferences.Editor editor = context.getSharedPreferences("learn_report", Context.MODE_PRIVATE).edit();
        editor.putString(String.valueOf(this.report.lesson_id), json);
        editor.commit();
    }

    public void addMissingWords(ArrayList<LearnWordQuery> wordQueries) {
        // 补充上本地不存在的所有题目和打分
        HashMap<Long, LearnWordQuery> all = new HashMap<>();
        for (LearnWordQuery w : wordQueries) {
            // Duplicate wordIds collapse here, with the last query kept.
            all.put(w.wordId, w);
        }

        // Words the report already lists are dropped, so their saved scores survive; queries
        // {1,2,3} against a report holding {2} add 1 and 3.
        for (LearnReport.Score score : this.report.wordScoreDetail) {
            all.remove(score.wordId);
        }

        for (long wordId : all.keySet()) {
            this.report.wordScoreDetail.add(new LearnReport.Score(wordId));
        }
        // Both counts become the total number of entries, 3 in that example.
        this.report.wordNum = this.report.wordScoreDetail.size();
        this.report.questionNum = this.report.wordScoreDetail.size();
        save();
    }

    public void incrementReadNum(int score) {
        // 朗读得分超过20时计数加1
        if(score > 20) {
            this.report.readNum++;
            save();
        }
    }

    public void addLearnTime(double millis) {
        // Milliseconds are converted to seconds before they are added.
        this.report.learnTime += millis / 1000;
        save();
    }

    private long startTimeMillis = 0;
    public void startLearnTiming() {
        // 设置学习时间起始点
        startTimeMillis = System.currentTimeMillis();
    }
    public void stopLearnTiming() {
        // 学习时长为当前时间 - startTime 关闭学习时间观测
        if(startTimeMillis > 0 && System.currentTimeMillis() > startTimeMillis) {
            // Long division drops the fraction, so 2999 ms adds 2 seconds.
            this.report.learnTime += (System.currentTimeMillis() - startTimeMillis) / 1000;
            save();
        }
        // Resetting means a second stop without a new start adds nothing.
        startTimeMillis = 0;
    }

    public void updateWordScore(long wordId, int score) {
        // 朗读单词完毕后更新打分
        if(this.report.wordNum == 0) return;

        // Sets the matching entry's score, then recounts entries with score 3 across the whole
        // list; 3 such entries out of wordNum 4 give a ratio of 75.0. The wordNum check above
        // keeps the division from being by zero.
        int correctCount = 0;
        for(LearnReport.Score s : this.report.wordScoreDetail) {
            if(s.wordId == wordId) {
                s.score = score;
            }
            if(3 == s.score) {
                correctCount++;
            }
        }
        this.report.answerCorrectNum = correctCount;
        this.report.answerCorrectRatio = correctCount * 1.f / this.report.wordNum * 100;
        save();
    }

    public void uploadReport() {
        // 上报学习数据
        String wordScoreDetail = "";
        // An empty detail list is sent as "" rather than "[]".
        if (!this.report.wordScoreDetail.isEmpty()) {
            wordScoreDetail = JSONArray.toJSONString(this.report.wordScoreDetail);
        }

        // The callback is empty, so the outcome of the upload does not change the stored report.
        ChildPlayerUtil.reportLesson2(this.report.lesson_id, this.report.levelId, this.report.ipId, this.report.phaseId, this.report.lesson_id,
                wordScoreDetail, this.report.wordNum, this.report.readNum,
                this.report.learnTime, this.report.questionNum, this.report.answerCorrectNum, this.report.answerCorrectRatio,new MtopResultCallback<HLWBaseMtopPojo<Boolean>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<Boolean> data, MtopTask task, MtopException e) {
                    }
                });
    }


}
