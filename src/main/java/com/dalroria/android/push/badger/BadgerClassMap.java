/*
 * Map from a string key to a Badger implementation class, seeded with one entry.
 */
package com.dalroria.android.push.badger;

import java.util.HashMap;

final class BadgerClassMap extends HashMap<String, Class<? extends Badger>> {
    BadgerClassMap(int i) {
        super(i);
        put("HUAWEI", HuaweiBadger.class);
    }
}
