/*
 * Holds the server's answer to a taid generate request, with the generated value in result, and
 * rejects an answer whose result is empty.
 */
package com.yunos.tvhelper.support.biz.taid;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.support.api.MtopPublic;

public class MtopTaTaidGenerateResp implements MtopPublic.IMtopDo {

    public String result;

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    public boolean checkValidMtopDo() {
        boolean ret = true;

        // StrUtil.isNotEmpty decides validity, so a result it rejects turns the answer invalid and
        // logs "no result".
        if (!StrUtil.isNotEmpty(this.result)) {
            ret = false;
            LogEx.e(tag(), "no result");
        }

        return ret;
    }
}
