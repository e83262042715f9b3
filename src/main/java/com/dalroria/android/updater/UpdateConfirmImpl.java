/*
 * Receives the update library's confirm requests and passes them to the ChildUpdate singleton,
 * which decides when and where the dialog appears.
 */
package com.dalroria.android.updater;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;

public class UpdateConfirmImpl implements UIConfirm {
    private static transient IpChange $ipChange;

    public static boolean sClickbg2Exit = false;
    /**
     * Copies sClickbg2Exit when an instance is created; changing the static later does not affect
     * existing instances.
     */
    private boolean clickBackViewExit = sClickbg2Exit;
    @Override
    public void alertForConfirm(String message, UserAction action) {
        if (AndroidInstantRuntime.support($ipChange, "468")) {
            $ipChange.ipc$dispatch("468", new Object[]{this, message, action});
            return;
        }
        ChildUpdate.log("UIConfirmImpl", "alertForConfirm update " + System.currentTimeMillis());
        ChildUpdate.log("UIConfirmImpl", "alertForConfirm update message=" + message);

        // 在两个阶段，会被调用此回调弹窗
        // 1.还在下载的过程中
        // 2.已经下载完成，等待在一个合适的界面显示
        if (action.getConfirmText().equals("立即安装")) {
            // Only an exact confirm text of "立即安装" marks the install stage; any other text goes to
            // onDownloadDialog.
            ChildUpdate.getInstance().onInstallDialog(message, action);
        } else {
            ChildUpdate.getInstance().onDownloadDialog(message, action);
        }
    }
}
