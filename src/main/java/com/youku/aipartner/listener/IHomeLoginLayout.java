/*
 * Contract for a home layout that is filled from an IP list and reports button clicks.
 */
package com.youku.aipartner.listener;

import com.youku.aipartner.dto.IpListDto;

public interface IHomeLoginLayout {
    void bindData(IpListDto ipListDto);

    void setHomeBtnClickListener(IHomeBtnClickListener homeBtnClickListener);
}
