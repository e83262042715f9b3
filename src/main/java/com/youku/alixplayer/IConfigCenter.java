package com.youku.alixplayer;

/**
 * The app's config center that the engine is handed to read its settings from.
 */
public interface IConfigCenter {
}
