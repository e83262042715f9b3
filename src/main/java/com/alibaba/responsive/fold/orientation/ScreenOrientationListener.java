/*
 * Turns angles from OrientationEventListener into OSOrientationEnum states and reports a state to
 * changeListener only when its degrees differ from the last one seen. Each callback resolves the
 * angle by quadrant and compares it with lastOrientation. On a change it notifies and logs the
 * display size, then it stores the new state. After release drops changeListener, callbacks return
 * early and lastOrientation is not updated.
 */
package com.alibaba.responsive.fold.orientation;

import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.alibaba.responsive.fold.listener.IOrientationChangeListener;
import com.alibaba.responsive.fold.support.FoldScreenLog;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * 旋转监听器
 */
public class ScreenOrientationListener extends OrientationEventListener {

    /**
     * 上次的屏幕方向
     */
    private OSOrientationEnum lastOrientation;

    private WindowManager windowManager;

    @Override
    public void onOrientationChanged(int orientation) {
        OSOrientationEnum normalizeOrientation = resolveOrientation(orientation);
        if (changeListener == null) {
            return;
        }
        // The comparison is by degrees, so a switch between STATE_0 and STATE_ERROR, both 0, is
        // not reported.
        if (normalizeOrientation.degrees != lastOrientation.degrees) {
            this.changeListener.onScreenOrientationChanged(normalizeOrientation);
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            FoldScreenLog.debug("onOrientationChanged normalize=" + normalizeOrientation.degrees + " orientation=" + AppInfoProvider2.getAppContext().getResources().getConfiguration().orientation + " width=" + width + " height=" + height);
        }
        lastOrientation = normalizeOrientation;
    }

    /**
     * 将传感器角度按照所在象限归为四个理想角度之一
     * @param sensorAngle 传感器角度
     * @return 归一化后的方向
     */
    private OSOrientationEnum resolveOrientation(int sensorAngle) {
        OSOrientationEnum ret;
        // Angles outside (45, 315] count as upright, so 30, 350 and the -1 that
        // OrientationEventListener passes when the device lies flat all give STATE_0. 100 gives
        // STATE_90, 200 gives STATE_180 and 300 gives STATE_270.
        if (!(sensorAngle <= 315 && sensorAngle > 45)) {
            ret = OSOrientationEnum.STATE_0;
        } else if (sensorAngle > 45 && sensorAngle <= 135) {
            ret = OSOrientationEnum.STATE_90;
        } else if (sensorAngle > 135 && sensorAngle <= 225) {
            ret = OSOrientationEnum.STATE_180;
        } else if (sensorAngle > 225 && sensorAngle <= 315) {
            ret = OSOrientationEnum.STATE_270;
        } else {
            ret = OSOrientationEnum.STATE_ERROR;
        }
        return ret;
    }


    private IOrientationChangeListener changeListener;

    public void release() {
        changeListener = null;
    }


    protected ScreenOrientationListener() {
        super(AppInfoProvider2.getAppContext());
    }
}
