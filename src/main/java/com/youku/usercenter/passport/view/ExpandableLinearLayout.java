/*
 * A single clickable row that shows a portrait icon, the content text of the selected InfoItem and
 * an expand arrow. setData validates and stores the list, the selected position and the listener,
 * then renders the selected item. setSelectedPosition re-renders another item. A click on the row
 * asks the ExpandListener to offer a choice, but only when there is more than one item. InfoItem
 * is a Parcelable title and content pair.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.usercenter.passport.R;

import java.util.ArrayList;

/**
 * Desc: 显示选中项、可展开选择多个item的控件
 */
public class ExpandableLinearLayout extends LinearLayout implements View.OnClickListener {

    private TextView content;
    private ImageView portrait;
    private ImageView expandIcon;

    @DrawableRes
    private int portraitRes;
    private float textSize;
    private ArrayList<InfoItem> items;
    private int selectedPosition = 0;
    private ExpandListener listener;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLinearLayout);
        // The size is read in pixels. The default of 0 keeps the text size from the layout.
        textSize = a.getDimensionPixelSize(R.styleable.ExpandableLinearLayout_textSize, 0);
        a.recycle();

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.passport_expand_linear_layout, this);

        portrait = (ImageView) findViewById(R.id.portrait);
        content = (TextView) findViewById(R.id.content);
        expandIcon = (ImageView) findViewById(R.id.expand);

        if (textSize > 0) {
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
            // attribute to pixels.
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // The listener is set on the whole row, so a click anywhere in it reaches onClick.
        setOnClickListener(this);
    }

    /**
     * Returns the same list passed to setData, or null before setData has been called.
     */
    public ArrayList<InfoItem> getDataList() {
        return items;
    }

    /**
     * 设置下拉框数据
     * @param portraitRes 头像
     * @param selectedPosition 默认选中的item位置
     * @param items 额外输入的数据
     */
    public void setData(@DrawableRes int portraitRes, int selectedPosition, ArrayList<InfoItem> items, ExpandListener listener) {

        // Rejects a null or empty list and any position outside the list. For example, three items
        // allow positions 0 to 2 only.
        if (items == null || items.size() < 1 || selectedPosition < 0 || selectedPosition >= items.size()) {
            throw new IllegalArgumentException("The input params for ExpandableLinearLayout is illegal");
        }

        this.portraitRes = portraitRes;
        this.selectedPosition = selectedPosition;
        // The list is kept by reference, so later changes made by the caller show up in
        // getDataList and onClick.
        this.items = items;
        this.listener = listener;

        // 展示
        setDataToView(this.items.get(this.selectedPosition));
    }

    /**
     * The expand arrow appears only when there is something else to choose. With one item it is
     * GONE.
     */
    private void setDataToView(InfoItem item) {
        portrait.setVisibility(VISIBLE);
        portrait.setImageResource(portraitRes);
        content.setText(item.content);

        if (items.size() > 1) {
            expandIcon.setVisibility(VISIBLE);
        } else {
            expandIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置当前选中项
     * @param position 第position项
     */
    public void setSelectedPosition(int position) {
        // Before setData the list is null, so any call here throws.
        if (items == null || items.size() < 1 || position < 0 || position >= items.size()) {
            throw new IllegalArgumentException("The input params for ExpandableLinearLayout is illegal");
        }

        this.selectedPosition = position;
        // 展示
        setDataToView(this.items.get(this.selectedPosition));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onClick(View v) {
        // A single-item or unset row ignores clicks. The listener receives the full list and the
        // current position so that it can present the choices.
        if (items != null && items.size() > 1) {
            if (listener != null) {
                listener.onItemSelected(this, items, selectedPosition);
            }
        }
    }

    public interface ExpandListener {
        @UiThread
        void onItemSelected(ExpandableLinearLayout layout, ArrayList<InfoItem> items, int position);
    }

    public static class InfoItem implements Parcelable {
        /** 输入框提示 */
        public String title;
        /** 输入的内容 */
        public String content;

        public InfoItem() {}

        /**
         * Reads the fields in the same order writeToParcel writes them: title first, then content.
         */
        protected InfoItem(Parcel in) {
            title = in.readString();
            content = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeString(content);
        }

        /**
         * Required by the Parcelable contract so that lists of InfoItem can be restored from a
         * Parcel.
         */
        public static final Creator<InfoItem> CREATOR = new Creator<InfoItem>() {
            @Override
            public InfoItem createFromParcel(Parcel in) {
                return new InfoItem(in);
            }

            @Override
            public InfoItem[] newArray(int size) {
                return new InfoItem[size];
            }
        };
    }
}
