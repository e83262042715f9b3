package com.yunos.tvhelper.ui.api;

import android.app.Activity;

/** The casting UI's pages. */
public interface IUiApi_trunk {
    /** The next device picker does not pick the last used device by itself. */
    void ignoreNextUseLastDev();

    void openDevpicker(Activity caller, UiApiDef.DevpickerOpt opt, UiApiDef.IDevpickerListener listener);

    void openProjBooster(Activity caller, String param);

    void openProjBooster(Activity caller, UiApiDef.ProjBoosterParam param);

    void openProjHelp(Activity caller);

    void openProjFaq(Activity caller);

    void openProjFeedback(Activity caller);

    void openCibnInstallGuide(Activity caller);
}
