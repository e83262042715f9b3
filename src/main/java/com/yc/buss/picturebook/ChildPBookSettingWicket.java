/*
 * A floating settings panel for one picture book. It lets the reader add the book to or remove it
 * from the bookshelf, start a download, and change four playback toggles shown in a four-column
 * grid. The book, dialog and callback are set through setters, and the book must be set before
 * show, because show reads picBook.bookId to ask the server whether the book is already shelved.
 * Bookshelf results arrive as message codes on a main-looper handler, which updates
 * mIsAddCollection and the collect icon. Download events reach downloadCallback, which shows tips.
 */
package com.yc.buss.picturebook;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.EntityInBookShelfDto;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.buss.picturebook.viewholder.PbSettingItemVH;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.FloatingLayer;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.pbplayer.base.download.callback.CallbackForAllBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绘本详情设置页
 */
public class ChildPBookSettingWicket extends FloatingLayer implements Handler.Callback {
    /**
     * Hooks for the host. onFinishSetting runs from hide. doDownload calls doVipCheck(false): a
     * true result closes the panel instead of downloading.
     */
    public interface ISettingCallback {
        void onFinishSetting();

        boolean doVipCheck(boolean downloadOrPlay);
    }

    private ISettingCallback callback;
    /**
     * Must be set before show, a download or a collect action, because those paths read bookId
     * without a null check.
     */
    private ChildPicturebookDTO picBook;
    /**
     * Optional. When it is set, the panel shows it again in immersive mode as it closes after a
     * VIP check.
     */
    private Dialog dialog;
    private ImageView collectButton;
    private ImageView downloadButton;
    private ChildRecyclerView settingArea;
    private ChildTextView collectText;
    private ChildTextView downloadText;
    /**
     * Becomes true on codes 8 or 12 and false on code 10. It starts false, so a collect tap made
     * before the entityExist reply is sent as if the book were not shelved.
     */
    private boolean mIsAddCollection;
    private CommonAdapter mAdapter;
    private List<PictureBookItem> items = new ArrayList<>();
    //用来更改按钮状态使用
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setPicBook(ChildPicturebookDTO picBook) {
        this.picBook = picBook;
    }

    public void setCallback(ISettingCallback callback) {
        this.callback = callback;
    }

    public ChildPicturebookDTO getPicBook() {
        return picBook;
    }

    /**
     * 下载回调
     */
    private final CallbackForAllBook downloadCallback = new CallbackForAllBook() {
        @Override
        public void onDownloadStatusChange(long aBookId, boolean aConnected, int aErrorCode) {
            // The finishing check and the book-id check apply only when the context is an
            // Activity. With any other context, tips appear for every book's events.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    //页面已关闭，不再提示
                    return;
                }
                if (aBookId != picBook.bookId) {
                    return;
                }
            }
            if (aConnected) {
                // The start tip is posted through the panel layout so it runs on the view's UI
                // thread. The no-network tip below is shown directly on the calling thread.
                mLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ChildConfig.isSpecialPidOne()) {
                            ChildUtils.showTips(R.string.bbk_built_in_downloading_tips);
                        } else {
                            ChildUtils.showTips(mContext.getString(R.string.child_pic_book_start_download));
                        }
                    }
                });
            } else {
                // -7: 无网络
                if (aErrorCode == -7) {
                    ChildUtils.showTips(mContext.getString(R.string.child_pic_book_download_no_network));
                }
            }
        }

        @Override
        public void onLoadProgressUpdate(long aBookId, int aPercentage, int aErrorCode) {
        }

        @Override
        public void onLoadResult(long aBookId, boolean aIsSuccess, int aErrorCode, String aErrorMsg) {
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                if (aBookId != picBook.bookId) {
                    return;
                }
            }

            if (aIsSuccess) {
                // Special-PID builds show no completion tip. All other builds announce that the
                // download finished.
                if (!ChildConfig.isSpecialPidOne()) {
                    ChildUtils.showTips(mContext.getString(R.string.child_pic_book_end_download));
                }
            } else {
                // Error -6 gets a fixed upgrade prompt. Any other failure shows the message the
                // downloader supplied.
                if (-6 == aErrorCode) {
                    ChildUtils.showTips(R.string.child_need_upgrade_app_when_auth);
                } else {
                    ChildUtils.showTips(aErrorMsg);
                }
            }
            Logger2.debug("ChildPBookSettingWicket","Load finished: bookId = " +
                    picBook.bookId +
                    "\n" + "aSuccess:" +
                    aIsSuccess +
                    "\n" + "aErrorCode:" +
                    aErrorCode +
                    "\n" +
                    "aErrorMsg:" +
                    aErrorMsg + "\n");
        }

        @Override
        public void localPbInfoUpdated(long bookId, LocalPicBookInfo aLocalPicBookInfo) {
            if (bookId != picBook.bookId) {
                return;
            }
        }
    };

    /**
     * Inflates the container into mFloatingContent and sends the collect and download images and
     * their labels to onClick. It hides download when ChildConfig.isRestricted is true, then fills
     * the settings grid. Each image and its text share one action, so tapping either does the same
     * thing.
     */
    @Override
    protected void initContent() {
        mFloatingTitle.setText(R.string.child_pic_book_setting_title);
        View view = LayoutInflater.from(mFloatingContent.getContext()).inflate(R.layout.pic_book_setting_container, mFloatingContent, false);
        mFloatingContent.addView(view);
        collectButton = (ImageView) view.findViewById(R.id.pb_collect_button);
        collectText = (ChildTextView) view.findViewById(R.id.pb_collect_text);
        downloadButton = (ImageView) view.findViewById(R.id.pb_download_button);
        downloadText = (ChildTextView) view.findViewById(R.id.pb_download_text);
        collectButton.setOnClickListener(this);
        collectText.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        if (ChildConfig.isRestricted()) {
            downloadButton.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
        }
        settingArea = (ChildRecyclerView) view.findViewById(R.id.setting_area);
        // Adds 14dp of spacing to the right of every grid cell, including the last cell in a row.
        settingArea.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = ScreenUtils.dip2px(14);
            }
        });
        // Four columns, so the four toggles from initData fill exactly one row.
        ChildGridLayoutManager layoutManager = new ChildGridLayoutManager(mContext, 4);
        mAdapter = new CommonAdapter(mContext, getDataViewHolderMapping());
        settingArea.setLayoutManager(layoutManager);
        settingArea.setAdapter(mAdapter);
        initData();
    }

    /**
     * Each toggle pairs a label and a key with the current value from the PictureBookSettings
     * singleton, so the grid shows the saved settings when it is built. Items are appended to the
     * field, so a second call would show eight cells.
     */
    private void initData() {
        PictureBookItem item = new PictureBookItem(mContext.getString(R.string.child_pic_book_auto_page), "auto_page",
                PictureBookSettings.getInstance().isAutoPage(), mUTSPM, mUTPageName);
        items.add(item);
        item = new PictureBookItem(mContext.getString(R.string.child_pic_book_auto_read), "auto_read",
                PictureBookSettings.getInstance().isAutoRead(), mUTSPM, mUTPageName);
        items.add(item);
        item = new PictureBookItem(mContext.getString(R.string.child_pic_book_read_tips), "read_tips",
                PictureBookSettings.getInstance().isReadTips(), mUTSPM, mUTPageName);
        items.add(item);
        item = new PictureBookItem(mContext.getString(R.string.child_pic_book_auto_play), "auto_play",
                PictureBookSettings.getInstance().isAutoPlay(), mUTSPM, mUTPageName);
        items.add(item);
        mAdapter.setList(items);
    }

    /**
     * Every PictureBookItem renders with PbSettingItemVH, and any other bean maps to null.
     * initData only adds PictureBookItem beans.
     */
    private ViewTypeMapper getDataViewHolderMapping() {
        return new ViewTypeMapper() {
            @Override
            public Class<? extends BaseAdapterItem> resolveHolderClass(Object bean) {
                if (bean instanceof PictureBookItem) {
                    return PbSettingItemVH.class;
                } else {
                    return null;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base panel can handle its own views. Each branch then
        // reports the click with page args before acting.
        super.onClick(v);
        int id = v.getId();
        if (R.id.pb_collect_button == id || R.id.pb_collect_text == id) {
            reportClick("button.Add", withPageArgs(new HashMap<String, String>()));
            toggleCollection();
        } else if (R.id.pb_download_button == id || R.id.pb_download_text == id) {
            reportClick("button.Download", withPageArgs(new HashMap<String, String>()));
            doDownload();
        }
    }

    /**
     * 点击的下载按钮
     */
    private void doDownload() {
        if (callback != null) {
            if (!callback.doVipCheck(false)) {
                PbUtils.downloadBook(picBook, mContext, downloadCallback);
            } else {
                dismissDialogAndHide();
            }
        } else {
            PbUtils.downloadBook(picBook, mContext, downloadCallback);
        }
    }

    /**
     * Restores the host dialog in immersive mode if one was set, then hides the panel, which also
     * fires onFinishSetting.
     */
    private void dismissDialogAndHide() {
        if (dialog != null) {
            DialogDisplay.showImmersive(dialog, (Activity) mContext);
        }
        hide();
    }

    /**
     * Sends the current shelf flag together with the handler. handleMessage is where codes 8 to 11
     * update the flag and the icon.
     */
    private void toggleCollection() {
        PbUtils.updateCollect(picBook, mIsAddCollection, mHandler);
    }

    /**
     * Every code returns true, including unknown ones. Codes 8 and 12 both mark the book as
     * shelved and switch to the cancel icon, but only 8 shows a tip, because 12 comes from the
     * silent status check in show.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 加入书架成功
            case 8:
                if (SdkServiceLocator.isXXYK()) {
                    ChildUtils.showTips(R.string.child_pic_book_add_book_shell);
                }else {
                    ChildUtils.showTips(R.string.child_pic_book_add_book_shell_kidmode);
                }
                mIsAddCollection = true;
                collectButton.setImageResource(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            // 加入书架失败
            case 9:
                ChildUtils.showTips(R.string.child_pic_book_add_book_shell_fail);
                break;
            // 移出书架成功
            case 10:
                mIsAddCollection = false;
                collectButton.setImageResource(R.drawable.child_pic_book_favorite_selector);
                ChildUtils.showTips(R.string.child_pic_book_cancel_book_shell);
                break;
            // 移出书架失败
            case 11:
                ChildUtils.showTips(R.string.child_pic_book_cancel_book_shell_fail);
                break;
            // 已在书架中
            case 12:
                mIsAddCollection = true;
                collectButton.setImageResource(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * After the base show, this checks the shelf status of picBook, so picBook must already be
     * set. It then reports that the panel was shown.
     */
    @Override
    public void show(Activity context) {
        super.show(context);
        checkInBookshelf(picBook.bookId);
        reportShownUt("panel.settingoptions", withPageArgs(new HashMap<String, String>()));
    }

    /**
     * Inside PbPlayerActivity, the player's own page args replace params entirely. Elsewhere the
     * passed map is returned, and every call here passes an empty one.
     */
    private HashMap<String, String> withPageArgs(HashMap<String, String> params) {
        return mContext instanceof PbPlayerActivity ? ((PbPlayerActivity) mContext).getUTPageArgs() : params;
    }

    /**
     * Skips the request when offline and sends it through executeIfLoggedIn. Only a positive
     * entityInBookshelf posts code 12, so a missing, failed or negative reply leaves the icon as
     * it is. The loggedIn flag and the exception are not read.
     */
    private void checkInBookshelf(long bookId) {
        if (!DeviceUtil.hasInternet()) {
            return;
        }
        IPicBookNet picBookNet = ServiceManager.getService(IPicBookNet.class);
        picBookNet.entityExist("picturebook", bookId)
                .executeIfLoggedIn(new MtopResultCallback<HLWBaseMtopPojo<EntityInBookShelfDto>>() {
                    @Override
                    public void onFinish(boolean loggedIn, HLWBaseMtopPojo<EntityInBookShelfDto> response, MtopTask task, MtopException e) {
                        if (response != null && response.getResult() != null && response.getResult().entityInBookshelf) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(12);
                            }
                        }
                    }
                });
    }

    @Override
    public void hide() {
        super.hide();
        if (callback != null) {
            callback.onFinishSetting();
        }
    }
}
