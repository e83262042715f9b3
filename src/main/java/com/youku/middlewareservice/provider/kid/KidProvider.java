/*
 * Declares a service that shows kid-related dialogs and reads the stored baby birth and baby info.
 * Dialog outcomes come back through SetKidBirthDialogCallback, and both read methods may return
 * null.
 */
package com.youku.middlewareservice.provider.kid;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.kid.callback.SetKidBirthDialogCallback;
import com.youku.middlewareservice.provider.kid.config.KidDialogConfig;
import com.youku.middlewareservice.provider.kid.config.KidDialogType;

public interface KidProvider {
    void showKidDialog(Activity activity, KidDialogType type, KidDialogConfig config, String from, SetKidBirthDialogCallback callback);

    /**
     * Older form that takes the dialog texts directly; it is marked deprecated, while
     * showKidDialog takes a type and a config instead.
     */
    @Deprecated
    void showSetBabyBirthDialog(Activity activity, String title, String message, String left, String right, SetKidBirthDialogCallback callback);

    @Nullable
    String getBabyBirth();

    @Nullable
    JSONObject getBabyInfo();

}
