/*
 * Holds one page's configuration: string-keyed path settings, single view-creator,
 * presenter-creator and view-data-binder hooks, and two integer-keyed families of groups, one of
 * creators and one of parsers. Callers fetch a group by key and then add entries to it. Groups are
 * created on first lookup and kept, so every later lookup with the same key returns the same
 * group.
 */
package com.youku.arch.v2.core;

import android.util.SparseArray;

import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IPresenterCreator;
import com.youku.arch.v2.IViewCreator;
import com.youku.arch.v2.IViewDataBinder;
import com.youku.arch.v2.core.parser.IParser;

import java.util.HashMap;

/**
 *
 * 配置管理类
 *
 */
public class ConfigManager2 {

    /**
     * Each key maps to one CreatorGroup created by getCreatorGroup; nothing here removes a group
     * once stored.
     */
    private final SparseArray<CreatorGroup> creatorGroups = new SparseArray<>();
    private final SparseArray<ParserGroup> parserGroups = new SparseArray<>();
    /**
     * A second put with the same key replaces the earlier path, and a key never set reads back as
     * null.
     */
    private final HashMap<String, String> pathConfigs = new HashMap<>();

    /**
     * ViewBinder
     */
    private IViewDataBinder viewDataBinder;

    /**
     * ViewCreator
     */
    private IViewCreator viewCreator;

    /**
     * PresenterCreator
     */
    private IPresenterCreator presenterCreator;

    public void setPathConfig(String key, String path) {
        pathConfigs.put(key, path);
    }

    public String getPathConfig(String key) {
        return pathConfigs.get(key);
    }

    public void setViewCreator(IViewCreator viewCreator) {
        this.viewCreator = viewCreator;
    }

    public IViewCreator getViewCreator() {
        return viewCreator;
    }

    public IPresenterCreator getPresenterCreator() {
        return presenterCreator;
    }

    /**
     * Never returns null: a key seen for the first time gets an empty group stored under it.
     * Additions made through the returned object are therefore visible to later callers of the
     * same key.
     */
    public CreatorGroup getCreatorGroup(int key) {
        CreatorGroup creatorGroup = creatorGroups.get(key);
        if (creatorGroup == null) {
            creatorGroup = new CreatorGroup();
            creatorGroups.put(key, creatorGroup);
        }
        return creatorGroup;
    }

    /**
     * Same lazy create-and-store rule as getCreatorGroup, applied to the separate parser table, so
     * creator key 1 and parser key 1 are unrelated.
     */
    public ParserGroup getParserGroup(int key) {
        ParserGroup parserGroup = parserGroups.get(key);
        if (parserGroup == null) {
            parserGroup = new ParserGroup();
            parserGroups.put(key, parserGroup);
        }
        return parserGroup;
    }

    public void setViewDataBinder(IViewDataBinder viewDataBinder) {
        this.viewDataBinder = viewDataBinder;
    }

    public IViewDataBinder getViewDataBinder() {
        return viewDataBinder;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing ConfigManager2 and is
     * normally obtained through getCreatorGroup.
     */
    public class CreatorGroup {
        private final SparseArray<ICreator> creators;

        public CreatorGroup() {
            creators = new SparseArray<>();
        }

        /**
         * SparseArray.put overwrites, so adding a second creator under an existing key drops the
         * first one.
         */
        public void addCreator(int key, ICreator creator) {
            creators.put(key, creator);
        }

        /**
         * Hands out the group's own array rather than a copy, so changes made through it alter the
         * group.
         */
        public SparseArray<ICreator> getCreators() {
            return creators;
        }
    }

    public class ParserGroup {
        private final SparseArray<IParser> parsers;

        public ParserGroup() {
            parsers = new SparseArray<>();
        }

        /**
         * A parser added under a key already present replaces the earlier parser.
         */
        public void addParser(int key, IParser creator) {
            parsers.put(key, creator);
        }

        public SparseArray<IParser> getParsers() {
            return parsers;
        }
    }

}
