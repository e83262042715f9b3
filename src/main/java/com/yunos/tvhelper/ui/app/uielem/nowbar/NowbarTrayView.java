/*
 * Image view for the nowbar tray icon, drawn centered without scaling. updateMode shows the plain
 * TV icon for projection or no mode and the red-dot icon otherwise, which among the enum's values
 * means NEW_DEV_MODE.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.dalroria.android.R;

public class NowbarTrayView extends AppCompatImageView {

    private String tag() {
        return Logger2.tag(this);
    }

    private boolean mOnFinishInflateCalled;

    public NowbarTrayView(Context context) {
        super(context);
        constructor();
    }

    public NowbarTrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public NowbarTrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
        // CENTER keeps the icon at its natural size in the middle of the view.
        setScaleType(ScaleType.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    void updateMode(NowbarDef.NowbarMode mode) {
        // A null mode matches neither check and so also gets the red-dot icon.
        if ((NowbarDef.NowbarMode.PROJ_MODE == mode) || (NowbarDef.NowbarMode.NONE == mode)) {
            setImageResource(R.mipmap.ic_nowbar_tv);
        } else {
            setImageResource(R.mipmap.ic_nowbar_tv_reddot);
        }
    }

}
