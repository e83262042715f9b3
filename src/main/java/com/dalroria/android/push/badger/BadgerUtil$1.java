package com.dalroria.android.push.badger;

import java.util.HashMap;

/**
 * Maps the key "HUAWEI" to HuaweiBadger. No other key is registered.
 */
final class BadgerUtil$1 extends HashMap<String, Class<? extends Badger>> {
    BadgerUtil$1(int i) {
        super(i);
        put("HUAWEI", HuaweiBadger.class);
    }
}
