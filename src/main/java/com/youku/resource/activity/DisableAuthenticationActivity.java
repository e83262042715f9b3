/*
 * Collects a user's name and ID card number, checks both locally, and sends them in an
 * asynchronous MTOP request whose response decides whether the user is confirmed as having an eye
 * disability. Text watchers copy each edit box into the idNumber and name fields. The verify
 * button checks those fields with verifyName and isLegalId, and only when both pass does
 * checkAccessible start the request and show the loading indicator. The response listener moves
 * back to the UI thread and calls handleSuccess or handleFailed, which show the result and take
 * the form out of focus and accessibility order. resetUI undoes that so the user can try again.
 */
package com.youku.resource.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.mtop.MtopHolder;
import com.youku.mtop.common.SystemInfo;
import com.youku.resource.widget.YKLoading;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DisableAuthenticationActivity extends FragmentActivity {

    private static final String TAG = "DisableAuthentication";

    private TextView maintitle;

    private TextView infotext;

    private EditText editName;

    private EditText editId;

    private Button authButton;

    private TextView resultText;

    private Button reauthButton;

    private Button contractButton;

    private View resultBg;

    private YKLoading ykLoading;

    /**
     * Latest text of the ID field, copied on every change. It is null until the user types, so
     * clicking verify at once reports both inputs as wrong.
     */
    private String idNumber;

    /**
     * Latest text of the name field, kept the same way as idNumber and read by the click handler
     * and by doMtopIconRequest.
     */
    private String name;

    /**
     * Optional text from the authsuccessmsg query parameter of the launching URI. When it is null,
     * the result text falls back to the built-in three-second notice.
     */
    private String authSuccessMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disable_auth_layout);
        maintitle = findViewById(R.id.maintitle);
        infotext = findViewById(R.id.info_text);
        editName = (EditText) findViewById(R.id.edit_name);
        editId = (EditText) findViewById(R.id.edit_id);
        authButton = (Button) findViewById(R.id.auth_button);
        resultText = (TextView) findViewById(R.id.result_text);
        reauthButton = (Button) findViewById(R.id.reauth_button);
        contractButton = (Button) findViewById(R.id.contract_button);
        resultBg = findViewById(R.id.result_bg);
        ykLoading = findViewById(R.id.loading);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                authSuccessMsg = uri.getQueryParameter("authsuccessmsg");
            }
        }

        if (editId != null) {
            // onTextChanged receives the full new content, so the field always mirrors what is
            // shown, including an empty string after the user deletes everything.
            editId.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        idNumber = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
            );
        }

        if (editName != null) {
            editName.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        name = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
            );
        }

        if (authButton != null) {
            authButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The four branches cover every pass/fail combination, so exactly one runs
                        // per click. An invalid field is cleared both in its edit box and in its
                        // mirror field. setText("") also fires the watcher, which then stores an
                        // empty string, and the validators reject that just like null.
                        if (isLegalId(idNumber) && verifyName(name)) {
                            checkAccessible(name, idNumber);
                        } else if (!isLegalId(idNumber) && verifyName(name)) {
                            Toast.makeText(DisableAuthenticationActivity.this, "身份证号输入有错，请重新输入", Toast.LENGTH_LONG).show();
                            idNumber = null;
                            editId.setText("");
                            editId.requestFocus();
                        } else if (!verifyName(name) && isLegalId(idNumber)) {
                            Toast.makeText(DisableAuthenticationActivity.this, "姓名仅支持输入汉字，请重新输入", Toast.LENGTH_LONG).show();
                            name = null;
                            editName.setText("");
                            editName.requestFocus();
                        } else if (!verifyName(name) && !isLegalId(idNumber)) {
                            Toast.makeText(DisableAuthenticationActivity.this, "您输入的姓名和身份证号均有错误，请重新输入", Toast.LENGTH_LONG).show();
                            idNumber = null;
                            editId.setText("");
                            name = null;
                            editName.setText("");
                        }
                    }
                }
            );
        }
        if (reauthButton != null) {
            reauthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetUI();
                }
            });
        }

        if (contractButton != null) {
            contractButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in and leaves
                    // placing the call to the user, so no call permission is needed.
                    Intent dialIntent = new Intent("android.intent.action.DIAL");
                    String number = "4001234567";
                    dialIntent.setData(Uri.parse("tel:" + number));
                    startActivity(dialIntent);
                }
            });
        }
    }

    /**
     * Starts the bind request before showing the loading state. The request is asynchronous and
     * its results are posted back to the UI thread, so the view changes below run first. The
     * verify button is disabled here and only resetUI enables it again. The name and idNumber
     * arguments are not read, because the request takes the fields of the same names.
     */
    private void checkAccessible(String name, String idNumber) {
        doMtopIconRequest();
        resultBg.setVisibility(View.VISIBLE);
        authButton.setEnabled(false);
        if (ykLoading != null) {
            ykLoading.setVisibility(View.VISIBLE);
            ykLoading.startAnimation();
        }
        // 短暂隐藏身份证输入框，100ms 后重新显示
        editId.setVisibility(View.INVISIBLE);
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here because this method runs from a click listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editId.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Shows the success text, hands screen reader focus to it, locks the form, announces the
     * result in-process and closes the activity after a delay. Unlike handleFailed, it never shows
     * the retry or contact buttons.
     */
    private void handleSuccess() {
        resultBg.setVisibility(View.VISIBLE);
        resultText.setText("认证成功\n" + ((authSuccessMsg != null) ? authSuccessMsg : "3秒后将自动前往无障碍内容"));
        resultText.setContentDescription("认证成功" + ((authSuccessMsg != null) ? authSuccessMsg : "3秒后将自动前往无障碍内容"));
        resultText.setVisibility(View.VISIBLE);
        resultText.setFocusable(true);
        resultText.setClickable(true);
        resultText.requestFocus();
        // Giving the result text input focus and then accessibility focus makes a screen reader
        // move to it and read the content description set above, which has no line break.
        resultText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        resultText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        // The form views drop out of focus and accessibility order, so a screen reader cannot
        // leave the result and land on the old form.
        maintitle.setClickable(false);
        maintitle.setFocusable(false);
        maintitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        editName.setClickable(false);
        editName.setFocusable(false);
        editName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        editId.setClickable(false);
        editId.setFocusable(false);
        editId.setEnabled(false);
        editId.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        infotext.setClickable(false);
        infotext.setFocusable(false);
        infotext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        authButton.setClickable(false);
        authButton.setFocusable(false);
        authButton.setEnabled(false);
        authButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        Intent intent = new Intent();
        // Only receivers registered with LocalBroadcastManager in the same process see this
        // action.
        intent.setAction("AccessbilityAuthSuccess");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The three-second delay matches the default message. The activity closes after it even
        // when a custom authSuccessMsg is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    /**
     * Shows the server's reason or the default failure text and reveals the retry and contact
     * buttons instead of closing. The form is locked the same way as on success, so only those two
     * buttons and the result text stay reachable until resetUI runs.
     */
    private void handleFailed(String fail) {
        resultBg.setVisibility(View.VISIBLE);
        resultText.setText(fail);
        resultText.setContentDescription(fail);
        resultText.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);
        resultText.setFocusable(true);
        resultText.setClickable(true);
        resultText.requestFocus();
        resultText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        resultText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        reauthButton.setVisibility(View.VISIBLE);
        reauthButton.setFocusable(true);
        reauthButton.setClickable(true);
        contractButton.setVisibility(View.VISIBLE);
        contractButton.setFocusable(true);
        contractButton.setClickable(true);

        maintitle.setClickable(false);
        maintitle.setFocusable(false);
        maintitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        editName.setClickable(false);
        editName.setFocusable(false);
        editName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        editId.setClickable(false);
        editId.setFocusable(false);
        editId.setEnabled(false);
        editId.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        infotext.setClickable(false);
        infotext.setFocusable(false);
        infotext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        authButton.setClickable(false);
        authButton.setFocusable(false);
        authButton.setEnabled(false);
        authButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Reverses handleFailed: the buttons and result area are hidden, and every form view becomes
     * clickable, focusable and visible to accessibility again, with focus going to the name field.
     * The result text is set to the success wording while hidden, and the next handleFailed or
     * handleSuccess overwrites it before it shows. The stored name and idNumber are kept, so
     * resubmitting without edits sends the same values.
     */
    private void resetUI() {
        reauthButton.setVisibility(View.INVISIBLE);
        reauthButton.setFocusable(false);
        reauthButton.setClickable(false);
        contractButton.setVisibility(View.INVISIBLE);
        contractButton.setFocusable(false);
        contractButton.setClickable(false);
        resultText.setText("认证成功\n" + ((authSuccessMsg != null) ? authSuccessMsg : "3秒后将自动前往无障碍内容"));
        resultText.setVisibility(View.INVISIBLE);
        resultText.setFocusable(false);
        resultText.setClickable(false);
        resultBg.setVisibility(View.INVISIBLE);
        maintitle.setClickable(true);
        maintitle.setFocusable(true);
        maintitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        editName.setClickable(true);
        editName.setFocusable(true);
        editName.setEnabled(true);
        editName.setFocusableInTouchMode(true);
        editName.requestFocus();
        editName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        editId.setClickable(true);
        editId.setFocusable(true);
        editId.setEnabled(true);
        editId.setFocusableInTouchMode(true);
        editId.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        infotext.setClickable(true);
        infotext.setFocusable(true);
        infotext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        authButton.setClickable(true);
        authButton.setFocusable(true);
        authButton.setEnabled(true);
        authButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Accepts only characters in the CJK range U+4E00 to U+9FA5. If the name contains a middle dot
     * or bullet, it must have exactly one such separator with at least one CJK character on each
     * side. So a two-character Chinese name passes, and so does the same name with one middle dot
     * between the characters. Two separators in a row fail, Latin letters fail, and null or empty
     * returns false.
     */
    public static boolean verifyName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        if (name.contains("·") || name.contains("•")) {
            return name.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
        }
        return name.matches("^[\\u4e00-\\u9fa5]+$");
    }

    /**
     * Checks only the shape: 15 digits, or 17 digits followed by a digit or X. Uppercasing first
     * lets a trailing lowercase x pass. No checksum, region or birth date is checked, so any 18
     * digits pass, while a 16-digit string matches neither alternative.
     */
    public static boolean isLegalId(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        id = id.toUpperCase();
        return id.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    /**
     * Sends idNumber, name and a serialized SystemInfo to the bind API and returns the id of the
     * request started by asyncRequest. The listener may run off the main thread, so every result
     * path posts its view updates through runOnUiThread and stops the loading animation before
     * showing the result.
     */
    private ApiID doMtopIconRequest() {
        Mtop mtopInstance = MtopHolder.getMtopInstance();
        String ttid = MtopHolder.getTtid();
        SystemInfo systemInfo = new SystemInfo();
        Map<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("idCardNo", idNumber);
        paramsMap.put("name", name);
        paramsMap.put("system_info", systemInfo.toString());
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.tp.cndp.user.bind");
        request.setNeedEcode(false);
        request.setVersion("1.0");
        // ReflectUtil flattens the parameter map into the request's data string.
        request.setData(ReflectUtil.convertMapToDataStr(paramsMap));
        return mtopInstance.build(request, ttid).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                // Success needs both an API-level success and a true data.hasEyeDisability. If the
                // inner data object lacks a boolean hasEyeDisability, getBoolean throws and the
                // catch below shows the generic failure. If the outer data key is missing, the
                // else branch runs and shows detailedReason when the response has one.
                if (event.getMtopResponse().isApiSuccess()) {
                    JSONObject data = event.getMtopResponse().getDataJsonObject();
                    try {
                        if (data.has("data") && data.getJSONObject("data").getBoolean("hasEyeDisability")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ykLoading.stopAnimation();
                                    ykLoading.setVisibility(View.GONE);
                                    handleSuccess();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ykLoading.stopAnimation();
                                    ykLoading.setVisibility(View.GONE);
                                    try {
                                        // detailedReason is read from the same top-level object
                                        // that holds the data key, not from inside data.
                                        handleFailed(data.has("detailedReason") ? data.getString("detailedReason") : "认证失败请重新检查信息");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ykLoading.stopAnimation();
                                ykLoading.setVisibility(View.GONE);
                                handleFailed("认证失败请重新检查信息");
                            }
                        });
                    }
                } else {
                    // Any response that is not an API success shows the generic failure message
                    // without reading the body.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ykLoading.stopAnimation();
                            ykLoading.setVisibility(View.GONE);
                            handleFailed("认证失败请重新检查信息");
                        }
                    });
                }
            }
        }).asyncRequest();
    }
}
