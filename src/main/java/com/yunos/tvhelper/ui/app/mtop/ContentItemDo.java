/*
 * Holds one content entry of the member scene reply and checks it.
 */
package com.yunos.tvhelper.ui.app.mtop;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.tvhelper.support.api.MtopPublic;

import java.util.HashMap;
import java.util.Map;

public class ContentItemDo
        implements MtopPublic.IMtopDo
{
    public String content_type;
    public Map<String, String> data_ext;
    public boolean show_content;

    @Override
    public boolean checkValidMtopDo()
    {
        // Entries without a usable content type are rejected and logged.
        if (!StringUtils2.isValidStr(this.content_type)) {
            Logger2.e(this.tag(), "null content type");
            return false;
        }

        // A missing extension map becomes an empty one, so readers can look up keys without a null
        // check.
        if (this.data_ext == null) {
            this.data_ext = new HashMap<>();
        }

        return true;
    }

    private String tag()
    {
        return Logger2.tagOf(this);
    }
}
