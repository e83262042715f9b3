package com.youku.arch.beast.apas;

import com.youku.alixplayer.IConfigCenter;

/**
 * The config center handed to the player engine; the settings themselves are read through Apas.
 */
public class ApasConfigure implements IConfigCenter {
}
