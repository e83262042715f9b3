/*
 * Collects feedback from three text fields and sends it as an asynchronous network request. Text
 * watchers copy each field's trimmed text into a matching string field as the user types, so the
 * click handler reads those cached strings rather than the views. Tapping save plays a click
 * sound, rejects an empty description, passes a throttle check and then builds the request. The
 * result callback shows a toast on the main thread and closes the activity on success. Tapping the
 * background hides the keyboard, and the back button closes the activity.
 */
package com.dalroria.android.Setting;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.Profile;
import com.draralor.utils.TextWatcherImpl;
import com.youku.player.util.PlayerUtil;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;

import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class FeedbackFragment extends DalroRiaBaseFragment implements View.OnClickListener {
    private View rootView2;
    private ImageView backButton;
    private TextView saveButton;
    /**
     * Stays null until the description is first edited; validateInput treats null and empty alike,
     * so saving without typing shows the empty-content toast.
     */
    private String descContent;
    private EditText descEditText, videoNameEditText, contactEditText;
    private String contactInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void loadData() {
        // Views are looked up and every click listener and text watcher is attached here, so the
        // cached strings only start updating after loadData has run.
        rootView2 = findChildView(R.id.root_view);
        backButton = (ImageView) findChildView(R.id.feedback_back);
        saveButton = (TextView) findChildView(R.id.feedback_save);
        descEditText = (EditText) findChildView(R.id.feedback_desc_content);
        videoNameEditText = (EditText) findChildView(R.id.feedback_video_name);
        contactEditText = (EditText) findChildView(R.id.feedback_contact_content);

        rootView2.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        descEditText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because the text is trimmed, whitespace-only input is stored as an empty string,
                // which validateInput then rejects just like no input.
                if (TextUtils.isEmpty(descEditText.getText())) {
                    descContent = "";
                } else {
                    descContent = descEditText.getText().toString().trim();
                }
            }
        });
        videoNameEditText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(videoNameEditText.getText())) {
                    videoName = "";
                } else {
                    videoName = videoNameEditText.getText().toString().trim();
                }
            }
        });
        contactEditText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(contactEditText.getText())) {
                    contactInfo = "";
                } else {
                    contactInfo = contactEditText.getText().toString().trim();
                }
            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onRetry2() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * Optional video name, cached by its watcher like the other fields and left out of the
     * feedback content while null or empty.
     */
    private String videoName;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The root view is clickable so that tapping outside the fields dismisses the soft
            // keyboard.
            case R.id.root_view:
                hideKeyboard();
                break;
            case R.id.feedback_back:
                //播放点击音效
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                getActivity().finish();
                break;
            case R.id.feedback_save:
                //播放点击音效
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                // Validation runs before the throttle check, so an empty submission returns here
                // without reaching submitFeedback.
                if (!validateInput()) {
                    return;
                }

                // throttles repeated submissions
                if (Util.isClickAllowed("sendFeedback", 200L)) {
                    submitFeedback();
                }
                break;
        }
    }

    private void submitFeedback() {
        MtopRequest req = new MtopRequest();
        req.setApiName("com.taobao.client.user.feedback2");
        req.setVersion("1.0");
        req.setNeedEcode(true);

        HashMap data = new HashMap();
        data.put("apptype", "xxyk_android");
        // Any connection that Util.isWifi does not report as Wi-Fi is labelled "3g".
        String networkType = "";
        if (Util.isWifi()) {
            networkType = "wifi";
        } else {
            networkType = "3g";
        }
        // Colon-separated device summary: version name, OS release, model, one empty field,
        // network type, device id, guid, then five trailing empty fields, for example
        // "2.0:9:ModelX::wifi:D1:G1:::::".
        String appInfo = com.draralor.utils.Util.getVersionName(getContext())
                + ":" + android.os.Build.VERSION.RELEASE + ":" + android.os.Build.MODEL + "::"
                + networkType + ":"
                + Util.getDeviceId(getContext()) + ":"
                + com.draralor.utils.Util.getGuid() + ":::::";
        data.put("appInfo", appInfo);
        // The content always starts with the labelled description, and each optional field is
        // appended after a " | " separator only when non-empty, so a description plus contact
        // gives two segments.
        StringBuilder sb = new StringBuilder();
        sb.append("反馈内容：" + descContent);
        if (!TextUtils.isEmpty(videoName)) {
            sb.append(" | 举报视频：" + videoName);
        }
        if (!TextUtils.isEmpty(contactInfo)) {
            sb.append(" | 联系方式：" + contactInfo);
        }

        data.put("content", sb.toString());
        req.setData(ReflectUtil.b(data));

        DalroRiaApplication.instanceYouku
                .a(req, Profile.getChannelId())
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent finishEvent, Object o) {
                        try {
                            if (finishEvent.a().isApiSuccess()) {
                                // Toasts are posted to the main looper so they run on the UI
                                // thread, whatever thread delivers this callback.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        Utils.showToastText("我们已收到了您的反馈");
                                    }
                                });
                                // On success the activity is finished and the feedback screen
                                // closes; on failure it stays open with the typed text so the user
                                // can try again.
                                getActivity().finish();
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        Utils.showToastText("反馈失败，请稍后重试");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception while reading the result counts as a failure and shows
                            // the same retry toast.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Utils.showToastText("反馈失败，请稍后重试");
                                }
                            });
                        }
                    }
                })
                .asyncRequest();
    }

    private boolean validateInput() {
        // Only the description is required; the video name and contact fields are optional.
        if (TextUtils.isEmpty(descContent)) {
            Utils.showToastText("内容不能为空!");
            return false;
        }
        return true;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard through the description field's window token, and a flags value of 0
        // hides it however it was shown.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descEditText.getWindowToken(), 0);
    }
}
