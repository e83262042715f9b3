/*
 * Keeps up to five recent search words as a JSON array in SharedPreferences and tells registered
 * listeners when that list changes. SdkServiceLocator.isDeviceSupported() chooses between two
 * separate histories, each with its own stored key and its own listener list, and it is checked
 * again on every call. addHistory and removeHistory both follow the same path: read the list
 * through getHistory, change it, write it back through saveHistory, then notify the listeners for
 * the branch that is current at that moment.
 */
package com.yc.module.common.newsearch.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童版搜索历史记录
 * 最多5条
 *
 * 家长模式与儿童模式的搜索历史分开存储，监听也分开记录
 */
public class SearchHistoryManager {
    /**
     * Marked volatile so that the double-checked locking in getInstance never hands another thread
     * a half-built instance.
     */
    private volatile static SearchHistoryManager instance = null;

    public static SearchHistoryManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops a second
        // instance when two threads both passed the outer check.
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryManager();
                }
            }
        }
        return instance;
    }

    private ArrayList<SearchHistoryChangeListener> parentListeners = new ArrayList<>();
    private ArrayList<SearchHistoryChangeListener> childListeners = new ArrayList<>();

    /**
     * Uses the same test as addListener, so a listener only hears about changes made while the
     * branch matches the one it registered under.
     */
    private void notifyHistoryChanged(List<String> list) {
        if (SdkServiceLocator.isDeviceSupported()) {
            notifyListeners(parentListeners, list);
        } else {
            notifyListeners(childListeners, list);
        }
    }

    private void notifyListeners(ArrayList<SearchHistoryChangeListener> listeners, List<String> list) {
        if (listeners.isEmpty()) {
            return;
        }
        for (SearchHistoryChangeListener listener : listeners) {
            listener.onSearchHistoryChanged(list);
        }
    }

    public void addListener(SearchHistoryChangeListener searchHistoryChangeListener) {
        if (SdkServiceLocator.isDeviceSupported()) {
            if (!parentListeners.contains(searchHistoryChangeListener)) {
                parentListeners.add(searchHistoryChangeListener);
            }
        } else {
            if (!childListeners.contains(searchHistoryChangeListener)) {
                childListeners.add(searchHistoryChangeListener);
            }
        }
    }

    /**
     * Removes from both lists because the caller does not need to know which branch was active
     * when the listener was added.
     */
    public void removeListener(SearchHistoryChangeListener searchHistoryChangeListener) {
        parentListeners.remove(searchHistoryChangeListener);
        childListeners.remove(searchHistoryChangeListener);
    }

    /**
     * The key decides which of the two stored histories getHistory and saveHistory read and write.
     */
    private String getListKey() {
        return SdkServiceLocator.isDeviceSupported() ? "parent_list_key" : "child_list_key";
    }

    /**
     * The word is trimmed, so " cat " is stored as "cat". If the word is already in the list, the
     * method returns without moving it to the front, saving or notifying. Example: with
     * [a,b,c,d,e], adding f gives [f,a,b,c,d,e], which is cut to [f,a,b,c,d].
     */
    public void addHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        word = word.trim();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> historyList = getHistory();
        if (historyList.size() > 0) {
            if (historyList.contains(word)) {
                return;
            }
            historyList.add(0, word);
            if (historyList.size() > 5) {
                // subList returns a view of the list, which is written to storage and passed to
                // the listeners straight away.
                historyList = historyList.subList(0, 5);
            }
        } else {
            historyList.add(word);
        }
        saveHistory(historyList);
        notifyHistoryChanged(historyList);
    }

    @Nullable
    private SharedPreferences getPreferences() {
        SharedPreferences sp = null;
        // If there is no application, this returns null; getHistory then returns an empty list and
        // saveHistory does nothing.
        if (AppInfo2.getApplication() != null) {
            sp = AppInfo2.getApplication().getSharedPreferences("kids_search_history_0701", Context.MODE_PRIVATE);
        }
        return sp;
    }

    @NonNull
    public List<String> getHistory() {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            String listJson = sp.getString(getListKey(), "");
            if (!TextUtils.isEmpty(listJson)) {
                try {
                    return JSONObject.parseArray(listJson, String.class);
                } catch (Exception e) {
                    //解析失败时清除已损坏的数据
                    sp.edit().remove(getListKey()).apply();
                }
            }
        }
        // Returns a new list, so callers can always add to it. This covers a missing key, no
        // preferences, and data that failed to parse.
        return new ArrayList<>();
    }

    /**
     * Unlike addHistory, this notifies listeners even when the word was not in the list.
     */
    public void removeHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        word = word.trim();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> historyList = getHistory();
        if (historyList.contains(word)) {
            historyList.remove(word);
            ///将修改好的list保存回去
            saveHistory(historyList);
        }
        notifyHistoryChanged(historyList);
    }

    private void saveHistory(@Nullable List<String> list) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // An empty list removes the key rather than storing "[]", so getHistory later reads ""
            // and returns a new empty list.
            if (list == null || list.isEmpty()) {
                sp.edit().remove(getListKey()).apply();
            } else {
                String listJson = JSONObject.toJSONString(list);
                sp.edit().putString(getListKey(), listJson).apply();
            }
        }
    }
}
