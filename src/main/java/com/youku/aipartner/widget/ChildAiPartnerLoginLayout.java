/*
 * Login variant of the role-select layout; it inflates the login layout resource, says no login is
 * needed, and keeps the parent's data binding as it is.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.aipartner.dto.IpListDto;
import com.dalroria.android.R;

/**
 * 首页登录页面
 */
public class ChildAiPartnerLoginLayout extends ChildAiPartnerRoleSelectLayout {


    public ChildAiPartnerLoginLayout(@NonNull Context context) {
        super(context);
    }

    public ChildAiPartnerLoginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ChildAiPartnerLoginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * With false, a tap on the parent's login button plays no reminder audio, and both listener
     * callbacks receive false.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Read by the parent constructor through `initView`, before this subclass's own fields are
     * set, so it must return a constant.
     */
    @Override
    public int getResId() {
        return R.layout.fragment_child_chat_login;
    }

    @Override
    public void bindData(IpListDto ipListDto) {
        super.bindData(ipListDto);
    }



}
