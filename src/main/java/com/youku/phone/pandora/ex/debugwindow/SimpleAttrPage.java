/*
 * Floating panel that shows attribute details for one inspected view and offers actions on it:
 * copy or share the info text, preview an image or copy text depending on the view's class, act on
 * the view's parent, open JSON data in a viewer, and toggle a selection mode. Callers fill its
 * state through the setters, then call refreshTypeLabel and showInfo, which read that state.
 * resetDataViewer clears the JSON state between selections. Every tap goes through onClick, which
 * dispatches by comparing the clicked view with the stored widgets.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.a_2;
import com.didichuxing.doraemonkit.ui.base.b_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.UiUtils;
import com.youku.phone.pandora.ex.ui.activity.TransActivity;

import tech.ralvevan.pandora.inspector.SimpleOperableView;
import tech.ralvevan.pandora.ui.jsonview.view.MoveInterceptRLayout;

public class SimpleAttrPage extends BaseFloatPage implements View.OnClickListener {

    private View targetView;
    private View closeView;
    private View parentView;
    private TextView infoTv;
    private View infoLayout;
    private TextView switchTv;

    private TextView typeTv;

    private View dataLayout;
    private View itemDataTv;
    private View componentDataTv;

    private String currentItemData;
    private String currentCompontentData;


    private String currentImgUrl;
    private String text;


    /**
     * currentImgUrl is read at click time, so the bundle carries the latest value passed to
     * setCurrentImgUrl, under the key "url".
     */
    private View.OnClickListener showImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            b_2 config = new b_2(ImagePreviewFloatPage.class);
            config.mode = 1;
            Bundle data = new Bundle();
            data.putString("url", currentImgUrl);
            config.bundle = data;
            a_2.a().a(config);
        }
    };

    /**
     * Copies the field text as it is at click time. refreshTypeLabel attaches this listener only
     * to TextView targets.
     */
    private View.OnClickListener copyTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiUtils.copyToClipboard(v.getContext(), "文本信息", text);
        }
    };


    /**
     * Set in onCreate. The drag listener needs it to apply changed layout params to the window.
     */
    protected WindowManager mWindowManager;


    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.pd_layout_view_simple_attr, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        MoveInterceptRLayout mCheckView = view.findViewById(R.id.ui_check_view);
        // Drag offsets are added to the current position, so a drag of 10 px right and 5 px up
        // changes x by +10 and y by -5. updateViewLayout must follow, because changing the params
        // alone does not move the window.
        mCheckView.setOnViewMoveListener(new MoveInterceptRLayout.OnViewMoveListener() {
            @Override
            public void onMove(int x, int y, int offsetX, int offsetY) {
                getLayoutParams().x += offsetX;
                getLayoutParams().y += offsetY;
                mWindowManager.updateViewLayout(getRootView(), getLayoutParams());
            }
        });
        infoLayout = view.findViewById(R.id.ui_info_layout);
        infoTv = view.findViewById(R.id.ui_info);
        typeTv = view.findViewById(R.id.ui_view_type);
        //切换选择区域按钮
        switchTv = view.findViewById(R.id.ui_switch);
        switchTv.setOnClickListener(this);
        parentView = view.findViewById(R.id.ui_parent);
        parentView.setOnClickListener(this);

        infoTv.setOnClickListener(this);
        // A long press copies the info text, and a short tap shares it in onClick. Returning true
        // consumes the long press, so the click does not also fire.
        infoTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.copyToClipboard(infoTv.getContext(), "详细信息", infoTv.getText());
                return true;
            }
        });

        closeView = view.findViewById(R.id.ui_close);
        closeView.setOnClickListener(this);

        dataLayout = view.findViewById(R.id.ui_data_layout);
        itemDataTv = view.findViewById(R.id.ui_item_data);
        itemDataTv.setOnClickListener(this);
        componentDataTv = view.findViewById(R.id.ui_component_data);
        componentDataTv.setOnClickListener(this);
    }

    /**
     * A selected switch means selection mode is on. Turning it off broadcasts the close action.
     * Turning it on calls a_2.a().jn(true) and starts TransActivity with param1 16;
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context. Both
     * branches hide the info panel and flip the selected state.
     */
    private void onSwitchClick(View v) {
        boolean currentState = switchTv.isSelected();
        if (currentState) {
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(
                    new Intent("com.youku.phone.pandora.ex.ui.activity.TransActivity.close"));
        } else {
            tech.ralvevan.pandora.a_2.a().jn(true);
            Intent it = new Intent(v.getContext(), TransActivity.class).putExtra("param1", 16);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(it);
        }
        infoLayout.setVisibility(View.GONE);
        switchTv.setSelected(!currentState);
    }

    /**
     * Null or empty JSON does nothing. The key is the decimal string of the JSON's hashCode, so a
     * hash of -42 gives "-42", and equal strings always give the same key. The viewer page is
     * looked up by the "jsonView" tag after the config is passed on. instanceof is false for null,
     * so a missing page is skipped.
     */
    private void jumpToJsonViewer(String jsonObject){
        if(!TextUtils.isEmpty(jsonObject)){
            String key = "" + jsonObject.hashCode();
            tech.ralvevan.pandora.util.a_2.a().j(key, jsonObject);
            tech.ralvevan.pandora.util.a_2.XZ = jsonObject;
            b_2 config = new b_2(JsonViewerFloatPage.class);
            config.mode = 1;
            config.tag = "jsonView";
            a_2.a().a(config);
            BaseFloatPage page = a_2.a().a("jsonView");
            if(page instanceof JsonViewerFloatPage){
                ((JsonViewerFloatPage) page).setData(key);
            }
        }
    }

    /**
     * The back, home and recent-apps keys all close the page through finish. Returning true marks
     * the back press as handled.
     */
    @Override
    protected boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onHomeKeyPress() {
        finish();
    }

    @Override
    public void onRecentAppKeyPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes this page to a_2.a().a(this) without calling the base finish.
     */
    @Override
    public void finish() {
        a_2.a().a(this);
    }

    /**
     * Not focusable, so key input stays with the app underneath. No layout limits, so the window
     * can be dragged partly off screen. Top-left gravity makes the x and y changed by dragging
     * offsets from the screen's top-left corner.
     */
    @Override
    protected void onLayoutParamsCreated(WindowManager.LayoutParams layoutParams) {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    protected void onCreate(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Requires setTargetView first, because targetView is dereferenced. isAssignableFrom also
     * matches subclasses, and the image test runs first. Any other view gets an empty label and a
     * null listener, which clears the action left from the previous target.
     */
    public void refreshTypeLabel() {
        Class<?> viewType = targetView.getClass();
        Class<TUrlImageView> TUrlImageViewClass = TUrlImageView.class;
        Class<TextView> TextViewClass = TextView.class;
        if (TUrlImageViewClass.isAssignableFrom(viewType)) {
            typeTv.setText("图片");
            typeTv.setOnClickListener(showImageClickListener);
        } else if (TextViewClass.isAssignableFrom(viewType)) {
            typeTv.setText("复制文本");
            typeTv.setOnClickListener(copyTextClickListener);
        } else {
            typeTv.setText("");
            typeTv.setOnClickListener(null);
        }
    }

    /**
     * Call this before feeding data for a new selection. showInfo never hides the data buttons, so
     * without a reset the buttons for the previous view's JSON would stay visible.
     */
    public void resetDataViewer() {
        dataLayout.setVisibility(View.GONE);
        itemDataTv.setVisibility(View.GONE);
        componentDataTv.setVisibility(View.GONE);
        currentItemData = null;
        currentCompontentData = null;
    }

    /**
     * Each data button appears only when its string is non-empty, and the shared dataLayout
     * appears if either string is. Marking the switch selected means the next switch tap takes the
     * close branch of onSwitchClick.
     */
    public void showInfo(StringBuilder info) {
        infoLayout.setVisibility(View.VISIBLE);
        switchTv.setSelected(true);
        infoTv.setText(info.toString());

        if(!TextUtils.isEmpty(currentItemData)){
            dataLayout.setVisibility(View.VISIBLE);
            itemDataTv.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(currentCompontentData)){
            dataLayout.setVisibility(View.VISIBLE);
            componentDataTv.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentItemData(String currentItemData) {
        this.currentItemData = currentItemData;
    }

    public void setCurrentComponentData(String currentCompontentData) {
        this.currentCompontentData = currentCompontentData;
    }

    public void setCurrentImgUrl(String currentImgUrl) {
        this.currentImgUrl = currentImgUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    private SimpleOperableView operableView;
    public void setOperableView(SimpleOperableView operableView){
        this.operableView = operableView;
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        if(v == switchTv){
            onSwitchClick(switchTv);
        }else if(v == parentView){
            // The parent must be a View, not a ViewParent of another kind such as the one above a
            // window's root. The operableView must also be set. When handleClick returns false, a
            // toast shows the condition text.
            if(targetView != null && targetView.getParent() != null && targetView.getParent() instanceof View){
                if(operableView != null){
                    if(!operableView.handleClick((View) targetView.getParent())){
                        tech.ralvevan.pandora.util.c_2.toast("Alpha == 0 || Visibility != VISIBLE");
                    }
                }
            }
        }else if(v == infoTv){
            UiUtils.shareText(v.getContext(), infoTv.getText());
        }else if(v == closeView){
            finish();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(
                    new Intent("com.youku.phone.pandora.ex.ui.activity.TransActivity.close"));
        }else if(v == itemDataTv){
            jumpToJsonViewer(currentItemData);
        }else if(v == componentDataTv){
            jumpToJsonViewer(currentCompontentData);
        }
    }
}
