/*
 * Holds, in a deprecated class, a click callback that passes the clicked view together with a
 * Parcelable payload.
 */
package com.taobao.uikit.extend.component.unify.Toast;

import android.os.Parcelable;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

@SuppressWarnings("unused")
@Deprecated
public class TBToast {
    public static transient volatile IpChange $ipChange;

    public static interface OnClickListener {
        void onClick(View v, Parcelable data);
    }

}
