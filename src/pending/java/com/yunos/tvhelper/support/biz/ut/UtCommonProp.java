/*
 * Keeps a shared set of string properties that describe the connected device and the logged-in
 * accounts, and copies them into callers' Properties objects. Three listeners rewrite entries as
 * state changes: one for device connection and one for each of two account logins. Unknown or
 * missing values are stored as "-1". An instance exists only when both account API classes are
 * found by name, and closeObj removes the listeners the constructor added.
 */
package com.yunos.tvhelper.support.biz.ut;

import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ReflectUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtil;
import com.yunos.tvhelper.account.api.AcctApiBu;
import com.yunos.tvhelper.account.api.AcctPublic;
import com.yunos.tvhelper.acctyk.api.AcctykApiBu;
import com.yunos.tvhelper.acctyk.api.AcctykPublic;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic;

import java.util.Properties;

public class UtCommonProp {

    /**
     * Stored in place of any value that is empty or unavailable, so entries that are present
     * always hold a string.
     */
    private static final String NULL_PROP = "-1";

    /**
     * Keyed by each UtCommonPropItem's mDesc, so, for example, a Youku user id is stored under
     * "youku_id".
     */
    private Properties mCommonProp = new Properties();

    private static UtCommonProp mInst;

    private String tag() {
        return LogEx.tag(this);
    }

    // for instance management -->
    public static void createInst() {
        AssertEx.check(mInst == null);

        // check if depended modules exist
        if (!ReflectUtil.isClassExist("com.yunos.tvhelper.account.api.AcctApiBu")
                || !ReflectUtil.isClassExist("com.yunos.tvhelper.acctyk.api.AcctykApiBu")) {
            return;
        }

        mInst = new UtCommonProp();
    }

    public static void freeInstIf() {
        if (mInst != null) {
            UtCommonProp ins = mInst;
            mInst = null;
            ins.closeObj();
        }
    }

    public static UtCommonProp getInst() {
        AssertEx.check(mInst != null);
        return mInst;
    }

    public static boolean haveInst() {
        return mInst != null;
    }
    // for instance management <--

    private UtCommonProp() {
        // Seeds the five device entries with "-1" before any connection event arrives. The two
        // user-id entries are set only when a login listener fires.
        this.mCommListener.onDisconnected(null);

        IdcApiBu.api().idcComm().registerCommListener(this.mCommListener);
        AcctApiBu.api().tbLogin().registerLoginListener(this.mTbLoginListener);
        AcctykApiBu.api().ykLogin().registerLoginListener(this.mYkLoginListener);
    }

    private void closeObj() {
        // Listeners are removed in the reverse order of registration, using the -If variants.
        AcctykApiBu.api().ykLogin().unregisterLoginListenerIf(this.mYkLoginListener);
        AcctApiBu.api().tbLogin().unregisterLoginListenerIf(this.mTbLoginListener);
        IdcApiBu.api().idcComm().unregisterCommListenerIf(this.mCommListener);
    }

    private enum UtCommonPropItem {
        DEV_UUID("uuid"),
        DEV_MODEL("dev_model"),
        DEV_NAME("dev_name"),
        DEV_TYPE("dev_type"),
        IS_ASSIST("is_assist"),
        TB_USER_ID("user_id"),
        YK_USER_ID("youku_id");

        private UtCommonPropItem(@NonNull String desc) {
            this.mDesc = desc;
        }

        private String mDesc;
    }

    public void addCommonProp(@NonNull Properties target) {
        // Must run on the main thread.
        AssertEx.check(ThreadUtil.isMainThread());
        AssertEx.check(target != null);

        for (String name : this.mCommonProp.stringPropertyNames()) {
            // Entries are copied one by one and overwrite any target entry with the same key; the
            // target's other keys are kept.
            target.setProperty(name, this.mCommonProp.getProperty(name));
        }
    }

    private void updateCommonProp(@NonNull UtCommonPropItem item, String propValue) {
        AssertEx.check(item != null);
        this.mCommonProp.setProperty(item.mDesc, propValue);
    }

    private IdcPublic.IIdcCommListener mCommListener = new IdcPublic.IIdcCommListener() {

        @Override
        public void onEstablished() {
            IdcPublic.IdcDevInfo info = IdcApiBu.api().idcComm().getEstablishedDevInfo();

            // Uuid, model and name each fall back to "-1" on their own when empty, so a device
            // with a uuid but no name records the uuid and name="-1".
            if (StrUtil.isNotEmpty(info.mDevUuid)) {
                updateCommonProp(UtCommonPropItem.DEV_UUID, info.mDevUuid);
            } else {
                updateCommonProp(UtCommonPropItem.DEV_UUID, NULL_PROP);
            }

            if (StrUtil.isNotEmpty(info.mDevModel)) {
                updateCommonProp(UtCommonPropItem.DEV_MODEL, info.mDevModel);
            } else {
                updateCommonProp(UtCommonPropItem.DEV_MODEL, NULL_PROP);
            }

            if (StrUtil.isNotEmpty(info.mDevName)) {
                updateCommonProp(UtCommonPropItem.DEV_NAME, info.mDevName);
            } else {
                updateCommonProp(UtCommonPropItem.DEV_NAME, NULL_PROP);
            }

            updateCommonProp(UtCommonPropItem.DEV_TYPE, info.mDevType.name());
            // Stored as "true" or "false" from checkType(WAN); for example, a WAN device gives
            // is_assist="true".
            updateCommonProp(UtCommonPropItem.IS_ASSIST, String.valueOf(info.checkType(IdcPublic.IdcDevType.WAN)));
        }

        @Override
        public void onDisconnected(IdcPublic.IdcCommErr err) {
            // Every device entry goes back to "-1"; the err argument is ignored, which lets the
            // constructor pass null.
            updateCommonProp(UtCommonPropItem.DEV_UUID, NULL_PROP);
            updateCommonProp(UtCommonPropItem.DEV_MODEL, NULL_PROP);
            updateCommonProp(UtCommonPropItem.DEV_NAME, NULL_PROP);
            updateCommonProp(UtCommonPropItem.DEV_TYPE, NULL_PROP);
            updateCommonProp(UtCommonPropItem.IS_ASSIST, NULL_PROP);
        }
    };

    private AcctPublic.ITbLoginStatListener mTbLoginListener = new AcctPublic.ITbLoginStatListener() {

        @Override
        public void onTbLoginStatChanged(AcctPublic.TbLoginStatChangeReason reason) {
            if (AcctApiBu.api().tbLogin().isLogined()) {
                // The Taobao entry stores the login nick, and a logout resets it to "-1".
                updateCommonProp(UtCommonPropItem.TB_USER_ID, AcctApiBu.api().tbLogin().getLoginParams().nick);
            } else {
                updateCommonProp(UtCommonPropItem.TB_USER_ID, NULL_PROP);
            }
        }
    };

    private AcctykPublic.IYkLoginStatListener mYkLoginListener = new AcctykPublic.IYkLoginStatListener() {

        @Override
        public void onYkLoginStatChanged(AcctykPublic.YkLoginStatChangeReason reason) {
            if (AcctykApiBu.api().ykLogin().isLogined()) {
                // The Youku entry stores the login name, and a logout resets it to "-1".
                updateCommonProp(UtCommonPropItem.YK_USER_ID, AcctykApiBu.api().ykLogin().getLoginParams().name);
            } else {
                updateCommonProp(UtCommonPropItem.YK_USER_ID, NULL_PROP);
            }
        }
    };
}
