/*
 * Shows one homework entry tile with an image and a title, and opens the entry's route when it is
 * tapped. Routing happens only on Android 5.0 (API 21) and later; older systems show a tip
 * instead. The views are looked up once in afterViewCreated and filled on each bindView.
 */
package com.yc.module.common.usercenter.viewholder;

import android.os.Build;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.common.R;
import com.yc.module.common.usercenter.dto.UserCenterWorksEntryDetailDTO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;

/**
 * 做作业入口
 */
public class UserCenterWorkEntryVH extends UtBaseVH<UserCenterWorksEntryDetailDTO> {
    private TUrlImageView ivDoWork;
    private ChildTextView tvDoWork;
    private ConstraintLayout clDoWork;
    private int position;

    public UserCenterWorkEntryVH(int position) {
        super();
        this.position = position;
    }

    @Override
    protected int itemViewId() {
        return R.layout.child_user_center_work_entry;
    }

    @Override
    protected void afterViewCreated() {
        // The views are cached here because bindView uses them on every call, so bindView must run
        // after this.
        clDoWork = (ConstraintLayout) findById(R.id.clDoWork);
        ivDoWork = (TUrlImageView) findById(R.id.ivDoWork);
        tvDoWork = (ChildTextView) findById(R.id.tvDoWork);
    }

    @Override
    protected void bindView(final UserCenterWorksEntryDetailDTO dto, CommonAdapter adapter) {
        ivDoWork.setImageUrl(dto.img);
        tvDoWork.setText(dto.title);
        tvDoWork.setText(dto.title);
        // The listener captures the current dto, so a rebind replaces it with one that points at
        // the new jump URL.
        clDoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkVersion()) {
                    RouterUtils.openRoute(getContext(), dto.jumpUrl);
                } else {
                    ChildUtils.showTips("当前设备不支持此功能");
                }
            }
        });
    }

    /**
     * 检查系统版本
     */
    private boolean checkVersion() {
        // LOLLIPOP is API level 21. A device on API 19 returns false here, and the click shows the
        // tip rather than routing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
