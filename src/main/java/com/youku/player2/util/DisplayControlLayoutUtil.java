/*
 * Computes horizontal padding for a control-layer ViewGroup so it lines up with the area a video
 * fills inside the surface view's parent, then applies it. adjustVideoPaddingWithMode does all the
 * work: it turns the parent size into landscape form, compares the device and video aspect ratios,
 * derives a side padding and applies it according to a mode value. DisplayCutoutUtil may then
 * replace that padding with cutout insets. The two public wrappers only fix the mode.
 */
package com.youku.player2.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.utils.LogUtils2;

/**
 * 按视频与设备宽高比调整控制层的Padding
 */

public class DisplayControlLayoutUtil {

    /**
     * Padding stays unchanged unless viewGroup and surfaceView are non-null and surfaceView has a
     * parent. Mode values other than 1 to 4 skip the switch but can still reach the cutout step.
     */
    public static void adjustVideoPaddingWithMode(ViewGroup viewGroup, View surfaceView, Context context, boolean isFullScreen, int videoWidth, int videoHeight, int pageOrientation){
        if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil", "viewGroup:" + viewGroup + ", surfaceView:" + surfaceView + ", fullDisplay:" + isFullScreen
                    + ", videoHeight:" + videoHeight );
        }
        if(viewGroup == null || surfaceView == null || surfaceView.getParent() == null ) return ;
        if (isFullScreen) {
            viewGroup.setPadding(0,0,0,0);
            return;
        }
        // The sizes come from the parent, not the surface view, and are 0 before layout, which
        // leads to the zero-size branch below.
        int deviceWidth = ((ViewGroup)surfaceView.getParent()).getWidth();
        int deviceHeight = ((ViewGroup)surfaceView.getParent()).getHeight();
        // Swap so deviceWidth is always the longer side, so the ratios are computed as landscape
        // even for a portrait parent.
        if (deviceHeight > deviceWidth) {
            int tmp = deviceWidth;
            deviceWidth = deviceHeight;
            deviceHeight = tmp;
        }
        if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil", "setAdjustPadding deviceWidth:" + deviceWidth + ", deviceHeight:" + deviceHeight + ", videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
        }
        //任一尺寸为0时不加padding
        if (deviceWidth == 0 || deviceHeight == 0 || videoWidth == 0 || videoHeight ==0) {
            viewGroup.setPadding(0,0,0,0);
            return;
        }
        float deviceRatio = (float) deviceWidth / (float) deviceHeight;
        float movieRatio = (float)videoWidth / (float)videoHeight;
        if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil","deviceAspectRatio:" + deviceRatio);
            LogUtils2.d("DisplayControlLayerLayoutUtil","videoAspectRatio:" + movieRatio);
        }

        // True when the parent is wider than the video, so there is spare room at the sides. When
        // false, no side padding is computed.
        boolean isReferWidth = deviceRatio > movieRatio;
        int paddingLeftAndRight = 0;

        // Videos narrower than 16:9 are padded to a 16:9 box, not to their own width. A 2340x1080
        // parent with a 1440x1080 video gives (2340 - 1920) / 2 = 210, not 450.
        if (movieRatio < 16 / 9f) {
            if (isReferWidth) {
                paddingLeftAndRight = Math.round((deviceWidth - 16 * deviceHeight / 9) / 2);
            }
        } else {
            if(isReferWidth){
                // Uses int arithmetic throughout. A 1920x1080 video in a 2340x1080 parent gives
                // 1920*1080/1080 = 1920, so (2340 - 1920) / 2 = 210 per side.
                paddingLeftAndRight = Math.round((deviceWidth-videoWidth* deviceHeight/videoHeight)/2);
            }
        }
        // Can only be negative in the 16:9 branch when the parent is narrower than 16:9. A
        // 1600x1080 parent with a 4:3 video gives (1600 - 1920) / 2 = -160, which becomes 0.
        if (paddingLeftAndRight < 0) {//视频宽 大于 设备宽
            paddingLeftAndRight = 0;
        }
        if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil","setAdjustPadding paddingLeftAndRight:" + paddingLeftAndRight);
        }
        // Modes 1 and 2 pad both sides, mode 3 pads only the left and mode 4 pads only the right
        // plus 4 dp. Any other value leaves the earlier padding in place.
        switch (pageOrientation){
            case 1:
        case 2:
            viewGroup.setPadding(paddingLeftAndRight,0,paddingLeftAndRight,0);
        break;
            case 3:
            viewGroup.setPadding(paddingLeftAndRight,0,0,0);
        break;
            case 4:
            viewGroup.setPadding(0,0,paddingLeftAndRight+ (int) dpToPx(4),0);
        break;

        }
        // When the video is at least as wide as the parent, cutout padding replaces the computed
        // padding (except in mode 4). Otherwise, with the config switch on, half the side bar is
        // compared with the left inset. A 2340x1080 parent with a 2200x1080 video gives cutWidth
        // 70, so a left inset of 80 switches to cutout padding.
        if(pageOrientation != 4 && !isReferWidth && context instanceof Activity && DisplayCutoutUtil.supportsDisplayCutoutMode((Activity) context)){
            //设备支持刘海屏处理时按刘海调整padding
            DisplayCutoutUtil.adjustCutoutMode(viewGroup,(Activity)context,true);
        }else if(PlayerOrangeConfig.isDisplayPaddingEnabled() && isReferWidth && context instanceof Activity && DisplayCutoutUtil.supportsDisplayCutoutMode((Activity) context)){
            //视频真实宽度
            int realWidth = (int) (deviceHeight * movieRatio);
            //计算被剪切宽度
            float cutWidth = (deviceWidth - realWidth)/2f;
            if(LogUtils2.DEBUG){
                LogUtils2.d("DisplayControlLayerLayoutUtil","realWidth:" + realWidth);
                LogUtils2.d("DisplayControlLayerLayoutUtil","cutWidth:" + cutWidth);
                LogUtils2.d("DisplayControlLayerLayoutUtil","getLeftCutWidth:" + DisplayCutoutUtil.getLeftCutoutWidth(viewGroup, (Activity) context));
            }
            //左边剪切宽度小于左边刘海
            if(cutWidth < DisplayCutoutUtil.getLeftCutoutWidth(viewGroup, (Activity) context)){
                DisplayCutoutUtil.adjustCutoutMode(viewGroup,(Activity)context,true);
            }
        }
    }

    public static void adjustVideoPadding(ViewGroup viewGroup, View surfaceView, Context context, boolean isFullScreen, int videoWidth, int videoHeight){
        adjustVideoPaddingWithMode(viewGroup, surfaceView, context, isFullScreen, videoWidth, videoHeight, 1);
    }

    public static void adjustVideoPaddingAlt(ViewGroup viewGroup, View surfaceView, Context context, boolean isFullScreen, int videoWidth, int videoHeight) {
        // Mode 2 shares the mode 1 switch branch, so the result matches adjustVideoPadding.
        adjustVideoPaddingWithMode(viewGroup, surfaceView, context, isFullScreen, videoWidth, videoHeight, 2);
    }

    /**
     * Converts using the system display metrics, not a Context's.
     */
    private static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }
}
