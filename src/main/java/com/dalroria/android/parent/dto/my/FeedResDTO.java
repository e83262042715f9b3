/*
 * One response of feed sections, with flags for the login state and whether this is the last page.
 */
package com.dalroria.android.parent.dto.my;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class FeedResDTO extends BaseDTO {
    public List<MyFeedDTO> datas;

    public boolean login;//是否登陆
    public boolean endPage;
}
