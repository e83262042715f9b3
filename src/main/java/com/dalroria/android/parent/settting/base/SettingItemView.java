/*
 * Settings row assembled from layout pieces chosen by XML attributes: an optional left icon, a
 * one- or two-line left text block, and a right side that is a switch, a text with an arrow, or a
 * caller-supplied layout. Construction reads the attributes and inflates the pieces straight into
 * this RelativeLayout. onFinishInflate then looks up the views by id and applies the title,
 * subtitle and drawables. In switch mode a Switch helper is created during construction and bound
 * to its views once they are found, so getSwitch returns null in other modes.
 */
package com.dalroria.android.parent.settting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dalroria.android.R;

public class SettingItemView extends RelativeLayout {

    /**
     * Values of the left mode attribute. Any other value, including the default 0, inflates no
     * left text block.
     */
    public final static int LEFT_ONE_LINE = 1;
    public final static int LEFT_TWO_LINE = 2;

    /**
     * Values of the right mode attribute. A value of 0 or any unlisted value leaves the right side
     * empty.
     */
    public final static int RIGHT_SWITCH = 1;
    public final static int RIGHT_TEXT_ARROW = 2;
    public final static int RIGHT_CUSTOM_LAYOUT = 3;

    /**
     * Read from styleable indices 3 and 2. They are applied to the text views only in initData.
     */
    protected String title, subTitle;
    private Drawable arrowDrawable;
    private int leftMode, rightMode, rightLayout;
    private Drawable leftDrawable;

    private TextView titleTv, subTitleTv, rightTv;

    private ImageView goIv;

    private Switch aSwitch;

    private ImageView leftIcon;

    public Switch getSwitch() {
        return aSwitch;
    }

    public SettingItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = ta.getIndex(i);
                if (attr == 3) {
                    title = ta.getString(attr);
                } else if (attr == 2) {
                    subTitle = ta.getString(attr);
                }
            }
            // The custom right layout at index 6 is used only in RIGHT_CUSTOM_LAYOUT mode. A value
            // of 0 means none is inflated.
            rightLayout = ta.getResourceId(6, 0);

            leftMode = ta.getInteger(4, 0);
            rightMode = ta.getInteger(5, 0);
            arrowDrawable = ta.getDrawable(1);
            leftDrawable = ta.getDrawable(0);
            ta.recycle();
        }
        // Each piece is attached with attachToRoot true. The ids that findViews looks up later
        // therefore exist only for the pieces inflated here.
        if (leftDrawable != null) {
            inflater.inflate(R.layout.setting_left_icon, this, true);
        }

        if (leftMode == LEFT_ONE_LINE) {
            inflater.inflate(R.layout.setting_left_one_line, this, true);
        } else if (leftMode == LEFT_TWO_LINE) {
            inflater.inflate(R.layout.setting_left_two_line, this, true);
        }

        if (rightMode == RIGHT_SWITCH) {
            inflater.inflate(R.layout.setting_right_switch, this, true);
            // Created here but bound to its image views only in findViews, after inflation
            // finishes.
            aSwitch = new Switch(getContext());
        } else if (rightMode == RIGHT_TEXT_ARROW) {
            inflater.inflate(R.layout.setting_right_text_arrow, this, true);
        } else if (rightMode == RIGHT_CUSTOM_LAYOUT) {
            if (rightLayout != 0) {
                inflater.inflate(rightLayout, this, true);
            }
        }
    }

    public boolean isSwitch() {
        return rightMode == RIGHT_SWITCH;
    }

    /**
     * Relies on a left text piece having been inflated and on onFinishInflate having run, since
     * titleTv is only set in findViews.
     */
    public void setTitle(String title) {
        this.title = title;
        titleTv.setText(title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be found before initData fills them. Both run only on XML inflation.
        findViews();
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(title) && titleTv != null) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle) && subTitleTv != null) {
            subTitleTv.setText(subTitle);
        }
        // In text-arrow mode, a custom arrow drawable from index 1 replaces the default setting_go
        // image.
        if (isRightTextArrow()) {
            if (arrowDrawable != null && goIv != null) {
                goIv.setImageDrawable(arrowDrawable);
            } else {
                goIv.setImageDrawable(getResources().getDrawable(R.drawable.setting_go));
            }
        }
        // The icon view exists only when a left drawable caused setting_left_icon to be inflated.
        if (leftIcon != null && leftDrawable != null) {
            leftIcon.setImageDrawable(leftDrawable);
        }
    }

    private boolean isRightTextArrow() {
        return rightMode == RIGHT_TEXT_ARROW;
    }

    private boolean isRightSwitch() {
        return rightMode == RIGHT_SWITCH;
    }


    /**
     * Ids missing from the inflated pieces leave the matching fields null, which the setters below
     * check for.
     */
    private void findViews() {
        titleTv = this.findViewById(R.id.setting_title);
        subTitleTv = this.findViewById(R.id.setting_subtitle);
        goIv = this.findViewById(R.id.setting_go);
        rightTv = this.findViewById(R.id.setting_text_right);
        leftIcon = this.findViewById(R.id.setting_left_icon);
        // setting_right_switch was inflated directly into this row, so the Switch can find its
        // views by searching this view.
        if (isRightSwitch()) {
            aSwitch.bindViews(this);
        }
    }

    public void setRight(String msg) {
        if (rightTv != null) {
            rightTv.setText(msg);
        }
    }

    /**
     * color is a color resource id resolved through getResources, not a raw ARGB value.
     */
    public void setRight(String msg, int color) {
        if (rightTv != null) {
            rightTv.setText(msg);
            rightTv.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Returns an empty string when there is no right text view, for example in switch mode.
     */
    public String getRightText() {
        if (rightTv != null) {
            return rightTv.getText().toString();
        }
        return "";
    }

    public void setArrowVisibility(int visibility) {
        if (goIv != null) {
            goIv.setVisibility(visibility);
        }
    }
}
