/*
 * Singleton that keeps a labelled, sorted copy of the DLNA device list and picks a default device,
 * rebuilding both whenever the DLNA device set reports a change. The constructor registers a
 * listener whose onDevsChanged refreshes the list and its labels, selects the most recently used
 * online device that is not a cloud device, then sorts. Sorting goes by label, then discovery
 * time, then the device's own ordering. createInst must run before getInstance, and freeInstIf
 * unregisters the listener.
 */
package com.yunos.tvhelper.ui.app.dlna;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DevListManager {

    // manager all about dlna device list, single-instance

    private static DevListManager instance;

    /**
     * Rebuilt in place on every change; each entry carries its sort label in atts.
     */
    private List<Client> devList = new ArrayList<Client>();

    /**
     * Null until the first change arrives, and whenever no recently used device qualifies.
     */
    private Client selectedDev;

    private DlnaPublic.IDlnaDevsListener devsListener = new DlnaPublic.IDlnaDevsListener() {
        @Override
        public void onDevsChanged() {
            Logger.i(tag(), "hit");
            // Order matters: refreshDevList sets the labels that the comparator reads, so sorting
            // must come after it.
            refreshDevList();
            updateSelectedDev();
            Collections.sort(devList, devComparator);
        }

        private void refreshDevList() {
            devList.clear();
            devList.addAll(DlnaApiBu.api().devs().devs());

            for (Client dev : devList) {

                // A manufacturer containing the fixed marker gets KUMIAO_EXCLUSIVE if it is a
                // cloud device and RECOMMEND otherwise; every other device gets NONE.
                final UiAppDef.DlnaDevLabel label = dev.getManufacturer().contains("www.vendor.example")
                        ? (dev.isCloudDev() ? UiAppDef.DlnaDevLabel.KUMIAO_EXCLUSIVE : UiAppDef.DlnaDevLabel.RECOMMEND)
                        : UiAppDef.DlnaDevLabel.NONE;

                setDevLabel(dev, label);
            }
        }

        private void updateSelectedDev() {
            // use the device that have newer than others use-stamp
            Client candidate = null;
            DlnaPublic.DlnaDevUsage candidateUsage = null;
            DlnaPublic.IDlnaRecentDevs recentDevs = DlnaApiBu.api().recentDevs();

            // Picks the recent device with the largest mLastUseTick. The first pick needs a tick
            // above zero, and ties keep the earlier entry. Example: ticks 0, 50 and 30 select the
            // device with 50.
            Object[] arr = recentDevs.devs().toArray();
            for (Object elem : arr) {
                Client dev = (Client) elem;

                final DlnaPublic.DlnaDevUsage usage;
                usage = recentDevs.getRecentDevUsageIf(dev);

                if (null == candidateUsage) {
                    if (usage.mLastUseTick > 0) {
                        candidate = dev;
                        candidateUsage = usage;
                    }
                }
                else {
                    if (usage.mLastUseTick > candidateUsage.mLastUseTick) {
                        candidate = dev;
                        candidateUsage = usage;
                    }
                }
            }

            // The winner is dropped unless it is in the current online list. It is then mapped to
            // its online counterpart, which is rejected if it is a cloud device and otherwise
            // kept, possibly as null.
            if (null != candidate) {
                // online check
                if (!DlnaApiBu.api().devs().devs().contains(candidate)) {
                    candidate = null;
                }

                // filter cloud device, otherwise take the online device
                if (null != candidate) {
                    Client tmp = DlnaApiBu.api().recentDevs().recentDev2OnlineDev(candidate);
                    if (tmp != null && tmp.isCloudDev()) {
                        candidate = null; // select failed
                    }
                    else {
                        candidate = tmp;
                    }
                }
            }

            selectedDev = candidate;
        }

        private void setDevLabel(Client dev, UiAppDef.DlnaDevLabel label) {
            Preconditions.check(label != null);
            // Stored in the device's own attribute map, which getDevLabel reads back.
            dev.atts.put("dev_sort_label", label);
        }
    };

    private Comparator<Client> devComparator = new Comparator<Client>() {
        @Override
        public int compare(Client client, Client client2) {
            return compareDevs(client, client2);
        }

        public int compareDevs(Client client1, Client client2) {
            UiAppDef.DlnaDevLabel label1 = getDevLabel(client1);
            UiAppDef.DlnaDevLabel label2 = getDevLabel(client2);

            // The smaller label ordinal comes first, then the earlier discovery tick. A device
            // with no recent usage counts as Long.MAX_VALUE and goes last within its label.
            // Example: two RECOMMEND devices discovered at ticks 100 and 200 sort the 100 one
            // first. Remaining ties fall to Client.compareTo.
            int compare = Integer.valueOf(label1.ordinal()).compareTo(label2.ordinal());

            if (compare == 0) {
                DlnaPublic.DlnaDevUsage usage1 = DlnaApiBu.api().recentDevs().getRecentDevUsageIf(client1);

                long time1 = usage1 != null ? usage1.mLastDiscoverTick : Long.MAX_VALUE;

                DlnaPublic.DlnaDevUsage usage2 = DlnaApiBu.api().recentDevs().getRecentDevUsageIf(client2);
                long time2 = usage2 != null ? usage2.mLastDiscoverTick : Long.MAX_VALUE;

                compare = Long.valueOf(time1).compareTo(time2);

                if (0 == compare) {
                    compare = client1.compareTo(client2);
                }
            }

            return compare;
        }
    };


    private DevListManager() {
        Logger.i(tag(), "hit");
        DlnaApiBu.api().devs().registerListener(devsListener);
    }

    private void closeObj() {
        Logger.i(tag(), "hit");
        DlnaApiBu.api().devs().unregisterListenerIf(devsListener);
    }


    public static void createInst() {
        // Calling this twice without freeInstIf in between fails this check.
        Preconditions.check(instance == null);
        instance = new DevListManager();
    }

    public static void freeInstIf() {
        if (null != instance) {
            DevListManager tmp = instance;
            // The field is cleared before closeObj, so getInstance fails from this point on.
            instance = null;
            tmp.closeObj();
        }
    }

    public static DevListManager getInstance() {
        Preconditions.check(instance != null);
        return instance;
    }

    private String tag() {
        return Logger.tag(this);
    }

    public UiAppDef.DlnaDevLabel getDevLabel(Client dev) {
        UiAppDef.DlnaDevLabel label = (UiAppDef.DlnaDevLabel) dev.atts.get("dev_sort_label");
        // A device that never passed through refreshDevList has no label and fails this check.
        Preconditions.check(label != null);
        return label;
    }

    public @Nullable Client getSelectedDev() {
        return selectedDev;
    }
}
