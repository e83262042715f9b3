/*
 * Turns download-creation callbacks into toasts. Both the error callback and the failure callback
 * ignore the message text and pass only the numeric flag to one switch, which picks a string
 * resource. The class is abstract, so subclasses supply the remaining listener methods.
 */
package com.dalroria.android.Donwload;

import com.eltevel.download.sdk.OnCreateDownloadListener;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;

public abstract class AppOnCreateDownloadListener implements OnCreateDownloadListener {
    @Override
    public void onCreateError(int flag, String msg) {
        // Only the flag decides what the user sees, and msg is dropped.
        showErrorToast(flag);
    }

    @Override
    public void onCreateFailure(int flag, String msg) {
        showErrorToast(flag);
    }

    // Maps a download creation error code to a toast message
    private void showErrorToast(int flag) {
        // Several flags share one message: 1, 3 and 13 all show download_after_clear; 6 and 9 show
        // download_unknown_error; 11 and 203 show download_insert_sd. Any flag not listed, such as
        // 0 or 202, reaches the default branch and shows nothing. A new flag therefore needs its
        // own case here before the user can see it.
        switch (flag) {
            case 1:
                Utils.showToastRes(R.string.download_after_clear);
                break;
            case 2:
                Utils.showToastRes(R.string.none_network);
                break;
            case 3:
                Utils.showToastRes(R.string.download_after_clear);
                break;
            case 4:
                Utils.showToastRes(R.string.download_no_copy_right);
                break;
            case 5:
                Utils.showToastRes(R.string.download_no_resources);
                break;
            case 6:
                Utils.showToastRes(R.string.download_unknown_error);
                break;
            case 7:
                Utils.showToastRes(R.string.download_timeout);
                break;
            case 8:
                Utils.showToastRes(R.string.download_write_fail);
                break;
            case 9:
                Utils.showToastRes(R.string.download_unknown_error);
                break;
            case 10:
                Utils.showToastRes(R.string.download_no_space);
                break;
            case 11:
                Utils.showToastRes(R.string.download_insert_sd);
                break;
            case 12:
                Utils.showToastRes(R.string.download_encryption);
                break;
            case 13:
                Utils.showToastRes(R.string.download_after_clear);
                break;
            case 14:
                Utils.showToastRes(R.string.download_need_monkey);
                break;
            case 201:
                Utils.showToastRes(R.string.download_exist_not_finished);
                break;
            case 203:
                Utils.showToastRes(R.string.download_insert_sd);
                break;
            default:
                break;
        }
    }
}
