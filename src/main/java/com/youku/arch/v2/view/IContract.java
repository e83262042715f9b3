package com.youku.arch.v2.view;

import androidx.annotation.Nullable;

import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.style.StyleVisitor;

import java.util.List;
import java.util.Map;

/***
 *  结构梳理如下：
 *  1、Item
 *  2、V 实现Contract.View接口
 *  3、M
 *  4、P 实现Contract.Presenter接口
 *
 *  设计指南：规范V / M / P 三兄弟的能力边界
 *
 *  V: 可用能力
 *     - initStyleVisitor(@Nullable StyleVisitor styleVisitor)
 *     - getStyleVisitor()
 *     - bindStyle(StyleVisitor visitor)
 *     - setRadiusCorner()
 *     - setPadding()
 *     - setPresenter(P presenter)
 *     - setElevation(int elevation)
 *     - getRenderView()
 *
 *  P: 可用能力，锚定M，反馈给V
 *     - init(D model)
 *     - M createModel(D data, String itemType)
 *     - M getModel()
 *     - saveState()
 *
 *  M: 可用能力，对原始数据进行解析及存储
 *     - parseModel(D data)
 *     - translateTrackMap(ReportExtend reportExtend)
 */
public interface IContract {

    /**
     * Tracking modes: report everything, clicks only, or exposures only.
     */
    String ALL_TRACKER = "all_tracker";
    String ONLY_CLICK_TRACKER = "only_click_tracker";//只有点击use上报
    String ONLY_EXP_TRACKER = "only_exp_tracker";//只有曝光上报

    /**
     * AbsRenderPlugin calls init only on the main thread, after the view's style visitor has been
     * set.
     */
    interface  Presenter<M extends IContract.Model, D extends IItem> {
        void init(D data);

        boolean onMessage(String eventType, Map<String, Object> data);

        void setViewStyle(List<ComponentConfigBean.StyleBean> styleList);

        M getModel();

        M createModel(D data, String itemType);

        void saveState();
    }

    interface View<P extends Presenter> {

        void setPresenter(P presenter);

        StyleVisitor getStyleVisitor();

        android.view.View getRenderView();

        /**
         * May receive null; getStyleVisitor then returns null, and bindStyle is skipped by
         * AbsRenderPlugin.
         */
        void initStyleVisitor(@Nullable StyleVisitor styleVisitor);

        void setPadding(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);

        void setElevation(int elevation);

        void setRadiusCorner(int corner, float radius);

        void bindStyle(StyleVisitor visitor);

    }

    interface Model<D extends IItem> {
        void parseModel(D data);

        /**
         * Turns the module's report extension into a flat string map for tracking.
         */
        Map<String,String> translateTrackMap(ReportExtend moduleReportExtend);
    }
}
