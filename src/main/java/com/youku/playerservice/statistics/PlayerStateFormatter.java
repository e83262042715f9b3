/*
 * Turns a player state code into its message from PlayerMessageTable, or into the code followed by
 * 未知 when none exists.
 */
package com.youku.playerservice.statistics;

import android.text.TextUtils;

import com.youku.playerservice.util.PlayerMessageTable;

public class PlayerStateFormatter {

    public static String describeState(int state) {
        String ret = PlayerMessageTable.getErrorMessage(state);
        if (TextUtils.isEmpty(ret)) {
            ret = state + ":未知";
        }
        return ret;
    }
}
