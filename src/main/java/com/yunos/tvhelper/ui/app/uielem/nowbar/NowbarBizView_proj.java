/*
 * Shows the title of the current DLNA projection request in the nowbar's projection panel, a
 * vertical LinearLayout with centered children. NowbarExpandView holds it as the first layer and
 * calls update() when switching to PROJ_MODE.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

public class NowbarBizView_proj extends LinearLayout {

    private String tag() {
        return Logger2.tag(this);
    }

    private boolean mOnFinishInflateCalled;

    public NowbarBizView_proj(Context context) {
        super(context);
        constructor();
    }

    public NowbarBizView_proj(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public NowbarBizView_proj(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    /**
     * Reads the title anew on each call from the DLNA API's current projection request and sets it
     * on child 1, which must be a TextView or the cast throws.
     */
    void update() {
        ((TextView) getChildAt(1)).setText(DlnaApiBu.api().proj().req().mTitle);
    }

}
