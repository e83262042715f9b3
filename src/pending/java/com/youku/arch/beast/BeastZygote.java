/*
 * Sets up an application context, a messenger bound to that context, and an engine that gets a
 * back-reference to this object. init must run first, or getMessenger returns null. attach swaps
 * in another engine and links it back the same way.
 */
package com.youku.arch.beast;

import android.content.Context;

import com.youku.arch.beast.engine.BeastEngine;
import com.youku.arch.beast.engine.BeastEngineFactory;
import com.youku.arch.beast.messenger.Messenger;
import com.youku.arch.beast.messenger.MessengerImpl;

public class BeastZygote {

    private volatile Context mContext;

    public enum Type {
        VOD, LIVE
    }

    private Messenger messenger;
    BeastEngine engine;

    public void init(Context context) {
        mContext = context.getApplicationContext();
        messenger = new MessengerImpl(mContext);
        engine = BeastEngineFactory.create();
        engine.attach(this);
    }

    void attach(BeastEngine engine){
        this.engine = engine;
        this.engine.attach(this);
    }

    public Messenger getMessenger() {
        return messenger;
    }

}
