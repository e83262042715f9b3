/*
 * Binds a search result card. init copies the model's image URL and title into the view, then
 * attaches the item's report parameters as automatic tracking on the card's root view. A tap
 * reaches doAction through the view, and doAction opens the item's action with the view's context.
 */
package com.youku.aipartner.component.searchresult;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.ReportDelegate;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.basic.util.ActionUtils;

import java.util.Map;

public class SearchResultCardPresenter
    extends AbsPresenter<SearchResultCardContract.Model, SearchResultCardContract.View, IItem>
    implements SearchResultCardContract.Presenter<SearchResultCardContract.Model, IItem> {

  /**
   * These constructors just forward to the base class; they differ only in the type of the last
   * argument.
   */
  public SearchResultCardPresenter(String pageName, String pageId, View view, IService mService,
      JSONObject labelTraceNode) {
    super(pageName, pageId, view, mService, labelTraceNode);
  }

  public SearchResultCardPresenter(String pageName, String pageId, View view, IService mService,
      String labelTraceNode) {
    super(pageName, pageId, view, mService, labelTraceNode);
  }

  public SearchResultCardPresenter(String pageName, String pageId, View view, IService mService,
      Map labelTraceNode) {
    super(pageName, pageId, view, mService, labelTraceNode);
  }

  public SearchResultCardPresenter(SearchResultCardContract.Model mModel,
      SearchResultCardContract.View mView, IService mService, String prefix) {
    super(mModel, mView, mService, prefix);
  }

  @Override
  public void init(IItem item) {
    super.init(item);
    // Null values from the model are handed to the view unchanged.
    mView.setImg(mModel.getImgUrl());
    mView.setTitle(mModel.getTitle());
    // The all_tracker key names the tracking bound to the whole card view.
    Map<String, String> params = ReportDelegate.getReportParams(mData);
    bindAutoTracker(mView.getRenderView(), params, "all_tracker");
  }

  @Override
  public void doAction() {
    // Without a model or an action the tap is ignored.
    if (null != mModel&&null!=mModel.getAction()) {
      ActionUtils.handleAction(mView.getRenderView().getContext(), mModel.getAction());
    }
  }
}
