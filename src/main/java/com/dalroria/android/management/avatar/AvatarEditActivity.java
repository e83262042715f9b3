/*
 * Runs a screen for changing a child's avatar and nickname, then reports the chosen values back to
 * the caller. initData reads the starting avatar, nickname and nickname-edit flag, and onCreate
 * builds the views and starts fetching a recommended-avatar list, which the main-looper handler
 * reveals once it arrives. Tapping the avatar opens an overlay with camera and gallery choices;
 * either route goes through startActivityForResult, then a crop request, then onActivityResult,
 * which uploads the crop when logged in or keeps its local URI otherwise. Leaving with a changed
 * avatar asks for confirmation and saves the cached baby info before finishing, while a
 * nickname-only change is just returned as the result. mImageUri is written to the saved state so
 * a camera result can still be handled after the activity is recreated.
 */
package com.dalroria.android.management.avatar;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.widget.AvatarView;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.permission.PermissionCompat;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildAnimBackButton;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.R;
import com.dalroria.android.adapter.DeviceAdapter;
import com.dalroria.android.management.nickname.NameEditActivity;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.uploader.UploaderManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own Handler.Callback for the avatar-list message and its own click listener for
 * every button, telling the source view apart by identity in onClick.
 */
public class AvatarEditActivity extends ChildBaseActivity implements Handler.Callback,View.OnClickListener{

    /**
     * Read at the start of every method here: when AndroidInstantRuntime.support accepts the
     * method's key, the work is handed to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Passed to the crop request as both outputX and outputY, so the cropped avatar is asked for
     * as a 300 by 300 pixel square.
     */
    private static final int CROP_AVATAR_SIZE = 300;
    private static final String TAG = "AvatarEditActivity";
    /**
     * Although the key reads as a negative, it is read with a default of true, so nickname editing
     * stays on unless the caller passes false; false removes the nickname's drawables and its
     * click listener.
     */
    public static final String EXTRA_FLAG_NICKNAME_MODIFY = "no_nickname_modify";
    /**
     * Used three ways: as a URI query parameter name, as an intent extra name, and as the result
     * extra handed back to the caller.
     */
    public static final String EXTRA_CURRENT_AVATAR = "current_avatar";
    public static final String EXTRA_CURRENT_NICKNAME = "current_nickname";

    /**
     * The only message value handleMessage acts on; it shows the recommended list after the fetch
     * succeeds.
     */
    private static final int MSG_SHOW_RECOMMEND_AVATAR_LIST = 1;

    /**
     * The four request codes must stay distinct, because onActivityResult routes on them alone.
     */
    private static final int REQUEST_PHOTO_GALLERY = 1; //调用系统相册-选择图片
    private static final int REQUEST_PHOTO_CAMERA = 2;  //调用照相机
    private static final int REQUEST_CROP = 3;  //裁剪图片
    private static final int REQUEST_CODE_START_NICK_EDIT = 4;  //编辑昵称
    private ChildAnimBackButton mBackBtn;
    private AvatarView mCurrentAvatar;
    private ChildTextView mCurrentNickname;
    private RecyclerView mRecommendAvatarsView;
    private FrameLayout mSelectLayout;
    private Button mTakePhotoView;
    private Button mSelectFromGalleryView;
    private Button mCancelView;
    /**
     * Bound to the main looper so that the list can be revealed from the network callback whatever
     * thread that callback runs on.
     */
    private Handler mUIHandler;

    /**
     * Holds the same list given to the adapter, so a clicked adapter position indexes straight
     * into it.
     */
    private List<String> mAvatarList;
    private RadioSelectorAdapter mAdapter;
    /**
     * Set when the save request starts showing network progress and cleared once it is dismissed
     * in the callback's onFinish.
     */
    private ProgressDialog processDialog;

    /**
     * Capture target handed to the camera; the camera result carries no image, so this field is
     * the only way to find the photo afterwards.
     */
    private Uri mImageUri;
    /**
     * Output target of the most recent crop request; a fresh URI is made for each crop.
     */
    private Uri mCropImageUri;

    private boolean mShowNicknameModify = true;
    /**
     * May hold a recommended-avatar URL, an uploaded file URL, or, when logged out, the local crop
     * URI as a string.
     */
    private String mCurAvatar;
    private String mCurNickname;

    /**
     * Only this flag makes back navigation show the save dialog; a nickname change alone never
     * triggers a save.
     */
    private boolean mAvatarChanged = false;
    private boolean mNameChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // Same hand-off check as in every method: when the hook accepts the key, the setup below
        // does not run.
        if (AndroidInstantRuntime.support(change, "28788")) {
            change.ipc$dispatch("28788", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before the views are configured, because the avatar, nickname and nickname-edit
        // flag it fills are read further down.
        initData(getIntent());
        pageFrame.enableTitleBar(false);
        setContentView(R.layout.activity_baby_avatar_edit);
        mBackBtn = (ChildAnimBackButton) findViewById(R.id.btn_back);
        mCurrentAvatar = (AvatarView) findViewById(R.id.current_avatar);
        // On devices DeviceAdapter matches, the photo badge is removed and onClick also refuses to
        // open the source chooser, so the avatar cannot be replaced from the camera or gallery
        // there.
        if(DeviceAdapter.isAdaptDevice()){
            mCurrentAvatar.setRightBottomIcon(0);
        }else {
            mCurrentAvatar.setRightBottomIcon(R.drawable.user_center_ic_photo);
        }
        mCurrentNickname = (ChildTextView) findViewById(R.id.current_nickname);
        mRecommendAvatarsView = (RecyclerView) findViewById(R.id.recommend_avatar_list);
        mSelectLayout = (FrameLayout) findViewById(R.id.select_layout);
        // Returning true for every touch keeps taps on the overlay from reaching the views beneath
        // it; only the overlay's own buttons react.
        mSelectLayout.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28812")) {
                    return (Boolean) change.ipc$dispatch("28812", new Object[]{this, v, event});
                }
                return true;
            }
        });
        mTakePhotoView = (Button) findViewById(R.id.take_photo);
        mSelectFromGalleryView = (Button) findViewById(R.id.select_from_gallery);
        // The cancel button's id comes from another module's resource class, so that id must exist
        // in the inflated layout.
        mCancelView = (Button) findViewById(com.yc.module.player.R.id.cancel);
        mBackBtn.setOnClickListener(this);
        mCurrentAvatar.setOnClickListener(this);
        mTakePhotoView.setOnClickListener(this);
        mSelectFromGalleryView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        // Hiding the compound drawables and leaving out the click listener together make the
        // nickname read-only.
        if(!mShowNicknameModify) {
            mCurrentNickname.setCompoundDrawables(null, null, null, null);
        }else {
            mCurrentNickname.setOnClickListener(this);
        }
        // Fallback choice: a cached gender equal to GENDER_BOY gives the large boy head,
        // GENDER_GIRL gives the large girl head, and no cache or any other gender keeps the small
        // default head.
        if(!TextUtils.isEmpty(mCurAvatar)) {
            mCurrentAvatar.setIconUrl(mCurAvatar);
        }else{
            int childImageResId = R.drawable.child_ip_head_small;
            BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
            if(babyInfo != null) {
                if(BabyInfo.GENDER_BOY.equals(babyInfo.gender)) {
                    childImageResId = R.drawable.child_default_head_boy_big;
                }else if(BabyInfo.GENDER_GIRL.equals(babyInfo.gender)){
                    childImageResId = R.drawable.child_default_head_girl_big;
                }
            }
            mCurrentAvatar.setIconDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(childImageResId,getResources()));
        }
        mCurrentNickname.setText(mCurNickname);
        // Created before fetchAvatarList, since the fetch callback sends its message through this
        // handler.
        mUIHandler = new Handler(Looper.getMainLooper(),this);
        initAvatarsView();
        // initAvatarsView must run first, because the fetch callback writes the list into
        // mAdapter.
        fetchAvatarList();

        Logger2.debug("avatarTest","onCreate");

        // After recreation the camera may still return a result, so the capture URI saved in
        // onSaveInstanceState is restored here under the same key.
        if(savedInstanceState != null) {
            String imageUriStr = savedInstanceState.getString(imageKey);
            if(!TextUtils.isEmpty(imageUriStr)) {
                mImageUri = Uri.parse(imageUriStr);
            }
        }
    }

    private void initData(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28761")) {
            change.ipc$dispatch("28761", new Object[]{this, intent});
            return;
        }
        // With no intent the fields keep their defaults: nickname editing on, and no avatar or
        // nickname.
        if(intent == null) {
            return;
        }
        try {
            Uri data = intent.getData();
            // When the intent carries a data URI, its query parameters are used and extras are
            // ignored; extras are read only when there is no URI.
            if(data != null) {
                mCurAvatar = data.getQueryParameter(EXTRA_CURRENT_AVATAR);
                mCurNickname = data.getQueryParameter(EXTRA_CURRENT_NICKNAME);
                mShowNicknameModify = data.getBooleanQueryParameter(EXTRA_FLAG_NICKNAME_MODIFY,true);
            }else {
                mCurAvatar = intent.getStringExtra(EXTRA_CURRENT_AVATAR);
                mCurNickname = intent.getStringExtra(EXTRA_CURRENT_NICKNAME);
                mShowNicknameModify = intent.getBooleanExtra(EXTRA_FLAG_NICKNAME_MODIFY,true);
            }
        }catch (Throwable e) {
            Logger2.error(e.getMessage());
        }
    }

    private void initAvatarsView(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28758")) {
            change.ipc$dispatch("28758", new Object[]{this});
            return;
        }
        // Horizontal layout, so the recommended avatars scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecommendAvatarsView.setLayoutManager(linearLayoutManager);
        mRecommendAvatarsView.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.avatar_list_space), 0, 0);
        mRecommendAvatarsView.addItemDecoration(itemDecoration);
        // Every item uses the same view holder type, AvatarListViewHolder.
        SingleTypeMapper singleTypeMapper = new SingleTypeMapper(AvatarListViewHolder.class);
        mAdapter = new RadioSelectorAdapter(this,singleTypeMapper);
        mAdapter.setOnItemClickListener(new RouteItemClickAdapter(){
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(BaseAdapterItem baseAdapterItem, int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28718")) {
                    change.ipc$dispatch("28718", new Object[]{this, baseAdapterItem, position});
                    return;
                }
                // Marks the clicked item as selected and takes the URL at the same index of
                // mAvatarList; the list is only visible once that field is set, so the index is in
                // range.
                mAdapter.setSelected(position);
                mCurAvatar = mAvatarList.get(position);
                mCurrentAvatar.setIconUrl(mCurAvatar);
                mAvatarChanged = true;

                HashMap<String,String> utArgs = getUTPageArgs();
                // The click tracking id is the page SPM plus the position; position 2 gives the
                // page SPM followed by ".portrait.2".
                utArgs.put("spm",getUTPageSPM()+".portrait."+position);
                ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(),"Click_portrait",utArgs);
            }
        });
        mRecommendAvatarsView.setAdapter(mAdapter);
        mRecommendAvatarsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28666")) {
                    change.ipc$dispatch("28666", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only after scrolling comes to rest, not on every scroll
                // frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExpose();
                }
            }

            private void reportExpose() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28669")) {
                    change.ipc$dispatch("28669", new Object[]{this});
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager)mRecommendAvatarsView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // The layout manager returns -1 when no item is visible, and that case sends
                // nothing; with first 0 and last 3, four exposure events go out for positions 0
                // through 3.
                if(first >=0 && last >=0) {
                    for(int i=first;i<=last;i++) {
                        HashMap<String,String> utArgs = getUTPageArgs();
                        utArgs.put("spm",getUTPageSPM()+".portrait."+i);
                        ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(),"showcontent",utArgs);
                    }
                }
            }
        });
        // Kept hidden until a non-empty list has been fetched.
        mRecommendAvatarsView.setVisibility(View.GONE);
    }

    private void fetchAvatarList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28735")) {
            change.ipc$dispatch("28735", new Object[]{this});
            return;
        }
        // Passes null as the first argument of executeWithCallback; results come back only through
        // the callback below.
        ServiceManager.getService(ChildApiService.class).listAvatar().executeWithCallback(null, new MtopResultCallback<List<String>>(){
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success, List<String> result, MtopTask task, MtopException mtopException) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28723")) {
                    change.ipc$dispatch("28723", new Object[]{this, success, result, task, mtopException});
                    return;
                }
                // A failed call or an empty list leaves the recommended row hidden and mAvatarList
                // null.
                if(success && ListUtil.isNotEmpty(result)){
                    mAvatarList = result;
                    mAdapter.setList(result);
                    // The adapter is filled here, but visibility and the data-changed notice are
                    // deferred to the main-looper handler.
                    mUIHandler.sendEmptyMessage(MSG_SHOW_RECOMMEND_AVATAR_LIST);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28757")) {
            return (Boolean) change.ipc$dispatch("28757", new Object[]{this, message});
        }
        // Every message is reported as handled, including any with an unknown what value.
        if(message.what == MSG_SHOW_RECOMMEND_AVATAR_LIST) {
            mRecommendAvatarsView.setVisibility(View.VISIBLE);
            mRecommendAvatarsView.getAdapter().notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28785")) {
            change.ipc$dispatch("28785", new Object[]{this, v});
            return;
        }
        // Source views are matched by identity, so each branch runs only for the exact view stored
        // in its field.
        if(mBackBtn == v) {
            onBackPressed();
        }else if(mCurrentAvatar == v) {
            // On devices DeviceAdapter matches, tapping the avatar does nothing, in line with the
            // badge removed in onCreate.
            if(!DeviceAdapter.isAdaptDevice()) {
                mSelectLayout.setVisibility(View.VISIBLE);
            }
        }else if(mCurrentNickname == v) {
            // The result returns under REQUEST_CODE_START_NICK_EDIT and is read in
            // onActivityResult.
            Intent intent = new Intent(this,NameEditActivity.class);
            intent.putExtra(EXTRA_CURRENT_NICKNAME,mCurNickname);
            startActivityForResult(intent,REQUEST_CODE_START_NICK_EDIT);

            HashMap<String,String> utArgs = getUTPageArgs();
            utArgs.put("spm",getUTPageSPM()+".nameedit.enter");
            ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(),"Click_nameedit",utArgs);
        }else if(mTakePhotoView == v) {
            // A new content-capable URI is made before any permission prompt; if it cannot be
            // created (null), the camera is not opened at all.
            mImageUri = genImgUri("temp",true);
            if(mImageUri != null){
                requestCameraPermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},true);
            }
        }else if(mSelectFromGalleryView == v) {
            // A capture URI is also made for the gallery path, although the gallery's result is
            // read from its returned data rather than from mImageUri.
            mImageUri = genImgUri("temp",true);
            if(mImageUri != null) {
                // With the flag false, requestCameraPermission opens the gallery straight away
                // without reading this permission array.
                requestCameraPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},false);
            }
        }else if(mCancelView == v) {
            mSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the edited baby info through the shared baby-info service; the dialog passed in is the
     * save confirmation, closed only when the save succeeds.
     */
    private void uploadBadyInfo(BabyInfo babyInfo, final Dialog dialog){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28808")) {
            change.ipc$dispatch("28808", new Object[]{this, babyInfo, dialog});
            return;
        }
        SdkServiceLocator.getBabyInfo().update(babyInfo,true,new IBabyInfo.CallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onShowNetProcess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28732")) {
                    change.ipc$dispatch("28732", new Object[]{this});
                    return;
                }
                // Stored in the field so that onFinish can dismiss it whichever outcome follows.
                processDialog = ProgressDialog.show(AvatarEditActivity.this, null, "正在保存宝贝信息...", true);
                showFullscreenDialog(processDialog);
            }

            @Override
            public boolean onFinish() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28731")) {
                    return (Boolean) change.ipc$dispatch("28731", new Object[]{this});
                }
                // Returns false without touching the dialog when the activity is already
                // finishing.
                if(isFinishing()){
                    return false;
                }
                if(processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                    processDialog = null;
                }
                return true;
            }

            @Override
            public void onSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28734")) {
                    change.ipc$dispatch("28734", new Object[]{this});
                    return;
                }
                // On success both the avatar and the nickname go back to the caller, unlike back
                // navigation, which returns only the nickname.
                ChildUtils.showTips("宝贝信息更新成功");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CURRENT_AVATAR,mCurAvatar);
                intent.putExtra(EXTRA_CURRENT_NICKNAME,mCurNickname);
                setResult(RESULT_OK,intent);
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFail(MtopException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28728")) {
                    change.ipc$dispatch("28728", new Object[]{this, e});
                    return;
                }
                // Checks run in order: no network comes first, then a nickname-check failure code,
                // then a generic message; a FAIL_BIZ_NICK_CHECK error with an empty message shows
                // the built-in nickname prompt.
                if(!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.not_net_tip);
                }else if(e != null && "FAIL_BIZ_NICK_CHECK".equals(e.getCode())) {
                    if(!TextUtils.isEmpty(e.getMessage())) {
                        ChildUtils.showTips(e.getMessage());
                    }else {
                        ChildUtils.showTips("这个昵称不能用哦，换一个吧～");
                    }
                }else {
                    ChildUtils.showTips("宝贝信息保存失败");
                }
            }
        },this);
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28783")) {
            change.ipc$dispatch("28783", new Object[]{this});
            return;
        }
        // A first back press while the source overlay is showing only closes the overlay and
        // leaves the activity open.
        if(mSelectLayout.getVisibility() == View.VISIBLE) {
            mSelectLayout.setVisibility(View.GONE);
        }else {
            // An avatar change routes through the save dialog; otherwise the activity finishes at
            // once, returning the nickname only when it was edited.
            if(mAvatarChanged){
                showSaveConfirmDialog();
            }else {
                if(mNameChanged){
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_CURRENT_NICKNAME,mCurNickname);
                    setResult(RESULT_OK,intent);
                }
                this.finish();
            }
        }
    }

    private void showSaveConfirmDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28802")) {
            change.ipc$dispatch("28802", new Object[]{this});
            return;
        }
        // The two title ids are given as the "no" text and then the "yes" text, which decides the
        // label on each of the two buttons.
        DialogBuilder.create(this)
                .setTitle(getString(R.string.friendly_tips_title))
                .setContentText(getString(R.string.baby_info_save_confirm))
                .setTitleResIds(R.string.baby_info_save_no,R.string.baby_info_save_yes)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28691")) {
                            change.ipc$dispatch("28691", new Object[]{this, dialog});
                            return;
                        }
                        //保存宝贝信息，更新后退出页面
                        BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
                        // With no cached baby info nothing is saved; a failure tip is shown and
                        // the page stays open.
                        if(babyInfo == null) {
                            ChildUtils.showTips("宝贝信息保存失败");
                            return;
                        }
                        // Writes onto the object returned by getCache before uploading it, so both
                        // the avatar and the current nickname go out in one update.
                        babyInfo.avatar = mCurAvatar;
                        babyInfo.name = mCurNickname;

                        HashMap<String,String> utArgs = getUTPageArgs();
                        utArgs.put("spm",getUTPageSPM()+".button.portraitsave");
                        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(),"Click_portraitsave",utArgs);
                        uploadBadyInfo(babyInfo,dialog);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28675")) {
                            change.ipc$dispatch("28675", new Object[]{this, dialog});
                            return;
                        }
                        // Declining the save throws away the avatar change but still returns an
                        // edited nickname, the same as a back press without an avatar change.
                        if(mNameChanged){
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_CURRENT_NICKNAME,mCurNickname);
                            setResult(RESULT_OK,intent);
                        }
                        AvatarEditActivity.this.finish();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        // Closing the dialog any other way leaves the activity open and saves
                        // nothing.
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28689")) {
                            change.ipc$dispatch("28689", new Object[]{this, dialog});
                        }
                    }
                }).show();
    }

    /**
     * Returns a URI for a new JPEG target, or null when creation fails, since every exception is
     * caught and only printed.
     */
    private Uri genImgUri(String prefix, boolean needContentUri){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28736")) {
            return (Uri) change.ipc$dispatch("28736", new Object[]{this, prefix, needContentUri});
        }
        // Falls back to internal storage when external app-specific storage is unavailable.
        File parentDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if(parentDir == null) {
            parentDir = this.getFilesDir();
        }
        Uri imageUri = null;
        File img = null;
        try {
            // createTempFile adds a random part between the prefix and ".jpg", so repeated calls
            // do not overwrite each other.
            img = File.createTempFile(prefix, ".jpg",parentDir);
            // Above Android Q a MediaStore row is inserted instead, and the URI comes from the
            // content resolver; the display name carries the current time in milliseconds.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "avatar-"+System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                imageUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }else {
                // From API 24 up to Q, a content URI from FileProvider is used when requested; the
                // authority string must match the provider the app declares.
                if (Build.VERSION.SDK_INT >= 24 && needContentUri) {//是否sdk版本>= 24
                    imageUri = FileProvider.getUriForFile(this, "com.dalroria.android.fileprovider", img);
                } else {
                    // Also chosen below API 24 whatever the flag, and on API 24 to Q when the
                    // caller passes false, as the crop step does.
                    imageUri = Uri.fromFile(img);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger2.debug("avatarTest imageUri:"+imageUri);
        return imageUri;
    }

    private void requestCameraPermission(String[] permissions, boolean isCameraForPhoto) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28798")) {
            change.ipc$dispatch("28798", new Object[]{this, permissions, isCameraForPhoto});
            return;
        }
        // Only the camera permission is checked in this method; the gallery path skips straight to
        // openGallery.
        if (isCameraForPhoto) {
            if(!PermissionCompat.hasGranted(this,Manifest.permission.CAMERA)){
                com.taobao.runtimepermission.PermissionRequester.Request request = com.taobao.runtimepermission.PermissionRequester.request(this,new String[]{Manifest.permission.CAMERA});
                request.setRationale("为了实现头像上传，请您允许示例应用获取相机权限。");
                request.setRationaleEnabled(true);
                request.setTag("UserProfile_camera");
                // Denial does nothing more: no tip is shown and the overlay stays open.
                request.setDeniedCallback(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28712")) {
                            change.ipc$dispatch("28712", new Object[]{this});
                        }
                    }
                });
                request.setGrantedCallback(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "28660")) {
                            change.ipc$dispatch("28660", new Object[]{this});
                            return;
                        }
                        // The camera opens only after the grant; mImageUri was already set by
                        // onClick.
                        openCamera();
                    }
                });
                request.execute();
            }else {
                openCamera();
            }
        } else{
            openGallery();
        }
    }

    private void openCamera() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28795")) {
            change.ipc$dispatch("28795", new Object[]{this});
            return;
        }
        try {
            // mImageUri is passed as EXTRA_OUTPUT, so the photo is written to that URI instead of
            // being returned in the result intent.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            // From API 24 the target may be a content URI, so read and write grants are added for
            // the camera app.
            if(Build.VERSION.SDK_INT >= 24){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Exceptions such as no matching camera activity are logged, and the user stays on the
            // overlay.
            startActivityForResult(intent,REQUEST_PHOTO_CAMERA);
        }catch (Exception e){
            Logger2.error("avatar",e.getMessage());
        }
    }

    private void openGallery() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28797")) {
            change.ipc$dispatch("28797", new Object[]{this});
            return;
        }
        try {
            // The chosen image's URI comes back in the result intent's data and is read in
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK,null);
            intent.setType("image/*");
            if(Build.VERSION.SDK_INT >= 24){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(intent,REQUEST_PHOTO_GALLERY);
        }catch (Exception e){
            Logger2.error("avatarTest",e.getMessage());
        }
    }

    private void startPhotoZoom(Uri uri, int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28805")) {
            change.ipc$dispatch("28805", new Object[]{this, uri, size});
            return;
        }
        try {
            // Uses the crop action intent with the image passed as data; the extras below are read
            // by whichever app handles that action.
            Intent intent = new Intent("com.android.camera.action.CROP");
            // From API 24 the MIME type is taken from the content resolver for the real source
            // URI, and before that a generic image type is used.
            if(Build.VERSION.SDK_INT >= 24) {
                intent.setDataAndType(uri, getContentResolver().getType(uri));
            }else {
                intent.setDataAndType(uri, "image/*");
            }
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            // With return-data false, the cropped image is expected in the EXTRA_OUTPUT file
            // rather than as a bitmap in the result.
            intent.putExtra("return-data", false);
            intent.putExtra("scale",true);
            // Passing false yields a plain file URI on API 24 to Q, and a MediaStore content URI
            // above Q.
            mCropImageUri = genImgUri("crop",false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            if(Build.VERSION.SDK_INT >= 24){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Must come after the extras and flags are set, because it resolves handlers for this
            // exact intent and may make it explicit.
            grantPermissionFix(intent,mCropImageUri);
            startActivityForResult(intent, REQUEST_CROP);
        }catch(Exception e){
            Logger2.error("avatarTest",e.getMessage());
        }
    }

    // 给能处理该intent的应用授予uri读写权限，并指定第一个授权成功的应用
    private void grantPermissionFix(Intent intent,Uri imageUri){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28754")) {
            change.ipc$dispatch("28754", new Object[]{this, intent, imageUri});
            return;
        }
        // The intent's own flags are set again alongside the per-package grants below, so both
        // routes carry read and write access.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only activities matching the default category are considered, the same set
        // startActivityForResult would pick from.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            try {
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Once a grant succeeds the intent is pinned to that activity, so the app holding
                // the grant is the one that opens; if every grant throws, the intent stays
                // implicit.
                intent.setAction(null);
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                break;
            }catch (Exception e){
                //Ignore
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28777")) {
            change.ipc$dispatch("28777", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Results other than RESULT_OK are dropped for every request code, though super still
        // receives them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_CAMERA:  //相机完成
                    Logger2.debug("avatarTest","onActivityResult camera start ");
                    // mImageUri may come from the saved state, so this also works when the
                    // activity was recreated while the camera was open.
                    if(mImageUri != null){
                        Logger2.debug("avatarTest","onActivityResult camera mImageUri != null");
                        startPhotoZoom(mImageUri, CROP_AVATAR_SIZE);  //开始剪裁
                    }
                    break;
                case REQUEST_PHOTO_GALLERY:  //相册完成
                    // The gallery's URI comes from the result data; a null intent means no crop is
                    // started.
                    if(data != null){
                        startPhotoZoom(data.getData(), CROP_AVATAR_SIZE);  //开始剪裁
                    }
                    break;
                case REQUEST_CROP:  //完成剪裁，
                    Logger2.debug("avatarTest","onActivityResult crop");
                    if(mCropImageUri != null) {
                        //未登录时走本地存储处理逻辑
                        if (UserManager.getInstance().isLogin()) {
                            // A content URI is turned into a file path through MediaStore, which
                            // gives "" when lookup fails; a file URI gives its path directly.
                            if ("content".equals(mCropImageUri.getScheme())) {
                                uploadFileByArup(getRealPathFromURI(mCropImageUri));
                            } else {
                                uploadFileByArup(mCropImageUri.getPath());
                            }
                        }else{
                            mCurAvatar = mCropImageUri.toString();
                            mCurrentAvatar.setIconUrl(mCurAvatar);
                            mAvatarChanged = true;

                            // Passing -1 clears the recommended-list selection, since the avatar
                            // no longer comes from that list.
                            mAdapter.setSelected(-1);
                        }
                        // Runs on both branches, so the overlay closes as soon as a crop result
                        // arrives, before any upload has finished.
                        mSelectLayout.setVisibility(View.GONE);
                    }
                    break;
                case REQUEST_CODE_START_NICK_EDIT:
                {
                    // Takes the returned nickname as it is and sets mNameChanged, so leaving later
                    // returns it to the caller.
                    mCurNickname = data.getStringExtra(EXTRA_CURRENT_NICKNAME);
                    mCurrentNickname.setText(mCurNickname);
                    mNameChanged = true;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadFileByArup(String filePath){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28810")) {
            change.ipc$dispatch("28810", new Object[]{this, filePath});
            return;
        }
        // Without network a tip is shown and no dialog or upload is started.
        if(!DeviceUtil.hasInternet()){
            ChildUtils.showTips(R.string.not_net_tip);
            return;
        }
        // Kept in a local variable, so only this upload's callback dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(this, null, "正在上传头像", true);
        showFullscreenDialog(progressDialog);
        Map<String,String> param = new HashMap<>();
        long stamp = System.currentTimeMillis();
        String userId = String.valueOf(ServiceManager.getService(IAccount.class).getUserNumberId());
        // The storage key is built from the account id and the current millisecond count; user id
        // 42 with stamp T gives "img/avatar/42/T.jpg".
        String ossKey = "img/avatar/"+userId+"/"+stamp+".jpg";
        param.put("ossKey",ossKey);
        // Created on the calling thread, which here is the main thread via onActivityResult, and
        // handed to the uploader.
        Handler handler = new Handler();
        UploaderManager.startUpload(filePath,"jpg", param,handler, new UploaderManager.IUploadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean isSuccess, IUploaderTask task, ITaskResult result, TaskError err) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28698")) {
                    change.ipc$dispatch("28698", new Object[]{this, isSuccess, task, result, err});
                    return;
                }
                // If the activity is finishing, the result is ignored and the dialog is not
                // dismissed.
                if(isFinishing()){
                    return;
                }
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if(isSuccess && result != null){
                    // The uploaded file's URL becomes the avatar, but it is not saved yet;
                    // mAvatarChanged makes back navigation offer the save.
                    mCurAvatar = result.getFileUrl();
                    mCurrentAvatar.setIconUrl(mCurAvatar);
                    mAvatarChanged = true;

                    mAdapter.setSelected(-1);
                    ChildUtils.showTips("头像上传成功");
                }else{
                    ChildUtils.showTips("头像上传失败");
                }
            }

            @Override
            public void onProgress(IUploaderTask uploaderTask, int progress) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28700")) {
                    // Progress updates are not shown; the dialog stays indeterminate until
                    // onFinish.
                    change.ipc$dispatch("28700", new Object[]{this, uploaderTask, progress});
                }
            }
        },null);
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28752")) {
            return (String) change.ipc$dispatch("28752", new Object[]{this});
        }
        // The page SPM is the shared site prefix followed by the page name returned by
        // getUTPageName.
        return IUTBase.SITE+".Page_Xkid_portraitedit";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28747")) {
            return (HashMap) change.ipc$dispatch("28747", new Object[]{this});
        }
        // A new map is returned on each call, so the spm entry a caller adds never carries over to
        // another event.
        HashMap<String,String> utArgs = new HashMap<>();
        return utArgs;
    }

    /**
     * Bundle key shared by onSaveInstanceState and onCreate; being an instance field initializer,
     * it is set before onCreate runs.
     */
    private String imageKey = "imageUri";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28793")) {
            change.ipc$dispatch("28793", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        Logger2.debug("avatarTest","onSaveInstanceState");
        // Only the camera capture URI is saved; other state is rebuilt from the launch intent on
        // recreation.
        if(outState != null) {
            if(mImageUri != null) {
                outState.putString(imageKey,mImageUri.toString());
            }
        }
    }

    //Uri转路径
    public String getRealPathFromURI(Uri contentUri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28744")) {
            return (String) change.ipc$dispatch("28744", new Object[]{this, contentUri});
        }
        Cursor cursor = null;
        try {
            // Asks the resolver for the DATA column of the given URI and reads it from the first
            // row.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }catch (Exception e){
            Logger2.error(TAG,e.getMessage());
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28749")) {
            return (String) change.ipc$dispatch("28749", new Object[]{this});
        }
        // Same string that getUTPageSPM puts after the site prefix; change the two together.
        return "Page_Xkid_portraitedit";
    }
}
