/*
 * Keeps at most one download session per session type in a process-wide singleton and passes
 * global settings into each one. newSession ends and replaces any session of the same type,
 * handing the new one the current downloader type and media flags. addDownloadItem and
 * startSession then act on the stored session by type, and do nothing for types with no session.
 * Tasks read the header-md5 flag and the free-flow URL getter back from the singleton when they
 * start.
 */
package com.alimm.xadsdk.business.splashad.download;

import android.content.Context;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源下载管理类
 * 1.其中包含n个下载会话，提供对多个下载会话进行管理；
 * 2.会话的唯一标识为 SessionType，仅允许同时存在一个同类型会话；
 */
public class RsDownloader {

    private static final String TAG = "RsDownloader";

    /**
     * A session that finishes on its own stays in this map until endSession or newSession is
     * called for its type.
     */
    private final Map<Integer, RsDownloadSession> sessions = new ConcurrentHashMap<>();
    private final int primarySessionType;
    private final int secondarySessionType;
    private Context mContext;
    /**
     * Set by init and passed to sessions at construction, so only sessions created later pick up a
     * change.
     */
    private int mCacheDownloaderType;

    /**
     * Handed to each new session in newSession.
     */
    private boolean videoAllowed = true;
    private boolean imageAllowed = true;
    /**
     * header方式下md5校验，http方式下使用
     */
    private boolean checkHeaderMd5 = false;
    private IFreeFlowUrlGetter freeFlowUrlGetter;

    public interface IFreeFlowUrlGetter {
        String getFreeFlowUrl(String rst, String url);
    }

    /**
     * Runs on the first getInstance call and needs AdSdkManager to already hold an app context.
     */
    private RsDownloader() {
        primarySessionType = 0;
        secondarySessionType = 1;
        mCacheDownloaderType = 0;
        mContext = AdSdkManager.getInstance().getAppContext().getApplicationContext();
    }

    public static RsDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class defers creation to the first getInstance call, and class initialization
     * guarantees the instance is created only once.
     */
    private static class SingletonHolder {
        static final RsDownloader INSTANCE = new RsDownloader();
    }

    /**
     * checkHeaderMd5 and freeFlowUrlGetter are read when a task first builds its request, so they
     * affect requests built after this call.
     */
    public void init(int cacheDownloaderType, boolean checkHeaderMd5, IFreeFlowUrlGetter freeFlowUrlGetter) {
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "init:  checkHeaderMd5 = " + checkHeaderMd5 + ", freeFlowUrlGetter = " + freeFlowUrlGetter + ", cacheDownloaderType = " + cacheDownloaderType);
        }
        this.checkHeaderMd5 = checkHeaderMd5;
        this.freeFlowUrlGetter = freeFlowUrlGetter;
        // 全局使用一种 downloader 类型
        this.mCacheDownloaderType = cacheDownloaderType;
    }

    /**
     * 创建新的下载会话，如果已经存在，则会先结束已有会话，并清空原会话数据。
     * @param sessionType 会话类型
     * @param cachePath 会话缓存路径
     * @param sessionCallback 会话结束回调
     * @return 会话对象
     */
    public RsDownloadSession newSession(int sessionType, String cachePath,
                                        RsDownloadSession.SessionCallback sessionCallback) {
        // Ending first stops the old session's thread and queue and fires its callback before the
        // new session replaces it in the map.
        endSession(sessionType);
        RsDownloadSession session = new RsDownloadSession(mContext, sessionType, cachePath, mCacheDownloaderType);
        // Before start, this only stores the flags, with nothing to stop or retry.
        session.setDownloadAllowed(imageAllowed, videoAllowed);
        session.setSessionCallback(sessionCallback);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "newSession: sessionType = " + sessionType + ", session = " + session);
        }
        sessions.put(sessionType, session);
        return session;
    }

    /**
     * Items for a type with no session are dropped without notice.
     */
    public void addDownloadItem(int sessionType, RsItemInfo item) {
        RsDownloadSession session = sessions.get(sessionType);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "addDownloadItem: sessionType = " + sessionType + ", item = " + item);
        }
        if (session != null) {
            session.addTask(item);
        }
    }

    public void startSession(int sessionType) {
        RsDownloadSession session = sessions.get(sessionType);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "startSession: sessionType = " + sessionType + ", session = " + session);
        }
        if (session != null) {
            session.startSession();
        }
    }

    /**
     * 结束相同 SessionType 的下载会话
     * @param sessionType 会话类型
     */
    public void endSession(int sessionType) {
        RsDownloadSession session = sessions.get(sessionType);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "endSession: sessionType = " + sessionType + ", session = " + session);
        }
        if (session != null) {
            session.endSession();
            // Removal happens after endSession, so a lookup in between still finds the ended
            // session.
            sessions.remove(sessionType);
        }
    }

    public boolean isHeaderMd5Check() {
        return checkHeaderMd5;
    }

    public IFreeFlowUrlGetter getFreeFlowUrlGetter() {
        return freeFlowUrlGetter;
    }
}
