/*
 * A screen that shows a tappable link to a local mock web server on port 7777, along with a switch
 * that starts or stops that server through MockController. The link is built from
 * NetworkUtils2.getIpAddress, marked clickable and blue, and opened by any app that handles a VIEW
 * intent. The switch starts checked only when MockController.getServer() is non-null. A failed
 * start or stop returns the switch to its previous state and shows the error message in a toast.
 */
package com.youku.phone.pandora.ex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.youku.onearchdev.c.MockController;
import com.youku.playerservice.axp.utils.NetworkUtils2;
import com.youku.onearchdev.c.ToastUtil2;
import com.youku.phone.pandora.ex.R;

import java.io.IOException;

public class WebServerMockActivity extends AppCompatActivity {
    Context mContext;
    String description = "开启服务成功，请用浏览器访问";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.layout_activity_webserver_mock);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void initView() {

        setTitle("WebServer Mock");

        TextView textView = findViewById(R.id.webserver_description);

        String ip = NetworkUtils2.getIpAddress(this);
        // For an 11-character address, the link is 7 + 11 + 5 = 23 characters long.
        final String link = "http://" + ip + ":7777";

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String prompt = "请用浏览器访问或者直接点击";

        // The clickable range covers only the link. With the 13-character prompt and a
        // 23-character link, it spans offsets 13 to 36.
        int indexClickStart = prompt.length();
        int indexClickEnd = (prompt + link).length();
        builder.append(prompt + link);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // When no app can handle the URL, a toast is shown instead of calling
                // startActivity, which would otherwise throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                else {
                    Toast.makeText(WebServerMockActivity.this,"网址输入错误，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        builder.setSpan(clickableSpan, indexClickStart, indexClickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);

        int contentLen = prompt.length()+link.length();
        // contentLen equals indexClickEnd, so the color covers the same range as the click span.
        // The text is set a second time so the colored builder is what gets displayed.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), indexClickStart, contentLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);

        // 初始化开启mock
        final Switch mSwitchMock = findViewById(R.id.webserver_mtop_switch);
        mSwitchMock.setText("点击开启Web端mtop Mock Server");
        // The initial state mirrors whether a server instance already exists. It is set before the
        // listener is attached, so it triggers no toggle.
        if (MockController.getServer() == null) {
            mSwitchMock.setChecked(false);
        } else {
            mSwitchMock.setChecked(true);
        }
        mSwitchMock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    try {
                        MockController.toggleServer(true);
                    } catch (IOException e) {
                        // The listener is detached while the switch is reset, so resetting it does
                        // not run this listener again.
                        buttonView.setOnCheckedChangeListener(null);
                        mSwitchMock.setChecked(false);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtil2.show("开启服务失败：" + e.getMessage());
                        // A failed start also calls resetServer; the failed stop in the branch
                        // below does not.
                        MockController.resetServer();
                        return;
                    }
                    ToastUtil2.show("请用浏览器访问或者直接点击"+link);
                } else {
                    try {
                        MockController.toggleServer(false);
                    } catch (IOException e) {
                        buttonView.setOnCheckedChangeListener(null);
                        // Mirrors the failed-start handling above, restoring the checked state
                        // without running this listener again.
                        mSwitchMock.setChecked(true);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtil2.show("关闭服务失败：" + e.getMessage());
                        return;
                    }
                    ToastUtil2.show("关闭服务成功"+link);
                }
            }
        });
    }

}
