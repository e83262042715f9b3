/*
 * Holds the content list of the member scene reply and passes only when every entry passes.
 */
package com.yunos.tvhelper.ui.app.mtop;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.yunos.tvhelper.support.api.MtopPublic;

import java.util.Collections;
import java.util.List;

public class MemberSceneResultDo
        implements MtopPublic.IMtopDo
{
    public List<ContentItemDo> content_list;

    @Override
    public boolean checkValidMtopDo()
    {
        // A missing list becomes an empty one, which passes.
        if (this.content_list == null) {
            this.content_list = Collections.emptyList();
        }

        boolean ok = true;

        for (ContentItemDo do_ : this.content_list) {
            // The && stops calling checks after the first failure, so later entries may keep a
            // null extension map.
            ok = ok && do_.checkValidMtopDo();
        }

        if (!ok) {
            Logger2.e(this.tag(), "invalid content_list");
            return false;
        }

        return true;
    }

    private String tag()
    {
        return Logger2.tagOf(this);
    }
}
