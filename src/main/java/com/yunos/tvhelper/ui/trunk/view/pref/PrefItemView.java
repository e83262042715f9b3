/*
 * A clickable settings row that inflates a fixed layout into itself: an icon, a name and an empty
 * slot for one extra widget, filled from the optional prefKey, prefIcon and prefName XML
 * attributes. Clicks reach the single registered listener only while a fragment is set, which
 * happens between onFragmentViewCreated and onFragmentDestroyView. Subclasses can act first
 * through onPrefItemPreClick. setWgt fills the widget slot at most once, and runs onFinishInflate
 * itself for rows built in code so the slot is looked up before it is used.
 */
package com.yunos.tvhelper.ui.trunk.view.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.ui.trunk.UiTrunkDef;

public class PrefItemView extends FrameLayout implements UiAppDef.IFragmentEvtListener {

    /**
     * Makes the view lookups in onFinishInflate run once, whether the framework or setWgt calls it
     * first.
     */
    private boolean inflated;
    protected BaseFragment fragment;
    private UiTrunkDef.IPrefItemClickListener prefItemClickListener;
    private String prefKey;
    private Drawable prefIcon;
    private String prefName;
    private ViewGroup wgtContainer;

    public PrefItemView(Context context) {
        super(context);
        this.initFromAttributes(null);
    }

    public PrefItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFromAttributes(attrs);
    }

    public PrefItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initFromAttributes(attrs);
    }

    /**
     * attrs is null for the code-only constructor, so key, icon and name stay null: the icon is
     * hidden and the name view is left as the layout sets it.
     */
    private void initFromAttributes(AttributeSet attrs) {

        if (null != attrs) {

            TypedArray cusAttrs = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.PrefItem);

            this.prefKey = cusAttrs.getString(R.styleable.PrefItem_prefKey);
            this.prefIcon = cusAttrs.getDrawable(R.styleable.PrefItem_prefIcon);
            this.prefName = cusAttrs.getString(R.styleable.PrefItem_prefName);

            // The TypedArray is recycled only after all three values are read, since it may not be
            // used once recycled.
            cusAttrs.recycle();
        }

        this.setBackgroundResource(R.drawable.app_content_only_pressed_selector);
        this.setOnClickListener(this.clickListener);

        // Passing this as root attaches the row layout straight to this FrameLayout, so the
        // findViewById calls in onFinishInflate can find its views.
        LayoutInflater.from(this.getContext()).inflate(R.layout.pref_item, this);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is set only on this view, so any other source would break that rule.
            AssertEx.check(v == PrefItemView.this);

            // Clicks with no fragment set are dropped entirely, including the pre-click hook.
            if (null != fragment) {
                onPrefItemPreClick();

                if (null != prefItemClickListener) {
                    prefItemClickListener.onPrefItemClicked(PrefItemView.this);
                }
            } // if
        } // onClick
    }; // clickListener

    public void setPrefItemClickListener(UiTrunkDef.IPrefItemClickListener listener) {
        AssertEx.check(null != listener);

        // Only one listener per row; a second call trips the assertion instead of replacing the
        // first listener.
        AssertEx.checkMsg("duplicated called", null == this.prefItemClickListener);
        this.prefItemClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!this.inflated) {
            this.inflated = true;

            ImageView icon = (ImageView) this.findViewById(R.id.pref_item_icon);
            // A row without an icon sets it to GONE, so it takes no space and the name moves over.
            if (null != this.prefIcon) {
                icon.setImageDrawable(this.prefIcon);
            } else {
                icon.setVisibility(GONE);
            }

            TextView name = (TextView) this.findViewById(R.id.pref_item_name);
            // A missing or invalid name leaves the layout's own text in place.
            if (StrUtil.isValidStr(this.prefName)) {
                name.setText(this.prefName);
            }

            this.wgtContainer = (ViewGroup) this.findViewById(R.id.pref_item_wgt);
            // The slot must still be empty here; setWgt relies on this to allow exactly one
            // widget.
            AssertEx.check(0 == this.wgtContainer.getChildCount());
        } // if
    } // onFinishInflate

    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentDestroyView(BaseFragment fragment) {
        this.fragment = null;
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
    }

    // hook for subclasses, called before the click listener is notified
    protected void onPrefItemPreClick() {
    }

    /**
     * At most one widget layout per row. Rows built in code never get onFinishInflate, so it is
     * run here first when needed, since it sets wgtContainer.
     */
    public void setWgt(int layoutId) {
        // Rows built in code never get onFinishInflate, so wgtContainer would still be null here.
        if (!this.inflated) {
            this.onFinishInflate();
        }
        // A second setWgt on the same row trips this assertion.
        AssertEx.checkMsg("duplicated set wgt", 0 == this.wgtContainer.getChildCount());

        View.inflate(this.getContext(), layoutId, this.wgtContainer);
    }

} // PrefItemView
