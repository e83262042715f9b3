package com.yunos.tvhelper.youku.dlna.api.branding;

import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObj;

/**
 * What to do before casting to a device, set per device brand in the online config: stop what
 * it plays first, wait a moment, and check that it answers.
 */
public class DlnaBranding_preBiz extends DataObj {
    public boolean stop;
    public boolean delay;
    public boolean checkAvail;

    @Override
    public boolean checkValid() {
        return true;
    }
}
