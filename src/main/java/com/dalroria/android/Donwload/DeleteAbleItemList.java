/*
 * Process-wide singleton that holds the DownloadInfo items the user has picked for deletion. Every
 * method is synchronized, so callers on different threads see a consistent list. Membership and
 * removal compare by taskId rather than by object identity. toArray returns a separate array, so
 * callers can iterate over it while the list changes.
 */
package com.dalroria.android.Donwload;

import com.eltevel.download.sdk.DownloadInfo;

import java.util.ArrayList;

/**
 * 可删除项列表
 */
public class DeleteAbleItemList {

    private static DeleteAbleItemList instance = null;
    private ArrayList<DownloadInfo> items;

    /**
     * 获取一个单例的DeleteAbleItemList
     *
     * @return DeleteAbleItemList
     **/
    public synchronized static DeleteAbleItemList getInstance() {
        if (instance == null) {
            instance = new DeleteAbleItemList();
        }
        return instance;
    }

    private DeleteAbleItemList() {
        items = new ArrayList<DownloadInfo>();
    }

    public synchronized DownloadInfo[] toArray() {
        // Returns an empty array rather than null when nothing is selected.
        DownloadInfo[] retValue = null;
        if (items == null || items.isEmpty()) {
            retValue = new DownloadInfo[0];
        } else {
            retValue = new DownloadInfo[items.size()];
            for (int index = 0; index < items.size(); index++) {
                retValue[index] = items.get(index);
            }
        }
        return retValue;
    }

    /**
     * 向列表中加入一个选中的可删除的目标
     */
    public synchronized void add(DownloadInfo item) {
        // Duplicates are not checked, so adding the same taskId twice stores it twice, and a
        // single remove takes out only the first copy. An item with a null taskId is accepted
        // here, but contains and remove can never match it.
        if (item == null || "".equals(item.taskId)) {
            return;
        }
        items.add(item);
    }

    /**
     * 清空列表中的数据
     */
    public synchronized void clear() {
        items.clear();
    }

    /**
     * 从列表中移除一个选中的item
     */
    public synchronized void remove(DownloadInfo item) {
        if (item == null || item.taskId == null || "".equals(item.taskId) || items == null || items.size() == 0) {
            return;
        }
        for (int index = 0; index < items.size(); index++) {
            if (item.taskId.equals(items.get(index).taskId)) {
                items.remove(index);
                return;
            }
        }
    }

    /**
     * 判断这个视频是否在可删列表中
     */
    public synchronized boolean contains(DownloadInfo item) {
        boolean retValue = false;
        if (item == null || item.taskId == null || "".equals(item.taskId)) {
            return retValue;
        }
        if (items == null || items.size() == 0) {
            return retValue;
        }
        for (int index = 0; index < items.size(); index++) {
            if (item.taskId.equals(items.get(index).taskId)) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

}
