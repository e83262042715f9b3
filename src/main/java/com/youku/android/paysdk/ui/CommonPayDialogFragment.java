/*
 * Shows a Weex payment page inside a full-screen, frameless dialog fragment. A caller passes pay
 * parameters to setBuiness. That method rewrites them through initIntent into the payParamsEntity
 * field, keeps the design width and height, stores the pay type and then shows the dialog on the
 * current FragmentActivity. When the view is created, onCreateView sizes the top spacer from the
 * stored width and height. It then loads the "weexUrl" built from payParamsEntity into the pay
 * view. setBuiness must run before the view is created, because onCreateView reads the fields it
 * fills.
 */
package com.youku.android.paysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.entity.PayServiceParamsEntity;
import com.dalroria.android.R;

import java.util.HashMap;

public class CommonPayDialogFragment extends DialogFragment {

    private CommonPayView payView;
    private PayParamsEntity payParamsEntity;
    /**
     * Design width and height of the pay page. Only their ratio is used, and initIntent replaces
     * them with the "width" and "height" JSON values when present.
     */
    private int width = 750;
    private int height = 900;
    private String pagekey = "vip.trade.order.render.default";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DuobaoDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        // Tapping outside the content cancels the dialog. The window is then stretched to match
        // its parent in both directions, so the inflated layout decides where the spacer and pay
        // view sit.
        getDialog().setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pay_common_view, container, false);
        LinearLayout upare = view.findViewById(R.id.upare);
        payView = view.findViewById(R.id.vip_pay_view);
        // Without a parent container, the current activity from PayApplication supplies the
        // context. If that is also null, the spacer keeps its layout height, but the URL is still
        // built and loaded.
        Context context;
        if (container != null) {
            context = container.getContext();
        } else {
            context = PayApplication.getInstance().getCurrentActivity();
        }
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            float oldwidth = width;
            float oldhight = height;
            // screenHeights is height/width times the screen width, and the spacer gets the screen
            // height minus that. Example: with 750 by 900 on a 1080 by 2340 screen, 900/750 × 1080
            // = 1296, so the spacer is 2340 − 1296 = 1044 pixels tall.
            float screenHeights = (oldhight / oldwidth) * screenWidth;
            screenHeight = (int) (screenHeight - screenHeights);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, screenHeight);
            upare.setLayoutParams(layoutParams1);
        }

        HashMap<String, String> parsParams = PayUiManager.getInstance().buildWeexParamsFromEntity(context, payParamsEntity);
        // A null parameter map leaves the URL empty, and that empty string is still passed to
        // loadUrl.
        String url = "";
        if (parsParams != null) {
            url = parsParams.get("weexUrl");
        }
        payView.loadUrl(url, null, null);
        return view;

    }

    /**
     * Order matters here. Parameters under PARAMS are rewritten first, then the pay type is stored
     * in PayRegisterManager, and only then is the dialog shown, so onCreateView sees the rebuilt
     * entity. If PARAMS is missing, payParamsEntity keeps its earlier value, which is null on a
     * new fragment. If the current activity is not a FragmentActivity, nothing is shown.
     */
    public void setBuiness(PayParamsEntity payParamsEntity, PayRegiestConstant type) {
        if (payParamsEntity != null && payParamsEntity.getParamsEnum() != null && payParamsEntity.getParamsEnum().get(PayParamsEnum.PARAMS) != null) {
            initIntent(payParamsEntity.getParamsEnum().get(PayParamsEnum.PARAMS).toString());
        }
        PayRegisterManager.getInstance().setCurrentType(type);

        Activity activity = PayApplication.getInstance().getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            this.show(((FragmentActivity) activity).getSupportFragmentManager(), "commonPayview");
        } else if (activity instanceof AppCompatActivity) {
            this.show(((AppCompatActivity) activity).getSupportFragmentManager(), "commonPayview");
        }

    }

    /**
     * Parses the PARAMS JSON into a PayServiceParamsEntity and copies the optional pagekey, width
     * and height into fields. It then appends preSpm and preScm to the entity's tags.
     */
    private void initIntent(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        PayServiceParamsEntity payParamsEntity = JSON.parseObject(params, PayServiceParamsEntity.class);
        if (JSON.parseObject(params).containsKey("pagekey")) {
            pagekey = JSON.parseObject(params).getString("pagekey");
        }
        if (JSON.parseObject(params).containsKey("width")) {
            width = JSON.parseObject(params).getIntValue("width");
        }
        if (JSON.parseObject(params).containsKey("height")) {
            height = JSON.parseObject(params).getIntValue("height");
        }
        // Tags are joined with commas and carry "spm*" and "scm*" prefixes. Existing tags "a" with
        // preSpm "x" and preScm "y" become "a,spm*x,scm*y". With no existing tags the result is
        // "spm*x,scm*y".
        if (payParamsEntity != null) {
            if (JSON.parseObject(params).containsKey("preSpm")) {
                if (!TextUtils.isEmpty(payParamsEntity.getTags())) {
                    payParamsEntity.setTags(payParamsEntity.getTags() + "," + "spm*" + JSON.parseObject(params).getString("preSpm"));
                } else {
                    payParamsEntity.setTags("spm*" + JSON.parseObject(params).getString("preSpm"));
                }
            }
            if (JSON.parseObject(params).containsKey("preScm")) {
                if (!TextUtils.isEmpty(payParamsEntity.getTags())) {
                    payParamsEntity.setTags(payParamsEntity.getTags() + "," + "scm*" + JSON.parseObject(params).getString("preScm"));
                } else {
                    payParamsEntity.setTags("scm*" + JSON.parseObject(params).getString("preScm"));
                }
            }
        }

        // Replaces any earlier entity with a new one holding only the re-serialized parameters and
        // the WEEX_URL from PayUrlConfig. Other keys in the caller's params map are therefore not
        // carried over.
        this.payParamsEntity = new PayParamsEntity();
        HashMap<PayParamsEnum, Object> paramsEntityHashMap = new HashMap<>();
        paramsEntityHashMap.put(PayParamsEnum.PARAMS, JSON.toJSONString(payParamsEntity));
        paramsEntityHashMap.put(PayParamsEnum.WEEX_URL, PayUrlConfig.getBpPayPageUrl());
        this.payParamsEntity.setParamsEnum(paramsEntityHashMap);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
