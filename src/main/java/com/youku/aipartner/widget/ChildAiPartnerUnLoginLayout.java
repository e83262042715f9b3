/*
 * Role-select layout variant for users who are not logged in: getResId supplies the
 * fragment_child_chat_unlogin layout and needLogin answers true, while binding data exactly as the
 * parent does.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.aipartner.dto.IpListDto;
import com.dalroria.android.R;

public class ChildAiPartnerUnLoginLayout extends ChildAiPartnerRoleSelectLayout {
    public ChildAiPartnerUnLoginLayout(@NonNull Context context) {
        super(context);
    }

    public ChildAiPartnerUnLoginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildAiPartnerUnLoginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_child_chat_unlogin;
    }

    @Override
    public void bindData(IpListDto ipListDto) {
        super.bindData(ipListDto);
    }


    /**
     * Returns true for this variant regardless of the data bound.
     */
    @Override
    public boolean needLogin() {
        return true;
    }
}
