/*
 * Singleton tracking how the app was started: a cold-start flag set from outside, and whether
 * launch went through the welcome page, which is computed once while the instance is built by
 * reading a timestamp field on the application object.
 */
package com.youku.xadsdk.base.info;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.dalroria.android.DalroRiaApplication;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;

public class AppStartInfoManager {
    private static final String TAG = "AppStartInfoManager";
    private static volatile AppStartInfoManager sInstance;

    private int startType = -1;

    private boolean mIsColdStart = true;
    /**
     * Field initializers run before the constructor body, so this check happens during
     * construction and the application must already be available then.
     */
    private boolean isStartFromWelcome = checkIfStartFromWelcome();

    public AppStartInfoManager() {
        startType = -1;
    }

    public static AppStartInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (AppStartInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new AppStartInfoManager();
                }
            }
        }
        return sInstance;
    }

    public void setColdStart(boolean isColdStart) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setIsColdStart: mIsColdStart = " + mIsColdStart + ", isColdStart = " + isColdStart);
        }
        mIsColdStart = isColdStart;
    }

    public boolean checkIfStartFromWelcome() {
        DalroRiaApplication application = (DalroRiaApplication) AppEnvironment.getApplication();
        try {
            long welcomeCreateStartTime = application.mWelCreateStartTime;
            // Only a positive timestamp counts as a welcome-page start; zero or a negative value
            // does not.
            boolean isStartFromWelcome = (welcomeCreateStartTime > 0);

            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "checkIfStartFromWelcome: welcomeCreateStartTime = " + welcomeCreateStartTime
                        + ", isStartFromWelcome = " + isStartFromWelcome);
            }

            return isStartFromWelcome;

        } catch (Exception e) {
            // 读取失败时视为非欢迎页启动
        }
        return false;
    }
}
