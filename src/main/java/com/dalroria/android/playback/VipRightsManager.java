/*
 * Runs VIP benefit claims only for a logged-in user. Otherwise it stores the claim as
 * pendingAction, starts login and subscribes to login events, so the claim runs after a successful
 * login and is dropped on cancel. It also keeps a simple flag saying whether a right has been
 * granted.
 */
package com.dalroria.android.playback;

import android.content.Context;

import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.common.dto.RightDTO;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.service.IVipRights;
import com.yc.sdk.business.user.UserManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

public class VipRightsManager implements IVipRights {

    private static volatile VipRightsManager instance = null;

    public static VipRightsManager getInstance() {
        if (instance == null) {
            synchronized (VipRightsManager.class) {
                if (instance == null) {
                    instance = new VipRightsManager();
                }
            }
        }
        return instance;
    }

    public VipRightsManager() {
    }

    /**
     * Only one pending claim is kept; a second claim made before login finishes replaces the
     * first.
     */
    private Runnable pendingAction;//登录后需要执行的

    private boolean checkLogin(Context context) {
        if (!UserManager.getInstance().isLogin()) {
            // Registration is guarded so repeated claims while logged out do not register this
            // object twice.
            if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
                EventBusManager.getInstance().getEventBus().register(this);
            }
            UserManager.getInstance().goLogin(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 登录成功后，会回调这里
     */
    @Subscribe(eventType = {"kubus://child/notification/login_change", "kubus://child/notification/login_cancel"},
            threadMode = ThreadMode.MAIN)
    public void onLoginChange(Event event) {
        // A cancelled login discards the waiting claim.
        if ("kubus://child/notification/login_cancel".equals(event.type)) {
            pendingAction = null;
        } else {
            // The claim runs only when the payload reports login as true; a change with login
            // false keeps pendingAction stored.
            if (event.data instanceof LoginStateChange && ((LoginStateChange) event.data).login) {
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        }
        // Unregisters after either event, so a claim kept here waits until checkLogin registers
        // again.
        EventBusManager.getInstance().getEventBus().unregister(this);
    }


    @Override
    public void gainVipBenefit(final RightDTO rightDTO, Context mContext) {
        // The task posts the benefit event with the given RightDTO as its data.
        Runnable deleteTask = new Runnable() {
            @Override
            public void run() {
                Event event = new Event("kubus://child/vip/benifit_get");
                event.data = rightDTO;
                EventBusManager.getInstance().getEventBus().post(event);
            }
        };
        // checkLogin also starts the login flow when the user is logged out.
        boolean isLogin = checkLogin(mContext);
        if (isLogin) {
            deleteTask.run();
        } else {
            pendingAction = deleteTask;
        }
    }

    /**
     * Written both directly through this public field and through setHasGetRight; hasGetRight
     * reads it back.
     */
    public boolean rightGranted = false;

    @Override
    public boolean hasGetRight() {
        return rightGranted;
    }

    @Override
    public void setHasGetRight(boolean rightGranted) {
        this.rightGranted = rightGranted;
    }

}
