/*
 * Keeps a singleton that caches the "english" learning-level list as JSON in the
 * "sp_learn_by_watch_level" preferences under the key "level", with the user's chosen level marked
 * by a selected flag on one entry. The list is fetched through SdkServiceLocator.getLearnLevel2
 * both in init and whenever a login event arrives, and each successful result is also pushed into
 * LearnLevelStore. On login, a selection made on the server replaces the local one; otherwise a
 * local selection is sent to the server. On logout, the store and the cached JSON are cleared. The
 * learn type, timestamp and index fields are separate in-memory state that is never persisted.
 */
package com.yc.sdk.business.learn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.login.LoginStateChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LearnManager {
    private static final LearnManager instance = new LearnManager();
    private static boolean enabled = false;

    public static LearnManager getInstance() {
        return instance;
    }

    public void init() {
        // Fetches the level list; on success the levels are cached only when no level is selected
        // locally (see saveLevels), and the query is always handed to LearnLevelStore. Any
        // exception while doing this is swallowed, so a bad result leaves the cache as it was.
        SdkServiceLocator.getLearnLevel2("english", new MtopResultCallback<HLWBaseMtopPojo<LearnLevelQuery>>() {
            @Override
            public void onFinish(boolean succuss, HLWBaseMtopPojo<LearnLevelQuery> pojo, MtopTask task, MtopException exception) {
                if (succuss && pojo != null && pojo.getResult() != null) {
                    LearnLevelQuery levelQuery;
                    try {
                        levelQuery = (LearnLevelQuery) pojo.getResult();
                        LearnManager.saveLevels(levelQuery.levels);
                        LearnLevelStore.getInstance().updateLearnLevel(levelQuery);
                    } catch (Throwable ignore) {
                    }
                }
            }
        });

        // Unregistering first means that calling init again does not add a second registration on
        // top of an existing one; failures from either call are ignored.
        try {
            EventBusManager.getInstance().getEventBus().unregister(this);
        } catch (Throwable ignore) {}

        try {
            EventBusManager.getInstance().getEventBus().register(this);
        } catch (Throwable ignore) {}
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        // Intentionally left empty; the flag keeps its initial value.
    }

    public static enum LearnType {
        LearnByWatch, LearnByCourses, LearnByCoursesLexue
    }

    /**
     * Plain in-memory values with defaults null, 0 and 0; they are not saved to preferences and
     * are lost when the process ends.
     */
    private LearnType learnType;
    private long timestamp = 0;
    private int index = 0;

    public void setLearnType(LearnType learnType) {
        this.learnType = learnType;
    }

    public LearnType getLearnType() {
        return learnType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns a new empty list when nothing is cached, so callers get a list rather than null in
     * that case.
     */
    public static List<LearnLevel> getLevels() {
        String levelsJson = AppInfo2.getApplication().getSharedPreferences("sp_learn_by_watch_level", Context.MODE_PRIVATE).getString("level", "");
        if (!TextUtils.isEmpty(levelsJson)) {
            return JSONArray.parseArray(levelsJson, LearnLevel.class);
        }
        return new ArrayList<LearnLevel>();
    }

    /**
     * Rewrites every cached entry's selected flag so that only entries whose levelId matches are
     * selected. For example, with cached levels 1, 2, 3 and level 1 selected, passing 3 leaves 1
     * and 2 unselected and 3 selected; passing an id that is not cached clears every flag. Nothing
     * is written when no list is cached.
     */
    public static void saveSelectedLevel(long levelId){
        SharedPreferences sp = AppInfo2.getApplication().getSharedPreferences("sp_learn_by_watch_level", Context.MODE_PRIVATE);
        String levelsJson = sp.getString("level", "");
        Log.d("LearnManager", "select level " + levelId);
        if (!TextUtils.isEmpty(levelsJson)) {
            List<LearnLevel> levels = JSONArray.parseArray(levelsJson, LearnLevel.class);
            if (levels != null) {
                for(LearnLevel l : levels) {
                    if (levelId == l.levelId) {
                        l.selected = true;
                        Log.d("LearnManager", "save select level " + levelId);
                    } else {
                        l.selected = false;
                    }
                }
            }
            // The whole list is serialized and written back with commit, so the change is on disk
            // before the method returns.
            levelsJson = JSONArray.toJSONString(levels);
            final SharedPreferences.Editor editor = sp.edit();
            editor.putString("level", levelsJson);
            editor.commit();
        }
    }

    /**
     * Only fills in a selection when none exists, so an earlier choice is never overwritten by
     * this default.
     */
    public static void initSelectedLevel(long levelId) {
        LearnLevel l = getSelectedLevel();
        if (l == null) {
            saveSelectedLevel(levelId);
        }
    }

    /**
     * Gives the first cached entry flagged as selected, or null when nothing is cached or no entry
     * is flagged.
     */
    public static LearnLevel getSelectedLevel() {
        String levelsJson = AppInfo2.getApplication().getSharedPreferences("sp_learn_by_watch_level", Context.MODE_PRIVATE).getString("level", "");
        if (!TextUtils.isEmpty(levelsJson)) {
            List<LearnLevel> levels = JSONArray.parseArray(levelsJson, LearnLevel.class);
            for(LearnLevel l : levels) {
                if (l.selected) {
                    Log.d("LearnManager", "get select level " + l.levelId);
                    return l;
                }
            }
        }
        Log.d("LearnManager", "get select level null");
        return null;
    }

    /**
     * Replaces the cached list only while no level is selected; once a selection exists, this call
     * leaves the stored list and its flags unchanged.
     */
    public static void saveLevels(List<LearnLevel> levels) {
        LearnLevel l = getSelectedLevel();
        if (l == null) {
            SharedPreferences sp = AppInfo2.getApplication().getSharedPreferences("sp_learn_by_watch_level", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();
            editor.putString("level", JSONArray.toJSONString(levels));
            editor.commit();
        }
    }

    /**
     * Receives login-state changes from the event bus that init registered this instance with.
     */
    @Subscribe(eventType = "kubus://child/notification/login_change")
    public void onLoginChange(Event event) {
        LoginStateChange st = (LoginStateChange) event.data;
        if (st != null) {
            if (st.login) {
                Log.d("LearnManager", "on login");
                SdkServiceLocator.getLearnLevel2("english", new MtopResultCallback<HLWBaseMtopPojo<LearnLevelQuery>>() {
                    @Override
                    public void onFinish(boolean succuss, HLWBaseMtopPojo<LearnLevelQuery> pojo, MtopTask task, MtopException exception) {
                        if (succuss && pojo != null && pojo.getResult() != null) {
                            LearnLevelQuery levelQuery = (LearnLevelQuery) pojo.getResult();
                            boolean found = false;
                            LearnLevel l = getSelectedLevel();
                            Log.d("LearnManager", "on login saved selected " + (l==null?"null":l.levelId));
                            // A level already marked as selected in the server's answer takes
                            // priority. It is cached and then re-selected by id. If a local
                            // selection already exists, saveLevels skips the write, so only the
                            // flags in the previously cached list are updated.
                            for (LearnLevel learnLevel : levelQuery.levels != null ? levelQuery.levels : new ArrayList<LearnLevel>()) {
                                if (learnLevel.selected) {
                                    found = true;
                                    Log.d("LearnManager", "on login update selected " + learnLevel.levelId);
                                    saveLevels(levelQuery.levels);
                                    saveSelectedLevel(learnLevel.levelId);
                                    break;
                                }
                            }
                            // With no server-side selection but a local one, the local level is
                            // sent to the server. The reply is not checked.
                            if (!found && l != null) {
                                Log.d("LearnManager", "on login select " + l.levelId);
                                SdkServiceLocator.selectLearnLevel2("english", l.levelId, 0L, l.levelEn , new MtopResultCallback<HLWBaseMtopPojo<LearnLevelSelect>>() {
                                    @Override
                                    public void onFinish(boolean succuss, HLWBaseMtopPojo<LearnLevelSelect> pojo, MtopTask task, MtopException exception) {
                                        // The result of the selection request is ignored.
                                    }
                                });
                            }
                            // The store is updated with the fresh query whichever branch ran
                            // above.
                            LearnLevelStore.getInstance().updateLearnLevel(levelQuery);
                        }
                    }
                });

            } else {
                // On logout, both the in-memory store and the cached list are dropped. apply
                // writes asynchronously, unlike the commit calls used elsewhere in this class.
                LearnLevelStore.getInstance().clear();
                SharedPreferences sp = AppInfo2.getApplication().getSharedPreferences("sp_learn_by_watch_level", Context.MODE_PRIVATE);
                if (sp != null) {
                    SharedPreferences.Editor edit = sp.edit();
                    if (edit != null) {
                        edit.remove("level");
                        edit.apply();
                    }
                }
            }
        }
    }
}
