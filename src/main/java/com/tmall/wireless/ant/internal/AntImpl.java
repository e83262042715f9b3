/*
 * Holds the app-wide A/B experiment state. It parses a stored JSON config into a list of groups,
 * then indexes them by joined component/module key and by page name. init must run first: it
 * builds a single-thread executor, a remote config fetcher, a store and the client-calculation
 * helper, and until then lookups return null. refresh fetches and saves a config on the executor,
 * rebuilds every index under the instance lock, then broadcasts and notifies listeners with
 * before/after snapshots. Component/module lookups fill the key index lazily from the stored
 * config and cache a shared empty group as a "not found" marker.
 */
package com.tmall.wireless.ant.internal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.wireless.ant.Ant;
import com.tmall.wireless.ant.internal.fetcher.impl.MtopAntConfigFetcher;
import com.tmall.wireless.ant.internal.jsbridge.AntPlugin;
import com.tmall.wireless.ant.internal.store.AntStore;
import com.tmall.wireless.ant.internal.store.impl.AntStoreImpl;
import com.tmall.wireless.ant.lifecycle.AntBuilder;
import com.tmall.wireless.ant.lifecycle.AntLifecycle;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;
import com.tmall.wireless.ant.notifier.AntNotifier;
import com.tmall.wireless.ant.notifier.OrangeUpdate;
import com.tmall.wireless.ant.spi.AntConfigFetcher;
import com.tmall.wireless.ant.tracker.AntTracker;
import com.tmall.wireless.ant.tracker.AntUTPlugin;
import com.tmall.wireless.ant.tracker.ExtParamsManager;
import com.tmall.wireless.ant.utils.LogUtils;
import com.tmall.wireless.ant.utils.TMAirTrackCommitUtils;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntImpl implements Ant, AntLifecycle, AntTracker {

    /**
     * Holder idiom: the JVM creates the instance when getInstance first loads this class, so no
     * extra locking is needed for the singleton.
     */
    private static class SingletonHolder {
        private final static AntImpl instance = new AntImpl();
    }

    public static AntImpl getInstance() {
        return SingletonHolder.instance;
    }

    private Context context;
    /**
     * Groups currently in force; replaced wholesale by loadConfigIfNewer or edited in place by
     * loadGroupFor and updateGroup.
     */
    private List<ExperimentGroup> groups = new ArrayList<ExperimentGroup>();
    /**
     * Maps each result key of a group to that group, or to ExperimentGroup.emptyGroup once a key
     * was looked up and nothing matched.
     */
    private ArrayMap<String, ExperimentGroup> groupByKey = new ArrayMap<String, ExperimentGroup>();
    private ArrayMap<String,List<ExperimentGroup>> groupsByPage = new ArrayMap<String, List<ExperimentGroup>>();
    /**
     * Reused buffer for page lookups; only touched inside the synchronized
     * getExperimentValue(String).
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private AntConfigFetcher configFetcher;
    /**
     * Cleared by destroy; refresh tasks check it before fetching.
     */
    private boolean enabled = true;
    private ExecutorService executor;
    private ClientCalculateEffective effective;
    private boolean initialized = false;
    private AntStore store;
    /**
     * Full config string last reported by trackArrive, so the same config is not reported twice.
     */
    private String lastArriveKey;
    private AntNotifier notifier = new AntNotifier();
    private OrangeUpdate orangeUpdate;

    private AntImpl() {

    }

    @Override
    public void init(Application application) {
        init(application, null);
    }

    /**
     * A second call is a no-op. A null application throws IllegalArgumentException. The builder is
     * optional: it sets ExperimentGroup.clock and starts an OrangeUpdate when its label is
     * non-empty.
     */
    public synchronized void init(Application application,AntBuilder builder) {
        if (!isInitialized()) {
            if (application == null) {
                throw new IllegalArgumentException("parameter context cannot be null!");
            }
            context = application;
            // One thread means refresh tasks run one at a time in submit order, so two fetches
            // never overlap.
            executor = Executors.newSingleThreadExecutor();
            configFetcher = new MtopAntConfigFetcher(application);
            store = new AntStoreImpl(application);
            effective = new ClientCalculateEffective(store);
            if(builder!=null){
                ExperimentGroup.clock = builder.timeStamp;
                if(!TextUtils.isEmpty(builder.label)){
                    orangeUpdate = new OrangeUpdate();
                    orangeUpdate.init2(application,builder.label);
                }
            }
            UTAnalytics.getInstance().registerPlugin(new AntUTPlugin());
            WVPluginManager.registerPlugin("Ant", AntPlugin.class, false);
            // initialized is set only after every collaborator exists, and the broadcast needs
            // context from above.
            initialized = true;
            sendLocalBroadcast("ant_init_finish_action");
        }
    }

    private synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * No-op before init. Example: stored ver 3 and fetched payload ver 5 make loadConfigIfNewer(3)
     * true, so listeners are told. If the payload is also ver 3, the indexes are still rebuilt,
     * but nothing is broadcast.
     */
    @Override
    public void refresh() {
        if (isInitialized()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (AntImpl.this.context != null && AntImpl.this.enabled) {
                        try {
                            int version = getConfigVersion();
                            String payload = AntImpl.this.configFetcher.fetchConfig(version, 0L);
                            if (!TextUtils.isEmpty(payload)) {
                                if (AntImpl.this.store.saveAbTestConfig(payload)) {
                                    ArrayList<ExperimentGroup> oldGroups;
                                    ArrayMap<String,ExperimentGroup> oldGroupByKey;
                                    // Copies are taken under the same lock that loadConfigIfNewer
                                    // holds while swapping fields, so the notifier compares two
                                    // consistent states.
                                    synchronized (AntImpl.this) {
                                        oldGroups = new ArrayList<ExperimentGroup>(AntImpl.this.groups);
                                        oldGroupByKey = new ArrayMap<String, ExperimentGroup>(AntImpl.this.groupByKey);
                                    }
                                    if (loadConfigIfNewer(version)) {
                                        sendLocalBroadcast("ant_update_action");
                                        ArrayList<ExperimentGroup> newGroups;
                                        ArrayMap<String,ExperimentGroup> newGroupByKey;
                                        synchronized (AntImpl.this) {
                                            newGroups = new ArrayList<ExperimentGroup>(AntImpl.this.groups);
                                            newGroupByKey = new ArrayMap<String, ExperimentGroup>(AntImpl.this.groupByKey);
                                        }
                                        AntImpl.this.notifier.notifyComponentChanges(oldGroups,newGroups);
                                        AntImpl.this.notifier.notifyModuleChanges(oldGroupByKey,newGroupByKey);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure in fetch, save or parse is logged and tracked, and stays
                            // inside the task.
                            LogUtils.logError(e);
                            trackError(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads "ver" from the stored JSON. It is 0 before init, with an empty config, with no "ver"
     * key, or when parsing fails.
     */
    public int getConfigVersion(){
        int version = 0;
        if (store != null) {
            String config = store.getAbTestConfig();
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject json = new JSONObject(config);
                    version = json.optInt("ver");
                } catch (Exception e) {
                    LogUtils.logError(e);
                }
            }
        }
        return version;
    }

    @Override
    public String getAllExperiments() {
        // store is assigned only in init, so this needs init first; it returns the raw stored
        // JSON.
        return store.getAbTestConfig();
    }

    /**
     * Runs with the instance lock held, called only from getExperimentValue. It takes the first
     * group in "ants" order that is in effect and holds the item, and stops there. If any key of
     * that group already maps to emptyGroup, the group is not activated; all its keys are marked
     * empty instead, so its keys resolve together or not at all. With no group adopted, the
     * requested key is marked empty so later calls skip parsing.
     */
    private void loadGroupFor(String componentName, String moduleName) {
        boolean found = false;
        String abTestConfig = store.getAbTestConfig();
        if (!TextUtils.isEmpty(abTestConfig)) {
            try {
                JSONObject json = new JSONObject(abTestConfig);
                JSONArray jsonArray = json.optJSONArray("ants");
                // A missing "ants" array counts as zero groups.
                int len = jsonArray == null ? 0 : jsonArray.length();
                Log.i("ant", "Antconfig length = " + len);
                for (int i = 0; i < len; i++) {
                    ExperimentGroup group = ExperimentGroup.fromJson(jsonArray.optJSONObject(i));
                    if (group.isInEffect() && group.containsItem(componentName, moduleName)) {
                        boolean containsUnionBucket = false;
                        int size = group.results.size();
                        for (int idx = 0; idx < size; idx++) {
                            String key = group.results.keyAt(idx);
                            if (groupByKey.get(key) == ExperimentGroup.emptyGroup) {
                                Log.i("ant", "union expt has empty config");
                                containsUnionBucket = true;
                                break;
                            }
                        }
                        if (!containsUnionBucket) {
                            groups.add(group);
                            // update groupByKey
                            int size2 = group.results.size();
                            for (int idx = 0; idx < size2; idx++) {
                                String key = group.results.keyAt(idx);
                                groupByKey.put(key, group);
                            }
                            if (group.pageNames != null && !group.pageNames.isEmpty()) {
                                for (int idx = 0,size3 = group.pageNames.size(); idx < size3; idx++) {
                                    String pageName = group.pageNames.get(idx);
                                    // This local list shadows the groups field; it is the per-page
                                    // list.
                                    List<ExperimentGroup> groups = groupsByPage.get(pageName);
                                    if(groups == null){
                                        groups = new ArrayList<ExperimentGroup>();
                                        groupsByPage.put(pageName,groups);
                                    }
                                    groups.add(group);
                                }
                            }
                            found = true;
                        }
                        // sign a empty group for those bucket that contains within union bucket
                        else{
                            for (int idx = 0,size1 = group.results.size(); idx < size1; idx++) {
                                String key = group.results.keyAt(idx);
                                groupByKey.put(key,ExperimentGroup.emptyGroup);
                            }
                        }
                        break;
                    } else {
                        Log.i("ant", "group.isValid() ? " + group.isInEffect() + " contains ? " + group.containsItem(componentName, moduleName));
                    }
                }
            } catch (Throwable e) {
                // After a parse failure found stays false, so the requested key ends up marked
                // empty.
                LogUtils.logError(e);
                trackError(e);
            }
        } else {
            Log.i("ant", "Antconfig is empty");
        }
        if (!found) {
            Log.i("ant", "build empty expt for " + componentName + " " + moduleName);
            groupByKey.put(ExperimentItem.joinKey(componentName, moduleName), ExperimentGroup.emptyGroup);
        }
    }

    /**
     * null means the key was never looked up; emptyGroup means it was looked up and nothing
     * matched.
     */
    private ExperimentGroup findGroup(String component, String module) {
        String key = ExperimentItem.joinKey(component, module);
        return groupByKey.get(key);
    }

    /**
     * Synchronized, so lazy loading never interleaves with an index swap. It returns null before
     * init, for an empty marker, or when the group lacks the item. Otherwise it returns the item's
     * bucket and records an "ant_operative" event on every call.
     */
    public synchronized String getExperimentValue(String component, String module) {
        String value = null;
        if (isInitialized()) {
            ExperimentGroup group = findGroup(component, module);
            if (group == null) {
                loadGroupFor(component, module);
                group = findGroup(component, module);
            }

            if (group != ExperimentGroup.emptyGroup) {
                ExperimentItem item = group.getItem(component, module);
                if (item != null) {
                    trackOperative(group);
                    value = item.bucket;
                }
            }
        }
        return value;
    }

    /**
     * 返回值标识存储的配置版本是否比传入的版本新
     */
    private synchronized boolean loadConfigIfNewer(int version) {
        // Builds all indexes and the client cache in fresh collections, then swaps them in
        // together. success compares stored "ver" to the argument: ver 5 against 3 is true, equal
        // versions are false, yet the indexes are rebuilt either way.
        boolean success = false;
        String abTestConfig = store.getAbTestConfig();
        if (!TextUtils.isEmpty(abTestConfig)) {
            List<ExperimentGroup> groups = new ArrayList<>();
            ArrayMap<String,ExperimentGroup> bucketGroups = new ArrayMap<String, ExperimentGroup>();
            ArrayMap<String,List<ExperimentGroup>> pageGroups = new ArrayMap<String, List<ExperimentGroup>>();

            // Keyed by level, then bucket; receives client-calculated groups, which stay out of
            // the three main indexes.
            ArrayMap<ClientCalculateEffective.CacheLevel,Map<String,List<ExperimentGroup>>> cache = new ArrayMap<ClientCalculateEffective.CacheLevel, Map<String, List<ExperimentGroup>>>();
            try {
                JSONObject json = new JSONObject(abTestConfig);
                success = json.optInt("ver") > version;
                JSONArray jsonArray = json.optJSONArray("ants");
                if (jsonArray == null || jsonArray.length() == 0) {
                    // An empty or missing "ants" clears all state, while success may still be true
                    // for a higher ver.
                    reset();
                } else {
                    int len = jsonArray == null ? 0 : jsonArray.length();
                    Log.i("ant", "Antconfig length = " + len);
                    for (int i = 0; i < len; i++) {
                        ExperimentGroup group = ExperimentGroup.fromJson(jsonArray.optJSONObject(i));
                        // indexClientGroup returns true for client-mode groups, having filed them
                        // into cache, so only the other in-effect groups are indexed here.
                        if (group.isInEffect() && !effective.indexClientGroup(group,cache)) {
                            groups.add(group);
                            // update groupByKey
                            int size2 = group.results.size();
                            for (int idx = 0; idx < size2; idx++) {
                                String key = group.results.keyAt(idx);
                                bucketGroups.put(key,group);
                            }
                            if(group.pageNames != null && !group.pageNames.isEmpty()) {
                                for (int idx = 0,size3 = group.pageNames.size(); idx < size3; idx++) {
                                    String pageName = group.pageNames.get(idx);
                                    List<ExperimentGroup> groups2 = pageGroups.get(pageName);
                                    if(groups2 == null){
                                        groups2 = new ArrayList<ExperimentGroup>();
                                        pageGroups.put(pageName,groups2);
                                    }
                                    groups2.add(group);
                                }
                            }
                        }
                    }
                    // The swap happens only after the loop, so a parse failure mid-loop leaves the
                    // previous indexes in place.
                    this.groups = groups;
                    this.groupByKey = bucketGroups;
                    this.groupsByPage = pageGroups;
                    effective.cache = cache;
                    // Runs after the swap because trackArrive reads this.groups.
                    trackArrive(abTestConfig);
                }
            } catch (Throwable e) {
                success = false;
                LogUtils.logError(e);
                trackError(e);
            }
        } else {
            reset();
        }
        return success;
    }

    /**
     * Joins releaseId/groupId pairs of the page's groups with '.'. For groups (101, 7) and (102,
     * 9) the result is "101/7.102/9". An empty page, an unknown page or an empty list gives null.
     */
    @Override
    public synchronized String getExperimentValue(String page) {
        String result = null;
        if(!TextUtils.isEmpty(page)) {
            try{
                stringBuilder.delete(0, stringBuilder.length());
                List<ExperimentGroup> groupList = groupsByPage.get(page);
                if (groupList != null) {
                    for (int i = 0,size = groupList.size(); i < size; i++) {
                        ExperimentGroup group = groupList.get(i);
                        stringBuilder.append(group.releaseId).append("/").append(group.groupId).append(".");
                    }
                    if (stringBuilder.length() > 0) {
                        // Drops the trailing '.' left by the loop.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                }
                result = stringBuilder.length() > 0 ? stringBuilder.toString() : null;
            }catch (Exception e){
                LogUtils.logError(e);
                result = null;
            }
        }
        return result;
    }

    /**
     * Replaces every index with new empty collections and empties the client cache; effective is
     * assigned only in init.
     */
    @Override
    public void reset() {
        groups = new ArrayList<ExperimentGroup>();
        groupByKey = new ArrayMap<String, ExperimentGroup>();
        groupsByPage = new ArrayMap<String, List<ExperimentGroup>>();
        effective.reset();
    }

    /**
     * True when the lookup yields a non-empty bucket, which also records an "ant_operative" event.
     */
    @Override
    public boolean triggerExperiment(String componentName, String moduleName) {
        String expr = getExperimentValue(componentName,moduleName);
        return !TextUtils.isEmpty(expr);
    }

    @Override
    public List<ExperimentGroup> getSyncGroups() {
        // 同步从本地存储获取所有组
        List<ExperimentGroup> syncGroups = new ArrayList<ExperimentGroup>();
        // Parses every stored group fresh, with no in-effect or client-mode filter and no index
        // update. A JSON error returns the groups parsed so far.
        String abTestConfig = this.store.getAbTestConfig();
        if (!TextUtils.isEmpty(abTestConfig)) {
            try {
                JSONArray jArrayGroups = new JSONObject(abTestConfig).optJSONArray("ants");
                int len = (jArrayGroups != null) ? jArrayGroups.length() : 0;
                for (int i = 0; i < len; i++) {
                    syncGroups.add(ExperimentGroup.fromJson(jArrayGroups.optJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return syncGroups;
    }

    @Override
    public List<ExperimentGroup> getRunningGroups() {
        // Read-only view of the list object held at call time. A later refresh swaps in a new list
        // that this view will not show, but updateGroup edits are visible.
        return Collections.unmodifiableList(groups);
    }

    @Override
    public boolean triggerGroup(ExperimentGroup exptGroup) {
        // Needs a non-null group with at least one result key; otherwise it returns false and
        // changes nothing.
        if (exptGroup != null && exptGroup.results != null && exptGroup.results.size() != 0) {
            updateGroup(exptGroup);
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void destroy() {
        // Only stops refresh from fetching; lookups keep answering from current state.
        enabled = false;
    }

    /**
     * A group with the same releaseId is replaced at its position; otherwise the group is
     * appended. Example: [A,B,C] with B' at index 1 becomes [A,B',B,C] after add, then [A,B',C]
     * after removing index 2. The new group's keys overwrite groupByKey, and each page list gets
     * the same replace-or-append treatment.
     */
    private synchronized void updateGroup(ExperimentGroup group) {
        // replace the group with the same releaseId, or append it

        // step1: update groups;
        int idx = -1;
        for (int i = 0, size = groups.size(); i < size; i++) {
            if (groups.get(i).releaseId == group.releaseId) {
                idx = i;
                break;
            }
        }
        if (idx >= 0) {
            groups.add(idx, group);
            groups.remove(idx+1);
        } else {
            groups.add(group);
        }

        // step2: update groupByKey, groupsByPage
        // Update groupByKey
        int groupBucketCount = group.results.size();
        for (int idx2 = 0; idx2 < groupBucketCount; idx2++) {
            String bucket = group.results.keyAt(idx2);
            groupByKey.put(bucket, group);
        }

        // Update groupsByPage
        if (group.pageNames != null && !group.pageNames.isEmpty()) {
            for (int idx2 = 0,size2 = group.pageNames.size(); idx2 < size2; idx2++) {
                String pageName = group.pageNames.get(idx2);
                List<ExperimentGroup> groups = groupsByPage.get(pageName);
                if(groups != null){
                    int idx3 = -1;
                    for(int i=0,size3=groups.size();i < size3 ;i++){
                        if(groups.get(i).releaseId == group.releaseId){
                            idx3 = i;
                            break;
                        }
                    }
                    if(idx3>=0){
                        groups.add(idx3,group);
                        groups.remove(idx3+1);
                    }
                    else{
                        groups.add(group);
                    }
                }
                else{
                    // First group for this page, so a new list is created and registered.
                    groups = new ArrayList<ExperimentGroup>();
                    groups.add(group);
                    groupsByPage.put(pageName, groups);
                }
            }
        }

    }

    @Override
    public void updatePageProperties(Object properties) {
        ExtParamsManager.getInstance().updatePageProperties2(properties);
    }

    @Override
    public void registerPageAbTest(String abtest) {
        ExtParamsManager.getInstance().registerPageAbTest(abtest);
    }

    /**
     * send a local broadcast intent when ant inited or updated
     * @param action
     */
    private void sendLocalBroadcast(String action){
        // Needs context, so it only works after init has assigned it.
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Reports once per distinct config string, sending one "ant_arrive" event per group. With no
     * groups it returns before recording the key, so the same string is reported later once groups
     * exist.
     */
    private void trackArrive(String versionArrive) {
        if (TextUtils.isEmpty(lastArriveKey) || !lastArriveKey.equals(versionArrive)) {
            if(groups == null || groups.size() == 0){
                return;
            }
            lastArriveKey = versionArrive;
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < groups.size(); i++) {
                ExperimentGroup group = groups.get(i);
                if (group != null) {
                    map.put("releaseId", String.valueOf(group.releaseId));
                    map.put("groupId", String.valueOf(group.groupId));
                    map.put("antName", group.name);
                    map.put("groupName", group.groupName);
                    TMAirTrackCommitUtils.commitEvent("ant_arrive", map);
                }
            }
        }
    }

    private void trackOperative(ExperimentGroup group) {
        // Tracking failures are swallowed so the lookup still returns its value.
        try {
            if (group != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("releaseId", String.valueOf(group.releaseId));
                map.put("groupId", String.valueOf(group.groupId));
                map.put("antName", group.name);
                map.put("groupName", group.groupName);
                TMAirTrackCommitUtils.commitEvent("ant_operative", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the exception text plus one line per stack frame as "errInfo" in an "ant_protect"
     * event.
     */
    private void trackError(Throwable e) {
        if (e != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(e.toString()).append("\n");
            StackTraceElement[] es = e.getStackTrace();
            for (int i = 0; i < es.length; i++) {
                builder.append(es[i].toString()).append("\n");
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("errInfo", builder.toString());
            TMAirTrackCommitUtils.commitEvent("ant_protect", map);
        }
    }
}
