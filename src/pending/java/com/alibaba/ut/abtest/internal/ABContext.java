/*
 * Holds process-wide A/B test state in one lazily created singleton: the Android context, the
 * debug and hw flags, the environment, the current API method, and the user id and nick. The user
 * id and nick are loaded from and written back to LocalStorage. Service objects are built on first
 * request by double-checked locking on volatile fields, so every caller shares one instance of
 * each. initialize should run before the user getters are read; until then getContext falls back
 * to the application object. setCurrentApiMethod coordinates with the push service, starting it
 * for Push and destroying it whenever the result is Pull.
 */
package com.alibaba.ut.abtest.internal;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.bucketing.decision.DecisionService;
import com.alibaba.ut.abtest.bucketing.decision.DefaultDecisionService;
import com.alibaba.ut.abtest.bucketing.expression.ExpressionService;
import com.alibaba.ut.abtest.bucketing.expression.ExpressionServiceImpl;
import com.alibaba.ut.abtest.bucketing.feature.FeatureService;
import com.alibaba.ut.abtest.bucketing.feature.FeatureServiceImpl;
import com.alibaba.ut.abtest.config.ConfigService;
import com.alibaba.ut.abtest.config.ConfigServiceImpl;
import com.alibaba.ut.abtest.event.EventService;
import com.alibaba.ut.abtest.event.EventServiceImpl;
import com.alibaba.ut.abtest.internal.debug.DebugService;
import com.alibaba.ut.abtest.internal.debug.DebugServiceImpl;
import com.alibaba.ut.abtest.internal.util.ABLog;
import com.alibaba.ut.abtest.internal.util.ApplicationUtils;
import com.alibaba.ut.abtest.internal.util.LocalStorage;
import com.alibaba.ut.abtest.internal.util.StringUtils;
import com.alibaba.ut.abtest.multiprocess.MultiProcessService;
import com.alibaba.ut.abtest.multiprocess.MultiProcessServiceImpl;
import com.alibaba.ut.abtest.pipeline.PipelineService;
import com.alibaba.ut.abtest.pipeline.PipelineServiceImpl;
import com.alibaba.ut.abtest.push.PushConfig;
import com.alibaba.ut.abtest.push.PushService;
import com.alibaba.ut.abtest.push.PushServiceImpl;
import com.alibaba.ut.abtest.track.TrackService;
import com.alibaba.ut.abtest.track.TrackServiceImpl;

/**
 * A/BTest上下文信息
 *
 */
public final class ABContext {

    /**
     * Created on the first getInstance call. The private constructor keeps every caller on this
     * one object.
     */
    private static ABContext instance = null;

    private Context context;
    private boolean debugMode;
    private String userId;
    private String userNick;
    private UTABEnvironment environment;
    /**
     * Volatile so that a value written by setCurrentApiMethod is visible to threads that read it
     * through getCurrentApiMethod without taking a lock.
     */
    private volatile UTABMethod currentApiMethod;
    private boolean hwEnabled;

    /**
     * Each service field stays null until its getter first runs. Volatile is required for the
     * double-checked locking in those getters, so that no thread sees a partly built object.
     */
    private volatile DecisionService decisionService;
    private volatile ExpressionService expressionService;
    private volatile FeatureService featureService;
    private volatile ConfigService configService;
    private volatile EventService eventService;
    private volatile DebugService debugService;
    private volatile MultiProcessService multiProcessService;
    private volatile PipelineService pipelineService;
    private volatile PushService pushService;
    private volatile TrackService trackService;

    private ABContext() {
    }

    /**
     * The method is synchronized on the class, so two threads calling it for the first time still
     * create only one instance.
     */
    public static synchronized ABContext getInstance() {
        if (instance == null) {
            instance = new ABContext();
        }

        return instance;
    }

    /**
     * Replaces the in-memory user id and nick with the stored "uid" and "un" values, or with null
     * when nothing has been stored.
     */
    public void initialize(Context context) {
        this.context = context;

        this.userId = LocalStorage.getInstance().getString("uid", null);
        this.userNick = LocalStorage.getInstance().getString("un", null);

        ABLog.log("ABContext", "获取本地存储用户信息. userId=" + userId + ", userNick=" + userNick);
    }

    /**
     * Falls back to ApplicationUtils.getApplication() when initialize has not run yet or was
     * passed null.
     */
    public Context getContext() {
        if (this.context == null) {
            return ApplicationUtils.getApplication();
        }

        return context;
    }

    /**
     * @return the debugMode
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * @param debugMode the debugMode to set
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public UTABMethod getCurrentApiMethod() {
        return currentApiMethod;
    }

    /**
     * Worked case: Push is requested while Pull is current. The method sets Push, builds a default
     * PushConfig and calls initialize. If that returns false, it falls back to Pull and then
     * destroys the push service. Any value other than Push, including null, ends as Pull.
     */
    public void setCurrentApiMethod(UTABMethod apiMethod) {
        ABLog.log("ABContext", "setCurrentApiMethod, apiMethod=" + apiMethod + ", currentApiMethod=" + currentApiMethod);

        // A repeat of the current method returns here, so a running push service is not
        // initialized twice. When the current method is still null, a null request does not match
        // and continues to the Pull branch.
        if (currentApiMethod != null && currentApiMethod == apiMethod) {
            return;
        }

        if (apiMethod == UTABMethod.Push) {
            // Push is set before initialization runs, so another thread may briefly read Push even
            // when the method then falls back to Pull.
            currentApiMethod = UTABMethod.Push;
            PushConfig config = new PushConfig.PushConfigBuilder().build();
            if (!getPushService().initialize(config)) {
                currentApiMethod = UTABMethod.Pull;
            }
        } else {
            currentApiMethod = UTABMethod.Pull;
        }
        // This step also runs when Pull is chosen without push ever having started; getPushService
        // creates the service just so destory can be called on it.
        if (currentApiMethod == UTABMethod.Pull) {
            getPushService().destory();
        }
    }

    /**
     * Held in memory only. Nothing in this class reads it apart from isHwEnabled.
     */
    public void setHwEnabled(boolean hwEnabled) {
        this.hwEnabled = hwEnabled;
    }

    public boolean isHwEnabled() {
        return hwEnabled;
    }

    /**
     * @see com.alibaba.ut.abtest.bucketing.expression.ExpressionService
     */
    public ExpressionService getExpressionService() {
        // The unlocked check is the fast path once the service exists. The check inside the lock
        // stops two racing threads from both constructing it. All getters lock on this same
        // object.
        if (expressionService == null) {
            synchronized (this) {
                if (expressionService == null) {
                    expressionService = new ExpressionServiceImpl();
                }
            }
        }
        return expressionService;
    }

    /**
     * @see DecisionService
     */
    public DecisionService getDecisionService() {
        if (decisionService == null) {
            synchronized (this) {
                if (decisionService == null) {
                    decisionService = new DefaultDecisionService();
                }
            }
        }
        return decisionService;
    }

    /**
     * @see ConfigService
     */
    public ConfigService getConfigService() {
        if (configService == null) {
            synchronized (this) {
                if (configService == null) {
                    configService = new ConfigServiceImpl();
                }
            }
        }
        return configService;
    }

    /**
     * @see TrackService
     */
    public TrackService getTrackService() {
        if (trackService == null) {
            synchronized (this) {
                if (trackService == null) {
                    trackService = new TrackServiceImpl();
                }
            }
        }
        return trackService;
    }

    /**
     * @see PipelineService
     */
    public PipelineService getPipelineService() {
        if (pipelineService == null) {
            synchronized (this) {
                if (pipelineService == null) {
                    pipelineService = new PipelineServiceImpl();
                }
            }
        }
        return pipelineService;
    }

    /**
     * Besides direct callers, setCurrentApiMethod reaches the push service through this getter, so
     * the service may be created just to be destroyed.
     */
    public PushService getPushService() {
        if (pushService == null) {
            synchronized (this) {
                if (pushService == null) {
                    pushService = new PushServiceImpl();
                }
            }
        }
        return pushService;
    }

    /**
     * @see com.alibaba.ut.abtest.internal.debug.DebugService
     */
    public DebugService getDebugService() {
        if (debugService == null) {
            synchronized (this) {
                if (debugService == null) {
                    debugService = new DebugServiceImpl();
                }
            }
        }
        return debugService;
    }

    /**
     * @see com.alibaba.ut.abtest.event.EventService
     */
    public EventService getEventService() {
        if (eventService == null) {
            synchronized (this) {
                if (eventService == null) {
                    eventService = new EventServiceImpl();
                }
            }
        }
        return eventService;
    }

    public FeatureService getFeatureService() {
        if (featureService == null) {
            synchronized (this) {
                if (featureService == null) {
                    featureService = new FeatureServiceImpl();
                }
            }
        }
        return featureService;
    }

    public MultiProcessService getMultiProcessService() {
        if (multiProcessService == null) {
            synchronized (this) {
                if (multiProcessService == null) {
                    multiProcessService = new MultiProcessServiceImpl();
                }
            }
        }
        return multiProcessService;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        // "uid" is written on every call, even with an empty value. "luid" is written only when
        // the argument is non-empty, so clearing the user leaves the last non-empty id in "luid".
        // The emptiness check uses the raw argument, not the normalized value.
        this.userId = StringUtils.normalize(userId);
        LocalStorage.getInstance().putString("uid", this.userId);
        if (!TextUtils.isEmpty(userId)) {
            LocalStorage.getInstance().putString("luid", this.userId);
        }
    }

    /**
     * @return the userNick
     */
    public String getUserNick() {
        return userNick;
    }

    /**
     * @param userNick the userNick to set
     */
    public void setUserNick(String userNick) {
        // This follows the same rule as setUserId: "un" always mirrors the current nick, while
        // "lun" keeps the last nick passed in non-empty.
        this.userNick = StringUtils.normalize(userNick);
        LocalStorage.getInstance().putString("un", this.userNick);
        if (!TextUtils.isEmpty(userNick)) {
            LocalStorage.getInstance().putString("lun", this.userNick);
        }
    }

    /**
     * @return the environment
     */
    public UTABEnvironment getEnvironment() {
        return environment;
    }

    /**
     * @param environment the environment to set
     */
    public void setEnvironment(UTABEnvironment environment) {
        // Unlike the user id and nick, the environment is kept in memory only and is not restored
        // by initialize.
        this.environment = environment;
    }
}
