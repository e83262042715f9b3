/*
 * Plays a character animation using drawables that the resource service returns for generated
 * names. It falls back to the base class's resource-id frames when that service is not initialised
 * or the device reports itself as low-end. setResParams chooses between the two modes, sets the
 * inherited loop fields and preloads the first two frames through getDrawableByIndex. Unlike
 * ChildAnimationImageView, it keeps no file path and evicts no cache on detach.
 */
package com.yc.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.business.service.IResourceService;

public class ChildIPAnimationImageView extends AnimationImageView {
    private static transient IpChange $ipChange;
    /**
     * Local drawable returned when a named frame is not found, and used twice for the fallback
     * animation.
     */
    private int normalResId = R.drawable.child_ip_00000_default;
    public ChildIPAnimationImageView(Context context) {
        super(context);
    }

    public ChildIPAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildIPAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable getDrawableByIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23254")) {
            return (Drawable) change.ipc$dispatch("23254", new Object[]{this, index});
        }
        // Uses the same condition as setResParams, so frame lookup and animation setup agree on
        // which mode is active.
        if (!ServiceManager.getService(IResourceService.class).isInit() || ServiceManager.getService(IDevice.class).isLow()) {
            return super.getDrawableByIndex(index);
        }
        String name;
        // Pads the index to five digits: 0 gives child_ip_00000, 9 gives child_ip_00009 and 10
        // gives child_ip_00010. Index 100 would give the six-digit child_ip_000100.
        if (index < 10) {
            name = "child_ip_0000" + index;
        } else {
            name = "child_ip_000" + index;
        }
        // The default drawable is fetched on every call so that something can be returned when the
        // named lookup yields null.
        Drawable drawable = ServiceManager.getService(IResourceService.class).getDrawableById(normalResId, getResources());
        // Both callback methods do nothing past their dispatch check. Only the value that
        // getDrawableByName returns directly is used.
        Drawable remoteDrawable = ServiceManager.getService(IResourceService.class).getDrawableByName(name, new IResourceService.RemoteResourceNotFoundCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFindRemoteResourceSuccess(Drawable drawable) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23251")) {
                    change.ipc$dispatch("23251", new Object[]{this, drawable});
                    return;
                }
            }

            @Override
            public void onFindRemoteResourceFail() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23249")) {
                    change.ipc$dispatch("23249", new Object[]{this});
                    return;
                }
            }
        });
        return remoteDrawable == null ? drawable : remoteDrawable;
    }

    public void setNormalResId(int normalResId){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23260")) {
            change.ipc$dispatch("23260", new Object[]{this, normalResId});
            return;
        }
        this.normalResId = normalResId;
    }

    /**
     *
     * @param startLoopFrame 循环开始帧
     * @param endLoopFrame   循环结束帧
     * @param frameDuration 每帧时长
     */
    public void setResParams(int startLoopFrame,int endLoopFrame,long frameDuration){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23262")) {
            change.ipc$dispatch("23262", new Object[]{this, startLoopFrame, endLoopFrame, frameDuration});
            return;
        }
        if (!ServiceManager.getService(IResourceService.class).isInit() || ServiceManager.getService(IDevice.class).isLow()) {
            // The fallback plays normalResId twice with loop bounds 0 and 0, ignoring the
            // requested loop frames.
            setResIds(new int[]{normalResId, normalResId}, 0, 0, frameDuration);
        } else {
            this.startLoopFrame = startLoopFrame;
            this.endLoopFrame = endLoopFrame;
            // The frame count comes from endLoopFrame, so setResParams(5, 30, 40) sets totalFrames
            // to 30.
            totalFrames = endLoopFrame;
            this.frameDuration = frameDuration;
            curFrame = 0;
            currentDrawable = getDrawableByIndex(curFrame);
            nextDrawable = getDrawableByIndex(curFrame + 1);
            setImageDrawable(currentDrawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23255")) {
            change.ipc$dispatch("23255", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23257")) {
            change.ipc$dispatch("23257", new Object[]{this, canvas});
            return;
        }
        // Drawing failures are logged under the same tag string that ChildAnimationImageView uses,
        // so the two views' logs cannot be told apart by tag.
        try{
            super.onDraw(canvas);
        }catch (Exception e){
            TLog.logi("xxyouku","ChildAnimationImageView_onDraw",e.getLocalizedMessage());
        }
    }
}
