package com.youku.arch.v3.core;

import android.util.SparseArray;

import com.youku.arch.v3.ICreator;
import com.youku.arch.v3.core.parser.IParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The parsers and creators of a page, by level (0 model, 1 module, 2 component, 3 item; creator
 * level 4 the adapters), and the paths of its config files.
 */
public class ConfigManager {

    private final SparseArray<ParserConfig> parserConfigs = new SparseArray<>();
    private final SparseArray<CreatorConfig> creatorConfigs = new SparseArray<>();
    private final HashMap<String, String> pathConfigs = new HashMap<>();

    /** Never null: the first lookup of a level registers an empty config. */
    public ParserConfig getParserConfig(int level) {
        ParserConfig config = parserConfigs.get(level);
        if (config == null) {
            config = new ParserConfig();
            parserConfigs.put(level, config);
        }
        return config;
    }

    public CreatorConfig getCreatorConfig(int level) {
        CreatorConfig config = creatorConfigs.get(level);
        if (config == null) {
            config = new CreatorConfig();
            creatorConfigs.put(level, config);
        }
        return config;
    }

    public void setPathConfig(String key, String path) {
        pathConfigs.put(key, path);
    }

    public String getPathConfig(String key) {
        return pathConfigs.get(key);
    }

    public static class ParserConfig {
        private final List<IParser> parsers = new ArrayList<>();

        /** An index past the end appends. */
        public ParserConfig addParser(int index, IParser parser) {
            parsers.add(Math.min(index, parsers.size()), parser);
            return this;
        }

        public List<IParser> getParsers() {
            return parsers;
        }
    }

    public static class CreatorConfig {
        private final List<ICreator> creators = new ArrayList<>();

        public CreatorConfig addCreator(int index, ICreator creator) {
            creators.add(Math.min(index, creators.size()), creator);
            return this;
        }

        public List<ICreator> getCreators() {
            return creators;
        }
    }
}
