/*
 * Tracks activity lifecycle for the passport module. Each callback first forwards the event to the
 * listener registered for that state and the activity's ComponentName, then updates its own state.
 * A started-activity count detects when the app comes to the foreground (the count reaching 1) and
 * triggers cookie verification through PassportManager. A created/destroyed count of login-type
 * activities is exposed to callers. onActivityStarted also shows any pending logout prompt and, in
 * the Honor package while logged in, either logs out or refreshes Honor account info in the
 * background. The most recently resumed activity is kept weakly as the current one.
 */
package com.youku.usercenter.passport;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.SparseArray;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.model.AppLaunchInfo;
import com.ali.user.mobile.login.model.AppLaunchInfoResponseData;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.account.init.AccountContext;
import com.youku.usercenter.account.init.AccountMgr;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.activity.MiscLoginActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.handler.SNSLoginHandlerFactory;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.push.AccsLoginMessageModel;
import com.youku.usercenter.passport.push.PromptManager;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "YKLogin.ActivityLifecycle";

    private PassportConfig mConfig;
    /**
     * Number of activities started but not yet stopped; the increment that brings it to 1 marks
     * the app entering the foreground.
     */
    private int mLiveActivities = 0;
    /**
     * Number of live activities whose class is the configured login or register activity or
     * MiscLoginActivity, raised on create and lowered on destroy.
     */
    private int mLoginActivities = 0;

    public interface ILifecycleCallback {
        /**
         * 生命周期
         *
         * @param what  生命周期状态
         * @param activity 回传对应Activity
         */
        void onLifecycle(int what, Activity activity);
    }

    /**
     * Values passed as the what argument to ILifecycleCallback and used as keys in mMonitorCns.
     */
    public @interface LifecycleState {
        int ON_CREATED = 1;
        int ON_STARTED = 2;
        int ON_RESUMED = 3;
        int ON_PAUSED = 4;
        int ON_SAVE_STATE = 5;
        int ON_STOPPED = 6;
        int ON_DESTROYED = 7;
    }

    /**
     * Maps a lifecycle state to the set of components watching it, and one component may appear
     * under several states.
     */
    private SparseArray<HashSet<ComponentName>> mMonitorCns = new SparseArray<>();
    /**
     * Holds one callback per component, so registering the same component again for another state
     * replaces its callback for every state it already watches.
     */
    private HashMap<ComponentName, ILifecycleCallback> mLifecycleCbs = new HashMap<>();

    public ActivityLifecycle(PassportConfig config) {
        mConfig = config;
    }

    public void registerLifecycleCallback(@LifecycleState int lifecycleState, ComponentName cn, ILifecycleCallback cb) {
        // Locks on the class object, so all instances share this one lock with
        // unregisterLifecycleCallback.
        synchronized (ActivityLifecycle.class) {
            HashSet<ComponentName> cns = mMonitorCns.get(lifecycleState);
            if (cns == null) {
                cns = new HashSet<>();
                mMonitorCns.put(lifecycleState, cns);
            }
            cns.add(cn);

            mLifecycleCbs.put(cn, cb);
        }
    }

    public void unregisterLifecycleCallback(ComponentName cn) {
        synchronized (ActivityLifecycle.class) {
            // With no callbacks registered there is nothing to remove, so the state sets are left
            // untouched.
            if (mLifecycleCbs.size() <= 0) {
                return;
            }

            mLifecycleCbs.remove(cn);

            int size = mMonitorCns.size();
            if (size <= 0) {
                return;
            }
            // Removes the component from every state set; emptied sets stay in the SparseArray,
            // and notifyLifecycleCallback returns early for them.
            for (int i = 0; i < size; ++i) {
                HashSet<ComponentName> cns = mMonitorCns.valueAt(i);
                if (cns == null) {
                    continue;
                }
                cns.remove(cn);
            }
        }
    }

    private void notifyLifecycleCallback(int lifecycleState, Activity activity) {
        HashSet<ComponentName> cns = mMonitorCns.get(lifecycleState);
        if (cns == null) {
            return;
        }
        if (cns.size() <= 0) {
            return;
        }
        // Iterates over a copy so a callback may register or unregister components without
        // changing the set being walked.
        cns = new HashSet<>(cns);

        ComponentName cn = activity.getComponentName();
        for (ComponentName comp : cns) {
            // Example: a callback registered for ON_RESUMED with LoginActivity's component fires
            // only when that activity resumes, not on its other states and not for other
            // activities; the break stops after the first match.
            if (cn.equals(comp)) {
                ILifecycleCallback cb = mLifecycleCbs.get(comp);
                if (cb != null) {
                    cb.onLifecycle(lifecycleState, activity);
                }
                break;
            }
        }
    }

    /**
     * Weak so that remembering the last resumed activity does not keep it alive;
     * getCurrentActivity returns null once it has been collected.
     */
    private WeakReference<Activity> mCurrentActivity;

    public Activity getCurrentActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    public int getLoginActivities() {
        return mLoginActivities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        notifyLifecycleCallback(LifecycleState.ON_CREATED, activity);

        if (isLoginActivity(activity)) {
            ++mLoginActivities;
        }
    }

    /**
     * Compares exact classes, so subclasses of the configured activities are not counted as login
     * activities.
     */
    protected boolean isLoginActivity(Activity activity) {
        return activity.getClass().equals(mConfig.mLoginActivity) || activity.getClass().equals(mConfig.mRegisterActivity)
        		|| activity.getClass().equals(MiscLoginActivity.class);
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        notifyLifecycleCallback(LifecycleState.ON_STARTED, activity);

        Logger.e("YKLogin.Accs", "onActivityStarted isShowLogoutDialogModel:" + PassportManager.getInstance().isShowLogoutDialogModel);
        // A logout-dialog model left on PassportManager is shown once, on the next started
        // activity: it is cloned, handed to a new PromptManager, and the shared field is cleared
        // so later starts don't show it again.
        if(PassportManager.getInstance().isShowLogoutDialogModel != null){
            AccsLoginMessageModel isShowLogoutDialogModel = PassportManager.getInstance().isShowLogoutDialogModel.clone();
            //弹提示框
            PromptManager promptManager = new PromptManager();
            promptManager.init(activity, isShowLogoutDialogModel);
            PassportManager.getInstance().isShowLogoutDialogModel = null;
        }

        // In the Honor package with a logged-in user, a missing Honor brand login forces a logout;
        // otherwise Honor info is pulled only when MiscUtil reports it is needed.
        if(PassportBridgeYouku.isHonorPKG() && PassportManager.getInstance().isLogin()) {
			final boolean isHonorLogin = PassportBridgeYouku.isHonorBrandLogin(AccountContext.getContext());
			TLogAdapter.d(TAG, "onActivityStarted isHonorLogin:" + isHonorLogin);
			if (!isHonorLogin) {
                PassportManager.getInstance().logout("onActivityStarted");
			} else {
			    if(MiscUtil.isNeedPullHonorInfo()){
                    // The pull time is saved before the background work runs, so it is recorded
                    // even if the token or RPC later fails.
                    PassportPreference.getInstance().setPullHonorInfoTime(System.currentTimeMillis());
                    ThreadHelper.getInstance().executeInBg(new Runnable() {
                        @Override
                        public void run() {
                            com.ali.user.mobile.log.TLogAdapter.d(TAG, "onActivityStarted try get honor token");
                            // Gets an Honor auth code, sends it as oauthToken with the Honor
                            // oauthType to getAppLaunchInfo, and stores the returned oauthUserInfo
                            // in AccountMgr.
                            SNSLoginHandlerFactory.tbCreate(SNSLoginData.PLATFORM_HONOR, "lifecycle").getAuthInfo(activity, new ICallback<SNSAuthResult>() {
                                @Override
                                public void onSuccess(SNSAuthResult result) {
                                    com.ali.user.mobile.log.TLogAdapter.d(TAG, "onActivityStarted try get honor token suc");
                                    String oauthToken = result.mAuthCode;
                                    LoginParam loginParam = new LoginParam();
                                    loginParam.externParams = new HashMap<String, String>();
                                    loginParam.externParams.put("oauthType", SNSPlatform.PLATFORM_HONOR.getPlatform());
                                    loginParam.externParams.put("oauthToken", oauthToken);
                                    UserLoginServiceImpl.getInstance().getAppLaunchInfo(loginParam, new RpcRequestCallback() {
                                        @Override
                                        public void onSuccess(RpcResponse response) {
                                            com.ali.user.mobile.log.TLogAdapter.d(TAG, "onActivityStarted get honor account suc");
                                            // Only a response of this type with a non-null
                                            // returnValue and oauthUserInfo updates the account;
                                            // any other response is ignored.
                                            if (response instanceof AppLaunchInfoResponseData) {
                                                AppLaunchInfoResponseData loginResponse = (AppLaunchInfoResponseData) response;
                                                if (loginResponse.returnValue != null) {
                                                    if (((AppLaunchInfo) loginResponse.returnValue).oauthUserInfo == null) {
                                                        return;
                                                    }
                                                    AccountMgr.getInstance().updateOauthUserInfo(((AppLaunchInfo) loginResponse.returnValue).oauthUserInfo);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(RpcResponse response) {
                                            com.ali.user.mobile.log.TLogAdapter.d(TAG, "onActivityStarted get honor account fail");
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(SNSAuthResult result) {
                                    com.ali.user.mobile.log.TLogAdapter.d(TAG, "onActivityStarted get honor token fail");
                                }
                            });
                        }
                    });
                }
			}
		}

    	// Example: launching from nothing goes 0 to 1 and triggers onAppForeground; a second
    	// activity goes 1 to 2 and does not; after all stop and one starts again, it returns to 1
    	// and triggers again.
    	++mLiveActivities;
    	if(mLiveActivities == 1){//初次进入应用，所有activity都stop了后再进来相当于app切换到前台
	        // Foreground cookie verification is skipped while the rollbackVerifyCookie2 switch is
	        // on; the other rollback switch and the A/B flag are passed to onAppForeground as its
	        // two arguments.
	        if(!RollBackSwitch.willRollBack("rollbackVerifyCookie2")){
	        	Logger.e(TAG, "before onAppForeground");
	        	boolean isNeedRisk = RollBackSwitch.inABTest("verify_cookie_need_risk", 10000);
	            PassportManager.getInstance().onAppForeground(RollBackSwitch.willRollBack("rollbackAppForegroundGenStoken"), isNeedRisk);
	        }
            Logger.e("app to foreground!");
    	}
    }

    @Override
    public void onActivityResumed(Activity activity) {
        notifyLifecycleCallback(LifecycleState.ON_RESUMED, activity);
        // Set on resume and never cleared on pause, stop or destroy, so it keeps the last resumed
        // activity until that activity is collected.
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        notifyLifecycleCallback(LifecycleState.ON_PAUSED, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        notifyLifecycleCallback(LifecycleState.ON_STOPPED, activity);

        // Clamped at zero so a stop without a matching start cannot make the count negative, which
        // would keep the next start from reaching 1 and detecting the foreground.
        --mLiveActivities;
        if (mLiveActivities < 0) {
            mLiveActivities = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        notifyLifecycleCallback(LifecycleState.ON_SAVE_STATE, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        notifyLifecycleCallback(LifecycleState.ON_DESTROYED, activity);

        // Uses the same class check as onActivityCreated, so each counted login activity is
        // uncounted once on destroy.
        if (isLoginActivity(activity)) {
            --mLoginActivities;
        }
    }

    /**
     * Only stores the flag; other code reads it through getLoginFinishCallbackSwitch.
     */
    public void setLoginFinishCallbackSwitch(boolean isNotify) {
        mOpenLoginFinishCallback = isNotify;
    }

    public boolean getLoginFinishCallbackSwitch() {
        return mOpenLoginFinishCallback;
    }

    /**
     * Defaults to true until setLoginFinishCallbackSwitch changes it.
     */
    private boolean mOpenLoginFinishCallback = true;
}
