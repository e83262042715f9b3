/*
 * Wires up the voice pipeline. It registers the search plugin for video play intents and makes a
 * search plugin the fallback for every other address. It also installs a parser that maps the
 * search and recommended-show resource types to their DTO classes. init must run before the first
 * dispatch, because resolving a response needs the parser.
 */
package com.yc.module.common.voice;

import com.yc.module.common.newsearch.dto.SearchResultDTO;
import com.yc.sdk.base.data.parser.TypedJsonParser;
import com.yc.sdk.business.common.dto.ChildShowDTO;

import org.jetbrains.annotations.NotNull;

public class VoiceInitializer {

    public static void init() {
        registerPlugins();
        NluManager manager = createManager();
        registerParsers(manager);
    }

    private static void registerParsers(NluManager manager) {
        TypedJsonParser jsonParser = new TypedJsonParser();
        jsonParser.registerType(VoiceConstant.resType.search, SearchResultDTO.class, false);
        jsonParser.registerType(VoiceConstant.resType.recommend_show, ChildShowDTO.class, true);

        manager.setParser(jsonParser);
    }

    @NotNull
    private static NluManager createManager() {
        NluManager manager = NluManager.getInstance();
        Plugin searchPlugin = new SearchPlugin();

        manager.setDefaultPlugin(searchPlugin);

        return manager;
    }

    private static void registerPlugins() {
        NluPluginRegistry.register();
    }
}
