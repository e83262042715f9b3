/*
 * Loads, starts, stops and destroys the LegoBundle objects for the current process through one
 * shared instance. startBundles reads the "lego_bundles.json" asset, which maps process names to
 * lists of class names, builds each listed class through its no-argument constructor, and calls
 * onBundleCreate and then onBundleStart in list order. stopBundles calls onBundleStop on every
 * bundle before any onBundleDestroy, both in reverse order, and empties both collections. The
 * calls run as create, startBundles, stopBundles, destroy, because destroy asserts nothing is
 * still loaded.
 */
package com.yunos.lego;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ProcUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class LegoBundleMgr {

    private static LegoBundleMgr instance;

    /**
     * Maps each loaded class name to its bundle; bundleNames holds the same names in load order,
     * which the HashMap does not keep.
     */
    private HashMap<String, LegoBundle> bundles     = new HashMap<String, LegoBundle>();
    private LinkedList<String>          bundleNames = new LinkedList<String>();

    private String tag() {

        return LogEx.tagOf(this);
    }

    public static void create() {

        // Asserts no instance exists yet, so a second create without destroy fails the check.
        AssertEx.check(instance == null);
        instance = new LegoBundleMgr();
    }

    public static void destroy() {

        if (instance != null) {

            LegoBundleMgr bundleMgr = instance;
            instance = null;
            bundleMgr.verifyEmpty();
        }
    }

    public static LegoBundleMgr getInstance() {

        AssertEx.check(instance != null);
        return instance;
    }

    public static boolean isCreated() {

        return instance != null;
    }

    private LegoBundleMgr() {

        LogEx.i(tag(), "hit");
    }

    private void verifyEmpty() {

        LogEx.i(tag(), "hit");
        AssertEx.check(bundleNames.isEmpty());
        AssertEx.check(bundles.isEmpty());
    }

    public void startBundles() {

        String procName = ProcUtil.getProcessName();
        LogEx.i(tag(), "process name: " + procName);

        if (!StrUtil.isNotEmpty(procName)) {
            LogEx.e(tag(), "get process name failed");
        }
        else {
            String json = StrUtil.readAsset(LegoApp.getApplication(), "lego_bundles.json");
            if (!StrUtil.isNotEmpty(json)) {
                LogEx.e(tag(), "failed to read assets");
            }
            else {
                // The asset must be a JSON object of process name to class-name array; for example
                // {"p": ["x.A", "x.B"]} loads x.A and then x.B when the process name is p.
                Map<String, List<String>> cfg = (Map<String, List<String>>) JSON.parse(json);
                if (cfg != null && !cfg.isEmpty()) {
                    if (!cfg.containsKey(procName)) {
                        LogEx.w(tag(), "no preset bundle for process: " + procName);
                    }
                    else {
                        for (String bundle : cfg.get(procName)) {
                            loadBundle(bundle);
                        }

                        AssertEx.check(bundles.size() == bundleNames.size());
                        // Classes that fail to load are skipped, so fewer bundles than listed
                        // names may be registered, never more.
                        AssertEx.check(bundles.size() <= cfg.get(procName).size());

                        LogEx.i(tag(), "will start bundle");
                        for (String bundle : bundleNames) {
                            bundles.get(bundle).onBundleStart();
                        }
                        LogEx.i(tag(), "all bundle start");
                    }
                }
                else {
                    LogEx.e(tag(), "parse lego_bundles.json failed");
                }
            }
        }

        LogEx.i(tag(), "process name: " + procName + ", bundle count: " + bundleNames.size());
    }

    /**
     * 按加载的逆序停止并销毁所有bundle
     */
    public void stopBundles() {

        LogEx.i(tag(), "hit");
        if (!bundleNames.isEmpty()) {
            // Copies the names to an array so the loops can walk them backwards by index; for x.A
            // then x.B, x.B is handled first.
            Object[] names = bundleNames.toArray();

            LogEx.i(tag(), "will stop bundle");
            // Every bundle is stopped before any is destroyed, so no bundle is destroyed while
            // another has yet to stop.
            for (int i = names.length - 1; i >= 0; --i) {
                String bundle = (String) names[i];
                bundles.get(bundle).onBundleStop();
            }
            LogEx.i(tag(), "all bundle stop");

            for (int i = names.length - 1; i >= 0; --i) {
                String bundle = (String) names[i];

                LogEx.debug(tag(), "unload bundle: " + bundle);
                bundles.get(bundle).onBundleDestroy();
                bundles.remove(bundle);
                LogEx.debug(tag(), "bundle destroyed: " + bundle);
            }
            bundleNames.clear();
        }
        AssertEx.check(bundles.isEmpty());
    }

    public LegoBundle getBundle(String name) {

        // Asserts a non-empty name and a registered bundle, so an unknown name fails the check.
        AssertEx.check(StrUtil.isNotEmpty(name));
        LegoBundle bundle = bundles.get(name);
        AssertEx.checkMsg("bundle not existed: " + name, bundle != null);

        return bundle;
    }

    @SuppressWarnings("unchecked")
    private void loadBundle(String clsname) {

        AssertEx.check(StrUtil.isNotEmpty(clsname));
        // A name already registered fails this check, so listing one class twice for a process, or
        // calling startBundles twice, trips it.
        AssertEx.check(!bundles.containsKey(clsname));

        LegoBundle bundle = null;
        try {
            // The class must extend LegoBundle; otherwise asSubclass throws a ClassCastException,
            // which is caught below.
            final Class<? extends LegoBundle> cls = LegoApp.getApplication().getClassLoader().loadClass(clsname).asSubclass(LegoBundle.class);
            Constructor<LegoBundle> constructor = (Constructor<LegoBundle>) cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bundle = constructor.newInstance();
        } catch (ClassNotFoundException e) {
            LogEx.e(tag(), e.toString() + ":" + clsname);
        } catch (NoSuchMethodException e) {
            LogEx.e(tag(), e.toString() + ":" + clsname);
        } catch (InstantiationException e) {
            LogEx.e(tag(), e.toString() + ":" + clsname);
        } catch (IllegalAccessException e) {
            LogEx.e(tag(), e.toString() + ":" + clsname);
        } catch (InvocationTargetException e) {
            LogEx.e(tag(), e.toString() + ":" + clsname);
        } catch (ClassCastException e) {
            LogEx.e(tag(), e.toString() + ":" + clsname);
        }

        if (bundle != null) {
            LogEx.debug(tag(), "load bundle succ: " + clsname);
            // Registered before onBundleCreate runs, so the bundle is already in both collections
            // during its own create call.
            bundles.put(clsname, bundle);
            bundleNames.add(clsname);
            bundle.onBundleCreate();
        }
        else {
            LogEx.e(tag(), "load bundle failed: " + clsname);
        }
    }
}
