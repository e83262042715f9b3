/*
 * Stores download tasks by id in a map and keeps a separate list of ids that fixes their display
 * order, so every positional lookup turns a position into an id through the list and then reads
 * the task from the map. addOrUpdate either merges an incoming task into the stored one with the
 * same id or appends it, while replaceAll rebuilds both structures from a list, moving state 0
 * tasks to the front. remove, clear and replaceAll change the map and the list together so that
 * positions and entries stay aligned.
 */
package com.dalroria.android.usercenter.cache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.usercenter.model.DownloadTask2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskCache {

    /**
     * When the runtime reports support for a method's key with this value, that method hands its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    // 以id为key，value为task
    private HashMap<String, DownloadTask2> taskMap = new HashMap<>();
    // 保证任务顺序和集合顺序一致
    private ArrayList<String> taskOrder = new ArrayList<>();

    public boolean addOrUpdate(DownloadTask2 task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31214")) {
            return ((Boolean) change.ipc$dispatch("31214", new Object[]{this, task})).booleanValue();
        }
        // A known id keeps its stored object and position; only its displayed fields are
        // overwritten and false tells the caller no new row was added.
        DownloadTask2 task1 = taskMap.get(task.id);
        if (task1 != null) {
            task1.setStatus(task.status);
            task1.setProgress(task.progress);
            task1.setSpeed(task.speed);
            task1.setSelected(task.selected);
            task1.state = task.state;
            task1.setImgUrl(task.imgUrl);
            // This copy runs the other way, so the caller's object takes the stored delete-mode
            // flag.
            task.isDeleteMode = task1.isDeleteMode;
            return false;
        }
        // A new id is appended to the end of the order and true is returned.
        taskMap.put(task.id, task);
        taskOrder.add(task.id);
        return true;
    }

    /**
     * 获取指定索引位置的id
     */
    public String getTaskIdAt(int position) {
        IpChange change = $ipChange;
        // A position outside 0 to size minus one returns null instead of throwing.
        return AndroidInstantRuntime.support(change, "31206") ? (String) change.ipc$dispatch("31206", new Object[]{this, position}) : (position < 0 || position >= this.taskOrder.size()) ?
                null :
                this.taskOrder.get(position);
    }

    /**
     * 获取指定索引位置的task
     */
    public DownloadTask2 getTaskAt(int position) {
        IpChange change = $ipChange;
        // For an out-of-range position the id is null, so the result is null unless a task was
        // stored under a null id.
        return AndroidInstantRuntime.support(change, "31209") ? (DownloadTask2) change.ipc$dispatch("31209", new Object[]{this, position}) : this.taskMap.get(getTaskIdAt(position));
    }

    /**
     * 获取指定id的索引
     */
    public int indexOfTaskId(String id) {
        IpChange change = $ipChange;
        // Returns -1 when the id is not in the order list.
        return AndroidInstantRuntime.support(change, "31211") ? ((Integer) change.ipc$dispatch("31211", new Object[]{this, id})).intValue() : this.taskOrder.indexOf(id);
    }

    /**
     * 移除指定id的id和task，并返回task
     */
    public DownloadTask2 remove(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31219")) {
            return (DownloadTask2) change.ipc$dispatch("31219", new Object[]{this, id});
        }
        // Only the first matching id is removed from the order; an unknown id leaves both
        // structures unchanged and returns null.
        this.taskOrder.remove(id);
        return this.taskMap.remove(id);
    }

    /**
     * 获取集合的大小
     */
    public int size() {
        IpChange change = $ipChange;
        // This counts map entries, which matches the order length only while each id appears once
        // in the list.
        return AndroidInstantRuntime.support(change, "31223") ? ((Integer) change.ipc$dispatch("31223", new Object[]{this})).intValue() : this.taskMap.size();
    }

    /**
     * 清空集合
     */
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31204")) {
            change.ipc$dispatch("31204", new Object[]{this});
            return;
        }
        this.taskOrder.clear();
        this.taskMap.clear();
    }

    /**
     * 替换所有集合元素，state为0的任务排在最前
     */
    public void replaceAll(List<DownloadTask2> newList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31221")) {
            change.ipc$dispatch("31221", new Object[]{this, newList});
            return;
        }
        // Clearing first means a null list leaves the cache empty.
        clear();
        if (newList != null) {
            int size = newList.size();
            for (int i = 0; i < size; i++) {
                DownloadTask2 newCacheTask = newList.get(i);
                this.taskMap.put(newCacheTask.id, newCacheTask);
                if (newCacheTask.state == 0) {
                    // Inserting at index 0 puts state 0 tasks in reverse input order, so A(0),
                    // B(1), C(0) gives the order C, A, B; a repeated id leaves one map entry but
                    // two list entries.
                    this.taskOrder.add(0, newCacheTask.id);
                } else {
                    this.taskOrder.add(newCacheTask.id);
                }
            }
        }
    }
}
