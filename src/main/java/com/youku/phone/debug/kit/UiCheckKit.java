/*
 * Debug-panel entry that, on click, builds a b_2 for SimpleAttrPage with a fixed tag and mode 1
 * and passes it to a_2.a().a, the same steps DataCheckKit takes in startKit. Because it implements
 * IKit directly, this runs on every click with no DoraemonKit.fC() or network gate.
 */
package com.youku.phone.debug.kit;

import android.content.Context;

import com.didichuxing.doraemonkit.kit.IKit;
import com.didichuxing.doraemonkit.ui.base.a_2;
import com.didichuxing.doraemonkit.ui.base.b_2;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.SimpleAttrPage;

public class UiCheckKit implements IKit {

    @Override
    public int getName() {
        return R.string.youku_ui_check;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_ui_check_icon;
    }

    @Override
    public void onClick(Context context) {
        b_2 mFloatPageInfo = new b_2(SimpleAttrPage.class);
        mFloatPageInfo.tag = "page_intent_ui_check_tag";
        mFloatPageInfo.mode = 1;
        a_2.a().a(mFloatPageInfo);
    }

    @Override
    public int getCategory() {
        return 6;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
