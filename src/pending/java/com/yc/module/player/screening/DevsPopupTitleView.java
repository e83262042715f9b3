/*
 * The header of the device-picker popup. It shows a title that follows network and DLNA
 * device-list state, a scan button, and a divider drawn along its bottom edge. The parent must
 * call onShow and onHide. onShow resets the view to its no-network look, registers the
 * connectivity and device listeners, and starts a search; onHide unregisters both and resets
 * again. The title and button are taken by position from the inflated XML in onFinishInflate, so
 * the update methods must not run before inflation finishes. A 3-second timeout runnable returns
 * the button from its searching state to idle.
 */
package com.yc.module.player.screening;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yc.module.player.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

/**
 * popup 的 title, 扫描结果列表的标题, 刷新按钮等
 */
public class DevsPopupTitleView extends LinearLayout {

    /**
     * The log tag is derived from this instance by LogEx.
     */
    private String tag() {
        return LogEx.tag(this);
    }

    public DevsPopupTitleView(Context context) {
        super(context);
        initDivider();
    }

    public DevsPopupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public DevsPopupTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDivider();
    }

    private void initDivider() {
        // A LinearLayout skips onDraw by default; without this call the divider would never be
        // painted.
        setWillNotDraw(false);
        this.dividerDrawable = getContext().getResources().getDrawable(R.drawable.child_screening_dev_divider);
    }

    /*package*/ void onShow() {
        // Forces the no-network title before anything is registered. The title changes again only
        // when a connectivity or device-list callback arrives, while the button is re-read from
        // the real current connectivity.
        this.connectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);
        // The flag keeps a second onShow without an onHide from registering both listeners twice.
        if (! this.listening) {
            ConnectivityMgr.getInst().registerListener(this.connectivityListener);
            DlnaApiBu.api().devs().registerDevsListener(this.dlnaListener);
            this.listening = true;
        }
        startSearch();
    }

    /*package*/ void onHide() {
        // Unregisters whether or not the listeners were registered, then clears the flag so the
        // next onShow registers again.
        DlnaApiBu.api().devs().unregisterDevsListener(this.dlnaListener);
        ConnectivityMgr.getInst().unregisterListener(this.connectivityListener);
        this.listening = false;
        this.connectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Guards against binding the children and click listener more than once.
        if (this.inflated)
            return;
        this.inflated = true;
        // 找到 xml 中定义的子控件
        this.titleText = TextView.class.cast(getChildAt(0));
        this.scanButton = TextView.class.cast(getChildAt(1));
        this.scanButton.setOnClickListener(this.scanClickListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != this.dividerDrawable) {
            this.dividerBounds.left = 0;
            // The divider sits flush with the bottom. For example, a height of 48 and a drawable
            // intrinsic height of 2 give a top of 46 and a bottom of 48.
            this.dividerBounds.top = getHeight() - this.dividerDrawable.getIntrinsicHeight();
            this.dividerBounds.right = getRight();
            this.dividerBounds.bottom = getHeight();
            this.dividerDrawable.setBounds(this.dividerBounds);
            this.dividerDrawable.draw(canvas);
        }
    }

    public void startSearch() {
        // 立即显示下, 即便后面组件会通知变化
        DlnaApiBu.api().devs().search();
        // Passing true shows the searching state only on Wi-Fi; on any other network the button
        // stays idle and is hidden.
        updateScanButton(true);
    }

    /**
     * Picks one of four titles: no network, any non-Wi-Fi connection, Wi-Fi with an empty device
     * list, and Wi-Fi with at least one device.
     */
    private void updateTitle(final ConnectivityMgr.ConnectivityType connType) {
        if (connType != ConnectivityMgr.ConnectivityType.NONE) {
            if (ConnectivityMgr.ConnectivityType.WIFI == connType) {
                // 正常情况
                if (DlnaApiBu.api().devs().getDevs().isEmpty()) {
                    this.titleText.setText(getContext().getString(R.string.child_screening_devs_title_wifi_nodev));
                } else {
                    this.titleText.setText(getContext().getString(R.string.child_screening_devs_title_wifi));
                }
            } else {
                this.titleText.setText(R.string.child_screening_devs_title_mobile);
            }
        } else {
            this.titleText.setText(R.string.child_screening_devs_title_no_network);
        }
    }

    private void updateScanButton(boolean requestSearch) {
        // 更新扫描按钮状态
        final ConnectivityMgr.ConnectivityType connectivityType = ConnectivityMgr.getInst().getCurrentConnectivity();
        LogEx.i(tag(), "conn type: " + connectivityType);
        // 超时自动刷新状态
        removeCallbacks(this.scanTimeoutTask);
        // UI 状态
        if (ConnectivityMgr.ConnectivityType.WIFI != connectivityType || ! requestSearch) {
            this.scanButton.setText("");
            this.scanButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.child_screening_devs_searching, 0, 0, 0);
            this.scanButton.setEnabled(true);
        } else {
            this.scanButton.setText(R.string.child_screening_devs_title_searching);
            this.scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.scanButton.setEnabled(false);
            // 1000 * 3 = 3000 ms. After that, scanTimeoutTask re-runs this method with false,
            // which re-enables the button.
            postDelayed(this.scanTimeoutTask, 1000 * 3);
        }
        // 只有 Wifi 才显示搜索按钮
        if (ConnectivityMgr.ConnectivityType.WIFI == connectivityType) {
            this.scanButton.setVisibility(View.VISIBLE);
        } else {
            this.scanButton.setVisibility(View.GONE);
        }
    }

    private boolean inflated;
    private TextView titleText;
    private TextView scanButton;
    private boolean listening = false;
    private Drawable dividerDrawable;

    /**
     * Runs on the view's handler, so posting it and removing it through the view keeps only one
     * timeout pending at a time.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            updateScanButton(false);
        }
    };

    private Rect dividerBounds = new Rect();
    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reacts only to clicks on the scan button itself.
            if (DevsPopupTitleView.this.scanButton == v) {
                startSearch();
            }
        }
    };

    /**
     * On any network change the button is refreshed with false, which ends an in-progress
     * searching state. Every branch then passes the new type to updateTitle, so the title always
     * follows it.
     */
    private ConnectivityMgr.IConnectivityListener connectivityListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType connType) {
            // 网络变化
            updateScanButton(false);

            if (connType != ConnectivityMgr.ConnectivityType.NONE) {
                if (ConnectivityMgr.ConnectivityType.WIFI == connType) {
                    // 切换到 Wifi 再刷新 title
                    updateTitle(connType);
                } else {
                    // 切换到了其他网络, 同样刷新 title
                    updateTitle(connType);
                }
            } else {
                // 直接更新提示
                updateTitle(connType);
            }
        }
    };

    /**
     * A device-list change reads the current connectivity itself, because the callback carries no
     * network type; on Wi-Fi this switches between the no-device and device titles.
     */
    private DlnaPublic.IDlnaDevsListener dlnaListener = new DlnaPublic.IDlnaDevsListener() {
        @Override
        public void onDevsChanged() {
            // dlna device 列表变化
            updateTitle(ConnectivityMgr.getInst().getCurrentConnectivity());
        }
    };
}
