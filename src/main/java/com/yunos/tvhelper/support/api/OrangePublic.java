/*
 * Defines the configuration namespaces the app reads, and the interface that hands out typed
 * config objects for them. Each namespace constant pairs a namespace string with the fully
 * qualified name of its config class. A config object takes new values through onUpdated, which
 * receives a Properties snapshot.
 */
package com.yunos.tvhelper.support.api;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.CellItem;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.yunos.tvhelper.support.api.ocfg.AppOCfg_multiscreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class OrangePublic {

    public interface IOCfg extends IDataObj {
        void onUpdated(@NonNull
                               Properties pros);
    }

    public enum OrangeNamespace {
        MULTISCREEN("multiscreen_config", "com.yunos.tvhelper.support.api.ocfg.AppOCfg_multiscreen");

        OrangeNamespace(
                final String namespace, final String cls) {
            mNamespace = namespace;
            mCls = cls;
        }

        /**
         * Collects mNamespace of each constant in declaration order. CellItem.castArray, given
         * String.class, turns the Object[] from toArray into the String[] return type. With the
         * one constant here, the result has one entry.
         */
        public static String[] namespaces() {
            final List<String> namespaces = new ArrayList<String>();

            for (final OrangeNamespace item : values()) {
                namespaces.add(item.mNamespace);
            }

            return CellItem.castArray(namespaces.toArray(), String.class);
        }

        public final String mNamespace;

        public final String mCls;
    }

    public interface IOrange {
        @NonNull
        <T extends IOCfg> T cfg(OrangeNamespace namespace, Class<T> cls);

        String getCfgDebugStr(OrangeNamespace namespace);

        AppOCfg_multiscreen multiscreen();
    }

    private String tag() {
        return Logger2.tag(this);
    }

}
