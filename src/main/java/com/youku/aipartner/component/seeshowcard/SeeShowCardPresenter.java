/*
 * Presents a see-show card: init pushes image, summary and title into the view, makes the image
 * and icon clickable, and logs an exposure event. The page name for analytics is resolved from the
 * item's action report, falling back to a default. onClick opens the model's action and logs a
 * click event under that page name, so init must run before a click is reported.
 */
package com.youku.aipartner.component.seeshowcard;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.ReportDelegate;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.basic.util.ActionUtils;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.Map;

public class SeeShowCardPresenter extends
        AbsPresenter<SeeShowCardContract.Model, SeeShowCardContract.View, IItem>
        implements View.OnClickListener, SeeShowCardContract.Presenter<SeeShowCardContract.Model, IItem> {

    /**
     * Default analytics page name, overwritten in init with the resolved one and reused by
     * onClick.
     */
    private String pageName = "Page_aigrowuppartner_main";

    public SeeShowCardPresenter(SeeShowCardContract.Model model,
                                SeeShowCardContract.View view, IService service, String ruleName) {
        super(model, view, service, ruleName);
    }

    public SeeShowCardPresenter(String pageName, String properties, View view, IService service, JSONObject data) {
        super(pageName, properties, view, service, data);
    }

    public SeeShowCardPresenter(String pageName, String properties, View view, IService service, String data) {
        super(pageName, properties, view, service, data);
    }

    public SeeShowCardPresenter(String pageName, String properties, View view, IService service, Map data) {
        super(pageName, properties, view, service, data);
    }

    @Override
    public void init(IItem iItem) {
        super.init(iItem);

        mView.setImage(mModel.getImg());
        mView.setSummary(mModel.getSummary());
        mView.setTitle(mModel.getTitle());
        // Only the image and the icon react to taps, both through onClick below.
        mView.getImageView().setOnClickListener(this);
        mView.getIcon().setOnClickListener(this);

        ReportDelegate.getReportParams(mData);

        // Resolved before the exposure event so the exposure and later click events share one page
        // name.
        pageName = resolvePageName(mData);

        // Exposure event 2201 is sent each time the card is initialised, with the item's report
        // parameters.
        AnalyticsProviderProxy.utCustomEvent(pageName, 2201, "", "", "",
                ReportDelegate.getReportParams(mData));
    }

    /**
     * Uses the page name from the item's action report when the property is a BasicItemValue with
     * an action and a report; a null property or any other case returns the default name.
     */
    private String resolvePageName(IItem mData) {
        ItemValue mItemValue = mData.getProperty();
        if (mItemValue == null) {
            return "Page_aigrowuppartner_main";
        }
        if (mItemValue instanceof BasicItemValue) {
            BasicItemValue basicItemValue = (BasicItemValue) mItemValue;
            if (basicItemValue.action != null && basicItemValue.action.report != null) {
                return basicItemValue.action.report.pageName;
            }
        }
        return "Page_aigrowuppartner_main";
    }

    @Override
    public void onClick(View v) {
        // Opens the action with the tapped view's context, then sends click event 2101 with the
        // item's report parameters.
        ActionUtils.handleAction(v.getContext(), mModel.getAction());

        AnalyticsProviderProxy.utCustomEvent(pageName, 2101, "", "", "",
                ReportDelegate.getReportParams(mData));

    }
}
