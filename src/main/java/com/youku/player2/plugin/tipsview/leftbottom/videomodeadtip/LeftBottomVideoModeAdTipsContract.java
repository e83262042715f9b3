/*
 * Declares the callbacks for the left-bottom video-mode ad tip: taps on its close or ad area, and
 * show results.
 */
package com.youku.player2.plugin.tipsview.leftbottom.videomodeadtip;

public class LeftBottomVideoModeAdTipsContract {

    public interface ClickListener {

        //点击关闭区域
        void onCloseAreaClick();

        //点击内容区域
        void onAdAreaClick();

    }

    public interface ShowListener{

        //显示出来了
        void onShowEnd();

        //显示结束
        void onHideEnd();

        //显示失败
        void onShowFail();

    }



}
