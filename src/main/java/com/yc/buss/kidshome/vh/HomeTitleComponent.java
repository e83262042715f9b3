/*
 * Binds a title row for a CMS list: the left side shows the title text, cut to eight characters,
 * and an image, and a tap on either routes to the title action. The right side shows an optional
 * image and text that report a click and route to the text item's action. Image URLs come first
 * from page-level defaults in the first page node's extra attributes, and the module icon or the
 * item's own image then replaces them when present. The right side shows only when the data
 * reports it valid and SdkServiceLocator.isXXYK() is true. The views are looked up once in
 * afterViewCreated, which must run before any bind.
 */
package com.yc.buss.kidshome.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dos.TitleComponentDO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.dto.TextItemDTO;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.UtTracker;

import java.util.List;

public class HomeTitleComponent extends BaseAdapterItem<TitleComponentDO> implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private TUrlImageView mainIv;

    private TextView mainTv;

    private TUrlImageView subTitleIv;

    private TextView subTitleTv;

    /**
     * Reads content when the tap happens, not when the listener is created, so a recycled row
     * routes with the item it last bound.
     */
    private View.OnClickListener titleListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6915")) {
                change.ipc$dispatch("6915", new Object[]{this, v});
                return;
            }
            RouterUtils.routeByAction(HomeTitleComponent.this.view.getContext(), content.titleActionDTO);
        }
    };

    private View.OnClickListener subTitleListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6923")) {
                change.ipc$dispatch("6923", new Object[]{this, v});
                return;
            }
            // Without a text item or its action, the tap does nothing: no click report and no
            // routing. The report is sent before the route starts.
            if (content.textItemDTO != null && content.textItemDTO.action != null) {
                UtTracker.reportClick(content.textItemDTO.action.reportExtend);
                RouterUtils.routeByAction(HomeTitleComponent.this.view.getContext(), content.textItemDTO.action);
            }
        }
    };

    @Override
    protected int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7040")) {
            return (Integer) change.ipc$dispatch("7040", new Object[]{this});
        }
        return R.layout.home_title;
    }

    @Override
    protected void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6942")) {
            change.ipc$dispatch("6942", new Object[]{this});
            return;
        }
        mainIv = (TUrlImageView) findById(R.id.home_title_main);
        mainTv = (TextView) findById(R.id.home_title_tv);

        subTitleIv = (TUrlImageView) findById(R.id.home_subtitle_iv);
        subTitleTv = (TextView) findById(R.id.home_subtitle_tv);
    }


    @Override
    protected void bindView(TitleComponentDO data, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6944")) {
            change.ipc$dispatch("6944", new Object[]{this, data, adapter});
            return;
        }
        // Passes the adapter's tag on, so bindViewInner can also be called directly by code that
        // has a tag but no adapter.
        bindViewInner(data, adapter.getTag());
    }

    @Override
    public void bindViewInner(TitleComponentDO data, Object tagObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6978")) {
            change.ipc$dispatch("6978", new Object[]{this, data, tagObj});
            return;
        }
        if (data == null) {
            return;
        }

        //左title
        setTextLimitLength(mainTv, data.title, 8);
        mainTv.setOnClickListener(titleListener);
        // Only the first page in the owner's page list is consulted; an empty or null list leaves
        // page null and skips every default-image lookup.
        List<PageDO> pageList = data.moduleDO.getOwner().getPageDOList().modules;
        NodeDTO page = null;
        if (pageList != null && !pageList.isEmpty()) {
            page = pageList.get(0).getPage().node;
        }
        // The default title image is applied before the module icon below, so a non-empty icon
        // overrides it. With neither present, this method leaves mainIv as it was.
        if (null != page && page.extraAttribute != null) {
            Object defaultImg = page.extraAttribute.get("defaultTitleImg");
            String defaultImgStr = (String) defaultImg;
            if (!TextUtils.isEmpty(defaultImgStr)) {
                mainIv.setImageUrl(defaultImgStr);
                mainIv.setOnClickListener(titleListener);
            }
        }

        ModuleDTO module = data.moduleDO.getModuleDTO();
        if (module != null && module.icon != null) {
            String icon = module.icon.icon;
            if (!TextUtils.isEmpty(icon)) {
                mainIv.setImageUrl(icon);
                mainIv.setOnClickListener(titleListener);
            }
        }

        //右title
        if (data.isRightValid()) {
            subTitleIv.setVisibility(View.VISIBLE);
            subTitleTv.setVisibility(View.VISIBLE);

            // The text first gets this item's own listener. It is replaced by subTitleListener
            // below only when the text item has non-empty text.
            subTitleTv.setOnClickListener(this);
            if (data.textItemDTO != null) {
                TextItemDTO textItemDTO = data.textItemDTO;
                if (page != null && page.extraAttribute != null) {
                    Object defaultImg = page.extraAttribute.get("defaultMoreImg");
                    String defaultImgStr = (String) defaultImg;
                    if (!TextUtils.isEmpty(defaultImgStr)) {
                        subTitleIv.setImageUrl(defaultImgStr);
                        subTitleIv.setOnClickListener(subTitleListener);
                    }
                }
                // The item's own image wins over the page default. The clear branch runs only when
                // no default exists, so a default set just above is not wiped: with img empty and
                // defaultMoreImg set, the default stays; with both empty, the image is set to
                // null.
                if (!TextUtils.isEmpty(textItemDTO.img)) {
                    subTitleIv.setImageUrl(textItemDTO.img);
                    subTitleIv.setOnClickListener(subTitleListener);
                } else if (page == null || page.extraAttribute == null
                        || TextUtils.isEmpty((String) page.extraAttribute.get("defaultMoreImg"))) {
                    subTitleIv.setImageUrl(null);
                }
                if (!TextUtils.isEmpty(data.textItemDTO.text)) {
                    // The subtitle text is kept to two characters, so "abcd" shows as "ab".
                    setTextLimitLength(subTitleTv, textItemDTO.text, 2);
                    subTitleTv.setOnClickListener(subTitleListener);
                }
            }
        } else {
            subTitleIv.setVisibility(View.GONE);
            subTitleTv.setVisibility(View.GONE);
        }

        // Runs after the right-side branch, so both subtitle views end up hidden whenever this
        // check fails, even if isRightValid() was true.
        if (!SdkServiceLocator.isXXYK()) {
            subTitleIv.setVisibility(View.GONE);
            subTitleTv.setVisibility(View.GONE);
        }
    }



    /**
     * Shows at most limitLength chars of title. With limit 8, "ABCDEFGHIJ" becomes "ABCDEFGH",
     * while an 8-char title is shown whole. A null view or an empty title leaves the existing text
     * untouched.
     */
    private static void setTextLimitLength(TextView textView, String title, int limitLength) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7054")) {
            change.ipc$dispatch("7054", new Object[]{textView, title, limitLength});
            return;
        }
        if (null == textView || TextUtils.isEmpty(title)) {
            return;
        }
        String showTitle = title;
        if (title.length() > limitLength) {
            showTitle = title.substring(0, limitLength);
        }
        textView.setText(showTitle);
    }


    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7048")) {
            change.ipc$dispatch("7048", new Object[]{this, v});
        }
    }
}
