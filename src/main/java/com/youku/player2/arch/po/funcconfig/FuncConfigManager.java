/*
 * Holds per-key maps of feature states and per-player-source lists of feature positions, all
 * parsed from JSON responses. parseFuncState gathers each response's feature into pendingStates,
 * and a later refreshFuncState(key) merges that batch into the map stored for key and makes it
 * current, so the calls must come in that order. getFuncState and isFuncEnable first run
 * selectKey, which caches the maps for the last key it saw and, for a dotted key, falls back to
 * the part before the first dot. A lookup tries the primary map first and then the fallback map.
 * handleFuncIndex separately fills positionsType1 or positionsType2 from position settings.
 */
package com.youku.player2.arch.po.funcconfig;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能配置管理
 */
public class FuncConfigManager {
    private static transient IpChange $ipChange;
    /**
     * Only refreshFuncState writes here, always under the exact key it was given.
     */
    private static volatile Map<String, Map<String, FuncState>> statesByKey = new HashMap<>();
    /**
     * Consulted when the primary map has no entry for a feature; this class only reads it.
     */
    private static volatile Map<String, Map<String, FuncState>> statesByKeyFallback = new HashMap<>();
    /**
     * These three fields cache the last selected key and the maps it resolved to, so repeated
     * lookups for the same key skip the searches.
     */
    private static volatile String currentKey;
    private static volatile Map<String, FuncState> currentStates;
    private static volatile Map<String, FuncState> currentStatesFallback;
    /**
     * The batch built by parseFuncState; refreshFuncState hands it over and then clears it.
     */
    private static Map<String, FuncState> pendingStates;

    /**
     * Position lists for positionPartId 1 and 2, keyed by player source; a later list for the same
     * source replaces the earlier one.
     */
    private static Map<String, ArrayList<FuncPosition>> positionsType1 = new HashMap<>();
    private static Map<String, ArrayList<FuncPosition>> positionsType2 = new HashMap<>();
    /**
     * Returns the state from the primary map for key, or from the fallback map only when the
     * primary has no entry, or null when neither has one.
     */
    public static FuncState getFuncState(String featureId, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25371")) {
            return (FuncState) change.ipc$dispatch("25371", new Object[]{featureId, key});
        }
        // This runs first so that the two reads below use the maps for this key.
        selectKey(key);

        FuncState state = null;
        if (currentStates != null) {
            state = currentStates.get(featureId);
        }

        if (state == null) {
            if (currentStatesFallback != null) {
                state = currentStatesFallback.get(featureId);
            }
        }

        return state;
    }

    /**
     * Resolves key to its two maps and caches them. For example, key "a.b" with no map of its own
     * uses the maps stored under "a", and the primary and fallback maps fall back independently of
     * each other.
     */
    private static void selectKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25408")) {
            change.ipc$dispatch("25408", new Object[]{key});
            return;
        }
        // A repeated key returns at once and keeps whatever maps the previous call or
        // refreshFuncState left in place; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(key, currentKey)) {
            return;
        }
        currentKey = key;
        currentStates = statesByKey.get(key);
        currentStatesFallback = statesByKeyFallback.get(key);

        if (currentStates == null && !TextUtils.isEmpty(key)) {
            // The dot is escaped because split takes a regex; with no dot, keys[0] is the whole
            // key.
            String[] keys = key.split("\\.");
            String mainKey = keys[0];
            currentStates = statesByKey.get(mainKey);
        }
        if (currentStatesFallback == null && !TextUtils.isEmpty(key)) {
            String[] keys = key.split("\\.");
            String mainKey = keys[0];
            currentStatesFallback = statesByKeyFallback.get(mainKey);
        }
    }

    /**
     * Copies one feature from resultJson.data into pendingStates, where lookups do not see it
     * until refreshFuncState runs. Missing data, feature or status returns with nothing changed,
     * while a present field of the wrong type throws JSONException.
     */
    public static void parseFuncState(JSONObject resultJson) throws JSONException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25382")) {
            change.ipc$dispatch("25382", new Object[]{resultJson});
            return;
        }
        if (resultJson == null || !resultJson.has("data")) {
            return;
        }
        JSONObject data = resultJson.getJSONObject("data");
        if (!data.has("feature") || !data.has("status")) {
            return;
        }
        String featureId = data.getString("feature");
        if (null == pendingStates) {
            pendingStates = new HashMap<>();
        }
        // A repeated feature id reuses its pending state, so a later response overwrites only the
        // fields it carries; for example, one without a title keeps the earlier text.
        FuncState state = pendingStates.get(featureId);
        if (state == null) {
            state = new FuncState();
            pendingStates.put(featureId, state);
        }
        int status = data.getInt("status");
        state.featureId = featureId;
        state.status = status;

        if (data.has("title")) {
            String title = data.getString("title");
            // An empty title leaves the previous text in place.
            if (!TextUtils.isEmpty(title)) {
                state.text = title;
            }
        }
        if (data.has("enableIcon")) {
            state.enableIcon = data.getString("enableIcon");
        }
        if (data.has("disableIcon")) {
            state.disableIcon = data.getString("disableIcon");
        }
        if (data.has("highlightIcon")) {
            state.highlightIcon = data.getString("highlightIcon");
        }
        // extra
        if (data.has("extra")) {
            // Only the first extra entry is read: setExtra keeps the whole object, null if that
            // entry is not an object, and advance and duration are copied out of it as ints.
            JSONArray extraArray = data.getJSONArray("extra");
            if (extraArray != null && extraArray.length() > 0) {
                JSONObject extra = extraArray.optJSONObject(0);
                state.setExtra(extra);
                if (extra != null) {
                    if (extra.has("advance")) {
                        state.advance = extra.getInt("advance");
                    }
                    if (extra.has("duration")) {
                        state.duration = extra.getInt("duration");
                    }
                }
            }
        }
    }

    /**
     * Publishes the pending batch under key. If a map already exists for key, pending entries are
     * copied into it and overwrite equal feature ids; otherwise the pending map itself becomes the
     * stored map. With nothing pending and nothing stored, null is put under key.
     */
    public static void refreshFuncState(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25397")) {
            change.ipc$dispatch("25397", new Object[]{key});
            return;
        }
        // currentStates is reloaded for the exact key before the merge, and the merged map is
        // then stored under key.
        currentKey = key;
        currentStates = statesByKey.get(key);
        if (currentStates == null) {
            currentStates = pendingStates;
        } else if (pendingStates != null) {
            currentStates.putAll(pendingStates);
        }
        // The stored map may be this same object, so the field is cleared and parseFuncState
        // starts a fresh map rather than changing the published one.
        pendingStates = null;

        if (LogUtils2.DEBUG) {
            if (null != currentStates) {
                LogUtils2.d("FuncConfigManager", "[refreshFuncState] data : " + Arrays.toString(currentStates.values().toArray()));
            }
        }

        // The fallback map is also read for the exact key here, without the dot-prefix step that
        // selectKey applies.
        currentStatesFallback = statesByKeyFallback.get(key);

        statesByKey.put(key, currentStates);
    }

    /**
     * defValue is used only when no state is found; a found state decides the result through its
     * status alone.
     */
    public static boolean isFuncEnable(String featureId, String key, boolean defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25394")) {
            return (Boolean) change.ipc$dispatch("25394", new Object[]{featureId, key, defValue});
        }
        FuncState state = getFuncState(featureId, key);
        return null == state ? defValue : state.isEnable();
    }

    /**
     * Acts only on a response with data, level 3 (0 when absent) and a non-empty playerSource. An
     * entry is kept only with a featureId and a positionIndex of 0 or more. positionPartId 1 or 2
     * picks the map, while other values or an empty result store nothing, leaving any earlier list
     * intact.
     */
    public static void handleFuncIndex(JSONObject resultJson, String playerSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25380")) {
            change.ipc$dispatch("25380", new Object[]{resultJson, playerSource});
            return;
        }
        if (resultJson != null && resultJson.has("data") && resultJson.optInt("level", 0) == 3) {
            if (TextUtils.isEmpty(playerSource)) {
                return;
            }
            JSONObject data = resultJson.optJSONObject("data");
            if (data.has("positionPartId") && data.has("positionSettings")) {
                int positionPartId = data.optInt("positionPartId", 0);
                if (AppInfoProvider2.isDebuggable()) {
                    Log.e("FuncConfigManager", "handleFuncIndex: positionPartId = " + positionPartId + ",playerSource = " + playerSource);
                }
                ArrayList<FuncPosition> positionArrayList = new ArrayList<>();
                JSONArray positionSettings = data.optJSONArray("positionSettings");
                if (positionSettings != null && positionSettings.length() > 0) {
                    int len = positionSettings.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject curPosition = positionSettings.optJSONObject(i);
                        // The null default and the -1 default let the check below drop entries
                        // that lack either field.
                        String featureId = curPosition.optString("featureId", null);
                        int positionIndex = curPosition.optInt("positionIndex", -1);
                        if (AppInfoProvider2.isDebuggable()) {
                            Log.e("FuncConfigManager", "handleFuncIndex: featureId = " + featureId + ",positionIndex = " + positionIndex);
                        }
                        if (featureId != null && positionIndex >= 0) {
                            FuncPosition funcPosition = new FuncPosition();
                            funcPosition.setFeatureId(featureId);
                            funcPosition.setPositionIndex(positionIndex);
                            positionArrayList.add(funcPosition);
                        }
                    }
                }
                if (positionPartId == 1) {
                    if (positionArrayList.size() > 0) {
                        putPositionsType1(playerSource, positionArrayList);
                    }
                }
                if (positionPartId == 2) {
                    if (positionArrayList.size() > 0) {
                        putPositionsType2(playerSource, positionArrayList);
                    }
                }
            }
        }

    }

    /**
     * Replaces any list already stored for playerSource.
     */
    public static void putPositionsType1(String playerSource, ArrayList<FuncPosition> positionArrayList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25403")) {
            change.ipc$dispatch("25403", new Object[]{playerSource, positionArrayList});
            return;
        }
        positionsType1.put(playerSource, positionArrayList);
    }

    public static void putPositionsType2(String playerSource, ArrayList<FuncPosition> positionArrayList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25401")) {
            change.ipc$dispatch("25401", new Object[]{playerSource, positionArrayList});
            return;
        }
        positionsType2.put(playerSource, positionArrayList);
    }

}
