/*
 * A ContentProvider used only to capture the Application context when the process starts. Android
 * creates providers before Application.onCreate, so AccountContext gets its context early and does
 * not need its reflective fallback. Every data operation is a stub that returns null or 0, so the
 * provider exposes no content.
 */
package com.youku.usercenter.account.init;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Stores the application context as soon as the provider is created.
 */
public class ContextProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        try {
            // If the context is not an Application, the cast throws. The exception is caught and
            // logged, which leaves AccountContext to resolve the context later by reflection.
            Application application = (Application) getContext();
            AccountContext.setContext(application);
            AdapterForTLog.logd(AccountContext.getLogTag(ContextProvider.class), "onCreate init context: " + application);
        } catch (Exception e) {
            AdapterForTLog.loge(AccountContext.getLogTag(ContextProvider.class), "onCreate init contex error dump", e);
        }
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1,
            @Nullable String s1) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
            @Nullable String[] strings) {
        return 0;
    }

}
