/*
 * Top-level reply of the member scene query, valid only with a zero error code, a result, and a
 * result that passes its own check.
 */
package com.yunos.tvhelper.ui.app.mtop;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.yunos.tvhelper.support.api.MtopPublic;

public class MtopMemberSceneResp
        implements MtopPublic.IMtopDo
{
    public int error;
    public String msg;
    public MemberSceneResultDo result;

    @Override
    public boolean checkValidMtopDo()
    {
        // Any nonzero error code fails at once and is logged with the server message.
        if (this.error != 0) {
            Logger2.e(this.tag(), "error: " + this.error + ", msg: " + this.msg);
            return false;
        }

        if (this.result == null) {
            Logger2.e(this.tag(), "null result");
            return false;
        }

        // The nested checks may also replace null lists and maps inside the result.
        if (!this.result.checkValidMtopDo()) {
            Logger2.e(this.tag(), "invalid result");
            return false;
        }

        return true;
    }

    private String tag()
    {
        return Logger2.tagOf(this);
    }
}
