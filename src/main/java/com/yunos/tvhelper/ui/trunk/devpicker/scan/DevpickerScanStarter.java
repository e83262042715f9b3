package com.yunos.tvhelper.ui.trunk.devpicker.scan;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

/** Starts a DLNA device search when the picker closed without any device found. */
public class DevpickerScanStarter {
    public void start() {
        LogEx.i("", "devs: " + DlnaApiBu.api().devs().devs().size());
        DlnaApiBu.api().devs().search();
    }
}
