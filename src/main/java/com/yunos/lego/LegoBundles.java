/*
 * Singleton registry of bundles loaded from assets. For each asset, loadAsset first adds the
 * bundles that BundleLoader can create, tagging each with the asset as its group. It then creates
 * and starts them in list order. Each asset moves once through ADDING, ADDED and LOADED, so
 * repeated calls do nothing. Loops work on array snapshots, so no lock is held while bundle
 * callbacks run. freeInstIf undoes the lifecycle in reverse.
 */
package com.yunos.lego;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Timers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class LegoBundles {
    /**
     * At most one exists at a time; createInst fails if one is set, and freeInstIf clears it.
     */
    private static LegoBundles instance;
    /**
     * Stage per asset path, guarded by synchronizing on this map.
     */
    private final Map<String, AssetStat> assetStats = new HashMap<String, AssetStat>();
    /**
     * Entries in the order they were added; within a group this order sets create and start order.
     * Guarded by synchronizing on the list.
     */
    private final List<BundleEntry> bundles = new LinkedList<BundleEntry>();

    private String tag() {
        return Logger2.makeTag(this);
    }

    static void createInst() {
        Preconditions.check(null == instance);
        instance = new LegoBundles();
    }

    /**
     * Stops and destroys the bundles, last added first, and drops the instance so createInst can
     * run again.
     */
    static void freeInstIf() {
        LegoBundles inst = instance;
        // Cleared before teardown, so createInst can run again and getInstance fails its
        // precondition while the callbacks run.
        instance = null;
        if (inst == null) {
            return;
        }
        BundleEntry[] entries = inst.snapshotBundles();
        // Last added is torn down first; for entries A, B, C, C stops and is destroyed before B,
        // then A.
        for (int i = entries.length - 1; i >= 0; i--) {
            BundleEntry entry = entries[i];
            // A started entry counts as created, so it gets stop and then destroy; an entry that
            // is only created gets destroy only.
            if (entry.state.isStarted()) {
                entry.bundle.onBundleStop();
            }
            if (entry.state.isCreated()) {
                entry.bundle.onBundleDestroy();
            }
            entry.state = BundleStat.IDLE;
        }
    }

    static LegoBundles getInstance() {
        Preconditions.check(null != instance);
        return instance;
    }

    private LegoBundles() {
        if(Logger2.isLoggable(LogExDef.LogLvl.INFO)) {
            Logger2.i(tag(), "hit");
        }
    }

    void loadAsset(String asset) {
        Preconditions.check(StringUtils2.isNotEmpty(asset));
        // Order matters: loadAssetBundles only proceeds when the stage is ADDED, which
        // addAssetBundles sets at its end.
        addAssetBundles(asset);
        loadAssetBundles(asset);
    }

    LegoBundle getBundle(String bundle) {
        BundleEntry be = null;
        for(BundleEntry entry : snapshotBundles()) {
            // Names match case-insensitively, and the first match in list order wins.
            if(entry.mName.equalsIgnoreCase(bundle)) {
                be = entry;
                break;
            }
        }
        Preconditions.checkWithMessage("bundle not existed: " + bundle, be != null);
        // This may also create and start earlier bundles of the same group.
        activateBundle(be);
        Preconditions.check(be.state.isStarted());
        return be.bundle;
    }

    boolean hasBundle(String bundle) {
        boolean bool = false;
        for(BundleEntry entry : snapshotBundles()) {
            if(entry.mName.equalsIgnoreCase(bundle)) {
                bool = true;
                break;
            }
        }
        return bool;
    }

    private void addAssetBundles(String asset) {
        Preconditions.check(StringUtils2.isNotEmpty(asset));
        synchronized(assetStats) {
            AssetStat stat = AssetStat.NONE;
            // An asset with no entry is treated as NONE.
            if(assetStats.containsKey(asset)) {
                stat = assetStats.get(asset);
            }
            // Any recorded stage means the asset is already added or in progress, so a second call
            // adds no duplicate entries.
            if(stat != AssetStat.NONE) {
                Logger2.d(tag(), "asset: " + asset + ", unexpected stat: " + stat);
                return;
            }
            // ADDING is stored before the lock is released, so a concurrent call for the same
            // asset sees it and returns.
            assetStats.put(asset, AssetStat.ADDING);
        }

        Logger2.i(tag(), "hit, add bundle from asset: " + asset);
        // Classes are loaded outside the assetStats lock; names that fail to load (null) are
        // skipped without an entry.
        for(String bundleClazz : BundleLoader.getAssetBundleNames(asset)) {
            LegoBundle bundle = BundleLoader.loadBundle(bundleClazz);
            if(bundle != null) {
                synchronized(bundles) {
                    bundles.add(new BundleEntry(asset, bundleClazz, bundle));
                }
            }
        }
        synchronized(assetStats) {
            // Marked ADDED even when no bundle could be loaded.
            assetStats.put(asset, AssetStat.ADDED);
        }
        Logger2.i(tag(), "done, asset: " + asset);
    }

    private void loadAssetBundles(String asset) {
        Preconditions.check(StringUtils2.isNotEmpty(asset));
        synchronized(assetStats) {
            AssetStat stat = AssetStat.NONE;
            if(assetStats.containsKey(asset)) {
                stat = assetStats.get(asset);
            }
            // Only ADDED proceeds; an asset still ADDING, or already LOADED, is left as is.
            if(stat != AssetStat.ADDED) {
                Logger2.d(tag(), "asset: " + asset + ", unexpected stat: " + stat);
                return;
            }
            assetStats.put(asset, AssetStat.LOADED);
        }

        Logger2.i(tag(), "hit, load bundle from asset: " + asset);
        for(BundleEntry entry : snapshotBundles()) {
            // Every bundle of this asset is activated in list order; bundles from other assets are
            // untouched.
            if(entry.mGroup.equalsIgnoreCase(asset)) {
                activateBundle(entry);
            }
        }
        Logger2.i(tag(), "done, asset: " + asset);
    }

    // Creates, then starts, every bundle of the same group up to and including the given one
    private void activateBundle(BundleEntry be) {
        Preconditions.check(null != be);
        // For group [A, B, C], activating B creates A and then B if they are idle, and stops at B,
        // so C stays idle. The start loop below then starts A and B the same way.
        if(!be.state.isCreated()) {
            Timers.Stopwatch stopwatch = new Timers.Stopwatch();
            for(BundleEntry entry : snapshotBundles()) {
                if(entry.mGroup.equalsIgnoreCase(be.mGroup)) {
                    if(BundleStat.IDLE == entry.state) {
                        stopwatch.start();
                        // Marked before the callback runs, so a nested activation during
                        // onBundleCreate does not call it again.
                        entry.state = BundleStat.CREATED;
                        entry.bundle.onBundleCreate();
                        Logger2.i(tag(), "bundle created: " + entry.toString()
                                + ", elapsed: " + stopwatch.getElapsedMillis());
                    }
                    if(entry.mName.equals(be.mName)) {
                        break;
                    }
                }
            }
            // Fails if be is not in the list, since the walk never reaches it.
            Preconditions.check(be.state.isCreated());
        }
        if(!be.state.isStarted()) {
            Timers.Stopwatch stopwatch = new Timers.Stopwatch();
            for(BundleEntry entry : snapshotBundles()) {
                if(entry.mGroup.equalsIgnoreCase(be.mGroup)) {
                    if(BundleStat.CREATED == entry.state) {
                        stopwatch.start();
                        entry.state = BundleStat.STARTED;
                        entry.bundle.onBundleStart();
                        Logger2.i(tag(), "bundle started: " + entry.toString()
                                + ", elapsed: " + stopwatch.getElapsedMillis());
                    }
                    if(entry.mName.equals(be.mName)) {
                        break;
                    }
                }
            }
            Preconditions.check(be.state.isStarted());
        }
    }

    private BundleEntry[] snapshotBundles() {
        synchronized(bundles) {
            // A copy lets callers iterate and run callbacks without holding the lock while other
            // threads add entries.
            return bundles.toArray(new BundleEntry[0]);
        }
    }

    private static class BundleEntry {
        /**
         * The asset path the entry was loaded from; activation walks and asset loads compare it
         * case-insensitively.
         */
        final String mGroup;
        final String mName;
        final LegoBundle bundle;
        BundleStat state = BundleStat.IDLE;

        BundleEntry(String group, String name, LegoBundle bundle) {
            this.mGroup = group;
            this.mName = name;
            this.bundle = bundle;
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + mName + "@" + mGroup + ", " + state + "]";
        }
    }

    private enum AssetStat {
        /**
         * NONE is never stored; it stands for an asset with no entry yet.
         */
        NONE, ADDING, ADDED, LOADED
    }

    private enum BundleStat {
        /**
         * Declared in lifecycle order so the checks below compare ordinals; STARTED also counts as
         * created.
         */
        IDLE, CREATED, STARTED;

        boolean isCreated() {
            return ordinal() >= CREATED.ordinal();
        }

        boolean isStarted() {
            return ordinal() >= STARTED.ordinal();
        }
    }
}
