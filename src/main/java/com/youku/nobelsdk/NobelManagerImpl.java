/*
 * Keeps per-page A/B experiment assignments, keyed by the spmAB value of a tracking event, and
 * writes the hit experiment ids into the "yk_abtest" field of the utparam JSON carried in tracking
 * parameter maps. Assignments come from two sources: server strings that updateServerMap parses
 * into serverExpMap, and client config entries that pass through updateClientMap, an optional Mtop
 * rule check in RuleFinishListener, and parseClientConfig, which rebuilds clientExpMap only for a
 * newer config version. init must run first. It sets mIsInit, which the update and add methods
 * check, and starts a background load of the config last saved in SharedPreferences;
 * ConfigUpdateListener waits on that load before it compares versions and saves newer config.
 * addUtparam and addUtparamCnt read both maps, server entries first.
 */
package com.youku.nobelsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.interceptor.Interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.e_2;
import com.youku.nobelsdk.http.MtopRuleRequest;
import com.youku.nobelsdk.track.TrackInterceptor;
import com.youku.nobelsdk.util.CommonUtils2;
import com.youku.nobelsdk.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONArray;

public class NobelManagerImpl implements INobelManager {
    /**
     * Also used as the SharedPreferences file name for the saved config, so changing it makes
     * LocalDataLoader read a different file and start without the saved config.
     */
    private static String TAG = "NobelManager";
    private Context mContext;
    /**
     * 已处理的config版本
     */
    private long lastConfigVersion = -1;
    /**
     * 服务端实验对照
     * <p>
     * key---> spmAB
     * value--> groupId(默认实验为"0") -> (tag -> type)
     */
    private Map<String, Map<String, Map<String, String>>> serverExpMap = new ConcurrentHashMap<String, Map<String, Map<String, String>>>(10);
    /**
     * 端上实验对照
     * key---> spmAB
     * value--> type(默认实验为"0") -> (tag -> 命中结果)
     */
    private Map<String, Map<String, Map<String, String>>> clientExpMap = new ConcurrentHashMap<String, Map<String, Map<String, String>>>(10);
    /**
     * 客户端最终命中结果
     */
    private Map<String, String> hitMap = new ConcurrentHashMap<String, String>(10);
    /**
     * 通用实验
     * K-> ":" 前的部分
     * V-> ":" 后的部分
     */
    private Map<String, String> expValues = new ConcurrentHashMap<String, String>(20);
    /**
     * 精简utparam中添加nobel的key
     */
    private static String[] nobelKeys = {"nobelKey1", "nobelKey2", "nobelKey3", "nobelKey4", "nobelKey5"};
    /**
     * Config group name given to init; it is the single group in the array handed to e_2.a().a
     * together with ConfigUpdateListener.
     */
    private String configGroup;
    private INobelTools nobelTools;
    /**
     * 获取本地config的异步任务
     */
    private FutureTask<Map<String, String>> configFuture;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile NobelManagerImpl instance;
    /**
     * Set by init before the loader thread starts. Until it is true, updateServerMap and
     * updateClientMap do nothing, and addUtparam and addUtparamCnt return the input map untouched.
     */
    public static boolean mIsInit = false;

    private NobelManagerImpl() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static NobelManagerImpl getInstance() {
        if (instance == null) {
            synchronized (NobelManagerImpl.class) {
                if (instance == null) {
                    instance = new NobelManagerImpl();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The application context is kept because LocalDataLoader and ConfigUpdateListener open
     * SharedPreferences through it. mIsInit is set before the loader thread starts because the
     * loader calls updateClientMap, which returns early while mIsInit is false. configFuture is
     * assigned before that thread runs so ConfigUpdateListener can wait on it.
     */
    @Override
    public void init(Context application, String configGroup, Interceptor interceptor) {
        mContext = application.getApplicationContext();
        DebugLog.setDebug(CommonUtils2.isDebuggable(mContext));
        this.configGroup = configGroup;
        // A new TrackInterceptor is used when the caller passes null.
        anetwork.channel.interceptor.a_2.a(interceptor == null ? new TrackInterceptor() : interceptor);
        // ConfigUpdateListener is handed over here for configGroup; its onConfigUpdate is the path
        // through which updated client config reaches updateClientMap.
        e_2.a().a(new String[]{this.configGroup}, new ConfigUpdateListener(), false);
        mIsInit = true;
        configFuture = new FutureTask<Map<String, String>>(new LocalDataLoader());
        new Thread(configFuture).start();
    }

    @Override
    public void setNobelTools(INobelTools nobelTools) {
        this.nobelTools = nobelTools;
    }

    /**
     * Falls back to a default tool set whose getUtdid comes from CommonUtils2.getUtdid and whose
     * getMtopInstance returns null. With that default, updateClientMap returns without applying
     * anything once a config holds a rule id, so setNobelTools must supply an Mtop instance for
     * rule experiments.
     */
    @Override
    public INobelTools getNobelTools() {
        if (nobelTools == null) {
            nobelTools = new INobelTools() {
                @Override
                public String getUtdid() {
                    return CommonUtils2.getUtdid(mContext);
                }

                @Override
                public Mtop getMtopInstance() {
                    return null;
                }

                @Override
                public String getSystemInfo() {
                    return "";
                }

                @Override
                public String getUid() {
                    return "";
                }
            };
        }
        return nobelTools;
    }

    @Override
    public void updateServerMap(String data) {
        DebugLog.d(TAG, "updateServerMap data->\n" + data);
        if (!NobelManagerImpl.mIsInit) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<String> tagList = CommonUtils2.split(data, ",");
        for (String exp : tagList) {
            Log.d(TAG, "updateServerMap expStr->\n" + exp);
            List<String> exp_info = CommonUtils2.split(exp, "@");
            // Entries with fewer than two '@' parts have no spmAB and are skipped.
            if (exp_info.size() < 2) {
                continue;
            }
            String type = exp_info.get(0);
            String spmAB = exp_info.get(1);
            Map<String, Map<String, String>> expMap = serverExpMap.get(spmAB);
            // A newly created inner map only reaches serverExpMap through putServerExp or
            // putDefaultExp, so a default entry that putDefaultExp rejects leaves no empty page
            // map behind.
            if (expMap == null) {
                expMap = new ConcurrentHashMap<String, Map<String, String>>(10);
            }
            // A non-"0" groupId needs a tag as the fourth part, otherwise the entry is dropped; a
            // '#' in the tag maps every sub-tag to the same type.
            if (exp_info.size() >= 3 && !"0".equals(exp_info.get(2))) {
                if (exp_info.size() < 4) {
                    continue;
                }
                String groupId = exp_info.get(2);
                String tag = exp_info.get(3);
                if (!tag.contains("#")) {
                    putServerExp(type, spmAB, expMap, groupId, tag, serverExpMap);
                } else {
                    List<String> tagList2 = CommonUtils2.split(tag, "#");
                    for (String subTag : tagList2) {
                        putServerExp(type, spmAB, expMap, groupId, subTag, serverExpMap);
                    }
                }
            } else {
                // Two-part entries and groupId "0" are default experiments; the type itself must
                // have the form "key:value".
                putDefaultExp(type, spmAB, expMap, serverExpMap);
            }
        }
    }

    /**
     * Entries that fail the eleven-field check, or get no hash id, are dropped. Entries with
     * expStatus "1" survive only on a whitelist hit and skip the rule check. Entries with a ruleId
     * wait for the server rule check, and the rest go straight to parseClientConfig. The passed
     * map itself is modified.
     */
    @Override
    public void updateClientMap(Map<String, String> data) {
        if (!mIsInit) {
            return;
        }
        DebugLog.d(TAG, "updateClientMap data->\n" + data);
        Map<String, ExpInfo> ruleIdMap = new ConcurrentHashMap<String, ExpInfo>(data.size());
        List<ExpInfo> expList = new ArrayList<ExpInfo>(data.size());
        String configVersion = data.get("configVersion");
        // Removed so the loop below sees only experiment entries. It is put back afterwards
        // because LocalDataLoader returns this same map object, and ConfigUpdateListener later
        // reads its configVersion as the baseline.
        data.remove("configVersion");
        for (String value : data.values()) {
            List<String> exp_info = CommonUtils2.split(value, "|");
            // ExpInfo.parse is only given lists with at least eleven fields.
            if (exp_info.size() < 11) {
                DebugLog.e(TAG, "updateClientMap '|' error!!!\n" + value);
                continue;
            }
            ExpInfo expInfo = ExpInfo.parse(exp_info);
            String hashId = getHashId(expInfo);
            if (TextUtils.isEmpty(hashId)) {
                continue;
            }
            if ("1".equalsIgnoreCase(expInfo.expStatus)) {
                if (!TextUtils.isEmpty(expInfo.hitWhiteListExp(hashId))) {
                    expList.add(expInfo);
                }
                continue;
            }
            if (!TextUtils.isEmpty(expInfo.ruleId)) {
                ruleIdMap.put(expInfo.ruleId, expInfo);
            } else {
                expList.add(expInfo);
            }
        }
        // With no rule ids, the config is applied at once on the calling thread.
        if (ruleIdMap.size() == 0) {
            if (configVersion != null) {
                data.put("configVersion", configVersion);
            }
            parseClientConfig(expList, configVersion);
            return;
        }
        // Without an Mtop instance the whole config, including entries that have no rule id, is
        // left unapplied.
        if (getNobelTools().getMtopInstance() == null) {
            DebugLog.e(TAG, "mMtop is null");
            return;
        }
        data.put("configVersion", configVersion);
        MtopRuleRequest request = new MtopRuleRequest();
        // The key set's standard toString form, for example "[r1, r2]", is what goes to the server
        // as ruleIdList.
        String ruleIds = ruleIdMap.keySet().toString();
        request.ruleIdList = ruleIds;
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.API_NAME);
        mtopRequest.setVersion(request.VERSION);
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(request.buildRequestParams()));
        getNobelTools().getMtopInstance().build(mtopRequest, getNobelTools().getMtopInstance().getTtid())
                .addListener(new RuleFinishListener(ruleIdMap, expList, configVersion)).asyncRequest();
    }

    /**
     * Receives the rule check answer and finishes the work updateClientMap started. It keeps the
     * non-rule entries collected there, adds each rule entry the server returned that passes the
     * rate check, and then calls parseClientConfig with the config version captured at request
     * time.
     */
    private class RuleFinishListener implements MtopCallback.MtopFinishListener {

        Map<String, ExpInfo> expInfoMap;
        List<ExpInfo> expList;
        String ver;

        public RuleFinishListener(Map<String, ExpInfo> expInfoMap, List<ExpInfo> expList, String ver) {
            this.expInfoMap = expInfoMap;
            this.expList = expList;
            this.ver = ver;
        }

        /**
         * parseClientConfig runs whether the call succeeds, fails or throws while reading the
         * "model" array. A failed rule check therefore only leaves out rule entries, and entries
         * added before an exception stay.
         */
        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
            if (mtopResponse.isApiSuccess()) {
                Log.e(TAG, "mTop api success!");
                try {
                    org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    JSONArray jsonArray = jsonObject.getJSONArray("model");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element of "model" is read as a rule id and looked up among the
                        // entries that were sent.
                        String ruleId = String.valueOf(jsonArray.get(i));
                        ExpInfo expInfo = expInfoMap.get(ruleId);
                        // The bucket depends on utdid and ruleId. Example: a bucket of 457 gives
                        // intPart 45, so the entry is kept when its ruleRate is 45 or more; a
                        // bucket of 0 or below is never kept.
                        int rate = CommonUtils2.hashBucket(getNobelTools().getUtdid() + "rate" + expInfo.ruleId);
                        if(rate > 0) {
                            int intPart = rate/10;
                            if(intPart <= expInfo.ruleRate){
                                expList.add(expInfoMap.get(ruleId));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "other error");
            }
            parseClientConfig(expList, ver);
        }
    }

    /**
     * Adds hit experiment ids to the "utparam" JSON of an outgoing parameter map and returns the
     * same map, changed in place. The page comes from "spmAB", or else from the prefix
     * CommonUtils2.getDomainPrefix derives from "spm"; without either, the map is returned
     * unchanged.
     */
    @Override
    public Map<String, String> addUtparam(Map<String, String> targetMap) {
        if (!mIsInit) {
            return targetMap;
        }
        String boundary = "#";
        String spmAB = targetMap.get("spmAB");
        if (TextUtils.isEmpty(spmAB)) {
            String spm = targetMap.get("spm");
            spmAB = CommonUtils2.getDomainPrefix(spm);
            if (TextUtils.isEmpty(spmAB)) {
                return targetMap;
            }
        }
        // 清楚标记
        targetMap.remove("spmAB");
        // Everything from the first "/" onward is dropped, so "a.b/c" looks up page "a.b".
        if (spmAB.indexOf("/") != -1) {
            spmAB = spmAB.substring(0, spmAB.indexOf("/"));
        }
        // 从原utparam删掉nobel的key，放进param中回传
        Map<String, String> param = new ConcurrentHashMap<String, String>(nobelKeys.length);
        // nobelKey1 to nobelKey5 are removed from the map even when the page has no experiments.
        // Their non-empty values move to param, where nobelKeyN selects group "N" in
        // appendHitParams.
        for (int i = 0; i < nobelKeys.length; i++) {
            String key = nobelKeys[i];
            if (!TextUtils.isEmpty(key) && targetMap.containsKey(key)) {
                DebugLog.d(TAG, "delete key " + key);
                if (!TextUtils.isEmpty(targetMap.get(key))) {
                    param.put(key, targetMap.get(key));
                }
                targetMap.remove(key);
            }
        }
        if (!serverExpMap.containsKey(spmAB) && !clientExpMap.containsKey(spmAB)) {
            DebugLog.d(TAG, "not containsKey " + spmAB);
            return targetMap;
        }
        StringBuilder sb = new StringBuilder();
        String utparam = null;
        JSONObject jsonObject = null;
        // An existing yk_abtest is kept at the front, with its '|' separators turned into '#', and
        // removed from the JSON so it can be written back joined with the new ids. If parsing
        // fails, jsonObject stays null and a fresh JSON object is made below.
        if (targetMap.containsKey("utparam")) {
            try {
                utparam = targetMap.get("utparam");
                jsonObject = JSON.parseObject(TextUtils.isEmpty(utparam) ? "{}" : utparam);
                String yk_abtest = jsonObject.getString("yk_abtest");
                if (!TextUtils.isEmpty(yk_abtest)) {
                    yk_abtest = yk_abtest.replace("|", boundary);
                    sb.append(yk_abtest);
                    sb.append(boundary);
                    jsonObject.remove("yk_abtest");
                }
            } catch (Exception e) {
                DebugLog.e(e.getLocalizedMessage());
            }
        }
        // Server hits are appended before client hits; ids already in sb are skipped through
        // containsDelimited.
        if (serverExpMap.containsKey(spmAB)) {
            appendHitParams(sb, serverExpMap.get(spmAB), param);
        }
        if (clientExpMap.containsKey(spmAB)) {
            appendHitParams(sb, clientExpMap.get(spmAB), param);
        }
        String ab_hit_ids = sb.toString();
        // Drops the trailing '#'; an empty builder or a lone '#' yields null, and utparam is then
        // left as it was. Example: "a#b#exp:v2#t1#" becomes "a#b#exp:v2#t1".
        if (ab_hit_ids.endsWith(boundary) && ab_hit_ids.length() > 1) {
            ab_hit_ids = ab_hit_ids.substring(0, ab_hit_ids.length() - 1);
        } else {
            ab_hit_ids = null;
        }
        if (!TextUtils.isEmpty(ab_hit_ids)) {
            try {
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                jsonObject.put("yk_abtest", ab_hit_ids);
                utparam = jsonObject.toString();
                targetMap.put("utparam", utparam);
                DebugLog.d(TAG, "addUtparam->" + utparam);
            } catch (Exception e) {
                DebugLog.e(e.getLocalizedMessage());
            }
        }
        if (targetMap.size() > 0) {
            DebugLog.d(TAG, "addUtparam->targetMap->" + targetMap.toString());
        }
        return targetMap;
    }

    /**
     * Like addUtparam, but for "spm-cnt" and "utparam-cnt". It returns a new map filled by
     * CommonUtils2.putAllNonNull instead of changing targetMap, ignores nobelKeys, and appends the
     * hits of every group. utparam-cnt is rewritten whenever its JSON parses, even when the page
     * is in neither map.
     */
    @Override
    public Map<String, String> addUtparamCnt(Map<String, String> targetMap) {
        if (!mIsInit) {
            return targetMap;
        }
        if (targetMap == null || targetMap.size() == 0) {
            return targetMap;
        }
        String boundary = "#";
        String spmCnt = targetMap.get("spm-cnt");
        if (TextUtils.isEmpty(spmCnt)) {
            return targetMap;
        }
        if (spmCnt.indexOf("/") != -1) {
            spmCnt = spmCnt.substring(0, spmCnt.indexOf("/"));
        }
        Map<String, String> finalMap = new ConcurrentHashMap<String, String>(targetMap.size());
        CommonUtils2.putAllNonNull(finalMap, targetMap);

        String utparam;
        JSONObject jsonObject = null;
        utparam = finalMap.get("utparam-cnt");
        try {
            jsonObject = JSON.parseObject(TextUtils.isEmpty(utparam) ? "{}" : utparam);
            String yk_abtest = jsonObject.getString("yk_abtest");
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(yk_abtest)) {
                yk_abtest = yk_abtest.replace("|", boundary);
                sb.append(yk_abtest);
                sb.append(boundary);
            }
            if (serverExpMap.containsKey(spmCnt)) {
                appendExpValues(serverExpMap.get(spmCnt), sb);
            }
            if (clientExpMap.containsKey(spmCnt)) {
                appendExpValues(clientExpMap.get(spmCnt), sb);
            }
            String ab_hit_ids = sb.toString();
            if (ab_hit_ids.endsWith(boundary) && ab_hit_ids.length() > 1) {
                ab_hit_ids = ab_hit_ids.substring(0, ab_hit_ids.length() - 1);
            } else {
                ab_hit_ids = null;
            }
            // ab_hit_ids is null here when nothing was collected.
            jsonObject.put("yk_abtest", ab_hit_ids);
            finalMap.put("utparam-cnt", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalMap;
    }

    /**
     * Collects every hit of a page. For the default group "0" it takes the "key:value" map keys;
     * for other groups it takes the values, which hold what putServerExp stored. Order follows
     * ConcurrentHashMap iteration, which is unspecified.
     */
    private void appendExpValues(Map<String, Map<String, String>> tempMap, StringBuilder sb) {
        String boundary = "#";
        for (Map.Entry<String, Map<String, String>> entry : tempMap.entrySet()) {
            String type = entry.getKey();
            Map<String, String> subMap = tempMap.get(type);
            if ("0".equalsIgnoreCase(type)) {
                for (String key : subMap.keySet()) {
                    if (!TextUtils.isEmpty(key) && !CommonUtils2.containsDelimited(sb.toString(), key, boundary)) {
                        sb.append(key).append(boundary);
                    }
                }
            } else {
                for (String value : subMap.values()) {
                    if (!TextUtils.isEmpty(value) && !CommonUtils2.containsDelimited(sb.toString(), value, boundary)) {
                        sb.append(value).append(boundary);
                    }
                }
            }
        }
    }

    /**
     * @param targetExpMap 目标expMap
     */
    private void putServerExp(String type, String spmAB, Map<String, Map<String, String>> expMap,
                              String groupId, String tag,
                              Map<String, Map<String, Map<String, String>>> targetExpMap) {
        // Stores targetExpMap[spmAB][groupId][tag] = type. The group map and page map are written
        // back even when tag or type is empty, and this write-back is what makes maps newly
        // created by the caller visible in targetExpMap.
        Map<String, String> typeValue = expMap.get(groupId);
        if (typeValue == null) {
            typeValue = new ConcurrentHashMap<String, String>(5);
        }
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(type)) {
            typeValue.put(tag, type);
        }
        expMap.put(groupId, typeValue);
        targetExpMap.put(spmAB, expMap);
    }

    /**
     * @param targetExpMap 目标expMap
     */
    private void putDefaultExp(String type, String spmAB,
                               Map<String, Map<String, String>> expMap,
                               Map<String, Map<String, Map<String, String>>> targetExpMap) {
        // Stores a default experiment as targetExpMap[spmAB]["0"]["key:value"] = "0"; a type
        // without ':' is ignored. Example: "exp:a:b" splits into k "exp" and v "a:b", stored under
        // key "exp:a:b". A later "exp:c" first removes the key built from the value expValues
        // holds for "exp".
        Map<String, String> typeValue1 = expMap.get("0");
        if (typeValue1 == null) {
            typeValue1 = new ConcurrentHashMap<String, String>(10);
        }
        List<String> exp = CommonUtils2.split(type, ":");
        if (exp.size() < 2) {
            return;
        }
        String k = exp.get(0);
        String v = type.replace(k + ":", "");
        // if exp saved, replace it
        if (expValues.containsKey(k)) {
            typeValue1.remove(k + ":" + expValues.get(k));
        }
        // expValues holds the latest value per key across both maps and every page, while the
        // removal above only looks in this page's group "0".
        expValues.put(k, v);
        typeValue1.put(k + ":" + expValues.get(k), "0");
        expMap.put("0", typeValue1);
        targetExpMap.put(spmAB, expMap);
    }

    /**
     * Returns the hit result for activeId from hitMap, which is only passed to
     * ExpInfo.getCurExpInfo during parseClientConfig. The result is null before any matching
     * client config has been parsed.
     */
    @Override
    public String hitAB(String activeId) {
        return hitMap.get(activeId);
    }

    /**
     * Synchronized because it can be reached from the loader thread, the config listener and
     * RuleFinishListener, and it reads and writes lastConfigVersion.
     */
    private synchronized void parseClientConfig(List<ExpInfo> configList, String ver) {
        long version = 0L;
        try {
            version = Long.parseLong(ver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or non-numeric version counts as 0, so it is applied only while nothing has
        // been applied yet (lastConfigVersion starts at -1). A version equal to the last applied
        // one is skipped, so the same config is not parsed twice.
        if (version <= lastConfigVersion) {
            return;
        }
        lastConfigVersion = version;
        Map<String, Map<String, Map<String, String>>> tempClientMap = new ConcurrentHashMap<String, Map<String, Map<String, String>>>(10);
        for (ExpInfo config : configList) {
            String spmAB = config.spmAB;
            String hashId = getHashId(config);
            if (TextUtils.isEmpty(hashId)) {
                continue;
            }
            String tag = config.getCurExpInfo(hashId, hitMap);
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(spmAB)) {
                Map<String, Map<String, String>> expMap = tempClientMap.get(spmAB);
                if (expMap == null) {
                    expMap = new ConcurrentHashMap<String, Map<String, String>>(10);
                }
                String type = config.type;
                // Type "0" entries are defaults, and the returned tag must have the form
                // "key:value". Other types become clientExpMap[spmAB][type][config.tag] = returned
                // tag.
                if ("0".equalsIgnoreCase(type)) {
                    putDefaultExp(tag, spmAB, expMap, tempClientMap);
                    continue;
                }
                if (!config.tag.contains("#")) {
                    putServerExp(tag, spmAB, expMap, type, config.tag, tempClientMap);
                } else {
                    List<String> tagList = CommonUtils2.split(config.tag, "#");
                    for (String subTag : tagList) {
                        putServerExp(tag, spmAB, expMap, type, subTag, tempClientMap);
                    }
                }
            }
        }
        // The map is built aside and then swapped in, so pages missing from the new config
        // disappear.
        clientExpMap.clear();
        clientExpMap.putAll(tempClientMap);
        DebugLog.d(TAG, "parseClientConfig ->\n" + clientExpMap.toString());
    }

    /**
     * Appends a page's default "key:value" ids. Then, for each nobelKeyN in param, it looks up
     * group "N" and appends the value stored under param's value. Example: nobelKey5 = "x" with
     * expMap["5"]["x"] = "t1" appends "t1#"; a missing group or tag adds nothing.
     */
    private StringBuilder appendHitParams(StringBuilder sb, Map<String, Map<String, String>> expMap, Map<String, String> param) {
        String boundary = "#";
        if (expMap.containsKey("0")) {
            Map<String, String> hits = expMap.get("0");
            for (String key : hits.keySet()) {
                if (!TextUtils.isEmpty(key) && !CommonUtils2.containsDelimited(sb.toString(), key, boundary)) {
                    sb.append(key).append(boundary);
                }
            }
        }
        for (Map.Entry<String, String> entry2 : param.entrySet()) {
            String realKey = entry2.getKey();
            realKey = realKey.replace("nobelKey", "");
            if (!expMap.containsKey(realKey)) {
                continue;
            }
            Map<String, String> hits2 = expMap.get(realKey);
            if (!hits2.containsKey(entry2.getValue())) {
                continue;
            }
            String value = hits2.get(entry2.getValue());
            if (!TextUtils.isEmpty(value) && !CommonUtils2.containsDelimited(sb.toString(), value, boundary)) {
                sb.append(value).append(boundary);
            }
        }
        return sb;
    }

    /**
     * Only hashType "1" yields an id, the utdid from getNobelTools(). Any other value returns the
     * empty string, which makes the callers skip the entry.
     */
    private String getHashId(ExpInfo config) {
        String hashId = "";
        if ("1".equalsIgnoreCase(config.hashType)) {
            hashId = getNobelTools().getUtdid();
        } else if ("2".equalsIgnoreCase(config.hashType)) {
            // hashType 2 is not handled, hashId stays empty
        }
        return hashId;
    }

    /**
     * Fetches the full config of the updated group and applies it through updateClientMap. It
     * first blocks on configFuture until the saved config has been loaded and applied, so the two
     * are handled in order. Newer config is saved as JSON under "localData" before it is applied.
     */
    private class ConfigUpdateListener implements OConfigListener {
        @Override
        public void onConfigUpdate(String group, Map<String, String> config) {
            Map<String, String> configs = e_2.a().getConfigs(group);
            if (configs == null || configs.size() == 0) {
                return;
            }
            // The version comes from the callback's map and is added to the group's full config.
            configs.put("configVersion", config.get("configVersion"));
            try {
                final Map<String, String> localInfo = configFuture.get();
                if (localInfo.containsKey("configVersion") && configs.containsKey("configVersion")) {
                    long localVersion = Long.parseLong(localInfo.get("configVersion"));
                    long onlineVersion = Long.parseLong(configs.get("configVersion"));
                    // This comparison only happens when both versions are present; otherwise the
                    // new config is saved and applied.
                    if (onlineVersion <= localVersion) {
                        return;
                    }
                }
                // Same file and key that LocalDataLoader reads at startup.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                String data = JSON.toJSONString(configs);
                sharedPreferences.edit().putString("localData", data).apply();
            } catch (Exception e) {
                // A failure here, such as a non-numeric version, skips saving, but the config is
                // still applied below.
                DebugLog.e(TAG, "onConfigUpdate exception");
            }
            DebugLog.d(TAG, "onConfigUpdate->" + configs.toString());
            updateClientMap(configs);
        }
    }

    /**
     * Background task started by init. It reads the JSON saved under "localData", applies it
     * through updateClientMap when the result is not empty, and returns the map that
     * ConfigUpdateListener uses as its baseline version. A parse failure inside the try yields an
     * empty map.
     */
    static class LocalDataLoader implements Callable {
        @Override
        public Object call() throws Exception {
            return loadLocalData();
        }

        public Map<String, String> loadLocalData() throws Exception {
            Map<String, String> localData = new ConcurrentHashMap<String, String>(20);
            SharedPreferences sharedPreferences = NobelManagerImpl.getInstance()
                    .getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
            try {
                // The "{}" default gives an empty map when nothing has been saved yet.
                localData.putAll(JSON.parseObject(sharedPreferences.getString("localData", "{}"), Map.class));
                DebugLog.d(TAG, "SharedPreferences->" + localData.toString());
                if (localData.size() > 0) {
                    NobelManagerImpl.getInstance().updateClientMap(localData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return localData;
        }
    }

}
