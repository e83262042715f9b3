package com.yunos.tvhelper.ui.api;

import android.app.Activity;

/** Opens the guide to install the casting receiver on a TV. */
public interface IUiApi_rinstaller {
    void openCibnInstaller(Activity act, UiApiDef.CibnInstallerOpt opt);
}
