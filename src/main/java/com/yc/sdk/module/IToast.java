/*
 * Declares a single factory hook that builds a Toast from text and duration.
 */
package com.yc.sdk.module;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

public interface IToast {

    Toast makeText(@NonNull Context context, @NonNull CharSequence text, int duration);


}
