/*
 * Drives a recommendation card. init fills the view's image and title from the model and binds
 * automatic tracking to the card's root view. The view calls doAction on a tap, which opens the
 * model's action. The constructors only pass their arguments on to the framework base class.
 */
package com.youku.aipartner.component.recommend;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.ReportDelegate;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.basic.util.ActionUtils;

import java.util.Map;

public class RecommendResultCardPresenter
    extends AbsPresenter<RecommendResultCardContract.Model, RecommendResultCardContract.View,
        IItem>
    implements RecommendResultCardContract.Presenter<RecommendResultCardContract.Model, IItem> {

  /**
   * The first three constructors differ only in the type of labelTraceNode they forward.
   */
  public RecommendResultCardPresenter(String pageName, String pageId, View view,
      IService mService, JSONObject labelTraceNode) {
    super(pageName, pageId, view, mService, labelTraceNode);
  }

  public RecommendResultCardPresenter(String pageName, String pageId, View view,
      IService mService, String labelTraceNode) {
    super(pageName, pageId, view, mService, labelTraceNode);
  }

  public RecommendResultCardPresenter(String pageName, String pageId, View view,
      IService mService, Map labelTraceNode) {
    super(pageName, pageId, view, mService, labelTraceNode);
  }

  public RecommendResultCardPresenter(RecommendResultCardContract.Model mModel,
      RecommendResultCardContract.View mView, IService mService, String prefix) {
    super(mModel, mView, mService, prefix);
  }

  @Override
  public void init(IItem item) {
    super.init(item);
    // The view receives whatever the model returns, including null when the item had no basic
    // value.
    mView.setImg(mModel.getImgUrl());
    mView.setTitle(mModel.getTitle());
    // Report parameters come from the bound item and are attached to the root view under the
    // all_tracker key.
    Map<String, String> params = ReportDelegate.getReportParams(mData);
    bindAutoTracker(mView.getRenderView(), params, "all_tracker");
  }

  @Override
  public void doAction() {
    // A missing model or an item without an action makes the tap do nothing.
    if (null != mModel&&null!=mModel.getAction()) {
      ActionUtils.handleAction(mView.getRenderView().getContext(), mModel.getAction());
    }
  }
}
