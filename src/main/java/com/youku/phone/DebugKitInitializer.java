/*
 * Sets up in-app debugging tools for an Application. Three kit lists are built, with onAppInit
 * called on each kit as it is set up, and the lists are handed to DoraemonKit.a().put under keys
 * 6, 7 and 9. After that come another tool's init, ApplicationHolder and PluginManager2.
 * onActivityChanged forwards the active-activity count and the current activity to these tools.
 */
package com.youku.phone;

import android.app.Activity;
import android.app.Application;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.IKit;
import com.didichuxing.doraemonkit.kit.parameter.ram.Ram;
import com.yc.foundation.util.AppInfo2;
import com.youku.onearchdev.common.ApplicationHolder;
import com.youku.onearchdev.plugin.PluginManager2;
import com.youku.phone.debug.kit.AlignRulerKit;
import com.youku.phone.debug.kit.DataCheckKit;
import com.youku.phone.debug.kit.GitlabMockKit;
import com.youku.phone.debug.kit.LearnConfigKit;
import com.youku.phone.debug.kit.MtopCaptureKit;
import com.youku.phone.debug.kit.OldDebugToolsKit;
import com.youku.phone.debug.kit.OrangeInfoKit;
import com.youku.phone.debug.kit.PandoraEntryKit;
import com.youku.phone.debug.kit.SandboxKit;
import com.youku.phone.debug.kit.SystemInfoKit;
import com.youku.phone.debug.kit.UiCheckKit;
import com.youku.phone.debug.kit.UtTestToolKit;

import java.util.ArrayList;
import java.util.List;

public class DebugKitInitializer {

    /**
     * The kit groups are set up before the other tools, and ApplicationHolder and PluginManager2
     * both receive the same Application.
     */
    public static void init(Application app) {
        initDoraemonKit(app);
        tech.ralvevan.pandora.a_2.init(app);
        ApplicationHolder.setApplication(app);

        PluginManager2.getInstance().init(app);
    }

    /**
     * clear() is called before the three puts, so each group is put onto an emptied container even
     * if this runs more than once.
     */
    private static void initDoraemonKit(Application app) {
        DoraemonKit.a(app);
        DoraemonKit.a().clear();
        DoraemonKit.a().put(6, createBaseKits(app));
        DoraemonKit.a().put(7, createDebugKits(app));
        DoraemonKit.a().put(9, createPerformanceKits(app));
        com.didichuxing.doraemonkit.ui.base.a_2.a().init(app);
    }

    /**
     * Receives the current count of active activities; only the last call is given the activity
     * itself.
     */
    public static void onActivityChanged(int activeCounter, Activity activity) {
        DoraemonKit.aa(activeCounter);
        DoraemonKit.L(AppInfo2.getApplication());
        tech.ralvevan.pandora.a_2.a().ab(activity);
    }

    /**
     * Each create method builds a fresh list, calls onAppInit on the kits it holds at that point
     * and returns the list in the order the kits were added.
     */
    static List<IKit> createBaseKits(Application app) {
        List<IKit> kits = new ArrayList<>();
        kits.add(new UiCheckKit());
        kits.add(new AlignRulerKit());
        for (IKit iKit : kits) {
            iKit.onAppInit(app);
        }
        // added after initialization, so it is not initialized here
        kits.add(new PandoraEntryKit());
        return kits;
    }

    /**
     * All nine debug kits are initialized before the list is returned.
     */
    static List<IKit> createDebugKits(Application app) {
        List<IKit> kits = new ArrayList<>();
        kits.add(new GitlabMockKit());
        kits.add(new DataCheckKit());
        kits.add(new MtopCaptureKit());
        kits.add(new UtTestToolKit());
        kits.add(new OldDebugToolsKit());
        kits.add(new com.didichuxing.doraemonkit.kit.sysinfo.a_2());
        kits.add(new SystemInfoKit());
        kits.add(new OrangeInfoKit());
        kits.add(new LearnConfigKit());
        for (IKit iKit : kits) {
            iKit.onAppInit(app);
        }
        return kits;
    }

    /**
     * All eleven performance kits, library and local, are initialized before the list is returned.
     */
    static List<IKit> createPerformanceKits(Application app) {
        List<IKit> kits = new ArrayList<>();
        kits.add(new com.didichuxing.doraemonkit.kit.parameter.frameInfo.a_2());
        kits.add(new com.didichuxing.doraemonkit.kit.parameter.cpu.a_2());
        kits.add(new Ram());
        kits.add(new com.didichuxing.doraemonkit.kit.crash.a_2());
        kits.add(new SandboxKit());
        kits.add(new com.didichuxing.doraemonkit.kit.dataclean.a_2());
        kits.add(new com.didichuxing.doraemonkit.kit.blockmonitor.a_2());
        kits.add(new com.didichuxing.doraemonkit.kit.timecounter.c_2());
        kits.add(new com.didichuxing.doraemonkit.kit.viewcheck.c_2());
        kits.add(new com.didichuxing.doraemonkit.kit.layoutborder.a_2());
        kits.add(new com.didichuxing.doraemonkit.kit.logInfo.a_2());
        for (IKit iKit : kits) {
            iKit.onAppInit(app);
        }
        return kits;
    }

}
