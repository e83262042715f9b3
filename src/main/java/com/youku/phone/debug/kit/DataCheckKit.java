/*
 * Debug-panel kit that, once AbstractDebugKit lets it start, builds a b_2 for DataInfoFloatPage
 * with a fixed tag and mode 1 and passes it to a_2.a().a. UiCheckKit builds the same kind of
 * request for SimpleAttrPage under a different tag, but without the gate.
 */
package com.youku.phone.debug.kit;

import android.content.Context;

import com.didichuxing.doraemonkit.ui.base.a_2;
import com.didichuxing.doraemonkit.ui.base.b_2;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.DataInfoFloatPage;

public class DataCheckKit extends AbstractDebugKit {
    @Override
    public int getName() {
        return R.string.youku_data_check;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_ui_data_icon;
    }

    @Override
    public void startKit(Context context) {
        b_2 mFloatPageInfo = new b_2(DataInfoFloatPage.class);
        mFloatPageInfo.tag = "page_intent_data_info_tag";
        mFloatPageInfo.mode = 1;
        a_2.a().a(mFloatPageInfo);
    }

    @Override
    public int getCategory() {
        return 7;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
