/*
 * Saves a learn-level query as JSON under one preferences key and reads it back to find the
 * selected level and, inside that level, the selected lesson IP. Each lookup reloads and parses
 * the stored JSON instead of keeping a copy in memory, so getSelectedLevel and getSelectedLessonIp
 * always reflect the latest save or clear. updateLearnLevel writes only when the user is logged in
 * and the query has a selected level that itself holds a selected IP.
 */
package com.yc.sdk.business.learn;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;

import java.util.List;

/**
 * 保存
 */
public class LearnLevelStore {
    private static final LearnLevelStore instance = new LearnLevelStore();

    private static boolean enabled = true;

    private long lastSaveTime = 0;

    public static LearnLevelStore getInstance() {
        return instance;
    }

    /**
     * A null query writes nothing. apply() updates the in-memory preferences at once and writes to
     * disk asynchronously.
     */
    public synchronized void save(LearnLevelQuery query) {
        if (query != null) {
            saveToPreferences(query);
        }
    }

    private void saveToPreferences(LearnLevelQuery query) {
        ChildConfig.getInstance().getPreferences().edit()
                .putString("child_learn_level_key", JSON.toJSONString(query))
                .apply();
    }

    /**
     * Returns null when the key is absent or empty, or when parsing throws, because any Throwable
     * is caught, so malformed JSON reads as no query.
     */
    private LearnLevelQuery loadFromPreferences() {
        LearnLevelQuery query = null;
        try {
            String jsonObj = ChildConfig.getInstance().getPreferences().getString("child_learn_level_key", null);
            if (!TextUtils.isEmpty(jsonObj)) {
                query = JSON.toJavaObject(JSON.parseObject(jsonObj), LearnLevelQuery.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return query;
    }

    public LearnLevelQuery getQuery() {
        LearnLevelQuery query = loadFromPreferences();
        return query;
    }

    /**
     * For example, if the selected level has no selected IP, learnIp is null, nothing is saved and
     * the previously stored query stays.
     */
    public void updateLearnLevel(LearnLevelQuery query) {
        if (SdkServiceLocator.isLogin()) {
            LearnLevel level = findSelectedLevel(query);
            LearnLevelIp learnIp = findSelectedIpFromQuery(query);

            if (level != null && learnIp != null) {
                save(query);
            }
        }
    }

    public LearnLevel getSelectedLevel() {
        return findSelectedLevel(loadFromPreferences());
    }

    /**
     * 查询默认年级
     */
    public LearnLevel findSelectedLevel(LearnLevelQuery query) {
        if (query == null || query.levels == null) {
            return null;
        }
        // The first level flagged selected wins if several are flagged.
        for (LearnLevel level : query.levels) {
            if (level.selected) {
                return level;
            }
        }
        return null;
    }

    /**
     * 获取默认选中的课程IP
     */
    public LearnLevelIp getSelectedLessonIp() {
        return findSelectedLessonIp(getSelectedLevel());
    }

    private LearnLevelIp findSelectedIpFromQuery(LearnLevelQuery query) {
        return findSelectedLessonIp(findSelectedLevel(query));
    }

    /**
     * A null level or null IP list gives null. Otherwise the first IP flagged selected is
     * returned.
     */
    public LearnLevelIp findSelectedLessonIp(LearnLevel level) {
        if (level != null && level.lessonIps != null) {
            List<LearnLevelIp> lessonIps = level.lessonIps;
            for (int i = 0; i < lessonIps.size(); i++) {
                LearnLevelIp learnLevelIp = lessonIps.get(i);
                if (learnLevelIp.selected) {
                    return learnLevelIp;
                }
            }
        }
        return null;
    }

    public void clear() {
        // After this, getQuery and both getSelected methods return null.
        ChildConfig.getInstance().getPreferences().edit().remove("child_learn_level_key").apply();
    }
}
