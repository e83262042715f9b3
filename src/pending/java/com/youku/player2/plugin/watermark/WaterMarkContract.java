/*
 * Declares the view and presenter pair for the watermark overlay. The Presenter adds nothing to
 * BasePresenter. The View offers show, hide and sizing operations for the watermark, the licence
 * number and the number label, along with their default forms.
 */
package com.youku.player2.plugin.watermark;

import android.graphics.Bitmap;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.upsplayer.module.Watermark;

public interface WaterMarkContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        /**
         * Takes the watermark data, bound widths for single-line and multi-line text, a size in dp
         * and the isShowRC flag; zoomWaterMark takes the same size arguments to resize without new
         * data.
         */
        void showWaterMark(Watermark watermark, String dynamicWatermarkUrl,float singleLineBoundWidth,float boundMultiLineWidth,int widthDP,int heightDP,boolean isShowRC);

        void hideWaterMark();

        void setDynamicWatermarkUrl(String url);

        void showLicenseNum(Watermark watermark,float singleLineBoundWidth,float boundMultiLineWidth);

        void hideLicenseNum();

        void showYoukuNum(Watermark watermark,float singleLineBoundWidth,float boundMultiLineWidth);

        void hideYoukuNum();

        boolean isShowing();

        void showDefaultWaterMark(boolean isVer, boolean isESPorts);

        int getWaterMarkMarginRight();

        int getWaterMarkMarginTop();

        void showDefaultYoukuNumAndLicenseNum(YoukuVideoInfo videoInfo);

        void hideDefaultYoukuNumAndLicenseNum();

        Bitmap getWaterMarkShot();

        void zoomWaterMark(int widthDP, int heightDP, boolean isShowRC);

        void flipAnimatorXViewShow(long duration, WaterMarkPlugin.State state);

        android.view.View getHolderView();
    }
}
