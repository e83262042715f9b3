/*
 * Builds the request bean for each watch report call and hands it to the shared bean loader with a
 * result callback. Watch time loads from the network when the user is logged in and from cache
 * otherwise. Favor video reporting uses its own callback that only logs success or failure. The
 * favor video and watch report loads always go to the network and pass results straight to the
 * caller's listener. Each call starts the load before it sets the callback on the loader.
 */
package com.dalroria.android.watchreport;

import android.content.Context;

import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.watchreport.netBeans.GetFavorVideoBean;
import com.dalroria.android.watchreport.netBeans.GetWatchReportBean;
import com.dalroria.android.watchreport.netBeans.ReportFavorVideoBean;
import com.dalroria.android.watchreport.netBeans.ReportFavorVideoResult;
import com.dalroria.android.watchreport.netBeans.WatchReportTimeBean;
import com.dalroria.android.watchreport.netBeans.WatchReportTimeResult;

/**
 * Static entry points for watch report requests. Each one takes the loader from
 * DalroRiaApplication.getBeanLoader() and hands it the callback. None of them uses context.
 */
public class WatchReportManager {

    public static void loadWatchReportTime(
            Context context,
            IBeanLoader.ILoadCallback<WatchReportTimeResult> listener
    ) {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        // Both branches use the same bean with fixed arguments; only the source changes with login
        // state.
        WatchReportTimeBean bean = new WatchReportTimeBean(null, 31, null);
        if (Util.isLogin()) {
            loader.loadFromNetwork(bean);
        } else {
            loader.loadFromCache(bean);
        }
        loader.setCallback(listener);
    }

    public static void reportFavorVideo(
            Context context,
            String favorVideoIds,
            String showIds,
            String channels,
            String uuids,
            String date
    ) {
        // The five strings go into the bean unchanged, with no null or empty checks here.
        ReportFavorVideoBean bean = new ReportFavorVideoBean(
                favorVideoIds,
                showIds,
                channels,
                uuids,
                date
        );

        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.loadFromNetwork(bean);
        loader.setCallback(new IBeanLoader.ILoadCallback<ReportFavorVideoResult>() {
            @Override
            public void onCacheResult(int version, ReportFavorVideoResult result) {
            }

            @Override
            public void onNetworkResult(int version, ReportFavorVideoResult result) {
                // Success needs version 1 and a non-empty data list whose first item equals "0".
                // For example, version 1 with data ["0"] logs success, while data ["1"], an empty
                // list or version 2 logs failure.
                if (version == 1 && result != null && result.data != null && result.data.size() > 0 && result.data.get(0).equals("0")) {
                    Logger.log("上报用户爱看视频成功================");
                } else {
                    Logger.log("上报用户爱看视频faild================");
                }
            }
        });
    }


    /**
     * Takes a raw ILoadCallback, so the result type is not checked at compile time.
     */
    public static void loadFavorVideos(
            Context context,
            IBeanLoader.ILoadCallback listener
    ) {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        GetFavorVideoBean bean = new GetFavorVideoBean();
        loader.loadFromNetwork(bean);
        loader.setCallback(listener);
    }

    /**
     * Always loads from the network, whatever the login state, unlike loadWatchReportTime.
     */
    public static void loadWatchReport(
            Context context,
            IBeanLoader.ILoadCallback listener
    ) {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        GetWatchReportBean bean = new GetWatchReportBean();
        loader.loadFromNetwork(bean);
        loader.setCallback(listener);
    }
}
