/*
 * Floating overlay view that shows one UT event record as green-labelled HTML lines and closes
 * itself on a quick tap. UTFloatWindowManager creates it, hands it its window LayoutParams through
 * setParams and adds it to the window manager. setData then formats the record through makeContent
 * into mContent. A short tap on the content container or a click on the text calls closePanel,
 * which asks UTFloatWindowManager.hideDetailPanel to remove the window.
 */
package com.youku.phone.pandora.ex.utviewer;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.ToastHelper;

public class UTDetailPanel extends RelativeLayout implements View.OnClickListener,
        UTFloatWindowManager.FloatRootWidget {
    private static final String TAG = "UTDetailPanel";
    private static final String NEW_LINE_TAG = "<br/>";

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final View mRootView;
    private final View mContentContainer;
    private final TextView mContent;
    private final TextView mCopy;
    private final TextView mCopySuccess;

    private WindowManager.LayoutParams mWmParams;
    private UTEventRecord mData;

    public UTDetailPanel(Context context){
        this(context, null);
    }

    private Runnable mHideCopySuccess = null;

    public UTDetailPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // With a non-null root, inflate attaches the layout to this panel and returns the root, so
        // mRootView is the panel itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ut_check_tool_float_detail_panel, this);
        mContentContainer = findViewById(R.id.ut_detail_content_container);
        mContent = (TextView) findViewById(R.id.ut_detail_content);
        mCopy = (TextView) findViewById(R.id.ut_detail_copy);
        mCopySuccess = (TextView) findViewById(R.id.ut_copy_success);

        // Tap-to-close detection: the container closes the panel when a finger lifts within 500 ms
        // of the last single-finger down.
        mContentContainer.setOnTouchListener(new OnTouchListener() {
            private long lastDownTime = -1;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastDownTime = System.nanoTime();
                        return false;
                    // A second finger sets lastDownTime to -1, so nanoTime minus -1 always exceeds
                    // the limit and a multi-touch gesture never counts as a tap.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastDownTime = -1;
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        short SINGLE_CLICK_TIME = 500;
                        // 500 * 1000000 is 500,000,000 ns (0.5 s), which still fits in an int.
                        // Every branch returns false, so this check never consumes the event.
                        if (System.nanoTime() - lastDownTime <= SINGLE_CLICK_TIME * 1000000) {
                            closePanel();
                        }
                        return false;
                }
                return false;
            }
        });

        mContent.setOnClickListener(this);
        mCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mContent) {
            closePanel();
        } else if (v == mCopy) {
            copyContent();
        }
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        this.mWmParams = params;
    }

    /**
     * Stores the record and renders it at once, so the panel shows the latest record passed in.
     */
    public void setData(UTEventRecord data){
        this.mData = data;

        CharSequence content = makeContent(mData);
        mContent.setText(content);
    }

    /**
     * Builds an HTML string and parses it into styled text. For args {EVENTID=2101, foo=bar} the
     * lines are "{", "timestring: <time>", "EVENTID: 2101", "foo: bar" and "}", each label green
     * and each line ended by <br/>.
     */
    private CharSequence makeContent(UTEventRecord record) {
        //当前采用html的方案
        StringBuilder builder = new StringBuilder(1024);
        builder.append('{').append(NEW_LINE_TAG);
        appendHighlightText(builder, "timestring: ").append(record.time).append(NEW_LINE_TAG);
        // With null args, only the braces and the timestring line are produced.
        if(record.args != null){
            appendNullableSubItem(builder, "EVENTID: ", record.args.get("EVENTID"));
            appendNullableSubItem(builder, "PAGE: ", record.args.get("PAGE"));
            appendNullableSubItem(builder, "ARG1: ", record.args.get("ARG1"));
            appendNullableSubItem(builder, "spm: ", record.args.get("spm"));
            appendNullableSubItem(builder, "scm: ", record.args.get("scm"));
            // After the five fixed keys, the remaining keys follow in the map's own iteration
            // order. The same five names are skipped here so they are not printed twice.
            for(String key : record.args.keySet()) {
                if("EVENTID".equals(key) || "PAGE".equals(key)
                        || "ARG1".equals(key) || "spm".equals(key) || "scm".equals(key)) {
                    continue;
                }
                String value = record.args.get(key);
                appendNullableSubItem(builder, key + ": ", value);
            }
        }
        builder.append('}').append(NEW_LINE_TAG);
        // API 24 and later use the flags overload of fromHtml; older versions only have the
        // single-argument form.
        return Build.VERSION.SDK_INT >= 24
                ?
                Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY) :
                Html.fromHtml(builder.toString());
    }

    /**
     * A null or empty value drops the whole line, label included.
     */
    private void appendNullableSubItem(StringBuilder builder, String keyTag, String valueString) {
        if(!TextUtils.isEmpty(valueString)){
            appendHighlightText(builder, keyTag).append(valueString).append(NEW_LINE_TAG);
        }
    }

    //用于将 : 左边的值标为高亮字体
    private StringBuilder appendHighlightText(StringBuilder builder, String text) {
        // Indents the label with two full-width spaces and wraps it in a green font tag, so only
        // the text before the value is highlighted.
        builder.append("　　<font size=\"13dp\" color=\"#00FF00\">");
        builder.append(text);
        builder.append("</font>");
        return builder;
    }

    /**
     * Cancels any pending hide of the copy notice before the window is removed, so the Runnable
     * does not run against a detached view.
     */
    private void closePanel() {
        removeCallbacks(mHideCopySuccess);
        mCopySuccess.setVisibility(GONE);

        UTFloatWindowManager.hideDetailPanel();
    }

    //复制功能已停用，只给出提示
    private void copyContent() {
        // Copying shows only a toast and never touches the clipboard.
        ToastHelper.show(getContext(), "适配Android Q禁用读取剪切板");
    }

    /**
     * Creates the Runnable once and reuses it, so removeCallbacks in closePanel cancels the same
     * instance that was posted.
     */
    private Runnable initHideCopySuccessRunnable() {
        if (mHideCopySuccess == null) {
            mHideCopySuccess = new Runnable() {
                @Override
                public void run() {
                    mCopySuccess.setVisibility(GONE);
                }
            };
        }
        return mHideCopySuccess;
    }
}
