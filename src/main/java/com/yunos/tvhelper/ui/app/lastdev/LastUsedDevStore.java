package com.yunos.tvhelper.ui.app.lastdev;

import androidx.annotation.Nullable;

import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

import java.util.List;

/**
 * The device the user projected to last, taken from the DLNA recent devices, while it is online.
 */
public class LastUsedDevStore {
    private static final LastUsedDevStore mInst = new LastUsedDevStore();

    public static LastUsedDevStore getInst() {
        return mInst;
    }

    /** The most recent device as the online device it stands for now; null when it is not online. */
    @Nullable
    public Client getLastDev() {
        List<Client> recent = DlnaApiBu.api().recentDevs().devs();
        if (recent.isEmpty()) {
            return null;
        }
        return DlnaApiBu.api().recentDevs().recentDev2OnlineDev(recent.get(0));
    }
}
