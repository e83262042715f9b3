package com.renretra.tv.lib.ali_tvsharelib.all.permission;

public class PermissionDef {
    /** Told when the app's runtime permissions may have changed; reads them itself. */
    public interface IPermissionChangeListener {
        void onPermissionChanged();
    }
}
