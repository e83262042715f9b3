/*
 * Provides a singleton of progress helpers for course lessons. It holds the set of learned lesson
 * ids and a course map and level query that callers supply through the setters. The lesson-state
 * labelling, lesson or level stepping and tree building work only on their arguments.
 * getNextPhaseId, isLastPhase and the tip logic also read the stored map and query, so
 * setLearnCourseMap and setLearnLevelQuery must be called first; otherwise those methods fall back
 * to -1 or false.
 */
package com.yc.sdk.business.learn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LearnProgress {
    private static final LearnProgress instance = new LearnProgress();
    public static LearnProgress getInstance(){
        return instance;
    }

    /**
     * Accumulates ids across addLearnedIds calls until clear empties it; getLearnedIds hands out
     * this same set object.
     */
    private Set<Long> learnedIds = new HashSet<>();

    private LearnCourseMap learnCourseMap;
    private LearnLevelQuery learnLevelQuery;

    /**
     * Labels lessons in place and returns the same list: "2" for learned, "1" for current, "0" for
     * locked. The first lesson is always open. The current lesson is the one whose index equals
     * the size of the learned-id list. For example, with five lessons and learned ids of lessons 0
     * and 1, lessons 0 and 1 get "2", lesson 2 gets "1" and lessons 3 and 4 get "0". Duplicate ids
     * raise that size and so move the current position.
     */
    public List<LearnCourseLesson> setLessonStates(List<LearnCourseLesson> learnCourseLessons, List<Long> learnedIds2) {
        if(learnCourseLessons != null && !learnCourseLessons.isEmpty()) {
            if (learnedIds2 != null && !learnedIds2.isEmpty()) {
                Set<Long> idSet = new HashSet<Long>(learnedIds2);
                for(int i=0; i<learnCourseLessons.size(); i++) {
                    LearnCourseLesson lesson = learnCourseLessons.get(i);
                    if (i==0) {
                        lesson.isUserLearn = true;
                        lesson.learnState = idSet.contains(lesson.lessonId) ? "2" : "1";
                    } else if (idSet.contains(lesson.lessonId)) {// 已经学习过此课程
                        lesson.isUserLearn = true;
                        lesson.learnState = "2";
                    } else if (i == learnedIds2.size()) {// 当前正在学习此课程
                        lesson.isUserLearn = true;
                        lesson.learnState = "1";
                    } else {// 未学习过的课程
                        lesson.isUserLearn = false;
                        lesson.learnState = "0";
                    }
                }
            } else {
                // With no learned ids, only the first lesson is touched and the others keep
                // whatever state they already had.
                learnCourseLessons.get(0).isUserLearn = true;
                learnCourseLessons.get(0).learnState = "1";
            }
        }
        return learnCourseLessons;
    }

    /**
     * Counts every pairing of a lesson and an equal learned id, so duplicates count more than
     * once. For example, lessons [1, 2] and ids [2, 2, 3] give 2.
     */
    public int countMatchedLessons(List<LearnCourseLesson> learnCourseLessons, List<Long> learnedIds2) {
        int c = 0;
        if (learnCourseLessons != null && !learnCourseLessons.isEmpty()
        && learnedIds2 != null && !learnedIds2.isEmpty()) {
            for(int i=0; i<learnCourseLessons.size(); i++) {
                LearnCourseLesson lesson = learnCourseLessons.get(i);
                for(int j=0; j<learnedIds2.size(); j++) {
                    if (lesson.lessonId == learnedIds2.get(j)){
                        c ++;
                    }
                }
            }
        }
        return c;
    }

    /**
     * Compares the id against the last entry of the stored level query; it is false when no query
     * has been set.
     */
    private boolean isLastLevel(long levelId) {
        if (learnLevelQuery != null) {
            LearnLevel l = learnLevelQuery.levels.get(learnLevelQuery.levels.size()-1);
            return levelId != l.levelId ? false : true;
        }
        return false;
    }

    /**
     * Walks from the user's level, through the IP of the current phase, to the phase list, and
     * returns the id of the phase after the current one. It returns -1 when the current phase is
     * last, not found, or the stored data is incomplete.
     */
    public long getNextPhaseId() {
        if (learnCourseMap != null && learnCourseMap.phase != null && learnLevelQuery != null && learnCourseMap.userLevel != null) {
            long phaseId = learnCourseMap.phase.phaseId;
            long ipId = learnCourseMap.phase.ipId;
            long levelId = learnCourseMap.userLevel.levelId;

            for (LearnLevel level : learnLevelQuery.levels) {
                if (level.levelId == levelId) {
                    for (LearnLevelIp learnLevelIp : level.lessonIps) {
                        if (learnLevelIp.ipId == ipId) {
                            List<LearnCoursePhase> learnLevelPhases = learnLevelIp.phases;
                            for (int i = 0; i < learnLevelPhases.size(); i++) {
                                LearnCoursePhase coursePhase = learnLevelPhases.get(i);
                                if (coursePhase.phaseId == phaseId) {
                                    if (i + 1 < learnLevelPhases.size()) {
                                        return learnLevelPhases.get(i + 1).phaseId;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Looks up the IP of the stored current phase within the user's level and checks whether the
     * given id is that IP's final phase; the argument's own IP is not consulted.
     */
    public boolean isLastPhase(long phaseId) {
        if (learnCourseMap != null && learnCourseMap.phase != null && learnLevelQuery != null && learnCourseMap.userLevel != null) {
            long ipId = learnCourseMap.phase.ipId;
            long levelId = learnCourseMap.userLevel.levelId;

            for (LearnLevel level : learnLevelQuery.levels) {
                if (level.levelId == levelId) {
                    for (LearnLevelIp learnLevelIp : level.lessonIps) {
                        if (learnLevelIp.ipId == ipId) {
                            List<LearnCoursePhase> learnLevelPhases = learnLevelIp.phases;
                            long latestPhaseId = learnLevelPhases.get(learnLevelPhases.size()-1).phaseId;
                            return phaseId != latestPhaseId ? false : true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Sets a next-level tip when the lesson is the last in the list and its phase is the last, or
     * a next-scene tip when only the lesson is last. Otherwise any existing tip is left as it is.
     */
    public LearnCourseLesson withNextPlayTip(List<LearnCourseLesson> learnCourseLessons, LearnCourseLesson lesson) {
        if (lesson != null) {
            boolean isLastLevel = isLastLevel(lesson.levelId);
            boolean isLastPhase = isLastPhase(lesson.phaseId);
            boolean isLastLesson = learnCourseLessons.get(learnCourseLessons.size()-1).lessonId == lesson.lessonId;

            if (isLastLesson && isLastPhase) {
                lesson.nextPlayTip = "进入下一个等级的学习";
            } else if (isLastLesson) {
                lesson.nextPlayTip = "进入下一个场景的学习";
            }
        }
        return lesson;
    }
    /**
     * Returns the lesson after the one with lessonId, with its tip filled in. It returns null when
     * lessonId is the last lesson or absent. Because the next lesson is what gets checked,
     * reaching the final lesson is what triggers a tip.
     */
    public LearnCourseLesson getNextLesson(List<LearnCourseLesson> learnCourseLessons, long lessonId) {
        if (learnCourseLessons!=null && !learnCourseLessons.isEmpty()) {
            int size = learnCourseLessons.size();
            for(int i=0; i<learnCourseLessons.size(); i++) {
                LearnCourseLesson lesson = learnCourseLessons.get(i);
                if (lesson.lessonId == lessonId) {
                    if(i < size - 1 ) {
                        return withNextPlayTip(learnCourseLessons, learnCourseLessons.get(i + 1));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the level after the one with levelId, or null when it is the last or not in the
     * list.
     */
    public LearnLevel getNextLevel(List<LearnLevel> learnLevels, long levelId) {
        if (learnLevels!=null && !learnLevels.isEmpty()) {
            for(int i=0; i<learnLevels.size(); i++) {
                LearnLevel level = learnLevels.get(i);
                if (level.levelId == levelId) {
                    if(i < learnLevels.size() - 1 ) {
                        return learnLevels.get(i + 1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds one root node per level, with kind 1 and no parent, whose children are IP nodes of
     * kind 2, whose children are phase nodes of kind 3. Each child gets both a parent reference
     * and a parentId. A null IP or phase list yields an empty children list. Phase nodes are named
     * from their sequence number, so sequence 3 becomes "Scene 3".
     */
    public ArrayList<LearnNode> buildTree(List<LearnLevel> levelList) {
        ArrayList<LearnNode> nodes = new ArrayList<>();
        for(int i=0; i<levelList.size(); i++){
            LearnLevel level = levelList.get(i);
            LearnNode levelNode = new LearnNode();
            levelNode.id = level.levelId;
            levelNode.name = level.levelEn;
            levelNode.kind = 1;

            ArrayList<LearnNode> ips = new ArrayList<>();
            if (level.lessonIps != null) {
                for(int j=0; j<level.lessonIps.size(); j++){
                    LearnLevelIp ip = level.lessonIps.get(j);
                    LearnNode ipNode = new LearnNode();
                    ipNode.id = ip.ipId;
                    ipNode.name = ip.ipName;
                    ipNode.parentId = level.levelId;
                    ipNode.imgUrl = ip.ipImage;
                    ipNode.parent = levelNode;
                    ipNode.kind = 2;

                    ArrayList<LearnNode> phases = new ArrayList<>();
                    if (ip.phases != null) {
                        for (int k = 0; k < ip.phases.size(); k++) {
                            LearnCoursePhase phase = ip.phases.get(k);
                            LearnNode phaseNode = new LearnNode();
                            phaseNode.id = phase.phaseId;
                            phaseNode.locking = phase.isLocking;
                            phaseNode.name = String.format("Scene %d", phase.sequence);
                            phaseNode.parentId = ip.ipId;
                            phaseNode.parent = ipNode;
                            phaseNode.kind = 3;
                            phases.add(phaseNode);
                        }
                    }
                    ipNode.children = phases;
                    ips.add(ipNode);
                }
            }
            levelNode.children = ips;
            nodes.add(levelNode);
        }
        return nodes;
    }


    /**
     * Merges ids into the existing set, so adding an id again has no effect; a null list is
     * ignored.
     */
    public void addLearnedIds(List<Long> ids) {
        if (learnedIds != null && ids != null) {
            learnedIds.addAll(ids);
        }
    }

    public Set<Long> getLearnedIds() {
        return learnedIds;
    }

    public void clear(){
        learnedIds.clear();
    }

    public void setLearnLevelQuery(LearnLevelQuery learnLevelQuery) {
        this.learnLevelQuery = learnLevelQuery;
    }

    public void setLearnCourseMap(LearnCourseMap learnCourseMap) {
        this.learnCourseMap = learnCourseMap;
    }
}
