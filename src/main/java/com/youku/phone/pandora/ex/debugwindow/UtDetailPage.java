/*
 * Centred floating panel that shows one UTEventRecord as HTML-formatted text and closes on a quick
 * tap or a tap on the content. setData writes into mContent, so it must run after the view is
 * created. makeContent lists the known keys EVENTID, PAGE, ARG1, spm and scm first, then every
 * other arg, and skips empty values.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.ToastHelper;
import com.youku.phone.pandora.ex.utviewer.UTEventRecord;

public class UtDetailPage extends BaseFloatPage implements View.OnClickListener {

    private UTEventRecord mData;

    private View mContentContainer;
    private TextView mContent;
    private TextView mCopy;
    private TextView mCopySuccess;

    private Runnable mHideCopySuccess = null;

    private Context mContext;


    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.ut_check_tool_float_detail_panel, parent, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        mContext = view.getContext();
        mContentContainer = findViewById(R.id.ut_detail_content_container);
        mContent = (TextView) findViewById(R.id.ut_detail_content);
        mCopy = (TextView) findViewById(R.id.ut_detail_copy);
        mCopySuccess = (TextView) findViewById(R.id.ut_copy_success);
        // Measures each press from its down event. A release within half a second (1e9 / 2 ns)
        // closes the page: a 300 ms tap closes it, and a 700 ms press does not. A second finger
        // going down sets the start to -1, so that gesture is no longer measured from the first
        // down. Returning false leaves the event for the views' own handling.
        mContentContainer.setOnTouchListener(new View.OnTouchListener() {
            private long lastTouchTime = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.nanoTime();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        long duration = System.nanoTime() - lastTouchTime;
                        if (duration <= (long) (1e9 / 2)) {
                            finish();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastTouchTime = -1;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mContent.setOnClickListener(this);
        mCopy.setOnClickListener(this);
    }

    @Override
    protected void onLayoutParamsCreated(WindowManager.LayoutParams layoutParams) {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View v) {
        if (v == mContent) {
            finish();
        } else if (v == mCopy) {
            copyContent();
        }
    }

    /**
     * Must be called after onViewCreated, because mContent is assigned there. A null data would
     * fail in makeContent.
     */
    public void setData(UTEventRecord data) {
        mData = data;
        mContent.setText(makeContent(mData));
    }

    //使用html排版
    private CharSequence makeContent(UTEventRecord data) {
        // Line breaks use <br/> because Html.fromHtml does not keep plain newlines. The output is
        // "{", a highlighted timestring line with data.time, one line per non-empty arg, then "}".
        // With null args, only the braces and the time appear.
        StringBuilder sb = new StringBuilder(1024);
        String nl = "<br/>";
        sb.append('{').append(nl);
        appendHighlightText(sb, "timestring: ").append(data.time).append(nl);
        if (data.args != null) {
            appendNullableSubItem(sb, "EVENTID: ", data.args.get("EVENTID"));
            appendNullableSubItem(sb, "PAGE: ", data.args.get("PAGE"));
            appendNullableSubItem(sb, "ARG1: ", data.args.get("ARG1"));
            appendNullableSubItem(sb, "spm: ", data.args.get("spm"));
            appendNullableSubItem(sb, "scm: ", data.args.get("scm"));
            // The five keys already written are skipped here, so each appears once and in a fixed
            // order. The remaining keys follow the map's own iteration order.
            for (String key : data.args.keySet()) {
                if ("EVENTID".equals(key) || "PAGE".equals(key) || "ARG1".equals(key) || "spm".equals(key) || "scm".equals(key)) {
                    continue;
                }
                String value = data.args.get(key);
                appendNullableSubItem(sb, key + ": ", value);
            }
        }
        sb.append('}').append(nl);

        // The flags overload exists only from API 24 (N). Flag 0 is FROM_HTML_MODE_LEGACY, which
        // matches the older one-argument call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(sb.toString(), 0)
                : Html.fromHtml(sb.toString());
    }

    /**
     * Null and empty values both leave no line, so an arg set to "" is not shown.
     */
    private void appendNullableSubItem(StringBuilder sb, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            appendHighlightText(sb, key).append(value).append("<br/>");
        }
    }

    /**
     * Indents the label with two full-width spaces and colours it green. The builder is returned
     * so the value can be appended right after the label.
     */
    private StringBuilder appendHighlightText(StringBuilder sb, String text) {
        sb.append("　　<font size=\"13dp\" color=\"#00FF00\">");
        sb.append(text);
        sb.append("</font>");
        return sb;
    }

    private void copyContent() {
        ToastHelper.show(mContext, "适配Android Q禁用读取剪切板 :(");
    }
}
