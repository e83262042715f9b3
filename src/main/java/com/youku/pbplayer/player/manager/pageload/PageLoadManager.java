/*
 * Schedules page loads on a shared thread pool and keeps at most one task per page cache key in
 * pageTasks. It also passes each load result on to the registered listeners. requestPage either
 * adds a task beside the existing ones or first cancels all of them, depending on
 * cancelBeforeTask. Each task gets this manager as its PageLoadListener, and onPageSuccess and
 * onPageError drop the finished key before notifying listeners, so the same page can be requested
 * again.
 */
package com.youku.pbplayer.player.manager.pageload;

import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.listener.PageLoadListener;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.PlayerModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class PageLoadManager implements PageLoadListener {


    /**
     * Keyed by page cache key and guarded by this object's monitor, because callers add entries
     * while the listener callbacks remove them.
     */
    private Map<String, TaskHolder> pageTasks = new LinkedHashMap<>();
    /**
     * A copy-on-write set lets listeners be added or removed while a callback loop is iterating,
     * without locking.
     */
    private Set<PageLoadListener> listeners = new CopyOnWriteArraySet<>();
    private PlayerModel mPlayerModel;
    private ExecutorService executor;
    private PbPlayerContext playerContext;

    public PageLoadManager(PlayerModel playerModel, PbPlayerContext playerContext) {
        mPlayerModel = playerModel;
        this.playerContext = playerContext;
        executor = ThreadPools.getComparableThreadPoolExecutor();
    }

    public void addListener(PageLoadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PageLoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Example: with cancelBeforeTask true and page 3's task still queued, every task is cancelled
     * and page 3 is resubmitted. If page 3 is already running, nothing changes and the other tasks
     * keep going. With false, an existing key is left alone.
     */
    public synchronized void requestPage(PageRequest request, boolean cancelBeforeTask) {
        String key = mPlayerModel.getPageCacheKey(request.pageNo);
        if (cancelBeforeTask) {
            if (pageTasks.containsKey(key)) {
                PageLoadTask pageLoadTask = (PageLoadTask) pageTasks.get(key).task;
                // 同一页面的任务尚未执行时，取消所有任务后重新提交
                if (!pageLoadTask.isRunning()) {
                    cancelAll();
                    startTask(key, request);
                }
            } else {
                cancelAll();
                startTask(key, request);
            }
        } else {
            if (!pageTasks.containsKey(key)) {
                startTask(key, request);
            }
        }

    }

    /**
     * Callers hold the lock here. The holder is stored under the key so cancelTask can later reach
     * its future.
     */
    private void startTask(String key, PageRequest request) {
        PageLoadTask task = new PageLoadTask(request, mPlayerModel, this, playerContext);
        Future future = executor.submit(task);
        TaskHolder h = new TaskHolder();
        h.task = task;
        h.future = future;
        pageTasks.put(key, h);
    }


    public synchronized boolean cancelTask(String id) {
        if (pageTasks.containsKey(id)) {
            PageLoadTask task = (PageLoadTask) pageTasks.get(id).task;
            // cancel(true) may interrupt a running task. Because the entry is removed here, a
            // later callback for this key finds nothing to remove.
            pageTasks.get(id).future.cancel(true);
            removeTask(id);
            Logger2.debug("PageLoadManager", "\u53d6\u6d88\u4efb\u52a1\u6210\u529f:" + id);
            return true;
        } else {
            Logger2.warn("PageLoadManager", "\u53d6\u6d88\u4efb\u52a1\u5931\u8d25\uff1a\u4e0d\u5b58\u5728\u8be5\u4efb\u52a1");
            return false;
        }
    }

    public synchronized void cancelAll() {
        Logger2.debug("PageLoadManager", "cancelAllTask");
        // The keys are copied first because cancelTask removes entries from pageTasks during the
        // loop, which would break iteration over the map itself.
        List<String> keyList = keyList(pageTasks);
        for (String key : keyList) {
            cancelTask(key);
        }
    }

    private List keyList(Map map) {
        List keys = new ArrayList<>();
        for (Object k : map.entrySet()) {
            keys.add(((Map.Entry) k).getKey());
        }
        return keys;
    }

    private synchronized void removeTask(String id) {
        Logger2.debug("PageLoadManager", "\u79fb\u9664\u4efb\u52a1:" + id);
        pageTasks.remove(id);
    }


    public void destroy() {
        cancelAll();
    }

    @Override
    public void onPageSuccess(int pageNo, PageInfo pageInfo, boolean loadCache, boolean loadNetwork) {
        Logger2.debug("PageLoadManager", "\u4efb\u52a1\u6210\u529f:" + mPlayerModel.getPageCacheKey(pageNo));
        // The key is removed before listeners run, so a listener that requests this page from its
        // callback gets a fresh task.
        removeTask(mPlayerModel.getPageCacheKey(pageNo));
        for (PageLoadListener l : listeners) {
            l.onPageSuccess(pageNo, pageInfo, loadCache, loadNetwork);
        }
    }

    @Override
    public void onPageError(int pageNo, int state, String message) {
        Logger2.debug("PageLoadManager", "\u4efb\u52a1\u5931\u8d25:" + mPlayerModel.getPageCacheKey(pageNo));
        // Failed pages are forgotten the same way, so a retry through requestPage starts a new
        // task.
        removeTask(mPlayerModel.getPageCacheKey(pageNo));
        for (PageLoadListener l : listeners) {
            l.onPageError(pageNo, state, message);
        }
    }
}
