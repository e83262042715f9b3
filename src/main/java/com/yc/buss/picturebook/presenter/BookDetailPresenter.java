/*
 * Drives a picture-book player screen: it requests book detail through a page cache and posts the
 * outcome to the screen's Handler, builds tag lists from network or locally stored book info, and
 * converts local records into the network DTO shape. It also builds the VIP and unlock dialogs and
 * sends analytics events. Tracking calls read page name, SPM and base args from the view when it
 * is a PbPlayerActivity, and use fixed player-page values otherwise. mDetailData is set only by a
 * successful detail load and later supplies the cashier URL, so buildUnlockDialog reads whatever
 * detail has arrived by then.
 */
package com.yc.buss.picturebook.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.buss.picturebook.PictureBookTrack;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.R;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BookDetailPresenter extends BasePresenter2<IBookDetailPresentView> {

    /**
     * Receives load results; when null, detail results are dropped and mDetailData is never set.
     */
    private Handler mHandler;

    /**
     * Last detail from a successful load; buildUnlockDialog reads its cashierUrl.
     */
    private ChildPicturebookDTO mDetailData;

    public void setPicBookPlayerTrack(PictureBookTrack picBookPlayerTrack) {
        this.picBookPlayerTrack = picBookPlayerTrack;
    }

    /**
     * Timing source for trackStartPlay and utTurnPageTrack; trackStartPlay skips reporting while
     * it is null, so setPicBookPlayerTrack must be called before turn-page tracking.
     */
    private PictureBookTrack picBookPlayerTrack;

    public BookDetailPresenter(Handler handler) {
        mHandler = handler;
    }

    /**
     * Builds a deep link carrying the book id, e.g. bookId 42 gives "...detail?pictureBookId=42".
     * It is handed with a callback to PageCache, which reports the fetched detail.
     */
    public void openPictureBookDetail(long bookId){
        Uri.Builder builder = Uri.parse("youku://child/picture_book/detail").buildUpon();
        builder.appendQueryParameter("pictureBookId",String.valueOf(bookId));
        PageCache.getInstance().openActivity(PbPlayerActivity.class, Uri.parse(builder.build().toString()), new MtopResultCallback() {
            @Override
            public void onFinish(boolean success, Object businessObject, MtopTask mtopTask, MtopException exception) {
                // Unchecked cast; a businessObject of another type would throw ClassCastException
                // here.
                onDetailLoaded(success,
                        (HLWBaseMtopPojo) businessObject, mtopTask, exception);
            }

            public void onDetailLoaded(boolean success, HLWBaseMtopPojo<ChildPicturebookDTO> dto,
                                       MtopTask task, MtopException exception) {
                // A non-null result counts as loaded whatever the success flag says: it is stored
                // and posted as message 2, otherwise an empty message 3 is sent. Both branches do
                // nothing without a handler.
                if (dto != null && dto.getResult() != null) {
                    if (mHandler != null) {
                        mDetailData = dto.getResult();
                        mHandler.obtainMessage(2, dto.getResult()).sendToTarget();
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        });
    }

    /**
     * Tag order is age range, then each comma-separated category, then difficulty. Example: ages 3
     * to 6, category "animal,story", difficulty "easy" gives the formatted age string, "animal",
     * "story", "easy". split keeps empty middle pieces, so "a,,b" adds an empty tag. A null dto
     * returns null without notifying the view.
     */
    public List<String> buildDtoTags(Context context, ChildPicturebookDTO dto) {
        if (dto == null) return null;
        List<String> tagList = new ArrayList<>();
        tagList.add(context.getString(R.string.child_pic_book_detail_tag_age, Long.valueOf(dto.ageMin),
                Long.valueOf(dto.ageMax)));
        if (!TextUtils.isEmpty(dto.category)) {
            tagList.addAll(Arrays.asList(dto.category.split(",")));
        }
        if (!TextUtils.isEmpty(dto.difficultyType)) {
            tagList.add(dto.difficultyType);
        }
        // The age tag is always added first, so the emptiness check always passes and the view is
        // notified whenever it is attached.
        if (view != null && !ListUtil.isEmpty(tagList)) {
            view.getTagNames(tagList);
        }
        return tagList;
    }

    /**
     * Mirrors buildDtoTags on the local wrapper's fields; keep the two in step so local and online
     * books show the same tags.
     */
    public List<String> buildLocalTags(Context context, LocalPicBookInfoWrapper localPicBookInfoWrapper) {

        if (localPicBookInfoWrapper == null) return null;
        List<String> tagList = new ArrayList<>();
        tagList.add(context.getString(R.string.child_pic_book_detail_tag_age, Long.valueOf(localPicBookInfoWrapper.mAgeMin),
                Long.valueOf(localPicBookInfoWrapper.mAgeMax)));
        if (!TextUtils.isEmpty(localPicBookInfoWrapper.mCategory)) {
            tagList.addAll(Arrays.asList(localPicBookInfoWrapper.mCategory.split(",")));
        }
        if (!TextUtils.isEmpty(localPicBookInfoWrapper.mDifficultyType)) {
            tagList.add(localPicBookInfoWrapper.mDifficultyType);
        }
        if (view != null && !ListUtil.isEmpty(tagList)) {
            view.getTagNames(tagList);
        }

        return tagList;
    }

    public ChildPicturebookDTO convertLocalToDto(LocalPicBookInfoWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        // A priced book (mStarPrice above 0) is not converted while the device is online and
        // returns null like a missing wrapper; free books, or any book while offline, are
        // converted.
        if (wrapper.mStarPrice > 0 && DeviceUtil.hasInternet()) {
            return null;
        } else {
            ChildPicturebookDTO dto = new ChildPicturebookDTO();
            dto.bookId = wrapper.id;
            dto.bookName = wrapper.mBookName;
            dto.desc = wrapper.mDesc;
            dto.totalPages = wrapper.mTotalPages;
            dto.publisher = wrapper.mPublisher;
            dto.author = wrapper.mAuthor;
            dto.verticalThumburl = wrapper.mBookCover;
            dto.bookSerieId = wrapper.mBookSerieId;
            dto.purchase = wrapper.mPurchase;
            dto.expireTime = wrapper.mExpireTime;
            dto.starPrice = wrapper.mStarPrice;
            dto.effectiveDays = wrapper.mEffectiveDays;
            // Marks the DTO as built from local storage rather than a network response.
            dto.isLocal = true;
            // 设置解压密钥
            dto.secretKey = wrapper.mSecretKey;
            dto.zipFileSize = wrapper.mBookSize;
            // Page size info is taken from the wrapper's mExtend_1 field.
            dto.zipPageSizeInfo = wrapper.mExtend_1;
            return dto;
        }

    }

    /**
     * Adds spm as page SPM plus suffix, e.g. suffix "pop_buy" gives "<pageSPM>.pop_buy". A
     * non-null args map is written into directly, so the caller's map is changed.
     */
    public void sendExposure(String spmSuffix, HashMap<String, String> args) {
        HashMap<String, String> obj = args != null ? args : new HashMap<>();
        obj.put("spm", getUTPageSPM() + "." + spmSuffix);
        ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", obj);
    }

    /**
     * @param controlName 点击的控件
     * @param args        其他点击过程中的参数
     */
    public void reportClick(String controlName, HashMap<String, String> args) {
        //点击打点
        String[] names = controlName.split("\\.");
        // Joins the dot-separated parts to form the event name: "a.b" becomes "click_ab", while
        // the spm keeps the dotted, lowercased "a.b". A null controlName throws at the split.
        StringBuilder sb = new StringBuilder();
        for (String item : names) {
            sb.append(item);
        }
        UtTracker.sendClickWithTrackInfo(getUTPageName(),
                "click_" + sb.toString(),
                IUTBase.SITE + "." + getUTPageName() + "." + controlName.toLowerCase(),
                args);
    }

    /**
     * The evenid value is sent under the isLoading key, alongside the local flag from
     * picBookPlayerTrack.
     */
    public void utTurnPageTrack(String evenid) {
        HashMap<String, String> args = getUTPageArgs();
        args.put("spm", getUTPageSPM()+".turnPage.track");
        args.put("isLoading",evenid);
        args.put("isLocal",picBookPlayerTrack.getLocalFlag());
        args.put("version", AppInfo2.getVersionName());
        ServiceManager.getService(IUTBase.class).utCustomEvent(
                getUTPageName(), 19999, "pb_turn_page_track",
                null, args);
    }

    /**
     * The fixed fallback is used whenever the view is not the player activity, including when no
     * view is attached.
     */
    public String getUTPageName() {
        if(view instanceof PbPlayerActivity){
            return ((PbPlayerActivity)view).getUTPageName();
        }else{
            return "Page_Xkid_Book_Player";
        }
    }

    public String getUTPageSPM() {
        if(view instanceof PbPlayerActivity){
            return ((PbPlayerActivity)view).getUTPageSPM();
        }else{
            return IUTBase.SITE + ".Page_Xkid_Book_Player";
        }
    }


    /**
     * Without the player activity a fresh empty map is returned, so callers can always add keys to
     * the result.
     */
    public HashMap<String, String> getUTPageArgs() {
        if(view instanceof PbPlayerActivity){
            return ((PbPlayerActivity)view).getUTPageArgs();
        }else{
            return new HashMap<>();
        }
    }


    /**
     * 点击预览页码
     */
    public void utPreViewClick(){
        HashMap<String, String> args = getUTPageArgs();
        args.put("spm", getUTPageSPM()+".button.viewpage");
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "Click_buttonViewpage", args);
    }

    /**
     * 阅读时长
     */
    public void trackReadDuration(long startTime){
        HashMap<String, String> args = getUTPageArgs();
        args.put("spm", getUTPageSPM()+".time.length");
        // Elapsed time uses elapsedRealtime, so startTime must come from the same clock; e.g.
        // start 1000 and now 61000 report 60000 ms.
        args.put("timelength", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        ServiceManager.getService(IUTBase.class).utCustomEvent(getUTPageName(), 19999, "Read_timeLength", null, args);
    }

    public void trackStartPlay(ChildPicturebookDTO dto) {
        // Skips when there is no track or DTO, or when the track reports missing timing, so
        // incomplete start timings are never sent.
        if(picBookPlayerTrack == null || dto == null || picBookPlayerTrack.hasMissingTiming()){
            return;
        }
        HashMap<String, String> args = getUTPageArgs();
        args.put("zipFileSize", String.valueOf(dto.zipFileSize));
        args.put("feelTime", String.valueOf(picBookPlayerTrack.getFeelTime()));
        args.put("createToPlayCostTime", String.valueOf(picBookPlayerTrack.getCreateToPlayCostTime()));
        args.put("firstLoadPicCostTime", String.valueOf(picBookPlayerTrack.getFirstLoadPicCostTime()));
        args.put("openPageCostTime", String.valueOf(picBookPlayerTrack.getOpenPageCostTime()));
        args.put("openPageSize", String.valueOf(picBookPlayerTrack.openPageSize));
        args.put("isLocal", String.valueOf(picBookPlayerTrack.getLocalFlag()));
        args.put("version", AppInfo2.getVersionName());
        args.put("pages", String.valueOf(dto.totalPages));
        args.put("spm", getUTPageSPM()+".cost.time");
        ServiceManager.getService(IUTBase.class).utCustomEvent(
                getUTPageName(), 19999, "pb_start_play",
                null, args);
    }


    /**
     * The parameter shadows the mDetailData field; zipFileSize is added only when it is non-null,
     * while errorInfo is put even if error is null.
     */
    public void trackPlayerError(int errorCode, String error, ChildPicturebookDTO mDetailData) {
        HashMap<String, String> args = getUTPageArgs();

        if(mDetailData != null){
            args.put("zipFileSize", String.valueOf(mDetailData.zipFileSize));
        }
        args.put("version", AppInfo2.getVersionName());
        args.put("errorCode", String.valueOf(errorCode));
        args.put("errorInfo", error);
        args.put("spm", getUTPageSPM()+".pbPlayer.error");
        ServiceManager.getService(IUTBase.class).utCustomEvent(
                getUTPageName(), 19999, "pb_player_error",
                null, args);
    }
    /**
     * 开通VIP提示对话框
     *
     * @param parentDialog 父对话框
     */
    public ChildBaseDialog buildBuyDialog(Dialog parentDialog, Activity host) {
        // The dialog is built on the view cast to Activity, not on host; host is only used to
        // re-show parentDialog. Confirm reports pop_buy, cancels, then re-shows the parent
        // immersively; cancel reports and cancels; close only reports.
        ChildBaseDialog buyDialog = DialogBuilder.create((Activity) view)
                .setTitle((CharSequence) "温馨提示")
                .setContentText("开通VIP会员即可下载本绘本")
                .setTitleResIds(R.string.child_alert_dialog_cancel, R.string.child_alert_dialog_login)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    @Override
                    public void onConfirm(Dialog dlg) {
                        reportClick("pop_buy", getUTPageArgs());
                        dlg.cancel();
                        if (parentDialog != null) {
                            DialogDisplay.showImmersive(parentDialog, host);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dlg) {
                        reportClick("pop_cancel", getUTPageArgs());
                        dlg.cancel();
                    }

                    @Override
                    public void onClose(Dialog dlg) {
                        reportClick("pop_close", getUTPageArgs());
                    }
                })
                .build();
        // Exposure is sent each time the dialog is shown, not once per build.
        buyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                sendExposure("pop_buy", getUTPageArgs());
            }
        });
        return buyDialog;
    }

    public Dialog buildUnlockDialog(final Activity host) {

        // The URL is captured when the dialog is built, so a detail load that finishes afterwards
        // does not change it for this dialog.
        final String cashierUrl = mDetailData != null ? mDetailData.cashierUrl : null;
        ILock lock = ServiceManager.getService(ILock.class);
        // Returns null when no ILock service is registered; a successful verify opens the cashier,
        // while fail and close do nothing.
        if (lock != null) {
            return lock.createLockDialog(host, new ILock.IVertifyCallback() {

                @Override
                public void onSuccess() {
                    openCashier(cashierUrl);
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onClose() {

                }
            });
        } else {
            return null;
        }


    }

    private void openCashier(String cashierUrl) {
        // 打开结算页
        if (TextUtils.isEmpty(cashierUrl)) {
            return;
        }
        // The cashier page opens in portrait with request code 1001, and only when the view is an
        // Activity.
        Bundle tmpBundle = new Bundle();
        tmpBundle.putString("orientation", "portrait");

        if (view instanceof Activity && !TextUtils.isEmpty(cashierUrl)) {
            ServiceManager.getService(IWebViewAdapter.class).goWebView((Activity) view, cashierUrl, 1001, tmpBundle);
        }
    }
}
