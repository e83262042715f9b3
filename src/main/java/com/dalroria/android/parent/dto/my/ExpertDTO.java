/*
 * One expert's identity and profile texts; expertYtid is a boxed Long, so it may be null.
 */
package com.dalroria.android.parent.dto.my;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ExpertDTO extends BaseDTO {
    public Long expertYtid;
    public String avatar;
    public String desc;
    public String nickname;
    public String title;
}
