/*
 * Lets the user edit one nickname and save it through the baby-info service. The name arrives in
 * the "current_nickname" intent extra, and on success it goes back in the same extra with
 * RESULT_OK. onCreate fills the text field, and a TextWatcher sets mNameChanged on the first edit;
 * onBackPressed then either finishes or opens a confirm dialog whose confirm button runs
 * saveNewName. saveNewName checks characters and length, showing an alert and staying on the page
 * when it rejects a name, and otherwise sends a copy of the cached BabyInfo carrying the new name.
 * A layout listener scrolls the root view so the input stays above the soft keyboard. Every
 * method, including those of the anonymous callbacks, first checks AndroidInstantRuntime.support
 * and, when a handler exists for that id, forwards the call to $ipChange instead of running its
 * own body.
 */
package com.dalroria.android.management.nickname;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.MtopErrorInfo;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.StringUtils2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildAnimBackButton;
import com.yc.sdk.widget.ChildEditText;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 设置宝贝昵称
 */
public class NameEditActivity extends ChildBaseActivity implements View.OnClickListener {
    /**
     * Dispatch target checked by the guards of this class's own methods; each anonymous class
     * declares its own.
     */
    private static transient IpChange $ipChange;
    private ChildEditText mEditNickname;
    private ImageView mEditClear;
    private ChildAnimBackButton mBackBtn;

    /**
     * Holds the progress dialog shown while the update request runs, so onFinish can dismiss it
     * and clear the field.
     */
    private ProgressDialog processDialog;
    /**
     * Nickname read from the intent. If it is null or empty, onCreate finishes at once; otherwise
     * it seeds the edit field.
     */
    private String mCurNickname;
    /**
     * Set on any text change, including clearing the field or retyping the same name. It decides
     * whether back asks before closing.
     */
    private boolean mNameChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28592")) {
            $ipChange.ipc$dispatch("28592", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        this.initData(getIntent());
        // A missing or empty nickname leaves nothing to edit, so the page closes before its layout
        // is inflated.
        if (TextUtils.isEmpty(mCurNickname)) {
            this.finish();
            return;
        }
        pageFrame.enableTitleBar(false);
        setContentView(R.layout.activity_baby_nickname_edit);
        this.mBackBtn = (ChildAnimBackButton) findViewById(R.id.back);
        this.mEditNickname = (ChildEditText) findViewById(R.id.edit_nickname);
        this.mEditClear = (ImageView) findViewById(R.id.edit_clear);
        this.mEditNickname.setText(mCurNickname);
        // Puts the cursor after the last character of the prefilled name.
        this.mEditNickname.setSelection(mCurNickname.length());
        this.mBackBtn.setOnClickListener(this);
        this.mEditClear.setOnClickListener(this);
        this.mEditNickname.setOnClickListener(this);
        // The watcher is added after setText above, so filling in the starting name does not count
        // as an edit.
        this.mEditNickname.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "28637")) {
                    $ipChange.ipc$dispatch("28637", new Object[]{this, charSequence, start, count, after});
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "28640")) {
                    $ipChange.ipc$dispatch("28640", new Object[]{this, charSequence, start, before, count});
                    return;
                }
                mNameChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (AndroidInstantRuntime.support($ipChange, "28634")) {
                    $ipChange.ipc$dispatch("28634", new Object[]{this, editable});
                }
            }
        });

        final LinearLayout inputLayout = (LinearLayout) findById(R.id.input_layout);
        final FrameLayout rootLayout = (FrameLayout) findById(R.id.flRoot);
        // Runs on every layout pass, including when the soft keyboard opens or closes and changes
        // the visible frame.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                if (AndroidInstantRuntime.support($ipChange, "28543")) {
                    $ipChange.ipc$dispatch("28543", new Object[]{this});
                    return;
                }
                View r = getWindow().getDecorView();
                Rect rect = new Rect();
                r.getWindowVisibleDisplayFrame(rect);
                int screenHeight = ScreenUtils.getCachedScreenHeight(NameEditActivity.this);
                // A difference of zero means the visible frame reaches the cached screen height,
                // which the code treats as the keyboard being hidden.
                int heightDifference = screenHeight - rect.bottom;

                // Example: screen height 1920, a keyboard that moves rect.bottom to 1100 and an
                // input bottom of 1300 give an offset of 200, so the root scrolls up 200 px. An
                // input bottom of 900 gives -100, which is clamped to 0 so the page never scrolls
                // the other way.
                int offset = inputLayout.getBottom() - rect.bottom;
                if (heightDifference == 0) // keyboard gone
                    offset = 0;
                else if (offset < 0)
                    offset = 0;
                // Scrolling to 0 once the keyboard is gone puts the page back in its starting
                // position.
                rootLayout.scrollTo(0, offset);
            }
        });
    }

    private void initData(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "28588")) {
            $ipChange.ipc$dispatch("28588", new Object[]{this, intent});
            return;
        }
        // A null intent, or any throwable while reading the extra, leaves mCurNickname null, which
        // onCreate handles by finishing.
        if (intent != null) {
            try {
                mCurNickname = intent.getStringExtra("current_nickname");
            } catch (Throwable t) {
                Logger2.error(t.getMessage());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "28590")) {
            $ipChange.ipc$dispatch("28590", new Object[]{this, view});
            return;
        }
        // The on-screen back button goes through onBackPressed, so it gets the same unsaved-change
        // check as the system back key.
        if (mBackBtn == view) {
            this.onBackPressed();
        } else if (mEditClear == view) {
            // Clearing counts as an edit, because the TextWatcher sets mNameChanged.
            this.mEditNickname.setText("");
        } else if (mEditNickname == view) {
            // Tapping the field only reports a click event. Its spm is the page SPM followed by
            // ".nameinput.input".
            HashMap<String, String> utArgs = this.getUTPageArgs();
            utArgs.put("spm", getUTPageSPM() + ".nameinput.input");
            ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "Click_nameinput", utArgs);
        }
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "28589")) {
            $ipChange.ipc$dispatch("28589", new Object[]{this});
            return;
        }
        // Any edit made since opening leads to the save prompt rather than closing straight away.
        if (mNameChanged) {
            this.showSaveConfirmDialog();
        } else {
            this.finish();
        }
    }

    private void saveNewName() {
        if (AndroidInstantRuntime.support($ipChange, "28594")) {
            $ipChange.ipc$dispatch("28594", new Object[]{this});
            return;
        }
        // The save click is reported before validation, so rejected attempts are reported too.
        HashMap<String, String> utArgs = this.getUTPageArgs();
        utArgs.put("spm", getUTPageSPM() + ".button.namesave");
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "namesave", utArgs);

        // Only surrounding whitespace is trimmed; spaces inside the name remain and fail the
        // character check.
        String nickName = mEditNickname.getText().toString().trim();
        if (nickName == null) {
            nickName = "";
        }
        // An empty name passes the character check because find has nothing to match, so the
        // length check below is what catches it.
        if (!NameEditActivity.checkUserNickName(nickName)) {
            this.showAlertDialog(R.string.nick_save_failed);
            return;
        }

        // Accepted lengths run from 1 to 8 as StringUtils2.safeLength measures them. A 9-character
        // name shows the length error and keeps the page open.
        int nameLen = StringUtils2.safeLength(nickName);
        if (nameLen < 1) {
            this.showAlertDialog(R.string.nick_save_fill_nickname);
            return;
        } else if (nameLen > 8) {
            this.showAlertDialog(R.string.nick_save_failed_length_error);
            return;
        }

        // Without a cached BabyInfo there are no other fields to copy, so the save is refused.
        BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
        if (babyInfo == null) {
            this.showAlertDialog(R.string.nick_save_failed);
            return;
        }
        // The new object takes avatar, birth, gender, phone and timestamp from the cache, and its
        // name is then replaced; the cached instance is not changed here.
        final BabyInfo newBabyInfo = new BabyInfo();
        newBabyInfo.name = babyInfo.name;
        newBabyInfo.avatar = babyInfo.avatar;
        newBabyInfo.birth = babyInfo.birth;
        newBabyInfo.gender = babyInfo.gender;
        newBabyInfo.phone = babyInfo.phone;
        newBabyInfo.timestamp = babyInfo.timestamp;
        newBabyInfo.name = nickName;
        SdkServiceLocator.getBabyInfo().update(newBabyInfo, true, new IBabyInfo.CallBack() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onFinish() {
                if (AndroidInstantRuntime.support($ipChange, "28607")) {
                    return (Boolean) $ipChange.ipc$dispatch("28607", new Object[]{this});
                }
                // Once the activity is finishing, the progress dialog is left alone and false is
                // returned.
                if (isFinishing()) {
                    return false;
                }
                if (processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                    processDialog = null;
                    return true;
                }
                return true;
            }

            @Override
            public void onShowNetProcess() {
                if (AndroidInstantRuntime.support($ipChange, "28608")) {
                    $ipChange.ipc$dispatch("28608", new Object[]{this});
                    return;
                }
                // The indeterminate dialog is stored in processDialog so that onFinish can dismiss
                // it later.
                processDialog = ProgressDialog.show(NameEditActivity.this, null, "正在保存宝贝信息...", true);
                showFullscreenDialog(processDialog);
            }

            @Override
            public void onSuccess() {
                if (AndroidInstantRuntime.support($ipChange, "28609")) {
                    $ipChange.ipc$dispatch("28609", new Object[]{this});
                    return;
                }
                ChildUtils.showTips("宝贝信息更新成功");
                Intent intent = new Intent();
                // The caller receives the saved name under the same extra key that was used to
                // pass the name in.
                intent.putExtra("current_nickname", newBabyInfo.name);
                setResult(Activity.RESULT_OK, intent);
                NameEditActivity.this.finish();
            }

            @Override
            public void onFail(MtopException e) {
                if (AndroidInstantRuntime.support($ipChange, "28605")) {
                    $ipChange.ipc$dispatch("28605", new Object[]{this, e});
                    return;
                }
                // Having no connection takes priority over any server error code. For
                // FAIL_BIZ_NICK_CHECK the server's message is shown if there is one, otherwise a
                // fixed text; any other failure shows a generic save-failed tip. The page stays
                // open in every case so the user can try again.
                if (!MtopErrorInfo.hasInternet()) {
                    ChildUtils.showTips(R.string.nonetworkerror);
                } else if (e != null && "FAIL_BIZ_NICK_CHECK".equals(e.getCode())) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ChildUtils.showTips(e.getMessage());
                    } else {
                        ChildUtils.showTips("这个昵称不能用哦，换一个吧～");
                    }
                } else {
                    ChildUtils.showTips("宝贝信息保存失败");
                }
            }
        }, this);
    }

    private void showSaveConfirmDialog() {
        if (AndroidInstantRuntime.support($ipChange, "28597")) {
            $ipChange.ipc$dispatch("28597", new Object[]{this});
            return;
        }
        // Confirm tries to save, and if validation fails the page stays open. Cancel throws away
        // the edit and closes the page. onClose takes no action, so the page stays open.
        DialogBuilder.create(this)
                .setTitle(getString(R.string.friendly_tips_title))
                .setContentText(getString(R.string.baby_info_save_confirm))
                .setTitleResIds(R.string.baby_info_save_no, R.string.baby_info_save_yes)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "28603")) {
                            $ipChange.ipc$dispatch("28603", new Object[]{this, dialog});
                            return;
                        }
                        saveNewName();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "28600")) {
                            $ipChange.ipc$dispatch("28600", new Object[]{this, dialog});
                            return;
                        }
                        NameEditActivity.this.finish();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "28601")) {
                            $ipChange.ipc$dispatch("28601", new Object[]{this, dialog});
                        }
                    }
                }).show();
    }

    private void showAlertDialog(@StringRes int messResId) {
        if (AndroidInstantRuntime.support($ipChange, "28595")) {
            $ipChange.ipc$dispatch("28595", new Object[]{this, messResId});
            return;
        }
        // Single-button notice used for each rejection in saveNewName; it does not close the page.
        DialogBuilder.create(this)
                .setTitle(getString(R.string.friendly_tips_title))
                .setContentText(getString(messResId))
                .setTitleText(getString(R.string.yes_i_known))
                .show();
    }

    @NonNull
    @Override
    public String getUTPageName() {
        if (AndroidInstantRuntime.support($ipChange, "28583")) {
            return (String) $ipChange.ipc$dispatch("28583", new Object[]{this});
        }
        // Also passed as the page name to each utControlClick call in this class.
        return "Page_Xkid_portraitedit_nameedit";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        if (AndroidInstantRuntime.support($ipChange, "28585")) {
            return (String) $ipChange.ipc$dispatch("28585", new Object[]{this});
        }
        // Prefix for the spm values built in onClick and saveNewName.
        return IUTBase.SITE + ".Page_Xkid_portraitedit_nameedit";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (AndroidInstantRuntime.support($ipChange, "28580")) {
            return (HashMap<String, String>) $ipChange.ipc$dispatch("28580", new Object[]{this});
        }
        // A new map is returned on each call, so the spm entry a caller adds does not carry over
        // to the next event.
        return new HashMap<String, String>();
    }

    private static boolean checkUserNickName(String nickName) {
        if (AndroidInstantRuntime.support($ipChange, "28579")) {
            return (Boolean) $ipChange.ipc$dispatch("28579", new Object[]{nickName});
        }
        // Matches one or more characters outside digits, ASCII letters, underscore and the range
        // U+4E00 to U+9FA5; finding any such run rejects the name. Example: "ab_12" has no match
        // and passes, while "a b" matches the space and fails.
        String regex = "[^0-9a-zA-Z_\u4e00-\u9fa5]+";
        Pattern pattern = Pattern.compile(regex);
        java.util.regex.Matcher m = pattern.matcher(nickName);
        return !m.find();
    }
}
