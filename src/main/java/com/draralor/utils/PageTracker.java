/*
 * Maps Android screen class simple names to an analytics page name and spm pair, and starts
 * analytics page sessions with them. A single lazily created instance holds the map, which the
 * constructor fills. startSessionForUt looks up both values for a class name, logs them and hands
 * them to AnalyticsTracker. A class name missing from the map yields empty strings rather than an
 * error.
 */
package com.draralor.utils;

import android.app.Activity;

import com.youku.analytics.AnalyticsTracker;

import java.util.HashMap;

public final class PageTracker {
    /**
     * Guards lazy creation of instance, so concurrent first calls to getInstance build only one
     * tracker.
     */
    private static final Object instanceLock = new Object();
    private static PageTracker instance = null;
    
    /**
     * Keys are class simple names, and several keys share the same values: ChannelListFragment and
     * ChannelListPage both give page_channellist with the same spm. The map is public and can be
     * changed by callers.
     */
    public HashMap<String, PageInfo2> pages ;
    
    private PageTracker(){
        pages = new HashMap<String, PageInfo2>();
        pages.put("HomeMainFragment", new PageInfo2("page_homeselect", "a2h04.8165646"));
        pages.put("PersonalizedFragment", new PageInfo2("page_homerec", "a2h04.8165617"));
        pages.put("InteractionFragment", new PageInfo2("page_homehot", "a2h04.8165624"));
        pages.put("ChannelListFragment", new PageInfo2("page_channellist", "a2h05.8165802"));
        pages.put("ChannelListPage", new PageInfo2("page_channellist", "a2h05.8165802"));
        pages.put("ChannelHomeFragment", new PageInfo2("page_channelmain", "a2h05.8165803"));
        pages.put("ChannelMainActivity", new PageInfo2("page_channelmain", "a2h05.8165803"));
        pages.put("ChannelActivity", new PageInfo2("page_allvideo", "a2h05.8166141"));
        pages.put("ChannelRankActivity", new PageInfo2("page_videorank", "a2h05.8166139"));
        pages.put("DetailActivity", new PageInfo2("page_playpage", "a2h08.8165823"));
        pages.put("TopicActivity", new PageInfo2("page_zhuanti", "a2h0g.8167972"));
        pages.put("CaptureActivity", new PageInfo2("page_scanqrcode", "a2h0f.8168542"));
        pages.put("CaptureResultAcitvity", new PageInfo2("page_scanqrcodesucc", "a2h0f.8198610"));
        pages.put("HistoryActivity", new PageInfo2("page_history", "a2h0a.8166713"));
        pages.put("InteractionTabImagePagerActivity", new PageInfo2("page_hotpicture", "a2h04.8229692"));
        pages.put("ExternalDetailActivity", new PageInfo2("page_searchplayerpage", "a2h0c.8225109"));
        pages.put("SettingsActivity", new PageInfo2("page_ucsetting", "a2h09.8168142"));
        pages.put("HomeInterestActivity", new PageInfo2("page_subthousand", "a2h04.8249882"));
        pages.put("ActivityWelcome", new PageInfo2("page_activewelcome", "a2h0f.8244242"));
        pages.put("GuideActivity", new PageInfo2("page_newversion", "a2h0f.8244244"));
        pages.put("DownloadPageActivity", new PageInfo2("page_download", "a2h0b.8166716"));
        pages.put("ScoreActivity", new PageInfo2("page_rate", "a2h0f.8166724"));
        pages.put("CacheSeriCacheSeriesesActivity", new PageInfo2("page_cacheseries", "a2h0b.8244263"));
        //UC
        pages.put("MessageMineFragment", new PageInfo2("page_ucmessagemy", "a2h09.8168129"));
        pages.put("MessageLocalFragment", new PageInfo2("page_ucmessagepush", "a2h09.8168139"));
        pages.put("MyUploadPageActivity", new PageInfo2("page_ucmyvideo", "a2h09.8168443"));
        pages.put("MyCollectionsActivity", new PageInfo2("page_ucplaylist", "a2h09.8168435"));
        pages.put("FavoritePageActivity", new PageInfo2("page_ucfav", "a2h09.8168437"));
        pages.put("UserProfileActivity", new PageInfo2("page_ucmyprofile", "a2h09.8168438"));
        // This key was already added above with the same values, so this put leaves the map's
        // contents unchanged.
        pages.put("DownloadPageActivity", new PageInfo2("page_download", "a2h0b.8166716"));
        pages.put("CacheSeriesActivity", new PageInfo2("page_cacheseries", "a2h0b.8244263"));
    }
    /**
     * Every call takes the lock, including calls after the instance exists; the first call builds
     * the tracker and fills its map.
     */
    public static PageTracker getInstance(){
        synchronized (instanceLock) {
            if (instance != null) {
                return instance;
            }
            instance = new PageTracker();
            return instance;
        }
    }

    /**
     * A name not in the map returns an empty string, so an unknown class such as "Foo" gives "".
     */
    public String getPageName(String classSimpleName){
        PageInfo2 pi = null;
        if(pages != null){
            pi = pages.get(classSimpleName);
        }
        return  pi==null?"":pi.pageName;
    }
    
    /**
     * Same lookup as getPageName but returns spm, again "" for a name not in the map.
     */
    public String getSpm(String classSimpleName){
        PageInfo2 pi = null;
        if(pages != null){
            pi = pages.get(classSimpleName);
        }
        return  pi==null?"":pi.spm;
    }

    /**
     * Looks both values up through the singleton rather than this instance, which is the same
     * object once it exists. An unknown class name sends empty page name and spm. A null extend is
     * replaced by a new empty map before the call.
     */
    public void startSessionForUt(Activity activity, String classSimpleName, HashMap<String, String> extend) {

        String pageName = PageTracker.getInstance().getPageName(classSimpleName);
        String spm = PageTracker.getInstance().getSpm(classSimpleName);
        LogUtils2.d("PageLogUtils", "startSessionForUt()....."
                        + "activity:" + activity
                        + ",classSimpleName:" + classSimpleName
                        + ",pageName:" + pageName
                        + ",spm:" + spm
                        + ",extend:" + (extend == null ? "null" : extend.toString())
        );

        AnalyticsTracker.startSessionForUt(activity, pageName, spm, extend==null?new HashMap():extend);
    }
    
    /**
     * Inner, non-static class, so each PageInfo2 is tied to an enclosing PageTracker; its private
     * constructor is still reachable from the outer class.
     */
    class PageInfo2{
        public String pageName= "";
        public String spm= "";
        private PageInfo2(String pageName, String spm) {
            super();
            this.pageName = pageName;
            this.spm = spm;
        }
    }
}
