/*
 * Settings row that, when tapped, shows the parent settings screen as a second page inside the
 * hosting fragment; it loads and binds no data.
 */
package com.dalroria.android.parent.manager.settings;

import android.view.View;

import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.dalroria.android.parent.fragment.GoodParentFragment;
import com.dalroria.android.parent.fragment.ParentSettingFragment;
import com.dalroria.android.parent.manager.BaseItemHolder;

public class ParentSettingEntryManager extends BaseItemHolder {


    public ParentSettingEntryManager(int resId, View view, ChildBaseFragment fragment) {
        super(fragment, view, resId);
    }

    @Override
    protected void findViews() {
        // The fragment is cast to GoodParentFragment, so hosting this row in any other fragment
        // throws ClassCastException on tap; each tap creates a new ParentSettingFragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GoodParentFragment) fragment).showSecondFragment(new ParentSettingFragment());
            }
        });
    }

    @Override
    protected void bindValue(Object data) {
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void loadData() {
    }
}
