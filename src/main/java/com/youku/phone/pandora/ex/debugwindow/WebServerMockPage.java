/*
 * Floating, draggable panel that starts and stops a local mock server through MockController and
 * shows the server address as a tappable link. initView builds the link from the device IP and
 * port 7777, makes it open a browser, and binds a switch whose initial state depends on whether a
 * server exists. Root touches go to a TouchProxy built with this page as its listener, and onMove
 * shifts the window by the offsets it receives. finish also stops DebugWindowService.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.TouchProxy;
import com.youku.onearchdev.c.MockController;
import com.youku.playerservice.axp.utils.NetworkUtils2;
import com.youku.onearchdev.c.ToastUtil2;
import com.youku.phone.pandora.ex.R;

import java.io.IOException;

public class WebServerMockPage extends BaseFloatPage implements View.OnClickListener, TouchProxy.OnTouchEventListener {

    private View close;
    protected WindowManager mWindowManager;
    private TouchProxy touchProxy;
    String description = "开启服务成功，请用浏览器访问";

    Context mContext;

    /**
     * Created in the constructor, so the proxy exists before onViewCreated installs the touch
     * listener that uses it.
     */
    public WebServerMockPage() {
        touchProxy = new TouchProxy(this);
    }

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        // Kept for initView and the link handler, which need it to read the IP, resolve the intent
        // and start the browser.
        mContext = context;
        return LayoutInflater.from(context).inflate(R.layout.layout_window_webserver_mock, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Whatever touchProxy.a returns decides whether the touch is consumed.
        getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchProxy.a(v, event);
            }
        });
        initView();
    }

    void initView() {
        final TextView tvDescription = (TextView) findViewById(R.id.webserver_description);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        String prefix = "请用浏览器访问或者直接点击";
        // Computed once when the view is built. If the device IP changes later, the link and the
        // toasts still show the old address.
        final String link = "http://" + NetworkUtils2.getIpAddress(mContext) + ":7777";

        SpannableStringBuilder sb = new SpannableStringBuilder();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到浏览器
                Uri uri = Uri.parse(link);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // A null resolveActivity means no app can open the URI, so a toast is shown
                // instead. NEW_TASK is required when an activity is started from a non-activity
                // context.
                if (it.resolveActivity(mContext.getPackageManager()) != null) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(it);
                } else {
                    Toast.makeText(mContext, "网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Both spans run from the end of the prefix to the end of the string, so only the URL is
        // clickable and blue. The prefix is 13 characters, so with a 22-character link the span
        // covers 13 to 35.
        String tipStr = prefix + link;
        int len = tipStr.length();
        sb.append(tipStr);
        sb.setSpan(clickableSpan, prefix.length(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescription.setText(sb);
        //字体颜色
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                prefix.length(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. setText runs again after
        // the colour span is added, so the displayed text includes it.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescription.setText(sb);

        Switch mSwitchMock = (Switch) findViewById(R.id.webserver_mtop_switch);
        mSwitchMock.setText("点击开启Web端mtop Mock Server");
        // The switch starts checked only when getServer() returns non-null. This runs before the
        // listener is attached, so setting the initial state toggles nothing.
        if (MockController.getServer() == null) {
            mSwitchMock.setChecked(false);
        } else {
            mSwitchMock.setChecked(true);
        }
        // The listener is detached while the switch is reverted after a failure, so the revert
        // does not call it again with the opposite value.
        mSwitchMock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If starting fails, the switch goes back to off and resetServer is called. If
                // stopping fails, the switch goes back to on and there is no reset. Both success
                // toasts include the link.
                if (isChecked) {
                    try {
                        MockController.toggleServer(true);
                    } catch (IOException e) {
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(false);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtil2.show("开启服务失败：" + e.getMessage());
                        MockController.resetServer();
                        return;
                    }
                    ToastUtil2.show("请用浏览器访问或者直接点击" + link);
                } else {
                    try {
                        MockController.toggleServer(false);
                    } catch (IOException e) {
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(true);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtil2.show("关闭服务失败：" + e.getMessage());
                        return;
                    }
                    ToastUtil2.show("关闭服务成功" + link);
                }
            }
        });
    }



    /**
     * Centred, not focusable, and without layout limits. With centre gravity, the x and y that
     * onMove changes are offsets from the screen centre.
     */
    @Override
    protected void onLayoutParamsCreated(WindowManager.LayoutParams layoutParams) {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    @Override
    protected void onCreate(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onMove(int x, int y, int offsetX, int offsetY) {
        getLayoutParams().x += offsetX;
        getLayoutParams().y += offsetY;
        mWindowManager.updateViewLayout(getRootView(), getLayoutParams());
    }

    /**
     * Press and release need no handling; only moves reposition the window.
     */
    @Override
    public void onDown(int x, int y) {
    }

    @Override
    public void onUp(int x, int y) {
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        if(v == close){
            finish();
        }
    }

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
     * Stops DebugWindowService through closeWindow first, then runs the base finish.
     */
    @Override
    public void finish() {
        closeWindow();
        super.finish();
    }

    private void closeWindow() {
        Context context = getContext();
        context.stopService(new Intent(context, DebugWindowService.class));
    }
}
