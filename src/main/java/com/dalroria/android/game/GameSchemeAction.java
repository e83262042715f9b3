package com.dalroria.android.game;

import android.content.Context;

import com.dalroria.android.game.jsbridge.OnBridgeCallback;

import java.util.ArrayList;

/**
 * A handler of game page bridge calls: it names the schemes it serves and answers one of them
 * through the callback.
 */
public interface GameSchemeAction {
    ArrayList<String> schemeNameList();

    void doSchemeAction(Context context, String schemeName, String data, String gameSource, OnBridgeCallback callBack);
}
