/*
 * A CMS card holder that inflates the home_star layout and turns off the inherited title display.
 */
package com.dalroria.android.home.vh;

import com.yc.module.cms.view.holder.CmsCardVH;
import com.dalroria.android.R;

public class HomeStarVH extends CmsCardVH {

    /**
     * 取消title的显示
     */
    @Override
    protected boolean needTitle() {
        return false;
    }
    @Override
    public int itemViewId() {
        return R.layout.home_star;
    }
}
