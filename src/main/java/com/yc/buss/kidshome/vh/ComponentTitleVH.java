/*
 * Binds a component header row: a title icon, the module title, and an optional "more" button. All
 * binding happens in bindViewInner, as bindView is empty. The icon comes from checkTitleType,
 * which prefers a titleImg in the module's typeExtend, then the first page node's
 * defaultTitleImgNew, then a fixed icon per component type. The chosen keyword or text-image item
 * and the title action are kept in fields that the click listeners read when a click happens, so a
 * click acts on the values of the latest bind that reached them.
 */
package com.yc.buss.kidshome.vh;

import android.text.TextUtils;
import android.view.View;

import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.StringUtils2;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.dto.TextItemDTO;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.ChildTextView;

import java.util.List;

public class ComponentTitleVH extends BaseAdapterItem<ItemDO> {
    private TUrlImageView titleImage;
    private ChildTextView titleText;
    private String title;
    /**
     * This and the two TextItemDTO fields are read inside the click listeners, not at bind time.
     */
    private ActionDTO titleActionDTO;
    private TUrlImageView titleMore;
    private TextItemDTO rightItem;
    private TextItemDTO textItemDTO;

    @Override
    protected int itemViewId() {
        return R.layout.home_component_title;
    }

    @Override
    protected void afterViewCreated() {
        titleImage = (TUrlImageView) findById(R.id.home_title_image);
        titleText = (ChildTextView) findById(R.id.home_title_text);
        titleMore = (TUrlImageView) findById(R.id.home_title_more);
    }

    @Override
    protected void bindView(ItemDO itemDO, CommonAdapter commonAdapter) {
    }

    @Override
    public void bindViewInner(ItemDO itemDO, Object pageConfig) {
        // INVISIBLE hides the three views while keeping their space in the layout.
        if (itemDO.emptyTitle) {
            titleText.setVisibility(View.INVISIBLE);
            titleImage.setVisibility(View.INVISIBLE);
            titleMore.setVisibility(View.INVISIBLE);
            return;
        }
        ComponentDO componentDO = itemDO.componentDO;
        // The icon is set before the history check, so the history header also gets one.
        checkTitleType(titleImage, componentDO);
        // The history component gets fixed text, no more button, and no new title click listener.
        if (componentDO.type != null && componentDO.type.equals("HOME_VIEDEO_HISTORY")) {
            titleText.setText("最近观看");
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleMore.setVisibility(View.INVISIBLE);
            return;
        }

        ModuleDO moduleDO = componentDO.moduleDO;

        title = moduleDO.getModuleDTO().getTitle();
        titleActionDTO = moduleDO.getModuleDTO().getTitleAction();
        ModuleDTO moduleDTO = moduleDO.getModuleDTO();
        List<TextItemDTO> keyWords = moduleDTO.keyWords;
        // Both are cleared so an item from an earlier bind is not reused.
        rightItem = null;
        textItemDTO = null;
        // The first keyword wins; textImgItem is used only when there are no keywords.
        if (ListUtil.isNotEmpty(keyWords)) {
            rightItem = keyWords.get(0);
        } else if (moduleDTO.textImgItem != null) {
            textItemDTO = moduleDTO.textImgItem;
        }
        // With a null or empty title, no listener is set and visibility is left as it was.
        if (title != null && !title.isEmpty()) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Priority is the module's title action, then textItemDTO's action when
                    // non-null, then the keyword's action; e.g. with no title action and a keyword
                    // present, the keyword's action is routed.
                    ActionDTO tmpAction = null;
                    if (titleActionDTO != null) {
                        tmpAction = titleActionDTO;
                    } else if (textItemDTO != null && textItemDTO.action != null) {
                        tmpAction = textItemDTO.action;
                    } else if (rightItem != null) {
                        tmpAction = rightItem.action;
                    }
                    if (tmpAction != null) {
                        RouterUtils.routeByAction(getContext(), tmpAction);
                    }
                }
            });
            // StringUtils2 limits the displayed title by the value 9.
            StringUtils2.setTextLimitLength(titleText, title, 9);
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            // The button needs non-empty text on the chosen item and an IAppConfig whose isXXYK is
            // true; otherwise GONE drops it from the layout.
            if (isRightValid() && ServiceManager.getService(IAppConfig.class).isXXYK()) {
                titleMore.setVisibility(View.VISIBLE);
                titleMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This handler acts on the first keyword, or else on textItemDTO.
                        TextItemDTO moreItem = rightItem != null ? rightItem : textItemDTO;
                        if (moreItem != null) {
                            UtTracker.reportClick(moreItem.reportExtend);
                            RouterUtils.routeByAction(getContext(), moreItem.action);
                        }
                    }
                });
            } else {
                titleMore.setVisibility(View.GONE);
            }
        }
    }

    private void checkTitleType(TUrlImageView titleImage, ComponentDO componentDO) {
        String titleImg = null;

        // The module's owner and its page list must be non-null here.
        List<PageDO> pageDOList = componentDO.moduleDO.getOwner().getPageDOList().modules;
        NodeDTO nodeDTO = null;
        if (pageDOList != null && !pageDOList.isEmpty()) {
            // Only the first page's node is consulted.
            nodeDTO = pageDOList.get(0).getPage().node;
        }
        if (nodeDTO != null && nodeDTO.extraAttribute != null
                && !TextUtils.isEmpty((String) nodeDTO.extraAttribute.get("defaultTitleImgNew"))) {
            titleImg = (String) nodeDTO.extraAttribute.get("defaultTitleImgNew");
        }
        //typeExtend titleImg优先于 节点上titleImg
        ModuleDTO moduleDTO = componentDO.moduleDO.getModuleDTO();
        if (moduleDTO != null && moduleDTO.typeExtend != null) {
            String tempUrl = (String) moduleDTO.typeExtend.get("titleImg");
            if (!StringUtils2.isBlank(tempUrl)) {
                titleImg = tempUrl;
            }
        }
        // When componentDO.type is null and no URL was found, titleImg stays blank and is still
        // passed to setImageUrl.
        if (StringUtils2.isBlank(titleImg) && componentDO.type != null) {
            switch (componentDO.type) {
                // Paired types share one icon; any type not listed gets the history-title icon.
                case "AUDIO_2N":
                case "AUDIO_N":
                    titleImg = (c_2.n(R.drawable.home_component_title_audio));
                    break;
                case "VIDEO_1_N":
                case "VIDEO_2N":
                    titleImg = (c_2.n(R.drawable.home_component_title_video));
                    break;
                case "BOOK_2N":
                case "BOOK_N":
                    titleImg = (c_2.n(R.drawable.home_component_title_book));
                    break;
                case "HOME_VIEDEO_HISTORY":
                case "SEARCH_HISTORY":
                    titleImg = (c_2.n(R.drawable.search_history_title_icon));
                    break;
                default:
                    titleImg = (c_2.n(R.drawable.home_component_title_history));
            }
        }
        titleImage.setImageUrl(titleImg);
    }

    /**
     * Checks the same item the more-click handler uses, keyword first; at most one of the two
     * fields is set per bind.
     */
    private boolean isRightValid() {
        if (rightItem != null) {
            return !TextUtils.isEmpty(rightItem.text);
        }
        if (textItemDTO != null) {
            return !TextUtils.isEmpty(textItemDTO.text);
        }
        return false;
    }
}
