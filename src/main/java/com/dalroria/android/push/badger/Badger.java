package com.dalroria.android.push.badger;

import android.app.Notification;
import android.content.Context;

/**
 * One implementation per device manufacturer. The count is the absolute badge value, not a delta,
 * and className is the launcher activity class name.
 */
public interface Badger {
    void exec(Context context, String className, Notification notification, int count);
}
