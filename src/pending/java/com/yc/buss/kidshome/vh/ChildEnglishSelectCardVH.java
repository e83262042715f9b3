/*
 * Renders a home-page card where a child's English level is picked from four selectors, showing
 * either a prompt or the chosen level's name. afterViewCreated looks up the views, and
 * bindViewInner then reads titles, icons, the level list, the server's selected level and an
 * action from the bound item before calling updateSelectAreaStatus to paint them. The shown level
 * comes from the cached baby info when that is non-zero, otherwise from the server value. A
 * baby-info-change event clears the server value, repaints and asks the page to refresh this
 * module with the stored session. Tracking parameters and the page name come from the parsed
 * action's report data when it exists.
 */
package com.yc.buss.kidshome.vh;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.common.R;
import com.yc.sdk.BabyInfoManager;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.common.dto.ReportExtendDTO;
import com.yc.sdk.widget.ChildTextView;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 儿童卡片—英文等级选择
 */
public class ChildEnglishSelectCardVH extends UtBaseVH<ItemDO> {
    /**
     * When set, methods that check it hand their call and arguments to it and return its result
     * instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "ChildEnglishSelectCardVH";

    /**
     * Level value meaning nothing is chosen; the other four values are matched against each
     * allLevel entry's "id" and each one maps to a single selector view.
     */
    public static final int ENGLISH_LEVEL_UNSELECTED = 0;
    public static final int ENGLISH_LEVEL_5 = 5;
    public static final int ENGLISH_LEVEL_10 = 10;
    public static final int ENGLISH_LEVEL_15 = 15;
    public static final int ENGLISH_LEVEL_20 = 20;
    /**
     * Exact size allLevel must have before its names and descriptions are applied; any other size
     * leaves selector texts and the subtitle as they were.
     */
    public static final int ENGLISH_LEVEL_COUNT = 4;

    private JSONArray allLevel;
    /**
     * 服务端返回的选中等级，可能是默认选中等级，如果用户选中了等级，以用户选择为准
     * <p>
     * 参考{@link #updateSelectAreaStatus()}
     */
    Integer selectedLevelFromServer;
    /**
     * Parsed from the second item's "action" JSON; its reportExtend feeds getPageName and
     * getUtCommonParam.
     */
    ActionDTO action;
    private TUrlImageView bgImage;

    private AppCompatTextView selectorLevel5;
    private AppCompatTextView selectorLevel10;
    private AppCompatTextView selectorLevel15;
    private AppCompatTextView selectorLevel20;

    /**
     * Taken from the module's typeExtend "session" entry and passed to refreshModule; a later bind
     * without that entry keeps the old value.
     */
    private String session;

    private String unSelectedTitle, selectedTitle;
    private ChildTextView selectedLevelTitle;
    private ChildTextView selectedLevelSubtitle;
    private TUrlImageView selectedLevelArrow;
    private String enterIcon;
    private ChildTextView noSelectLevelTitle;
    private View titleArea;
    private String titleImg;

    private JSONObject actionJson;
    private String trackInfo;
    private PageDO pageDO;
    private Long moduleId;

    @Override
    public void bindViewInner(ItemDO item, Object extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindViewInner.(Lcom/yc/module/cms/dos/ItemDO;Ljava/lang/Object;)V", new Object[]{this, item, extra});
            return;
        }
        // The isRegistered check keeps repeated binds of the same holder from registering it more
        // than once.
        EventBus eventBus = EventBusManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Any failure in this chain is only logged; fields assigned before the failure take new
        // values, the rest keep whatever an earlier bind left.
        try {
            ModuleDO moduleDO = item.componentDO.moduleDO;
            pageDO = moduleDO.getPageDO();
            ModuleDTO moduleDTO = moduleDO.getModuleDTO();
            moduleId = moduleDTO.moduleId;
            Map<String, Serializable> typeExtend = moduleDTO.typeExtend;
            if (typeExtend != null) {
                Serializable sessionSerializable = typeExtend.get("session");
                if (sessionSerializable != null) {
                    session = sessionSerializable.toString();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // 从服务端拿到Key-Value
        unSelectedTitle = getKeyFromComponent(item, "unSelectedTitle");
        selectedTitle = getKeyFromComponent(item, "selectedTitle");
        titleImg = getKeyFromComponent(item, "titleImg");
        enterIcon = getKeyFromComponent(item, "enterIcon");
        // Index 1 is the second entry of the component's item list; its extraExtend holds allLevel
        // as a JSON string plus selectedLevel.
        JSONObject selectEnglishLevel = (JSONObject) getKeyFromComponentItem(item, 1, "extraExtend");
        // When this object or its allLevel string is missing, allLevel and selectedLevelFromServer
        // keep their earlier values rather than being cleared.
        if (selectEnglishLevel != null) {
            String allLevelJsonString = selectEnglishLevel.getString("allLevel");
            if (allLevelJsonString != null) {
                allLevel = JSONArray.parseArray(allLevelJsonString);
            }
            selectedLevelFromServer = selectEnglishLevel.getInteger("selectedLevel");
        }
        actionJson = (JSONObject) getKeyFromComponentItem(item, 1, "action");
        trackInfo = (String) getKeyFromComponentItem(item, 1, "trackInfo");

        if (actionJson != null) {
            // Serialising back to a string and parsing again turns the generic JSON object into a
            // typed ActionDTO.
            action = JSONObject.parseObject(actionJson.toJSONString(), ActionDTO.class);
        }
        // Needs afterViewCreated to have run first, since bgImage and the selector views are only
        // assigned there.
        bgImage.setImageUrl(titleImg);
        // 绑定UI
        updateSelectAreaStatus();
        // New listeners built with this holder replace any from a previous bind.
        selectorLevel5.setOnClickListener(new SelectLevel5ClickListener(this));
        selectorLevel10.setOnClickListener(new SelectLevel10ClickListener(this));
        selectorLevel15.setOnClickListener(new SelectLevel15ClickListener(this));
        selectorLevel20.setOnClickListener(new SelectLevel20ClickListener(this));
        titleArea.setOnClickListener(new TitleAreaClickListener(this));
    }

    @Subscribe(eventType = "kubus://child/notification/baby_info_change")
    public void onBabyInfoChange(Event event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBabyInfoChange.(Lcom/youku/kubus/Event;)V", new Object[]{this, event});
            return;
        }
        // Dropping the server value makes the cached baby info the only source for the displayed
        // level.
        selectedLevelFromServer = null;
        updateSelectAreaStatus();
        updateModule();
    }

    final void updateBabyInfo(int selectedLevel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateBabyInfo.(I)V", new Object[]{this, new Integer(selectedLevel)});
            return;
        }
        // The cached BabyInfo object itself is changed before being passed to update, so later
        // getCache reads see the new level.
        BabyInfo babyInfo = BabyInfoManager.getInstance().getCache();
        babyInfo.englishLevel = selectedLevel;
        BabyInfoManager.getInstance().update(babyInfo, false, null, context);
    }

    private String getKeyFromComponent(ItemDO component, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getKeyFromComponent.(Lcom/yc/module/cms/dos/ItemDO;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, component, key});
        }
        try {
            // Any exception, including a missing link in the chain or a value that is not a
            // String, yields null.
            return (String) component.componentDO.componentDTO.extraExtend.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Object getKeyFromComponentItem(ItemDO component, int itemIndex, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getKeyFromComponentItem.(Lcom/yc/module/cms/dos/ItemDO;ILjava/lang/String;)Ljava/lang/Object;", new Object[]{this, component, new Integer(itemIndex), key});
        }
        try {
            // A list with fewer than two items, or any other failure, yields null instead of
            // throwing.
            return component.componentDO.componentDTO.itemResult.item.get(itemIndex).get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("afterViewCreated.()V", new Object[]{this});
            return;
        }
        bgImage = (TUrlImageView) findById(R.id.bg_image);
        selectorLevel5 = (AppCompatTextView) findById(R.id.english_select_level_1);
        selectorLevel10 = (AppCompatTextView) findById(R.id.english_select_level_2);
        selectorLevel15 = (AppCompatTextView) findById(R.id.english_select_level_3);
        selectorLevel20 = (AppCompatTextView) findById(R.id.english_select_level_4);
        noSelectLevelTitle = (ChildTextView) findById(R.id.english_select_no_select_level_title);
        selectedLevelTitle = (ChildTextView) findById(R.id.english_select_selected_level_title);
        selectedLevelSubtitle = (ChildTextView) findById(R.id.english_select_selected_level_subtitle);
        selectedLevelArrow = (TUrlImageView) findById(R.id.english_select_selected_level_arrow);
        titleArea = findById(R.id.title_area);
    }

    /**
     * 根据首次服务端显示的情况以及用户选中情况分成不同UI
     */
    private void updateSelectAreaStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateSelectAreaStatus.()V", new Object[]{this});
            return;
        }
        // 选中逻辑：如果本地选中，则以本地为主，否则以服务端为主，总之都是以最后记录的选中值为主
        int selectedLevel = (selectedLevelFromServer != null) ? selectedLevelFromServer : ENGLISH_LEVEL_UNSELECTED;
        BabyInfo babyInfo = BabyInfoManager.getInstance().getCache();
        if (babyInfo.englishLevel != ENGLISH_LEVEL_UNSELECTED) {
            selectedLevel = babyInfo.englishLevel;
        }

        // Each entry's "desc" labels the selector whose constant equals its "id"; entries with
        // other ids label nothing.
        if (allLevel != null && allLevel.size() == ENGLISH_LEVEL_COUNT) {
            for (int i = 0; i < ENGLISH_LEVEL_COUNT; i++) {
                JSONObject singleLevel = allLevel.getJSONObject(i);
                if (singleLevel != null) {
                    int id = singleLevel.getIntValue("id");
                    String name = singleLevel.getString("name");
                    // The subtitle takes the name of the entry matching the chosen level; with no
                    // match it keeps its previous text.
                    if (selectedLevel == id) {
                        selectedLevelSubtitle.setText(name);
                    }

                    String desc = singleLevel.getString("desc");
                    if (id == ENGLISH_LEVEL_5) {
                        selectorLevel5.setText(desc);
                    } else if (id == ENGLISH_LEVEL_10) {
                        selectorLevel10.setText(desc);
                    } else if (id == ENGLISH_LEVEL_15) {
                        selectorLevel15.setText(desc);
                    } else if (id == ENGLISH_LEVEL_20) {
                        selectorLevel20.setText(desc);
                    }
                }
            }
        }

        // Unselected hides the chosen-level title, subtitle and arrow, clears all four selector
        // states and shows the prompt text.
        if (selectedLevel == ENGLISH_LEVEL_UNSELECTED) {
            selectorLevel5.setSelected(false);
            selectorLevel10.setSelected(false);
            selectorLevel15.setSelected(false);
            selectorLevel20.setSelected(false);

            selectedLevelTitle.setVisibility(View.GONE);
            selectedLevelSubtitle.setVisibility(View.GONE);
            selectedLevelArrow.setVisibility(View.GONE);

            noSelectLevelTitle.setVisibility(View.VISIBLE);
            noSelectLevelTitle.setText(unSelectedTitle);
        } else {
            selectedLevelTitle.setVisibility(View.VISIBLE);
            selectedLevelSubtitle.setVisibility(View.VISIBLE);
            selectedLevelArrow.setVisibility(View.VISIBLE);

            noSelectLevelTitle.setVisibility(View.GONE);
            selectedLevelTitle.setText(selectedTitle);
            selectedLevelArrow.setImageUrl(enterIcon);
            // A non-zero level outside 5, 10, 15 and 20 shows the chosen-level views but leaves
            // every selector state unchanged.
            if (selectedLevel == ENGLISH_LEVEL_5) {
                selectorLevel5.setSelected(true);
                selectorLevel10.setSelected(false);
                selectorLevel15.setSelected(false);
                selectorLevel20.setSelected(false);
            } else if (selectedLevel == ENGLISH_LEVEL_10) {
                selectorLevel5.setSelected(false);
                selectorLevel10.setSelected(true);
                selectorLevel15.setSelected(false);
                selectorLevel20.setSelected(false);
            } else if (selectedLevel == ENGLISH_LEVEL_15) {
                selectorLevel5.setSelected(false);
                selectorLevel10.setSelected(false);
                selectorLevel15.setSelected(true);
                selectorLevel20.setSelected(false);
            } else if (selectedLevel == ENGLISH_LEVEL_20) {
                selectorLevel5.setSelected(false);
                selectorLevel10.setSelected(false);
                selectorLevel15.setSelected(false);
                selectorLevel20.setSelected(true);
            }
        }
    }

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ?
                ((Number) ipChange.ipc$dispatch("itemViewId.()I", new Object[]{this})).intValue()
                : R.layout.home_child_english_select_item;
    }

    /**
     * 更新列表
     */
    private void updateModule() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateModule.()V", new Object[]{this});
            return;
        }

        // Without a page or module id from a successful bind, no refresh is requested.
        if (pageDO != null && moduleId != null) {
            pageDO.refreshModule(moduleId, session);
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
        }
        // Falls back to the base class name when there is no action or it lacks report data.
        if (action != null && action.reportExtend != null) {
            return action.reportExtend.getPageName();
        } else {
            return super.getPageName();
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("getUtCommonParam.()Ljava/util/HashMap;", new Object[]{this});
        }
        // The five report values overwrite any entries of the same keys in the base map; without
        // report data the base map is returned as is.
        HashMap<String, String> map = super.getUtCommonParam();
        if (action != null && action.reportExtend != null) {
            map.put("scm", action.reportExtend.getScm());
            map.put("spm", action.reportExtend.getSpm());
            map.put("controlName", action.reportExtend.getArg1());
            map.put("pageName", action.reportExtend.getPageName());
            map.put("track_info", action.reportExtend.getTrackInfo());
        }
        return map;
    }

    @Override
    public void bindView(ItemDO itemDO, CommonAdapter bindContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindView.(Lcom/yc/module/cms/dos/ItemDO;Lcom/yc/sdk/base/adapter/c;)V", new Object[]{this, itemDO, bindContext});
        }
    }
}
