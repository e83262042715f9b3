/*
 * Process-wide holder for home page data and the theme catalogue. loadHomePage clears homeData and
 * starts two asynchronous loads. One is an mtop request, and only a successful, non-null result
 * from it replaces homeData. The other is a theme info fetch through the shared bean loader that
 * tries the network first and falls back to the cache on failure. Every accepted theme result
 * replaces themeInfos, hands the list to ThemeUtil and rebuilds the available and downloaded lists
 * from it. The getters return these same lists, which stay null until a theme result arrives.
 */
package com.dalroria.android.HomePage;

import android.content.Context;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.dalroria.android.HomePage.mtop.HomepageMtopRequest;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeInfo;
import com.dalroria.android.theme.ThemeInfoBean;
import com.dalroria.android.theme.ThemeInfoResult;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.vo.home.HomeDataVo;

import java.util.ArrayList;

public class HomePageManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HomePageManager instance;

    private boolean initialized       = false;
    private boolean requesting        = false;
    private HomeDataVo homeData;
    private HomeResult homeResult;
    private ArrayList<ThemeInfo> themeInfos;
    private ArrayList<ThemeInfo> availableThemes;
    private ArrayList<ThemeInfo> downloadedThemes;

    private HomePageManager() {
    }

    public static HomePageManager getInstance() {
        if (instance == null) {
            instance = new HomePageManager();
        }
        return instance;
    }



    public void setHomeResult(HomeResult result) {
        this.homeResult = result;
    }

    public HomeDataVo getHomeData() {
        return homeData;
    }

    public void setHomeData(HomeDataVo homeData) {
        this.homeData = homeData;
    }

    public void loadHomePage(Context context,String cacheKey) {
        // Cleared first, so getHomeData returns null until the new request succeeds. A failed
        // request leaves it null.
        homeData = null;
        HomepageMtopRequest request = new HomepageMtopRequest(context,true,true);
        request.startRequest(new IMtopRequestCallBack<HomeDataVo>() {
            @Override public void onResult(boolean requestSuccess, HomeDataVo result, int fromCache) {

                if (requestSuccess && result != null) {

                    homeData = result;
                }
            }
        });

        final IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<ThemeInfoResult>() {

            @Override public void onCacheResult(int resultSource, ThemeInfoResult info) {
                // A failed cache read (2) is ignored, so the theme lists from any earlier load
                // stay in place.
                if (2 == resultSource) {
                    return;
                } else if (1 == resultSource) {
                    if (info != null) {
                        Logger.d("HomePageLog", "HomePageManager, onCacheComplete(): " + info.toString());

                        // The loaded list replaces themeInfos directly, and both derived lists are
                        // rebuilt from it on the next two lines.
                        themeInfos = info.data;
                        ThemeUtil.setThemeInfos(themeInfos);

                        filterAvailableThemes();
                        filterDownloadedThemes();

                    }
                }
            }

            @Override public void onNetworkResult(int resultSource, ThemeInfoResult info) {
                if (1 == resultSource) {
                    if (info != null) {
                        Logger.d("HomePageLog", "HomePageManager, onHttpCompleted(): " + info.toString());

                        themeInfos = info.data;
                        ThemeUtil.setThemeInfos(themeInfos);

                        filterAvailableThemes();
                        filterDownloadedThemes();
                    }
                }

                // network load failed, fall back to the cache
                if (2 == resultSource) {
                    loader.loadFromCache(new ThemeInfoBean());
                }
            }
        });

        // The callback is registered before the load starts, so an early result is not missed.
        loader.loadFromNetwork(new ThemeInfoBean());
    }

    public ArrayList<ThemeInfo> getAvailableThemes() {
        return availableThemes;
    }

    public void setAvailableThemes(ArrayList<ThemeInfo> result) {
        this.availableThemes = result;
    }

    /**
     * Keeps themes that are not downloaded (dl != 1) and not locked (lock_status other than "1").
     * Types "0" and "2" are kept unless unlocked locally, types starting with "1" are kept unless
     * unlocked by login, and all other types are dropped. Example: dl 0, lock_status "0",
     * theme_type "2", not locally unlocked, is added. The same theme with dl 1 goes only to the
     * downloaded list.
     */
    private void filterAvailableThemes() {
        if (null != themeInfos) {
            // A fresh list is built on each result. When themeInfos is null, the previous
            // availableThemes is kept.
            availableThemes = new ArrayList<>();
            int size = themeInfos.size();
            for (int i = 0; i < size; i++) {
                ThemeInfo info = themeInfos.get(i);
                if (info.dl != 1 && !"1".equals(info.lock_status)) {
                    if("2".equals(info.theme_type) || "0".equals(info.theme_type)) {
                        if(!ThemeUtil.isLocalUnlockedTheme(info.id)) {
                            availableThemes.add(info);
                        }
                    } else if(info.theme_type.startsWith("1")) {
                        if(!ThemeUtil.isLoginUnlockedTheme(info.id)) {
                            availableThemes.add(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects exactly the themes with dl == 1. It also keeps the previous list when themeInfos is
     * null.
     */
    private void filterDownloadedThemes() {
        if (null != themeInfos) {
            downloadedThemes = new ArrayList<>();
            int size = themeInfos.size();
            for (int i = 0; i < size; i++) {
                ThemeInfo info = themeInfos.get(i);
                if (1 == info.dl) {
                    downloadedThemes.add(info);
                }
            }
        }
    }

    public ArrayList<ThemeInfo> getDownloadedThemes() {
        return downloadedThemes;
    }

    public ArrayList<ThemeInfo> getThemeInfos() {
        return themeInfos;
    }
}
