/*
 * English graded-animation page on top of the horizontal CMS page. A level tab in the launching
 * URI is stored in preferences before the parent parses the intent. When the data says the English
 * level module is on, processFilterRangeData swaps the filter list for the level names from
 * englishLevelList and sets the title from currentLevel. allLevel, filled there, is what the two
 * converters use to map between level name and id, so the saved value is the id. The saved level
 * is cleared in onDestroy, and filterRefresh removes every fragment before reloading.
 */
package com.yc.module.cms.activity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@PagePath(path = "/english/home")
public class ChildEnglishActivity extends ChildCMSHorizontalActivity {
    private static transient IpChange $ipChange;

    /**
     * 级别信息集合
     */
    private JSONArray allLevel;

    @Override
    protected void filterRefresh() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13760")) {
            ipChange.ipc$dispatch("13760", new Object[]{this});
            return;
        }
        //先处理原有的中的fragment，然后再刷新
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // Each fragment the manager holds is removed in its own committed transaction, and only
        // then does loadData request the page again.
        for (int i = 0; i < fragments.size(); i++) {
            manager.beginTransaction().remove(fragments.get(i)).commit();
        }
        loadData();
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13773")) {
            return (String) ipChange.ipc$dispatch("13773", new Object[]{this});
        }
        return IUTBase.SITE + ".page_levelcartoon";
    }

    @Override
    protected void setPageTitleDefault() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13791")) {
            ipChange.ipc$dispatch("13791", new Object[]{this});
            return;
        }
        pageTitle.setText("英语分级动画");
    }

    @Override
    protected String getFilterRangeAccessibilityContent(String filter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13765")) {
            return (String) ipChange.ipc$dispatch("13765", new Object[]{this, filter});
        }
        return "已切换对应英语等级内容：" + filter;
    }

    @Override
    protected boolean parseIntent() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13782")) {
            return (boolean) ipChange.ipc$dispatch("13782", new Object[]{this});
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            String tabId = uri.getQueryParameter("englishLevelTab");
            // A non-empty tab id is written under the same key that getFilterInfoFromSave reads,
            // before super.parseIntent runs. For example, englishLevelTab=3 stores "3", which
            // later converts to the name of the level whose id is 3.
            if (tabId != null && !tabId.isEmpty()) {
                AppPreferences.getPrefs().putString("currentFilterInfo1003", tabId);
            }

        }
        return super.parseIntent();
    }

    /**
     * 处理分级信息对应的数据
     */
    @Override
    protected void processFilterRangeData(List<String> filters, Map<String, Serializable> data) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13785")) {
            ipChange.ipc$dispatch("13785", new Object[]{this, filters, data});
            return;
        }
        // Stays 0 when the key is absent or its value is null; only 1 switches the filters to
        // English levels.
        int englishLevelModule = 0;
        if (data.containsKey("englishLevelModule")) {
            //显示英语分级
            englishLevelModule = (data.get("englishLevelModule") == null ? 0 : (Integer) data.get("englishLevelModule"));
            allLevel = null;
            if (englishLevelModule == 1) {
                // The caller's filter list is cleared and refilled with level names in list order,
                // skipping null entries. With no englishLevelList the list stays empty.
                filters.clear();
                Serializable serializable = data.get("englishLevelList");
                if (serializable != null) {
                    allLevel = JSONObject.parseArray((String) serializable);
                    for (int i = 0; i < allLevel.size(); i++) {
                        JSONObject jsonObject = allLevel.getJSONObject(i);
                        if (jsonObject != null) {
                            String name = jsonObject.getString("name");
                            filters.add(name);
                        }
                    }
                }
                // 1003 matches the suffix of the preference key this class uses for the saved
                // level.
                currentFilterType = 1003;
            }
            // Runs whenever the module key is present, so when the module is not 1 the type stored
            // is whatever currentFilterType already held.
            AppPreferences.getPrefs().putInt("currentFilterType", currentFilterType);
            if (data.containsKey("currentLevel")) {//当前选中的分级头信息
                Integer currentLevel = (Integer) data.get("currentLevel");
                String info = "";
                // The currentLevel id is looked up in allLevel. For example, currentLevel 2 with
                // entries {id 1, "A"} and {id 2, "B"} gives "B". With no match or no list, info
                // stays empty, and the title and its accessibility text are set from that empty
                // value.
                if(allLevel != null && allLevel.size() >0){
                    for (int i = 0; i < allLevel.size(); i++) {
                        JSONObject jsonObject = allLevel.getJSONObject(i);
                        if (jsonObject != null) {
                            String name = jsonObject.getString("name");
                            int id = jsonObject.getIntValue("id");
                            if(currentLevel == id){
                                info = name;
                                break;
                            }
                        }
                    }
                }
                filterInfo = info;
                filterTitle.setText(info);
                filterTitle.setContentDescription("当前选中" + info);//无障碍
            }
        }
    }

    @Override
    protected int getTopViewResId() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13770")) {
            return (int) ipChange.ipc$dispatch("13770", new Object[]{this});
        }
        return R.layout.child_cms_top_h_english_level;
    }

    @Override
    protected int getFilterRangeResId() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13767")) {
            return (int) ipChange.ipc$dispatch("13767", new Object[]{this});
        }
        return R.layout.child_filter_english_range;
    }

    @Override
    protected void onDestroy() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13780")) {
            ipChange.ipc$dispatch("13780", new Object[]{this});
            return;
        }
        // The saved level is reset before super.onDestroy, so a later instance starts from its own
        // URI tab or a fresh save instead of this page's choice.
        AppPreferences.getPrefs().putString("currentFilterInfo1003", "");
        super.onDestroy();
    }

    /**
     * 保存不同分级信息对应的额值
     */
    @Override
    protected void toSaveFilterInfo(String filterInfo) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13794")) {
            ipChange.ipc$dispatch("13794", new Object[]{this, filterInfo});
            return;
        }
        // Stores the level id rather than its name, as converted against allLevel; a name with no
        // match stores null.
        AppPreferences.getPrefs().putString("currentFilterInfo1003", convertFilterInfoToSave(filterInfo));
    }

    @Override
    protected String getFilterInfoFromSave() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13763")) {
            return (String) ipChange.ipc$dispatch("13763", new Object[]{this});
        }
        return convertFilterInfoFromSave(AppPreferences.getPrefs().getString("currentFilterInfo1003", null));
    }

    /**
     * Matches the saved id against each entry's id read as a string. For example, a saved "2"
     * against {id 2, name "B"} returns "B"; no match or no level list returns null.
     */
    protected String convertFilterInfoFromSave(String save) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13755")) {
            return (String) ipChange.ipc$dispatch("13755", new Object[]{this, save});
        }
        if(allLevel != null && allLevel.size()  >0){
            for (int i = 0; i < allLevel.size(); i++) {
                JSONObject jsonObject = allLevel.getJSONObject(i);
                if (jsonObject != null) {
                    String name = jsonObject.getString("name");
                    String id = jsonObject.getString("id");
                    if(id != null && id.equals(save)){
                        return name;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The reverse of convertFilterInfoFromSave: finds the entry whose name equals the argument and
     * returns its integer id as a decimal string, for example "B" gives "2".
     */
    protected String convertFilterInfoToSave(String name) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13758")) {
            return (String) ipChange.ipc$dispatch("13758", new Object[]{this, name});
        }
        if(allLevel != null && allLevel.size()  >0){
            for (int i = 0; i < allLevel.size(); i++) {
                JSONObject jsonObject = allLevel.getJSONObject(i);
                if (jsonObject != null) {
                    String name_ = jsonObject.getString("name");
                    int id = jsonObject.getIntValue("id");
                    if(name_ != null && name.equals(name_)){
                        return id+"";
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getMonitorTag() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13769")) {
            return (String) ipChange.ipc$dispatch("13769", new Object[]{this});
        }
        // Label used for this page's monitor records.
        return "英语页";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13772")) {
            return (String) ipChange.ipc$dispatch("13772", new Object[]{this});
        }
        return "page_levelcartoon";
    }

    @Override
    public boolean isAutoTrackPage() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13777")) {
            return (boolean) ipChange.ipc$dispatch("13777", new Object[]{this});
        }
        return true;
    }
}
