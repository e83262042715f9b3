/*
 * Shows a centred dialog where a parent edits the child's nickname, birthday, gender and avatar,
 * checks the input and saves it through the baby-info service from SdkServiceLocator. onCreateView
 * inflates a shared dialog frame and places the baby form in its content area. initView then wires
 * the listeners, and initData fills the form from the cached BabyInfo. Edits go into the tempbaby*
 * fields, not into the cached object; save() checks them in a fixed order and then copies them
 * into the cached or a new BabyInfo before calling update. Avatar changes come back through
 * onActivityResult, either as a URL from the avatar editor or as a cropped photo that is kept as a
 * local file or uploaded. When isHome is set, clicks and exposures are reported under the home
 * page name; otherwise some actions report under the parents page.
 */
package com.dalroria.android.management;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.buss.kidshome.dialog.BabyInfoDateFragment;
import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.StringUtils2;
import com.yc.module.common.R;
import com.yc.module.common.widget.AvatarView;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.GrayMode;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.dialog.ChildCompatDialogFragment;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.management.avatar.AvatarEditActivity;
import com.dalroria.android.parent.ParentManager;
import com.dalroria.android.uploader.UploaderManager;
import com.dalroria.android.utils.AudioUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the avatar, the birthday field and the left and right buttons,
 * and as ILayoutRes it names the outer frame layout that onCreateView inflates.
 */
public class BabyInfoEditFragment extends ChildCompatDialogFragment implements View.OnClickListener, ILayoutRes {
    /**
     * Every method first asks AndroidInstantRuntime whether its id is supported. When it is, the
     * call and its arguments go through ipc$dispatch and the body below is skipped, so each body
     * runs only when no dispatch is registered for that id.
     */
    private static transient IpChange $ipChange;
    /**
     * The same 432 dp width also appears as literal 432.0f values in onResume and
     * initWrapDialogWidth, so changing it here alone does not resize the dialog.
     */
    private static final int DIALOG_DEFAULT_WIDTH_DP = 432;
    private static final int MAX_AGE = 18;
    private static final int REQUEST_CONFIG_ICON = 4;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_PHOTO_CAMERA = 2;
    private static final int REQUEST_PHOTO_GALLERY = 1;
    private static final String TAG = "BabyInfoEditFragment";
    /**
     * Notified by cancel, reset and save once they have started their work; it may be null, and
     * each caller checks for that.
     */
    private ActionListener actionListener;
    private AvatarView avatarView;
    private TextView birthTv;
    AlertDialog choosePictureMethod;
    /**
     * Snapshot of the baby-info cache taken in initData, or an empty BabyInfo when the cache is
     * null; it supplies the initial form values and the avatar extra passed to the avatar editor.
     */
    private BabyInfo localBabyinfo;
    private RadioGroup mBoyGirlGroup;
    private RadioButton mBoyRadio;
    /**
     * Shared by initData, showCustomDatePicker and changeTime, and created only in initData, so
     * the date paths depend on initData having run in onCreateView.
     */
    private Calendar mCalendar;
    private TextView mCancelBtn;
    private TextView mChlidPrivacy;
    private CheckBox mChlidPrivacyCheckBox;
    private SimpleDateFormat mDateFormat;
    private RadioButton mGirlRadio;
    /**
     * Output target for both the camera and the crop intents; only initImgUri sets it, and while
     * it is null the camera and crop results (request codes 2 and 3) do nothing.
     */
    private Uri mImageUri;
    private TextView mSaveBtn;
    private EditText nickEdit;
    private ProgressDialog processDialog;
    private View rootView;
    private File tempImgFile;
    /**
     * Starts true and is cleared only by hideSoftInput, so the keyboard is hidden only the first
     * time the date picker opens.
     */
    private boolean IMShow = true;
    /**
     * Working copies of the edited values, read by save(); the birthday is held as epoch
     * milliseconds in decimal text, and an empty string means no value.
     */
    private String tempbabyGender = "";
    private String tempbabyBirth = "";
    private String tempbabyNick = "";
    private String tempbabyAvatar = "";
    /**
     * Chooses the tracking path: home-page clicks and exposures when true, parents-page events in
     * cancel, reset and save otherwise.
     */
    private boolean isHome = false;
    /**
     * Pixel width computed in onCreate; onResume falls back to 432 dp while it is still 0.
     */
    private int dialogWidth = 0;
    private String mImgPath = "";

    /**
     * Single argument-less callback that the dialog fires after cancel, reset or save.
     */
    public interface ActionListener {
        void onAction();
    }

    public void setActionListener(ActionListener actionListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28324")) {
            ipChange.ipc$dispatch("28324", new Object[]{this, actionListener2});
            return;
        }
        this.actionListener = actionListener2;
    }

    /**
     * The login flag is stored in the arguments bundle under "key_has_login". The listener and
     * isHome are set on instance fields instead, so they are not part of the arguments the
     * framework keeps when it recreates a fragment.
     */
    public static BabyInfoEditFragment newInstance(boolean hasLogin, ActionListener actionListener2, boolean isHomeFullDialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28277")) {
            return (BabyInfoEditFragment) ipChange.ipc$dispatch("28277", new Object[]{Boolean.valueOf(hasLogin), actionListener2, Boolean.valueOf(isHomeFullDialog)});
        }
        Bundle args = new Bundle();
        args.putBoolean("key_has_login", hasLogin);
        BabyInfoEditFragment fragment = new BabyInfoEditFragment();
        fragment.setActionListener(actionListener2);
        fragment.setArguments(args);
        fragment.setIsHome(isHomeFullDialog);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28301")) {
            ipChange.ipc$dispatch("28301", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The width is computed here so that it is ready when onResume sizes the window.
        initWrapDialogWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28304")) {
            return (View) ipChange.ipc$dispatch("28304", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflates the shared frame first and then places the baby form inside its
        // R.id.dialog_content container, so later lookups on rootView find views from both
        // layouts.
        this.rootView = inflater.inflate(getLayoutRes(), container);
        View.inflate(getContext(), getContentResId(), (ViewGroup) this.rootView.findViewById(R.id.dialog_content));
        // The order matters: initBaseDialog and initView need rootView, and initData writes into
        // the views that initView looks up and wires. Because the listeners are already attached,
        // initData's setText and setChecked calls also update tempbabyNick and tempbabyGender.
        initBaseDialog();
        initView();
        initData();
        // Gray mode is applied after the form is filled, so it covers the avatar and texts set by
        // initData.
        GrayMode.applyGrayToView(getActivity(), this.rootView);
        exposeContents();
        return this.rootView;
    }

    private void initBaseDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28266")) {
            ipChange.ipc$dispatch("28266", new Object[]{this});
            return;
        }
        // The frame's title is hidden. The close button only dismisses the dialog, reporting an
        // agepop.close click first on the home page, and does not notify actionListener.
        this.rootView.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28645")) {
                    ipChange.ipc$dispatch("28645", new Object[]{this, v});
                    return;
                }
                if (BabyInfoEditFragment.this.isHome) {
                    BabyInfoEditFragment.this.utClick(BabyInfoEditFragment.this.getHomePageName(), "agepop.close", null);
                }
                BabyInfoEditFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28310")) {
            ipChange.ipc$dispatch("28310", new Object[]{this});
            return;
        }
        super.onResume();
        // Runs on every resume and re-applies the window flags and layout. The width comes from
        // dialogWidth, or 432 dp when it is 0, the height is fixed at 307 dp, the window is
        // centred, and its background is replaced by a system color resource.
        getDialog().getWindow().setFlags(1024, 1024);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        if (this.dialogWidth > 0) {
            lp.width = this.dialogWidth;
        } else {
            lp.width = ScreenUtils.dip2px(432.0f);
        }
        lp.height = ScreenUtils.dip2px(307.0f);
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawableResource(17170445);
    }

    private void initWrapDialogWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28274")) {
            ipChange.ipc$dispatch("28274", new Object[]{this});
            return;
        }
        // Example: a portrait screen 1080 px wide at density 3 gives 432 dp = 1296 px, so the
        // width becomes min(1296, 1080) = 1080. In landscape the bound is lifted to
        // Integer.MAX_VALUE and the full 1296 is used.
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Only bounded by the screen width when the screen is taller than wide
        if (!(ScreenUtils.getUsableHeight(getActivity()) > screenWidth)) {
            screenWidth = Integer.MAX_VALUE;
        }
        this.dialogWidth = Math.min(ScreenUtils.dip2px(432.0f), screenWidth);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28273")) {
            ipChange.ipc$dispatch("28273", new Object[]{this});
            return;
        }
        this.avatarView = (AvatarView) this.rootView.findViewById(com.dalroria.android.R.id.parent_manager_avatar);
        this.avatarView.setOnClickListener(this);
        this.nickEdit = (EditText) this.rootView.findViewById(com.dalroria.android.R.id.baby_edit);
        this.birthTv = (TextView) this.rootView.findViewById(com.dalroria.android.R.id.baby_birth);
        this.mSaveBtn = (TextView) this.rootView.findViewById(R.id.right_button);
        // Only the right button gets the blue selector background; it is the confirm button that
        // calls save(), and the left button calls cancel().
        this.mSaveBtn.setBackground(FlutterDrawables.getBlueButtonSelector(this.avatarView.getContext()));
        this.mCancelBtn = (TextView) this.rootView.findViewById(R.id.left_button);
        this.mSaveBtn.setText("确认");
        this.mCancelBtn.setText("取消");
        this.birthTv.setOnClickListener(this);
        this.mSaveBtn.setOnClickListener(this);
        this.mCancelBtn.setOnClickListener(this);
        // Keeps tempbabyNick equal to the trimmed text on every change, including the setText in
        // initData; the before and after hooks only run the dispatch check.
        this.nickEdit.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28817")) {
                    ipChange.ipc$dispatch("28817", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    return;
                }
                BabyInfoEditFragment.this.tempbabyNick = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28815")) {
                    ipChange.ipc$dispatch("28815", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28814")) {
                    ipChange.ipc$dispatch("28814", new Object[]{this, s});
                }
            }
        });
        this.mBoyGirlGroup = (RadioGroup) this.rootView.findViewById(com.dalroria.android.R.id.baby_sexual);
        this.mBoyRadio = (RadioButton) this.rootView.findViewById(com.dalroria.android.R.id.radio_boy);
        this.mGirlRadio = (RadioButton) this.rootView.findViewById(com.dalroria.android.R.id.radio_girl);
        this.mBoyGirlGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28487")) {
                    ipChange.ipc$dispatch("28487", new Object[]{this, group, Integer.valueOf(checkedId)});
                    return;
                }
                // Any other checked id leaves tempbabyGender unchanged. updateTempAvar then swaps
                // the default head icon only when no custom avatar has been chosen. On the home
                // page the agepop.sex click is also sent when initData checks a radio button in
                // code.
                if (checkedId == com.dalroria.android.R.id.radio_boy) {
                    BabyInfoEditFragment.this.tempbabyGender = "male";
                } else if (checkedId == com.dalroria.android.R.id.radio_girl) {
                    BabyInfoEditFragment.this.tempbabyGender = "female";
                }
                BabyInfoEditFragment.this.updateTempAvar(BabyInfoEditFragment.this.tempbabyGender);
                if (BabyInfoEditFragment.this.isHome) {
                    BabyInfoEditFragment.this.utClick(BabyInfoEditFragment.this.getHomePageName(), "agepop.sex", null);
                }
            }
        });
        this.mChlidPrivacy = (TextView) this.rootView.findViewById(com.dalroria.android.R.id.dialog_child_privacy);
        this.mChlidPrivacyCheckBox = (CheckBox) this.rootView.findViewById(com.dalroria.android.R.id.dialog_child_privacy_checkbox);
        // The agreement title string is wrapped by getContent into a clickable span inside the
        // longer read_protect_privacy sentence.
        String contentAgreement = getString(com.dalroria.android.R.string.child_protect_privacy);
        this.mChlidPrivacy.setText(getContent(contentAgreement));
        this.mChlidPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 keeps a tap on the link from painting a coloured background over
        // the text.
        this.mChlidPrivacy.setHighlightColor(0);
        // The preference is set in save's onSuccess, so after one successful save the checkbox
        // opens already checked.
        if (AppPreferences.isBabyInfoHasAgePrivacy()) {
            this.mChlidPrivacyCheckBox.setChecked(true);
        }
        // Hiding the checkbox does not change its checked state, and save() still requires that
        // state to be checked.
        if (!OrangeConfig.shouldShowProtectPrivacy()) {
            this.mChlidPrivacy.setVisibility(View.GONE);
            this.mChlidPrivacyCheckBox.setVisibility(View.GONE);
        }
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28268")) {
            ipChange.ipc$dispatch("28268", new Object[]{this});
            return;
        }
        // mDateFormat is used only by getDateObject; the birthday label is built by getDateStr
        // instead.
        this.mCalendar = Calendar.getInstance();
        this.mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.localBabyinfo = SdkServiceLocator.getBabyInfo().getCache();
        if (this.localBabyinfo == null) {
            this.localBabyinfo = new BabyInfo();
        }
        this.tempbabyNick = this.localBabyinfo.name;
        // A stored birth of "0" is treated the same as no birthday, so save() will ask for one.
        this.tempbabyBirth = "0".equals(this.localBabyinfo.birth) ? "" : this.localBabyinfo.birth;
        this.tempbabyGender = this.localBabyinfo.gender;
        if (!TextUtils.isEmpty(this.tempbabyGender)) {
            "-1".equals(this.tempbabyGender);
        }
        this.tempbabyAvatar = this.localBabyinfo.avatar;
        // Setting the text also fires the TextWatcher, and the cursor is placed after the last
        // character.
        if (this.localBabyinfo.name != null) {
            this.nickEdit.setText(this.localBabyinfo.name);
            this.nickEdit.setSelection(this.localBabyinfo.name.length());
        }
        if (TextUtils.isEmpty(this.localBabyinfo.birth) || "0".equals(this.localBabyinfo.birth)) {
            this.birthTv.setText("");
        } else {
            try {
                // The birth value is read as epoch milliseconds. A non-numeric value leaves the
                // label empty, but tempbabyBirth still holds the raw string set above.
                this.mCalendar.setTimeInMillis(Long.parseLong(this.localBabyinfo.birth));
                // Calendar fields 1, 2 and 5 are passed as year, zero-based month and day;
                // getDateStr adds 1 to the month.
                String dateStr = getDateStr(this.mCalendar.get(1), this.mCalendar.get(2), this.mCalendar.get(5));
                this.birthTv.setText(dateStr);
            } catch (Exception e) {
                this.birthTv.setText("");
            }
        }
        // Girl is checked first, and neither button is checked when the cached gender is neither.
        // Each setChecked triggers the RadioGroup listener from initView.
        if (this.localBabyinfo.isGirl()) {
            this.mGirlRadio.setChecked(true);
        } else if (this.localBabyinfo.isBoy()) {
            this.mBoyRadio.setChecked(true);
        }
        // A stored avatar URL takes precedence, and the early return skips the default icon.
        if (!TextUtils.isEmpty(this.localBabyinfo.avatar)) {
            this.avatarView.setIconUrl(this.localBabyinfo.avatar);
            return;
        }
        // The default head is chosen from tempbabyGender, which the radio listener may already
        // have set above.
        setDefaultIcon();
        // In debug builds flagged by SimpleBaseFlags.debug, a fixed sample image URL replaces the
        // default icon.
        if (SimpleBaseFlags.debug) {
            this.avatarView.setIconUrl("http://avatar.example/img/avatar/1000000000/1000000000000.jpg");
        }
    }

    private void setDefaultIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28326")) {
            ipChange.ipc$dispatch("28326", new Object[]{this});
            return;
        }
        // Falls back to child_ip_head_small when tempbabyGender matches neither gender constant;
        // the chosen resource is resolved through IResourceService rather than through
        // getResources directly.
        int resId = com.dalroria.android.R.drawable.child_ip_head_small;
        if (BabyInfo.GENDER_BOY.equals(this.tempbabyGender)) {
            resId = ParentManager.defaultBoyHeadRes();
        } else if (BabyInfo.GENDER_GIRL.equals(this.tempbabyGender)) {
            resId = ParentManager.defaultGirlHeadRes();
        }
        this.avatarView.setIconDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(resId, getResources()));
    }

    private void updateTempAvar(String gender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28340")) {
            ipChange.ipc$dispatch("28340", new Object[]{this, gender});
        } else if (!TextUtils.isEmpty(gender) && this.avatarView != null && TextUtils.isEmpty(this.tempbabyAvatar)) {
            setDefaultIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28279")) {
            ipChange.ipc$dispatch("28279", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        // Only a result code of -1 is handled. The request codes are those used by this class: 1
        // from openGallery, 2 from openCamara, 3 from startPhotoZoom and 4 from the avatar editor.
        // super is called for every code.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // A picked gallery image is cropped to a 300 by 300 square written into
                        // mImageUri.
                        startPhotoZoom(data.getData(), 300);
                        break;
                    }
                    break;
                case 2:
                    if (this.mImageUri != null) {
                        // The camera has written its full image into mImageUri, and that file is
                        // cropped in place.
                        startPhotoZoom(this.mImageUri, 300);
                        break;
                    }
                    break;
                case 3:
                    if (this.mImageUri != null) {
                        if (!UserManager.getInstance().isLogin()) {
                            this.tempbabyAvatar = "file://" + this.mImgPath;
                            setPicToView(true);
                            break;
                        } else {
                            uploadFileByArup(this.mImgPath);
                            break;
                        }
                    }
                    break;
                case 4:
                    // The avatar editor returns its choice in "current_avatar"; an empty value
                    // leaves the current avatar unchanged.
                    String stringExtra = data.getStringExtra("current_avatar");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        this.tempbabyAvatar = stringExtra;
                        this.avatarView.setIconUrl(stringExtra);
                        break;
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void uploadFileByArup(String imgPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28342")) {
            ipChange.ipc$dispatch("28342", new Object[]{this, imgPath});
        } else if (!DeviceUtil.hasInternet()) {
            new Handler().postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28825")) {
                        ipChange.ipc$dispatch("28825", new Object[]{this});
                        return;
                    }
                    ChildUtils.showTips(com.dalroria.android.R.string.no_network_hint);
                }
            }, 500);
        } else {
            // The progress dialog is shown before the upload starts, and is also handed to
            // showFullscreenDialog when the host is a ChildBaseActivity.
            showIndeterminateProgressDialog("正在上传头像", true);
            if (getActivity() instanceof ChildBaseActivity) {
                ((ChildBaseActivity) getActivity()).showFullscreenDialog(this.processDialog);
            }
            Map<String, String> ossParams = new HashMap<>();
            // The key is img/avatar/<user number id>/<current millis>.jpg. Example: user id 42 at
            // 123456 ms gives "img/avatar/42/123456.jpg", so each upload gets a new key.
            ossParams.put("ossKey", "img/avatar/" + ServiceManager.getService(IAccount.class).getUserNumberId() + "/" + System.currentTimeMillis() + ".jpg");
            UploaderManager.startUpload(imgPath, "jpg", ossParams, new Handler(), new UploaderManager.IUploadListener() {
                private static transient IpChange $ipChange;

                @Override // com.dalroria.android.uploader.UploaderManager.IUploadListener
                public void onFinish(boolean success, IUploaderTask task, ITaskResult result, TaskError error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28827")) {
                        ipChange.ipc$dispatch("28827", new Object[]{this, Boolean.valueOf(success), task, result, error});
                    } else if (!BabyInfoEditFragment.this.isFinishing()) {
                        if (BabyInfoEditFragment.this.processDialog != null && BabyInfoEditFragment.this.processDialog.isShowing()) {
                            BabyInfoEditFragment.this.processDialog.dismiss();
                        }
                        // A missing result counts as a failure. On success the returned file URL
                        // becomes tempbabyAvatar and is shown, but it is stored only when save()
                        // runs.
                        if (!success || result == null) {
                            ChildUtils.showTips("头像上传失败");
                            return;
                        }
                        BabyInfoEditFragment.this.tempbabyAvatar = result.getFileUrl();
                        ChildUtils.showTips("头像上传成功");
                        BabyInfoEditFragment.this.setPicToView(true);
                    }
                }

                @Override // com.dalroria.android.uploader.UploaderManager.IUploadListener
                public void onProgress(IUploaderTask task, int progress) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28829")) {
                        ipChange.ipc$dispatch("28829", new Object[]{this, task, Integer.valueOf(progress)});
                    }
                }
            }, null);
        }
    }

    private void showIndeterminateProgressDialog(String message, boolean horizontal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28337")) {
            ipChange.ipc$dispatch("28337", new Object[]{this, message, Boolean.valueOf(horizontal)});
            return;
        }
        // Creates an indeterminate dialog each time and overwrites processDialog, so the callbacks
        // dismiss only the most recent one.
        this.processDialog = ProgressDialog.show(getActivity(), null, message, true);
    }

    private void startPhotoZoom(Uri uri, int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28338")) {
            ipChange.ipc$dispatch("28338", new Object[]{this, uri, Integer.valueOf(size)});
            return;
        }
        try {
            // Asks for a 1:1 crop of size by size pixels, saved as JPEG into mImageUri with no
            // bitmap returned in the intent. It is started from the host activity with code 3, and
            // any exception, such as no app handling the action, is dropped silently.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("output", this.mImageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            getActivity().startActivityForResult(intent, 3);
        } catch (Exception e) {
        }
    }

    private void setPicToView(boolean isSucess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28330")) {
            ipChange.ipc$dispatch("28330", new Object[]{this, Boolean.valueOf(isSucess)});
        } else if (isSucess) {
            this.avatarView.setIconUrl(this.tempbabyAvatar);
        } else {
            this.tempbabyAvatar = "";
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28284")) {
            ipChange.ipc$dispatch("28284", new Object[]{this, v});
            return;
        }
        switch (v.getId()) {
            // Opens the birthday picker, and on the home page also reports an agepop.age click.
            case com.dalroria.android.R.id.baby_birth:
                showCustomDatePicker();
                if (this.isHome) {
                    utClick(getHomePageName(), "agepop.age", null);
                    return;
                }
                return;
            case R.id.left_button:
                cancel();
                return;
            case com.dalroria.android.R.id.parent_manager_avatar:
                // The editor receives the cached avatar rather than tempbabyAvatar, together with
                // the current nickname, and its result returns under request code 4.
                Intent intent = new Intent(getContext(), AvatarEditActivity.class);
                intent.putExtra("current_avatar", this.localBabyinfo.avatar);
                intent.putExtra("current_nickname", this.tempbabyNick);
                intent.putExtra("no_nickname_modify", false);
                startActivityForResult(intent, 4);
                return;
            case R.id.right_button:
                save();
                return;
            default:
                return;
        }
    }

    private void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28244")) {
            ipChange.ipc$dispatch("28244", new Object[]{this});
            return;
        }
        // The dialog is dismissed before tracking runs. The listener is notified even though
        // nothing was saved.
        dismissAllowingStateLoss();
        if (this.isHome) {
            utClick(getHomePageName(), "agepop.close", null);
        } else {
            UtTracker.sendClickWithSpm("Page_Xkid_Parents_v2", "Click_childinforeset", UtTracker.buildSpm("Page_Xkid_Parents_v2", "childinfo", "cancel"));
        }
        if (this.actionListener != null) {
            this.actionListener.onAction();
        }
    }

    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28319")) {
            ipChange.ipc$dispatch("28319", new Object[]{this});
            return;
        }
        // Starts the asynchronous clear and then tracks and notifies at once, without waiting for
        // the reset callbacks.
        resetBabyInfo();
        if (this.isHome) {
            UtTracker.sendClickWithSpm(NewHomeVideoKeys.PAGE_NAME, "click_age_pop_reset", UtTracker.buildSpm(NewHomeVideoKeys.PAGE_NAME, "click_age_pop_reset", "button"));
        } else {
            UtTracker.sendClickWithSpm("Page_Xkid_Parents_v2", "Click_childinforeset", UtTracker.buildSpm("Page_Xkid_Parents_v2", "childinfo", "reset"));
        }
        if (this.actionListener != null) {
            this.actionListener.onAction();
        }
    }

    private void save() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28321")) {
            ipChange.ipc$dispatch("28321", new Object[]{this});
            return;
        }
        // The name is read from the field here for the checks, but the value saved is
        // tempbabyNick, which the TextWatcher keeps equal to this trimmed text.
        String name = this.nickEdit.getText().toString().trim();
        int length = StringUtils2.safeLength(name);
        // The checks run in this order, and the first failure shows its tip and stops: characters,
        // empty, longer than 8, missing birthday, future birthday, gender, agreement checkbox. An
        // empty name passes checkUserNickName and is caught by the length check that follows.
        if (!checkUserNickName(name)) {
            ChildUtils.showTips(com.dalroria.android.R.string.not_format_user_name);
        } else if (length < 1) {
            ChildUtils.showTips("请填写宝贝昵称");
        } else if (length > 8) {
            ChildUtils.showTips(com.dalroria.android.R.string.nick_save_failed_length_error);
        } else if (TextUtils.isEmpty(this.tempbabyBirth)) {
            ChildUtils.showTips("请填写宝贝生日");
        } else if (Long.parseLong(this.tempbabyBirth) > System.currentTimeMillis()) {
            ChildUtils.showTips("请输入正确的宝贝生日");
        } else if (!this.tempbabyGender.equals(BabyInfo.GENDER_BOY) && !this.tempbabyGender.equals(BabyInfo.GENDER_GIRL)) {
            ChildUtils.showTips("请选择宝贝性别");
        } else if (!this.mChlidPrivacyCheckBox.isChecked()) {
            ChildUtils.showTips("请选择同意服务协议");
        } else {
            // The cache is re-read here, so any fields this dialog does not edit keep their
            // current cached values.
            BabyInfo newInfo = SdkServiceLocator.getBabyInfo().getCache();
            if (newInfo == null) {
                newInfo = new BabyInfo();
            }
            newInfo.gender = this.tempbabyGender;
            newInfo.avatar = this.tempbabyAvatar;
            newInfo.name = this.tempbabyNick;
            newInfo.birth = this.tempbabyBirth;
            // The callback sequence is as follows. onShowNetProcess opens the progress dialog, and
            // onFinish closes it. onSuccess records the agreement preference and dismisses the
            // dialog, and onFail picks a message.
            SdkServiceLocator.getBabyInfo().update(newInfo, true, new IBabyInfo.CallBack() {
                private static transient IpChange $ipChange;

                @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
                public boolean onFinish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28821")) {
                        return ((Boolean) ipChange.ipc$dispatch("28821", new Object[]{this})).booleanValue();
                    }
                    if (BabyInfoEditFragment.this.processDialog != null && BabyInfoEditFragment.this.processDialog.isShowing()) {
                        BabyInfoEditFragment.this.processDialog.dismiss();
                    }
                    return true;
                }

                @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28823")) {
                        ipChange.ipc$dispatch("28823", new Object[]{this});
                        return;
                    }
                    ChildUtils.showTips("宝贝信息更新成功");
                    AppPreferences.setBabyInfoHasAgePrivacy(true);
                    BabyInfoEditFragment.this.dismissAllowingStateLoss();
                }

                @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
                public void onFail(MtopException error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28820")) {
                        ipChange.ipc$dispatch("28820", new Object[]{this, error});
                    } else if (!DeviceUtil.hasInternet()) {
                        ChildUtils.showTips(com.dalroria.android.R.string.no_network_hint);
                    } else if (error == null || !"FAIL_BIZ_NICK_CHECK".equals(error.getCode())) {
                        ChildUtils.showTips("宝贝信息保存失败");
                    } else if (!TextUtils.isEmpty(error.getMessage())) {
                        ChildUtils.showTips(error.getMessage());
                    } else {
                        ChildUtils.showTips("这个昵称不能用哦，换一个吧～");
                    }
                }

                @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
                public void onShowNetProcess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28822")) {
                        ipChange.ipc$dispatch("28822", new Object[]{this});
                        return;
                    }
                    BabyInfoEditFragment.this.showIndeterminateProgressDialog("正在保存宝贝信息...", true);
                    if (!(BabyInfoEditFragment.this.processDialog == null || !(BabyInfoEditFragment.this.getActivity() instanceof ChildBaseActivity))) {
                        ((ChildBaseActivity) BabyInfoEditFragment.this.getActivity()).showFullscreenDialog(BabyInfoEditFragment.this.processDialog);
                    }
                }
            }, getContext());
            // The listener fires right after update is started, before any callback has reported
            // success or failure.
            if (this.actionListener != null) {
                this.actionListener.onAction();
            }
            if (this.isHome) {
                // Home-page saves report the new birthday and gender with the click; other pages
                // send the parents-page submit event.
                JSONObject savaTrackInfo = new JSONObject();
                savaTrackInfo.put("birthday", newInfo.getBirth());
                savaTrackInfo.put("gender", newInfo.getGenderEx());
                utClick(getHomePageName(), "agepop.save", savaTrackInfo);
                return;
            }
            UtTracker.sendClickWithSpm("Page_Xkid_Parents_v2", "Click_childinfosubmit", UtTracker.buildSpm("Page_Xkid_Parents_v2", "childinfo", "submit"));
        }
    }

    public void resetBabyInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28320")) {
            ipChange.ipc$dispatch("28320", new Object[]{this});
            return;
        }
        // Uses the same callback pattern as save(). On success the dialog is dismissed before the
        // tip is shown. Unlike save, this path does not pass the progress dialog to
        // showFullscreenDialog.
        SdkServiceLocator.getBabyInfo().reset(new IBabyInfo.CallBack() {
            private static transient IpChange $ipChange;

            @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
            public boolean onFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28529")) {
                    return ((Boolean) ipChange.ipc$dispatch("28529", new Object[]{this})).booleanValue();
                }
                if (BabyInfoEditFragment.this.processDialog != null && BabyInfoEditFragment.this.processDialog.isShowing()) {
                    BabyInfoEditFragment.this.processDialog.dismiss();
                }
                return true;
            }

            @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
            public void onSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28533")) {
                    ipChange.ipc$dispatch("28533", new Object[]{this});
                    return;
                }
                BabyInfoEditFragment.this.dismissAllowingStateLoss();
                ChildUtils.showTips("宝贝信息清空成功");
            }

            @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
            public void onFail(MtopException error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28528")) {
                    ipChange.ipc$dispatch("28528", new Object[]{this, error});
                } else if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(com.dalroria.android.R.string.no_network_hint);
                } else {
                    ChildUtils.showTips("宝贝信息清空失败");
                }
            }

            @Override // com.yc.sdk.business.babyinfo.IBabyInfo.CallBack
            public void onShowNetProcess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28531")) {
                    ipChange.ipc$dispatch("28531", new Object[]{this});
                    return;
                }
                BabyInfoEditFragment.this.showIndeterminateProgressDialog("正在保存宝贝信息...", true);
            }
        }, getContext());
    }

    private void initImgUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28272")) {
            ipChange.ipc$dispatch("28272", new Object[]{this});
            return;
        }
        // The app's external pictures directory is preferred, with the internal files directory
        // used when external storage is unavailable.
        File tempDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (tempDir == null) {
            tempDir = getActivity().getFilesDir();
        }
        try {
            this.tempImgFile = File.createTempFile("temp", ".jpg", tempDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.equals("file://" + this.tempImgFile, this.localBabyinfo.avatar)) {
            try {
                this.tempImgFile = File.createTempFile("temp", ".jpg", tempDir);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // String concatenation gives the file's path, and mImageUri gets the matching file Uri for
        // the camera and crop outputs.
        this.mImgPath = this.tempImgFile + "";
        if (this.tempImgFile != null) {
            this.mImageUri = Uri.fromFile(this.tempImgFile);
        }
    }

    /**
     * Does nothing once the host activity is gone or finishing. Without a custom avatar the list
     * is camera then gallery; with one, "restore default" is added first, which shifts the camera
     * and gallery indexes by one.
     */
    private void showChoice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28332")) {
            ipChange.ipc$dispatch("28332", new Object[]{this});
        } else if (!isFinishing()) {
            if (TextUtils.isEmpty(this.tempbabyAvatar)) {
                this.choosePictureMethod = new AlertDialog.Builder(getActivity()).setItems(new String[]{"相机", "照片图库"}, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28466")) {
                            ipChange.ipc$dispatch("28466", new Object[]{this, dialog, Integer.valueOf(which)});
                        } else if (which == 0) {
                            BabyInfoEditFragment.this.openCamara();
                        } else {
                            BabyInfoEditFragment.this.openGallery();
                        }
                    }
                }).create();
            } else {
                this.choosePictureMethod = new AlertDialog.Builder(getActivity()).setItems(new String[]{"恢复默认", "相机", "照片图库"}, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28831")) {
                            ipChange.ipc$dispatch("28831", new Object[]{this, dialog, Integer.valueOf(which)});
                        } else if (which == 0) {
                            // "Restore default" only clears tempbabyAvatar through
                            // setPicToView(false); the displayed icon is not reset here.
                            BabyInfoEditFragment.this.setPicToView(false);
                        } else if (which == 1) {
                            BabyInfoEditFragment.this.openCamara();
                        } else {
                            BabyInfoEditFragment.this.openGallery();
                        }
                    }
                }).create();
            }
            this.choosePictureMethod.show();
        }
    }

    private void openCamara() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28313")) {
            ipChange.ipc$dispatch("28313", new Object[]{this});
            return;
        }
        try {
            // The camera writes its full image to mImageUri and reports under code 2. The chooser
            // is dismissed only when the start succeeds; on an exception it stays open.
            Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            openCameraIntent.putExtra("output", this.mImageUri);
            getActivity().startActivityForResult(openCameraIntent, 2);
            this.choosePictureMethod.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28315")) {
            ipChange.ipc$dispatch("28315", new Object[]{this});
            return;
        }
        try {
            Intent i = new Intent("android.intent.action.PICK", null);
            i.setType("image/*");
            // Gallery picks report under code 1. The returned data Uri is then cropped into
            // mImageUri.
            getActivity().startActivityForResult(i, 1);
            this.choosePictureMethod.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkUserNickName(String userName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28249")) {
            return ((Boolean) ipChange.ipc$dispatch("28249", new Object[]{userName})).booleanValue();
        }
        // Returns true only when the whole string is made of ASCII digits, letters, underscores
        // and characters in the range 一 to 龥. "宝宝_01" passes; "bo bo" fails because of the space.
        // An empty string passes because nothing is found.
        return !Pattern.compile("[^0-9a-zA-Z_一-龥]+").matcher(userName).find();
    }

    private void hideSoftInput(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28264")) {
            ipChange.ipc$dispatch("28264", new Object[]{this, context});
            return;
        }
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(this.nickEdit.getWindowToken(), 0);
        this.IMShow = false;
    }

    private Date getDateObject(String time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28257")) {
            return (Date) ipChange.ipc$dispatch("28257", new Object[]{this, time});
        }
        Date date = null;
        try {
            // Parses with the yyyy-MM-dd format created in initData, and returns null when the
            // text does not match.
            date = this.mDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private String getDateStr(int y, int m, int d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28259")) {
            return (String) ipChange.ipc$dispatch("28259", new Object[]{this, Integer.valueOf(y), Integer.valueOf(m), Integer.valueOf(d)});
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(y);
        buffer.append("-");
        // Turns the zero-based month into one-based and pads month and day to two digits, but not
        // the year. Example: month 8 and day 15 give "...-09-15".
        int m2 = m + 1;
        if (m2 < 10) {
            buffer.append("0");
        }
        buffer.append(m2);
        buffer.append("-");
        if (d < 10) {
            buffer.append("0");
        }
        buffer.append(d);
        return buffer.toString();
    }

    private boolean isFinishing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28276")) {
            return ((Boolean) ipChange.ipc$dispatch("28276", new Object[]{this})).booleanValue();
        }
        // Treats a detached fragment the same as a finishing activity, so callers skip their UI
        // work in both cases.
        if (getActivity() == null || getActivity().isFinishing()) {
            return true;
        }
        return false;
    }

    private void showCustomDatePicker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28335")) {
            ipChange.ipc$dispatch("28335", new Object[]{this});
            return;
        }
        if (this.IMShow) {
            hideSoftInput(getActivity());
        }
        // The initial date is the edited birthday first, then the cached one, and otherwise
        // January 1 of the year three years before the current year.
        if (!TextUtils.isEmpty(this.tempbabyBirth)) {
            this.mCalendar.setTimeInMillis(Long.parseLong(this.tempbabyBirth));
        } else if (!TextUtils.isEmpty(this.localBabyinfo.birth) && !"0".equals(this.localBabyinfo.birth)) {
            this.mCalendar.setTimeInMillis(Long.parseLong(this.localBabyinfo.birth));
        } else {
            this.mCalendar.set(Calendar.getInstance().get(1) - 3, 0, 1);
        }
        BabyInfoDateFragment mDateFragment = new BabyInfoDateFragment();
        Bundle bundle = new Bundle();
        // The date fragment takes a one-based month; its callback also returns a one-based month,
        // which changeTime converts back.
        bundle.putInt("DateFragment_year", this.mCalendar.get(1));
        bundle.putInt("DateFragment_month", this.mCalendar.get(2) + 1);
        bundle.putInt("DateFragment_day", this.mCalendar.get(5));
        mDateFragment.setArguments(bundle);
        mDateFragment.setFragmentDismissCallback(new BabyInfoDateFragment.FragmentDismissCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismissCallback(int year, int monty, int day) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28362")) {
                    ipChange.ipc$dispatch("28362", new Object[]{this, Integer.valueOf(year), Integer.valueOf(monty), Integer.valueOf(day)});
                    return;
                }
                BabyInfoEditFragment.this.changeTime(year, monty, day);
            }
        });
        try {
            // Failures to show the picker, for example after the state has been saved, are only
            // logged.
            mDateFragment.show(getFragmentManager(), "customDate");
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }

    private void changeTime(int year, int monty, int day) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28246")) {
            ipChange.ipc$dispatch("28246", new Object[]{this, Integer.valueOf(year), Integer.valueOf(monty), Integer.valueOf(day)});
            return;
        }
        // set() changes only the date, so the time of day left in mCalendar from earlier use is
        // kept. A date in the future is clamped to the current moment: picking tomorrow stores
        // now's milliseconds.
        this.mCalendar.set(year, monty - 1, day);
        long timeInMillisTime = this.mCalendar.getTimeInMillis();
        if (timeInMillisTime > System.currentTimeMillis()) {
            timeInMillisTime = System.currentTimeMillis();
            this.mCalendar.setTimeInMillis(timeInMillisTime);
        }
        this.tempbabyBirth = String.valueOf(timeInMillisTime);
        // The stored value is the millisecond string, and the label is re-rendered from it as
        // yyyy-MM-dd by BabyInfoUtils.
        this.birthTv.setText(BabyInfoUtils.formatTimestamp("yyyy-MM-dd", this.tempbabyBirth));
    }

    private SpannableStringBuilder getContent(final String contentAgreement) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28253")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("28253", new Object[]{this, contentAgreement});
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The sentence must contain contentAgreement; otherwise indexOf returns -1 and setSpan
        // gets an invalid range.
        String content = getString(com.dalroria.android.R.string.read_protect_privacy);
        spannableStringBuilder.append(content);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(@NonNull View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28468")) {
                    ipChange.ipc$dispatch("28468", new Object[]{this, view});
                    return;
                }
                // Opens the protection-rules URL from OrangeConfig in a web view titled with the
                // agreement text.
                RouterUtils.openWebView(BabyInfoEditFragment.this.getActivity(), OrangeConfig.getKidsProtectionRulesUrl(), contentAgreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28469")) {
                    ipChange.ipc$dispatch("28469", new Object[]{this, textPaint});
                    return;
                }
                super.updateDrawState(textPaint);
                // The link is drawn in a fixed blue with no underline, overriding the default link
                // style after super sets it.
                textPaint.setColor(Color.parseColor("#FF1E90FF"));
                textPaint.setUnderlineText(false);
            }
        }, content.indexOf(contentAgreement), content.indexOf(contentAgreement) + contentAgreement.length(), 33);
        return spannableStringBuilder;
    }

    public void setIsHome(boolean isHome2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28329")) {
            ipChange.ipc$dispatch("28329", new Object[]{this, Boolean.valueOf(isHome2)});
            return;
        }
        this.isHome = isHome2;
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28308")) {
            ipChange.ipc$dispatch("28308", new Object[]{this});
            return;
        }
        // Stops any audio playback before the fragment pauses.
        AudioUtils.releasePlayer();
        super.onPause();
    }

    private String getHomePageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28261")) {
            return (String) ipChange.ipc$dispatch("28261", new Object[]{this});
        }
        // English-language builds report under the English home page name, and all others under
        // page_home.
        return ChildConfig.isEnglishLanguage() ? "page_newenghome" : "page_home";
    }

    private void utClick(String pageName, String fname, JSONObject value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28345")) {
            ipChange.ipc$dispatch("28345", new Object[]{this, pageName, fname, value});
            return;
        }
        // The spm is built as the fixed prefix followed by ".<page>.<fname>". Example: page_home
        // with agepop.close ends in ".page_home.agepop.close". A non-null value is sent as track
        // info.
        if (value == null) {
            UtTracker.sendClickWithSpm(pageName, "click", String.format("YOUR_SPM_ID.%s.%s", pageName, fname));
        } else {
            UtTracker.sendClickWithTrackInfo(pageName, "click", String.format("YOUR_SPM_ID.%s.%s", pageName, fname), value);
        }
    }

    private void utExpose(String pageName, String fname, JSONObject value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28347")) {
            ipChange.ipc$dispatch("28347", new Object[]{this, pageName, fname, value});
            return;
        }
        // Mirrors utClick for exposures, sent with the "showcontent" event name.
        if (value == null) {
            UtTracker.sendExposureWithSpm(pageName, "showcontent", String.format("YOUR_SPM_ID.%s.%s", pageName, fname));
        } else {
            UtTracker.sendExposureWithTrackInfo(pageName, "showcontent", String.format("YOUR_SPM_ID.%s.%s", pageName, fname), value);
        }
    }

    private void exposeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28251")) {
            ipChange.ipc$dispatch("28251", new Object[]{this});
        } else if (this.isHome) {
            utExpose(getHomePageName(), "agepop.age", null);
            utExpose(getHomePageName(), "agepop.sex", null);
            utExpose(getHomePageName(), "agepop.close", null);
            BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
            JSONObject jb = new JSONObject();
            if (babyInfo != null) {
                jb.put("birthday", babyInfo.getBirth());
                jb.put("gender", babyInfo.getGenderEx());
            }
            utExpose(getHomePageName(), "agepop.save", jb);
        }
    }

    private int getContentResId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28255")) {
            return ((Integer) ipChange.ipc$dispatch("28255", new Object[]{this})).intValue();
        }
        // Layout of the baby form that onCreateView inflates into the frame's content area.
        return com.dalroria.android.R.layout.baby_dialog;
    }

    @Override // com.yc.foundation.framework.ILayoutRes
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28262")) {
            return ((Integer) ipChange.ipc$dispatch("28262", new Object[]{this})).intValue();
        }
        // Outer dialog frame that holds the close button, the title, the two bottom buttons and
        // the content container.
        return R.layout.child_dialog_layout;
    }
}
