/*
 * Static entry point that returns a drawable for an image name by delegating to the shared
 * FlutterResourceManager, which is created on first use. A missing name propagates
 * ResourceNotFoundException.
 */
package com.dalroria.android.flutter.resoure.load;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ResourceLoader {
    private static transient IpChange $ipChange;

    public static Drawable loadDrawable(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1383")) {
            return (Drawable) ipChange.ipc$dispatch("1383", new Object[]{name});
        }
        return FlutterResourceManager.getInstance().getDrawable(name);
    }
}
