/*
 * Wraps one feed entry: the typed payload, the raw entry it came from and an optional title. It
 * also holds two flags that the feed builder sets afterwards, one marking the last entry for
 * divider styling and one for login state.
 */
package com.dalroria.android.parent.my.dos;

import com.yc.module.cms.dos.TitleComponentDO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.dalroria.android.parent.dto.my.MyFeedDTO;

/**
 * 首页:最小附加组件的包装
 */

public class MyFeedDO<T> extends BaseDTO {
    public T data;
    public MyFeedDTO dto;
    public TitleComponentDO titleComponentDO;
    public boolean isLastComponent;//是否是最后一个组件
    public boolean login;

    public MyFeedDO(T data, MyFeedDTO dto, TitleComponentDO titleComponentDO) {
        this.data = data;
        this.dto = dto;
        this.titleComponentDO = titleComponentDO;
    }

    public String getType() {
        return dto != null ? dto.type : null;
    }
}
