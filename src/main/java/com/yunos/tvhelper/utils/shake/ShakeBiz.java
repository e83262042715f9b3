/*
 * Singleton that arms the ShakeSensor library for one shake detection and hands the hit to a
 * single listener. enable registers the sensor service with a config whose shakeNeedTimes is 2,
 * then requests detection. When the sensor's callback fires, notifyShake unregisters the service
 * and clears the state before calling the listener. To detect another shake, enable must be called
 * again.
 */
package com.yunos.tvhelper.utils.shake;

import com.taobao.android.shake.api.ShakeSensor;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.utils.shake.ShakeDef.IOnShakeListener;

public class ShakeBiz {

    private String tag() {
        return LogEx.tag(this);
    }

    public static void createInst() {
        AssertEx.check(null == s_obj);
        s_obj = new ShakeBiz();
    }

    public static void freeInstIf() {
        if (null != s_obj) {
            ShakeBiz holder = s_obj;
            s_obj = null;
            holder.closeObj();
        }
    }

    public static ShakeBiz getInst() {
        AssertEx.check(null != s_obj);
        return s_obj;
    }

    public static boolean haveInst() {
        return null != s_obj;
    }

    private ShakeBiz() {
        mShakeCfg.shakeNeedTimes = 2;
    }

    private void closeObj() {}

    public void enable(IOnShakeListener listener) {
        AssertEx.check(null != listener);
        // Calling enable twice without disableIf in between trips this check.
        AssertEx.checkMsg("duplicated enabled", !mIsEnabled);

        mIsEnabled = true;
        mShakeListener = listener;

        ShakeSensor.shareInstance().registerService(LegoApp.getApplication(), mShakeCb, mShakeCfg);
        ShakeSensor.shareInstance().requestDetection();
    }

    /**
     * Unregisters and resets unconditionally, so it works the same whether or not enable was
     * called.
     */
    public void disableIf() {
        ShakeSensor.shareInstance().unregisterService();

        mShakeListener = null;
        mIsEnabled = false;
    }

    private void notifyShake() {
        AssertEx.check(null != mShakeListener);

        LogEx.i(tag(), "hit");

        // The listener is copied out first because disableIf sets mShakeListener to null.
        // Disabling before onShaking also lets the listener call enable again without tripping the
        // duplicate check.
        final IOnShakeListener l = mShakeListener;
        disableIf();

        l.onShaking();
    }

    private ShakeSensor.Config mShakeCfg = new ShakeSensor.Config();
    /**
     * Created once per instance, so every registerService call passes this same callback object.
     */
    private ShakeSensor.OnShakeCallback mShakeCb = new ShakeSensor.OnShakeCallback() {

        @Override
        public void onShake() {
            LogEx.i(tag(), "hit");

            notifyShake();
        }
    };
    private boolean mIsEnabled;
    private IOnShakeListener mShakeListener;

    private static ShakeBiz s_obj = null;
}
