/*
 * Learning report for one lesson: a per-word score list plus counters for words, reads, study time
 * and answered questions. init copies the lesson's ids and resets every other field, so it must
 * run before the counters are used; otherwise wordScoreDetail stays null.
 */
package com.yc.module.player.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.learn.LearnCourseLesson;

import java.util.ArrayList;

public class LearnReport extends BaseDTO {

  private static transient  IpChange $ipChange;
    public long phaseId;
    public long levelId; // 课程id
    public long ipId;    //ip id
    public long lesson_id;// 节课id

    public ArrayList<Score> wordScoreDetail;//  单词得分详情
    public int wordNum;    //单词数量
    public int readNum;    //朗读次数
    public int learnTime;  //在线学习时长
    public int questionNum; //在线问答题题目数量
    public int answerCorrectNum;  //在线问答题答对数量
    /**
     * Not computed here; it stays at whatever value callers assign.
     */
    public float answerCorrectRatio; //在线问答题答对比例

    /**
     * lesson must be non-null; its ids are copied, then all counts and the ratio go to zero and a
     * fresh empty score list replaces any earlier one, discarding previous progress.
     */
    public void init(LearnCourseLesson lesson) {
         if (AndroidInstantRuntime.support($ipChange, "3165")) {
      $ipChange.ipc$dispatch("3165", new Object[]{this, lesson});
    }else{

        this.levelId = lesson.levelId;
        this.ipId = lesson.ipId;
        this.phaseId = lesson.phaseId;
        this.lesson_id = lesson.lessonId;

        this.wordScoreDetail = new ArrayList<>();
        this.wordNum = 0;
        this.readNum = 0;
        this.learnTime = 0;
        this.questionNum = 0;
        this.answerCorrectNum = 0;
        this.answerCorrectRatio = 0;
    }
    }

    /**
     * One word's score; Score() leaves wordId and score at 0, while Score(wordId) sets the id and
     * starts the score at 0.
     */
    public static class Score extends BaseDTO{
        public long wordId;    //单词ID
        public long score;     //单词得分

        public Score(){

        }

        public Score(long wordId) {
            this.wordId = wordId;
            this.score = 0;
        }
    }
}
