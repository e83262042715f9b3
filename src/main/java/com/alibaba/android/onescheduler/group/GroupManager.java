/*
 * Keeps named task groups in a concurrent map, creating each one lazily with the current scheduler
 * and a priority from the interceptor. Creation and concurrency changes are synchronized, so two
 * creating calls can't both add a group for one name. Cancel, pause, resume and destroy do nothing
 * for an unknown name. dumpTaskInfo serializes every group's info into a JSON array.
 */
package com.alibaba.android.onescheduler.group;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.IGroupPriorityInterceptor;
import com.alibaba.android.onescheduler.IScheduler;
import com.alibaba.android.onescheduler.utils.SchedulerLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {

    /**
     * Maps each group name to its group, so unsynchronized lookups can run alongside creation.
     */
    @NonNull
    private Map<String/*group*/, Group2> groups;
    private IScheduler scheduler;
    /**
     * Set only in the constructor and consulted once, when a group is created, so it fixes that
     * group's priority.
     */
    private IGroupPriorityInterceptor priorityInterceptor;

    public GroupManager(IScheduler scheduler) {
        groups = new ConcurrentHashMap<String, Group2>();
        this.scheduler = scheduler;
        priorityInterceptor = new NormalPriorityInterceptor();
    }

    public Group2 getGroup(String name) {
        return groups.get(name);
    }

    /**
     * Stored for groups created later and also pushed to every existing group.
     */
    public void setScheduler(IScheduler scheduler) {
        this.scheduler = scheduler;
        for (Group2 group : groups.values()) {
            group.setScheduler(scheduler);
        }
    }

    /**
     * 设置group的并发数量（最多10），group不存在则创建
     */
    public synchronized void setConcurrency(String group, int concurrents) {
        // Example: 15 is logged and lowered to 10, while any value at or below 10 passes
        // unchanged.
        if (concurrents > 10) {
            SchedulerLog.warn("concurrents is exceed 10");
            concurrents = 10;
        }
        Group2 g = groups.get(group);
        if (g == null) {
            g = new Group2(scheduler);
            g.setPriority(priorityInterceptor.intercept(group));
            groups.put(group, g);
        }
        g.setConcurrents(concurrents);
    }

    public synchronized void createGroup(String group) {
        Group2 g = groups.get(group);
        if (g == null) {
            g = new Group2(scheduler);
            g.setPriority(priorityInterceptor.intercept(group));
            groups.put(group, g);
        }
    }

    /**
     * Makes two separately locked calls: after the first the group exists, so the second only sets
     * its concurrency.
     */
    public void createGroup(String group, int concurrents) {
        createGroup(group);
        setConcurrency(group, concurrents);
    }

    public void cancelGroup(String group) {
        Group2 g = groups.get(group);
        if (g != null) {
            g.cancel();
        }
    }

    public void destroyGroup(String group) {
        // The group is removed before destroy runs, so later lookups already miss it.
        Group2 g = groups.remove(group);
        if (g != null) {
            g.destroy();
        }
    }

    public void pauseGroup(String group) {
        Group2 g = groups.get(group);
        if (g == null) {
            return;
        }
        g.pause();
    }

    public void resumeGroup(String group) {
        Group2 g = groups.get(group);
        if (g == null) {
            return;
        }
        g.resume();
    }

    public String dumpTaskInfo() {
        // Copying the map gives a fixed set to iterate while other threads add or remove groups.
        Set<Map.Entry<String, Group2>> snapshot = new HashMap<>(groups).entrySet();
        JSONArray array = new JSONArray();
        if (snapshot == null || snapshot.size() <= 0) {
            return array.toString();
        }
        for (Map.Entry<String, Group2> entry : snapshot) {
            String name = entry.getKey();
            Group2 group = entry.getValue();
            if (group == null) {
                continue;
            }
            JSONObject info = group.dumpInfo();
            if (info == null) {
                continue;
            }
            try {
                // Tags each group's dumped info with its map key; groups whose dumpInfo returns
                // null are skipped.
                info.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(info);
        }
        return array.toString();
    }
}
