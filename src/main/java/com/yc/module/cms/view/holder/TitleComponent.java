/*
 * Renders a CMS title row with an optional right-hand button and routes taps on either.
 * afterViewCreated looks up both TextViews and wires the title's click. bindView passes the
 * adapter tag on to bindViewInner, which sets the text and decides whether the right button shows.
 * onClick then reads the inherited content to pick which action to route.
 */
package com.yc.module.cms.view.holder;

import android.view.View;
import android.widget.TextView;

import com.yc.module.cms.dos.TitleComponentDO;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.UtTracker;

/**
 * 标题 + 右侧的Button
 *
 */
public class TitleComponent extends BaseAdapterItem<TitleComponentDO> implements View.OnClickListener {
    private TextView tv;
    private TextView rightTv;
    /**
     * Lets subclasses show the right button even when SdkServiceLocator.isXXYK() is false; it is
     * off by default.
     */
    protected boolean isDisplayRight = false;
    @Override
    public int itemViewId() {
        return R.layout.cms_title;
    }

    @Override
    public void afterViewCreated() {
        tv = findById(R.id.cms_component_title);
        rightTv = findById(R.id.cms_component_right);
        tv.setOnClickListener(this);
    }

    @Override
    public void bindView(TitleComponentDO data, CommonAdapter adapter) {
        bindViewInner(data, adapter.getTag());
    }

    @Override
    public void bindViewInner(TitleComponentDO data, Object payload) {
        if (data == null) return;
        tv.setText(data.title);
        // The right button shows only when this gate passes and data.isRightValid() is true;
        // otherwise it is set to GONE so it takes no space.
        if(SdkServiceLocator.isXXYK() || isDisplayRight) {
            rightTv.setVisibility((data.isRightValid()) ? View.VISIBLE : View.GONE);
            if (rightTv.getVisibility() == View.VISIBLE) {
                rightTv.setText(data.rightItem.text);
                // The listener is attached only once the button is visible, so a row that never
                // shows the button never routes right-side taps.
                rightTv.setOnClickListener(this);
            }
        } else {
            rightTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (content == null) return;
        int id = v.getId();
        if (id == R.id.cms_component_right) {
            if (content.rightItem != null) {
                utRightClick(content.rightItem.action);
                RouterUtils.routeByActionAndFlag(view.getContext(), content.rightItem.action, true);
            }
        } else if (id == R.id.cms_component_title) {
            RouterUtils.routeByActionAndFlag(view.getContext(), content.titleActionDTO, true);
        }
    }

    private void utRightClick(ActionDTO actionDTO) {
        UtTracker.reportClick(actionDTO.reportExtend);
    }
}
