/*
 * Debug-panel kit that, after the AbstractDebugKit gate, passes Nav.a(context).aR a fixed
 * youkukids H5 portrait route. The route's url query parameter carries a whole web address, which
 * has its own host parameter.
 */
package com.youku.phone.debug.kit;

import android.content.Context;

import com.taobao.android.nav.Nav;
import com.youku.phone.pandora.ex.R;

public class OrangeInfoKit extends AbstractDebugKit {

    @Override
    public int getName() {
        return R.string.youku_orange_info;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_common_icon;
    }

    @Override
    public void startKit(Context context) {
        Nav.a(context).aR("youkukids://h5/portrait?url=https://h5.orange.example/orange/home.html?host=h5.orange.example");
    }

    @Override
    public int getCategory() {
        return 7;
    }

    @Override
    public void onAppInit(Context context) {

    }
}
