/*
 * Describes the fixed tabs of the parent center. Each tab has an icon selector, a display name, a
 * tracking name, an intent key, the fragment class to show, and flags for the search and scan
 * buttons. Because the constructor is private, tabs come only from the three factories and stay
 * read-only afterwards. Only the parent center tab turns on search and scan.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.dalroria.android.R;
import com.dalroria.android.parent.fragment.GoodParentFragment;
import com.dalroria.android.parent.fragment.ParentManagerFragment;
import com.dalroria.android.parent.fragment.ParentSettingFragment;

/**
 * 家长中心
 */
public class ParentNewTabDTO extends BaseDTO {

    private int iconResId; //tab图片id
    private String displayName;  //tab名字
    private String trackName; //埋点
    private String intentKey; //参数key

    /**
     * Raw Class of the fragment shown for the tab; the factories pass ParentManagerFragment,
     * GoodParentFragment or ParentSettingFragment.
     */
    private Class targetFragment;

    /**
     * These false initializers are always overwritten by the constructor.
     */
    private boolean showSearch = false;
    private boolean showScan = false;

    public static ParentNewTabDTO newInstanceBabyManager() {
        return new ParentNewTabDTO(R.drawable.selector_tab_baby_manger, "宝贝管理", "管理", "manage", ParentManagerFragment.class, false, false);
    }


    public static ParentNewTabDTO newInstanceGoodParent() {
        return new ParentNewTabDTO(R.drawable.selector_tab_good_parent, "家长中心", "家长中心", "parent", GoodParentFragment.class, true, true);
    }

    public static ParentNewTabDTO newInstanceSettings() {
        return new ParentNewTabDTO(R.drawable.selector_tab_parent_settings, "设置", "设置", "setting", ParentSettingFragment.class, false, false);
    }

    private ParentNewTabDTO(int iconResId, String displayName, String trackName, String intentKey, Class targetFragment, boolean showSearch, boolean showScan) {
        this.iconResId = iconResId;
        this.displayName = displayName;
        this.trackName = trackName;
        this.intentKey = intentKey;
        this.targetFragment = targetFragment;
        this.showSearch = showSearch;
        this.showScan = showScan;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getIntentKey() {
        return intentKey;
    }

    public Class getTargetFragment() {
        return targetFragment;
    }


    public boolean isShowSearch() {
        return showSearch;
    }

    public boolean isShowScan() {
        return showScan;
    }
}
