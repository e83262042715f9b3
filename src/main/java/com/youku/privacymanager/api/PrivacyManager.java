/*
 * Process-wide singleton that decides whether a guarded sensitive call may run. init must run
 * first: it stores the Application, starts the limited-info SDK, PermissionManager and
 * TraceLogger, then reads stored settings that set browse, cache, blocking and debug modes. Guards
 * build apis through createApi. On each call they ask check, which refreshes the api's cached
 * policy from the shared PrivacyConfig, runs the runtime permission check and reports to the
 * monitor if one is set. checkAndTrace then reads the stored permission result and may log a stack
 * trace.
 */
package com.youku.privacymanager.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.youku.limitedinfo.LimitedSDK;
import com.youku.privacymanager.config.PrivacyConfig;
import com.youku.privacymanager.log.TraceLogger;
import com.youku.privacymanager.openid.IOpenIdConfigProvider;
import com.youku.privacymanager.permission.IPermissionMonitorPlugin;
import com.youku.privacymanager.permission.PermissionManager;

public class PrivacyManager {

    /**
     * 单例模式
     */
    private static volatile PrivacyManager instance;

    /**
     * 敏感权限隐私保护方案配置
     */
    private PrivacyConfig config;
    /**
     * 标记最近一次更新的配置序号
     */
    private int configIndex;

    /**
     * 标记当前APP的运行阶段
     */
    private String appState;

    /**
     * 标记当前APP是否处于浏览模式
     */
    private boolean browseMode;

    /**
     * 标记当前APP是否处于调试模式
     */
    private boolean debugMode;

    private IPermissionMonitorPlugin permissionMonitor;

    private IOpenIdConfigProvider openIdConfigProvider;

    /**
     * 用来获取Applicaition
     */
    private Application application;

    /**
     * 私有化构造函数
     */
    private PrivacyManager() {
        // configIndex 0 differs from the -1 each new SensitiveApi holds, so the first check of
        // every api applies the config.
        appState = "welcomecreate";
        browseMode = true;
        debugMode = false;
        config = new PrivacyConfig();
        configIndex = 0;
    }

    public static PrivacyManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param application application
     * @param serverUrl   serverUrl
     */
    public void init(Application application, String serverUrl) {
        // The application must be stored before loadSettings, since setDebugMode reads its
        // ApplicationInfo through getApplication.
        this.application = application;
        LimitedSDK.INSTANCE.setApplication(application);
        PermissionManager.init(application, serverUrl);
        TraceLogger.init(application);
        loadSettings(application);
    }

    /**
     * 检测API是否允许调用
     *
     * @param api         触发敏感API行为的api类
     * @param apiInvaders 触发敏感API行为的外部参数
     * @return true：安全，可以调用敏感API | false：不安全，应该拦截掉此次敏感API的行为
     */
    public boolean check(SensitiveApi api, Uri... apiInvaders) {
        // A null api, or debug mode, makes check return false, so guarded calls are blocked.
        if (api == null || debugMode) {
            return false;
        }
        //配置策略内容有改变时
        if (api.getConfigIndex() != configIndex) {
            api.applyConfig(config);
            // Storing the manager's index makes later checks skip applyConfig until configIndex
            // changes.
            api.setConfigIndex(configIndex);
        }
        Uri apiInvader = null;
        // Only the first Uri is passed on; with none given the api sees null.
        if (apiInvaders != null && apiInvaders.length != 0) {
            apiInvader = apiInvaders[0];
        }
        //检查权限
        api.checkPermissions(apiInvader);
        boolean allowed = api.isAllowed(apiInvader);
        //上报监控
        if (permissionMonitor != null){
            // Reporting does not change the returned verdict.
            permissionMonitor.sendToMontior(api.className,api.apiName,api.getPermissionSets(apiInvader),allowed,
                api.hasDeniedPermission(apiInvader),appState);
        }
        return allowed;
    }

    /**
     * 返回最近一次权限检查的结果，开启日志时记录调用栈
     *
     * @param api         触发敏感API行为的api类
     * @param apiInvaders 触发敏感API行为的外部参数
     * @return 最近一次checkPermissions的结果
     */
    public boolean checkAndTrace(SensitiveApi api, Uri... apiInvaders) {
        // Reads the flag left by the last checkPermissions without checking again, so check must
        // run first for a current answer.
        final Uri apiInvader = apiInvaders != null && apiInvaders.length != 0 ? apiInvaders[0] : null;
        boolean permissionDenied = api.hasDeniedPermission(apiInvader);
        //检查结果为true且开启了日志
        if (permissionDenied && config.isLogEnabled()) {
            // Throwing and catching a fresh Throwable captures the current call stack, so the log
            // shows who invoked the sensitive API.
            try {
                throw new Throwable();
            } catch (Throwable e) {
                //打印信息+异常信息
                TraceLogger.d("PrivacyManager", api.getFullName(), e);
            }
        }
        return permissionDenied;
    }

    /**
     * 创建可检查权限的敏感API
     *
     * @param fullName    函数名
     * @param clazz       类名
     * @param permissions 需要用到的权限组合
     * @return 检查权限的敏感API
     */
    public PermissionApi createApi(String fullName, String clazz, String[]... permissions) {
        return new PermissionApi(fullName, clazz, permissions);
    }

    public PermissionApi createApi(String fullName, String clazz) {
        String[] p = new String[]{};
        // One empty permission set applies under any config in applyConfig, so this api's policy
        // verdict is always allowed.
        return createApi(fullName, clazz, new String[][]{p});
    }

    /**
     * 从本地缓存中加载sharedPreferences配置
     *
     * @param context context
     */
    private void loadSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE);
        String bizType = preferences.getString("privacy_biztype", "正常模式");
        String devType = preferences.getString("privacy_devtype", "普通模式");

        // Browse mode is set before the dev type switch, so a later setBlockingMode(false) is
        // already subject to the browse-mode rule.
        if ("浏览模式".equals(bizType)) {
            setBrowseMode(true);
        } else {
            setBrowseMode(false);
        }
        // Dev type strings not listed below leave -1 and fall to the default branch, which enables
        // caching and tries to turn blocking and debug mode off.
        int devMode = -1;

        switch (devType) {
            case "检查模式":
                devMode = 0;
                break;
            case "缓存模式":
                devMode = 1;
                break;
            case "阻断模式":
                devMode = 2;
                break;
            case "非缓存模式":
                devMode = 3;
                break;
        }
        switch (devMode) {
            case 0:
                setDebugMode(true);
                break;
            case 1:
                setCacheEnabled(true);
                break;
            case 2:
                setBlockingMode(true);
                break;
            case 3:
                setCacheEnabled(false);
                break;
            default:
                setCacheEnabled(true);
                setBlockingMode(false);
                setDebugMode(false);
                break;
        }
    }


    /**
     * 设置阻断模式，浏览模式下不能关闭
     *
     * @param mode mode
     */
    public synchronized void setBlockingMode(boolean mode) {
        // In browse mode a request to turn blocking off is ignored; turning it on always passes
        // through.
        if (browseMode && !mode) {
            return;
        }
        LimitedSDK.INSTANCE.setBlockingMode(mode);
    }


    /**
     * 设置是否开启缓存
     *
     * @param mode mode
     */
    public synchronized void setCacheEnabled(boolean mode) {
        LimitedSDK.INSTANCE.setCacheEnable(mode);
    }

    /**
     * 当前app处于何种运行模式
     *
     * @param isBrowseMode 浏览模式为true，否则为正常模式
     */
    public void setBrowseMode(boolean isBrowseMode) {
        //浏览模式：阻断
        if (isBrowseMode) {
            browseMode = true;
            setBlockingMode(true);
        } else
            //正常模式：取决于配置
        {
            // browseMode is cleared before setBlockingMode, so the browse-mode guard does not
            // reject a false value. A null default leaves the blocking state unchanged.
            browseMode = false;
            Boolean blockingMode = config.getDefaultBlocking();
            if (blockingMode != null) {
                setBlockingMode(blockingMode);
            }
        }
    }

    /**
     * 当前app处于何种运行模式
     *
     * @return true=浏览模式，false=正常模式
     */
    public boolean isBrowseMode() {
        return browseMode;
    }

    public IOpenIdConfigProvider getOpenIdConfigProvider() {
        return openIdConfigProvider;
    }

    /**
     * 设置是否开启调试模式，仅对可调试的应用生效
     *
     * @param debugMode 调试模式
     */
    public void setDebugMode(boolean debugMode) {
        // Debug mode holds only if requested and the app's FLAG_DEBUGGABLE bit is set. This needs
        // init to have stored the Application.
        this.debugMode = debugMode && (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Application getApplication() {
        // Before init a stack trace is printed for diagnosis, and null is still returned.
        if (application == null) {
            try {
                throw new Exception("PrivacyManager not init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }
}
