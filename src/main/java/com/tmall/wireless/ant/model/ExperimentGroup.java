/*
 * Holds one experiment group parsed from a JSON object and answers lookups against it. fromJson
 * copies the scalar fields and splits the comma-separated pageName into trimmed names. It also
 * builds results, a map from each item's joined component-module key to its ExperimentItem, and
 * each item points back at this group. getItem and containsItem rebuild that same key through
 * ExperimentItem.joinKey, so both sides depend on one joining rule. isInEffect checks the shared
 * static clock against the begin and end window.
 */
package com.tmall.wireless.ant.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tmall.wireless.ant.spi.ITimeStamp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个实验分组
 */
public class ExperimentGroup {
    public int releaseId;
    public String name;
    public String type;
    public List<String> pageNames;
    public long beginTime;
    public long endTime;
    public int groupId;
    public String groupName;
    public String status;
    public int groupSize;
    public JSONArray sampleRange;
    public String calculateMode;
    public int antId;
    public int groupOrder;
    public boolean inWhiteList;

    /**
     * Keyed by ExperimentItem.joinKey(component, module). It stays null on a group made with the
     * plain constructor or from a null JSON object, and the lookup methods tolerate that.
     */
    public ArrayMap<String, ExperimentItem> results;

    /**
     * Shared instance with all fields at their defaults. AntNotifier compares against this exact
     * object by identity to skip notifications for it.
     */
    public static final ExperimentGroup emptyGroup = new ExperimentGroup();

    /**
     * Static time source shared by every group. When it is null, isInEffect falls back to the
     * system wall clock in milliseconds.
     */
    public static ITimeStamp clock;

    public ExperimentItem getItem(String component, String module) {
        ExperimentItem item = null;
        // Null results, or an empty component or module, returns null rather than building a
        // partial key.
        if (results != null && !TextUtils.isEmpty(component) && !TextUtils.isEmpty(module)) {
            String key = ExperimentItem.joinKey(component, module);
            item = results.get(key);
        }
        return item;
    }

    public boolean isInEffect() {
        long current = clock == null ? System.currentTimeMillis() : clock.getTimeStamp();
        // Both bounds are inclusive: with begin 1000 and end 2000, times 1000 and 2000 count as in
        // effect, but 2001 does not.
        return current >= beginTime && current <= endTime;
    }

    public boolean containsItem(String component, String module) {
        boolean contains = false;
        if (results != null && !TextUtils.isEmpty(component) && !TextUtils.isEmpty(module)) {
            String key = ExperimentItem.joinKey(component, module);
            contains = results.containsKey(key);
        }
        return contains;
    }

    public static ExperimentGroup fromJson(JSONObject object) {
        ExperimentGroup vo = new ExperimentGroup();
        if (object != null) {
            vo.releaseId = object.optInt("releaseId");
            vo.name = object.optString("name");
            vo.type = object.optString("type");

            // parse page name
            vo.pageNames = new ArrayList<String>();
            // Splits on commas, trims each piece and drops empty ones, so "a, b,,c " gives [a, b,
            // c].
            String pageName = object.optString("pageName");
            if (!TextUtils.isEmpty(pageName)) {
                int last = 0;
                for (; ; ) {
                    int comma = pageName.indexOf(',', last);
                    if (comma >= 0) {
                        String name = pageName.substring(last, comma).trim();
                        if (name.length() > 0) {
                            vo.pageNames.add(name);
                        }
                        last = comma + 1;
                        continue;
                    }
                    String name = pageName.substring(last).trim();
                    if (name.length() > 0) {
                        vo.pageNames.add(name);
                    }
                    break;
                }
            }

            vo.beginTime = object.optLong("begin"); // in milliseconds
            vo.endTime = object.optLong("end"); // in milliseconds
            vo.groupId = object.optInt("groupId");
            vo.groupName = object.optString("groupName");
            vo.status = object.optString("status");
            vo.groupSize = object.optInt("groupSize");
            vo.sampleRange = object.optJSONArray("sampleRange");
            vo.calculateMode = object.optString("calculateMode");
            vo.antId = object.optInt("antId");
            vo.groupOrder = object.optInt("groupOrder");
            vo.inWhiteList = object.optBoolean("inWhiteList");

            // A result entry that is not an object yields an item with null fields and a null key.
            // Items sharing a key overwrite earlier ones, so the last one in the array wins.
            vo.results = new ArrayMap<String, ExperimentItem>();
            JSONArray result = object.optJSONArray("result");
            if (result != null) {
                int len = result.length();
                for (int i = 0; i < len; i++) {
                    ExperimentItem item = ExperimentItem.fromJson(vo, result.optJSONObject(i));
                    vo.results.put(item.key, item);
                }
            }
        }
        return vo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ExperimentGroup{");
        sb.append("releaseId=").append(releaseId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", pageName=").append(pageNames);
        sb.append(", beginTime=").append(beginTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", groupId=").append(groupId);
        sb.append(", groupName='").append(groupName).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", groupSize=").append(groupSize);
        sb.append(", sampleRange='").append(sampleRange).append('\'');
        sb.append(", calculateMode='").append(calculateMode).append('\'');
        sb.append(", antId=").append(antId);
        sb.append(", groupOrder=").append(groupOrder);
        sb.append(", inWhiteList=").append(inWhiteList);
        sb.append(", results=").append(results);
        sb.append('}');
        return sb.toString();
    }

}
