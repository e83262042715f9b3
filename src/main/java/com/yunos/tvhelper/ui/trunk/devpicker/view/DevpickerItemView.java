/*
 * List row that shows a device name plus an optional label icon, with a divider drawn along its
 * top edge. onMeasure caps the title width so an inline icon keeps its room. setDev decides the
 * text, which is full device details in dev mode and otherwise just the name. It also marks
 * devices that are no longer in the DLNA list, selects the title when the device is the one
 * currently being projected, and shows a label icon only for available devices. setNeedDivider
 * toggles the divider and redraws only when the value changes.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.youku.multiscreen.Client;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.dlna.DevListManager;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.LinkedList;
import java.util.List;

public class DevpickerItemView extends LinearLayout {
    private String tag() {
        return LogEx.tag(this);
    }

    private Drawable divider;
    private boolean initialized;
    private TextView titleView;
    private ImageView iconView;
    private boolean showDivider;
    /**
     * Reused on every draw instead of allocating a new Rect.
     */
    private Rect mRect;

    public DevpickerItemView(Context context) {
        super(context);

        this.divider = LegoApp.getApplication().getResources().getDrawable(
               R.drawable.divider_default);
        mRect = new Rect();
        initViews();
    }

    public DevpickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.divider = LegoApp.getApplication().getResources().getDrawable(
                R.drawable.divider_default);
        mRect = new Rect();
        initViews();
    }

    public DevpickerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.divider = LegoApp.getApplication().getResources().getDrawable(
                R.drawable.divider_default);
        mRect = new Rect();
        initViews();
    }

    private void initViews() {
        // LinearLayout skips onDraw by default; without this the divider would never be drawn.
        this.setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!initialized) {
            initialized = true;
            // Relies on the layout order: child 0 is the title, child 1 is the icon.
            titleView = (TextView) this.getChildAt(0);
            iconView = (ImageView) this.getChildAt(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        boolean validWidthSpec = false;

        // Only an exact, positive width yields a usable cap. Example: spec 720, padding 24 + 24,
        // icon 48, icon left margin 16 gives a max width of 720 - 24 - 24 - 48 - 16 = 608.
        if (MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)) {
            int specSize = MeasureSpec.getSize(widthMeasureSpec);
            if (specSize > 0) {
                if (iconView.getVisibility() == VISIBLE) {
                    // Measures the icon unconstrained so its measured width is its natural size.
                    iconView.measure(0, 0);
                    MarginLayoutParams p = (MarginLayoutParams) iconView.getLayoutParams();
                    // Without margin layout params no cap is set and the warning below is logged.
                    if (p != null) {
                        titleView.setMaxWidth(
                                specSize
                                        - getPaddingLeft()
                                        - getPaddingRight()
                                        - iconView.getMeasuredWidth()
                                        - p.leftMargin);
                        validWidthSpec = true;
                    }
                } else {
                    titleView.setMaxWidth(specSize - getPaddingLeft() - getPaddingRight());
                    validWidthSpec = true;
                }
            }
        }

        // Only logs; the title keeps whatever max width it had before.
        if (! validWidthSpec) {
            LogEx.w(tag(), "invalid width spec: " + MeasureSpec.toString(widthMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            // Spans from 0 to getRight() at the divider's intrinsic height, so it sits at the top
            // of the row.
            mRect.left = 0;
            mRect.top = 0;
            mRect.right = getRight();
            mRect.bottom = divider.getIntrinsicHeight();

            divider.setBounds(mRect);
            divider.draw(canvas);
        }
    }

    public void setDev(Client dev) {

        // Dev mode joins seven fields with "|" and allows wrapping; otherwise only the name is
        // shown on one line.
        boolean oneLine = true;

        String text = null;

        if (ConfigManager2.getInstance().isDevMode()) {
            List<String> list = new LinkedList<>();
            list.add(dev.getName());
            list.add(dev.getManufacturer());
            list.add(dev.getModel());
            list.add(dev.getModelVersion());
            list.add(dev.getDevFrom());
            list.add(String.valueOf(dev.getBucket()));
            list.add(DlnaApiBu.api().branding().getBrandingDesc(dev));
            text = TextUtils.join("|", list);
            oneLine = false;
        } else {
            text = dev.getName();
            oneLine = true;
        }

        boolean devAvailable = true;
        // A device counts as available only while the current DLNA device list contains it (by
        // equals).
        if (! DlnaApiBu.api().devs().devs().contains(dev)) {
            devAvailable = false;
        }

        if (! devAvailable) {
            // Unavailable devices have their text wrapped in the not-available template.
            text = LegoApp.getApplication().getString(R.string.devpicker_not_available, text);
        }

        titleView.setText(text);
        titleView.setSingleLine(oneLine);

        // While projection is not idle, the title is selected only for the device in the current
        // projection request.
        if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
            titleView.setSelected(dev.equals(DlnaApiBu.api().proj().req().mDev));
        } else {
            titleView.setSelected(false);
        }

        UiAppDef.DlnaDevLabel devLabel = devAvailable
                ? DevListManager.getInstance().getDevLabel(dev) : UiAppDef.DlnaDevLabel.NONE;
        if (devLabel != UiAppDef.DlnaDevLabel.NONE) {
            iconView.setImageResource(devLabel.mIcResId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setNeedDivider(boolean needDivider) {
        // Skips invalidate() when the value is unchanged.
        if (showDivider != needDivider) {
            showDivider = needDivider;
            invalidate();
        }
    }
}
