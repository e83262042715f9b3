/*
 * Static helpers for picture book flows: bookshelf merging, collecting or uncollecting a book, and
 * downloading a book's zip file. A download passes from downloadBook through
 * requestStoragePermission to loadZipBook, which registers the caller's callback and gives the
 * loader an environment check. When the loader runs that check, checkNetworkAndDownload tests free
 * storage and the network type. On Wi-Fi it proceeds at once; otherwise it shows one of the
 * dialogs, which send the user's choice back through the loader's click listener. Collect results
 * return to the caller as handler message codes.
 */
package com.yc.buss.picturebook;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.yc.module.common.R;
import com.yc.module.simplebase.ChildLockDialog;
import com.yc.module.simplebase.CommonSimpleBaseService;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionCompat;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.pbplayer.base.download.DownloadHelper;
import com.youku.pbplayer.base.download.PbLoaderManager;
import com.youku.pbplayer.base.download.callback.CallbackDispatcher;
import com.youku.pbplayer.base.download.callback.CallbackForAllBook;
import com.youku.pbplayer.base.download.callback.IPbDownloadEnvCheck;
import com.youku.pbplayer.base.dto.BookInfoDTO;
import com.youku.pbplayer.core.file.FileUtils2;

public class PbUtils {
    public static String[] pictureBookIds = {
            "8875811246",
            "9140082462",
            "9232669455"
    };
    private static int index = 0;

    /**
     * Sends the merge request and ignores its outcome, success or failure alike.
     */
    public static void mergeBookshelf() {
        ServiceManager.getService(CommonSimpleBaseService.class)
                .bookshelfMerge()
                .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<Boolean>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<Boolean> result, MtopTask task, MtopException error) {
                        // nothing to do
                    }
                });
    }

    /**
     * When isCollect is false the book id is added to the recommend manager under the collect
     * category, and when true it is removed. Adding posts message 8 on success and 9 on failure;
     * removing posts 10 and 11. With no network only a tip is shown, even before the null book
     * check, and nothing reaches the handler. A null handler simply drops the result.
     */
    public static void updateCollect(final ChildPicturebookDTO book, boolean isCollect, final Handler handler) {
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
            return;
        }

        if (book == null) {
            return;
        }

        final long bookId = book.bookId;
        if (!isCollect) {
            IBlackRecommendManager recommendManager = ServiceManager.getService(IBlackRecommendManager.class);
            recommendManager.addRecommend(String.valueOf(bookId), "picturebook", "collect", new OnOperatingBlackRecommendListener() {
                @Override
                public void onOperatingResult(boolean success) {
                    if (success) {
                        if (handler != null) {
                            handler.sendEmptyMessage(8);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(9);
                        }
                    }
                }
            });
        } else {
            IBlackRecommendManager recommendManager = ServiceManager.getService(IBlackRecommendManager.class);
            recommendManager.removeRecommend(String.valueOf(bookId), "picturebook", "collect", new OnOperatingBlackRecommendListener() {
                @Override
                public void onOperatingResult(boolean success) {
                    if (success) {
                        if (handler != null) {
                            handler.sendEmptyMessage(10);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(11);
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome of requestStoragePermission; onGranted may arrive synchronously inside
     * that call or later.
     */
    public interface StoragePermissionGrantedCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * The download starts only once storage permission is granted, and a denial ends the flow
     * silently. context has to be an Activity because it is cast for loadZipBook.
     */
    public static void downloadBook(final ChildPicturebookDTO book, final Context context, final CallbackForAllBook callback) {
        requestStoragePermission(context, new StoragePermissionGrantedCallback() {
            @Override
            public void onGranted() {
                loadZipBook((Activity) context, book, callback);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * The granted path can run in two ways: synchronously right here when request() reports that
     * the permissions are already held, or later through the permission callback after the user
     * answers. Callers should not rely on either timing.
     */
    public static void requestStoragePermission(final Context context, final StoragePermissionGrantedCallback callback) {
        // a true result means the permissions are already granted
        if (PermissionCompat
                .newRequest(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .withShowRequestActivity(true)
                .withForceAlert(true)
                .withCallback(new IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                }).request()) {
            callback.onGranted();
        }
    }

    /**
     * 下载pb压缩包到本地
     */
    public static void loadZipBook(final Activity activity, final ChildPicturebookDTO book, CallbackForAllBook callback) {
        // Registered with the shared dispatcher before loading starts, so it is already in place
        // for any events the load produces.
        CallbackDispatcher.getInstance().addCallback(callback);
        // A null local record, which happens when the book was never saved or the database is
        // unavailable, is passed through unchanged; the environment check always uses download
        // type 2.
        PbLoaderManager.getInstance(activity)
                .loadForZip(getLocalBookInfo(activity, book.bookId),
                        null, new IPbDownloadEnvCheck() {
                            @Override
                            public BookInfoDTO getPicBookInfo() {
                                return book.genPicBookInfo();
                            }

                            @Override
                            public void onCheckEnv(DialogInterface.OnClickListener listener) {
                                checkNetworkAndDownload(activity, book, 2, listener);
                            }
                        });
    }

    /**
     * Looks the book up by id in the local picture book database and wraps the row; returns null
     * when either the database instance or the row is missing.
     */
    public static LocalPicBookInfoWrapper getLocalBookInfo(Activity activity, long bookId) {
        LocalPicBookInfoWrapper localPicBookInfo = null;
        PictureBookDatabase database = PictureBookDatabase.getInstance(activity);
        if (database != null) {
            LocalPicBookInfo picBookInfo = database.getPicBookDao().getPicBookInfo(bookId);
            if (picBookInfo != null) {
                localPicBookInfo = new LocalPicBookInfoWrapper(picBookInfo);
            }
        }

        return localPicBookInfo;
    }

    /**
     * 检测网络状态，
     * 无网弹提示，WIFI继续下载，移动网络 弹窗提示用户是否继续下载
     *
     * @param downloadType 下载类型
     * @param listener     回调
     */
    private static void checkNetworkAndDownload(final Activity activity, final ChildPicturebookDTO book, int downloadType, DialogInterface.OnClickListener listener) {
        // Storage is checked first, so a failed check shows only its own tip and no network dialog
        // appears.
        if (!checkStorageSpace(book)) {

            return;
        }

        if (!DeviceUtil.hasInternet()) {
            showNoNetworkDialog(activity);
        } else if (!DeviceUtil.isWifi()) {
            if (!AppPreferences.isAllowCache3G() && downloadType != 1) {
                showMobileDataOnceDialog(activity, book, listener);
            } else {
                showMobileDataDialog(activity, book, downloadType, listener);
            }
        } else if (listener != null) {
            // On Wi-Fi the download proceeds at once through a simulated positive click with a
            // null dialog, so listeners must tolerate a null DialogInterface.
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * 移动网络提示下载，且本次有效
     */
    private static void showMobileDataOnceDialog(final Activity activity, final ChildPicturebookDTO psd, final DialogInterface.OnClickListener clickListener) {
        if (psd == null) {
            return;
        }
        // Integer division truncates to whole megabytes: 5,767,168 bytes shows as 5, and anything
        // under 1 MB shows as 0.
        long sizeMB = psd.zipFileSize / (1024 * 1024);
        String content = activity.getString(R.string.child_pic_book_download_use_mobile_network_once, sizeMB);
        DialogBuilder.create(activity)
                .setTitle((CharSequence) null)
                .setContentText(content)
                .setTitleTexts(activity.getString(R.string.child_pic_book_dialog_once_negative), activity.getString(R.string.child_pic_book_dialog_once_positive))
                .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (clickListener != null) {
                            clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    // Declining here never notifies the click listener. Instead a child lock
                    // dialog appears, and only a successful verification opens the settings route
                    // in the app; closing or failing the lock does nothing.
                    @Override
                    public void onCancel(Dialog dialog) {
                        ChildLockDialog dlg = new ChildLockDialog(activity);
                        dlg.setVertifyCallback(new ILock.IVertifyCallback() {
                            @Override
                            public void onSuccess() {
                                RouterUtils.openRoute(activity, "youku://child/parent/home?tab=setting");
                            }

                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                        DialogDisplay.showImmersive(dlg, activity);
                    }
                })
                .show();
    }

    /**
     * 移动网络提示是否下载
     */
    private static void showMobileDataDialog(Activity context, ChildPicturebookDTO psd, int downloadType, final DialogInterface.OnClickListener clickListener) {
        if (psd == null) {
            return;
        }

        long sizeMB = psd.zipFileSize / (1024 * 1024);
        // Stays empty for any type other than 1 or 2, which leaves both the dialog and the spoken
        // tip blank.
        String tips = "";

        if (downloadType == 1) {
            tips = context.getString(R.string.child_pic_book_cache_use_mobile_network, sizeMB);
        } else if (downloadType == 2) {
            tips = context.getString(R.string.child_pic_book_download_use_mobile_network, sizeMB);
        }

        DialogBuilder.create(context)
                .setTitle((CharSequence) null)
                .setContentText(tips)
                .setStyleTwo()
                .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (clickListener != null) {
                            clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Unlike the once-only dialog, declining here reports a negative click to
                        // the listener and then dismisses the dialog if it is still showing.
                        if (clickListener != null) {
                            clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .show();

        // The text shown in the dialog is also read aloud through the TTS service, right after the
        // dialog is shown.
        PbUtils.speak(tips);
    }

    private static boolean checkStorageSpace(ChildPicturebookDTO book) {
        // A missing book or a size of zero or less counts as bad data, not as a download that
        // needs no space.
        if (book == null || book.zipFileSize <= 0) {
            ChildUtils.showTips(R.string.child_pic_book_data_error);
            return false;
        }

        long totalSize = book.zipFileSize;
        // Compares the full zip size in bytes with the free space at the default download path; a
        // size exactly equal to the free space still passes.
        long availableSize = FileUtils2.getAvailableSize(DownloadHelper.getDefaultStoragePath());
        if (totalSize > availableSize) {
            ChildUtils.showTips(R.string.child_pic_book_download_no_space);
            return false;
        }

        return true;
    }

    private static void showNoNetworkDialog(final Activity context) {
        DialogBuilder.create(context)
                .setTitle((CharSequence) null)
                .setContentTextRes(R.string.child_pic_book_no_network)
                .setTitleTexts(context.getString(R.string.child_pic_book_dialog_negative), context.getString(R.string.child_pic_book_dialog_check))
                .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Only confirm is handled here; it opens the system wireless settings
                        // screen.
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .show();
    }

    /**
     * Looks up the TTS service on every call and passes the text to it unchanged.
     */
    public static void speak(String content) {
        ServiceManager.getService(IPlayTTSService.class).playTTS(content);
    }
}
