/*
 * A vertical, horizontally centred tag that shows an icon above a label. setData binds a TagItem
 * and copies its selected flag onto the view. Each tap flips the view's selection, writes the new
 * state back into the bound item, and passes the trimmed label text with that state to the
 * optional OnClickListenerEx.
 */
package com.dalroria.android.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dalroria.android.R;
import com.dalroria.android.guide.data.TagItem;

/**
 * 一个选项的容器，包含图片和标题文字，点击切换选中状态并回调OnClickListenerEx
 */
public class TagItemView extends LinearLayout {

    private ImageView iv;
    private TextView tv;

    /**
     * Optional; when it is null, taps still toggle selection but report nothing.
     */
    private OnClickListenerEx listenerEx;
    /**
     * 选项的中的数据
     */
    private TagItem data;

    public TagItemView(Context context) {
        super(context);
        init(context);
    }

    public void setListenerEx(OnClickListenerEx listenerEx) {
        this.listenerEx = listenerEx;
    }

    /**
     * Every constructor calls this after super, so the child views exist before setSelected or
     * setData use them.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.guide_tag_item, this);
        iv = (ImageView) findViewById(R.id.guide_item_iv);
        tv = (TextView) findViewById(R.id.guide_item_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected state drives the toggle, so setData must have been
                // called first. For example, tapping a selected tag unselects it, sets
                // data.selected to false and reports false.
                boolean flag = isSelected();
                setSelected(!flag);
                data.selected = !flag;
                if (listenerEx != null) {
                    listenerEx.onClick(tv.getText().toString().trim(), !flag);
                }
            }
        });
    }

    public TagItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public TagItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Passes the new state to the icon and text so they report the same selection as the
     * container.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iv.setSelected(selected);
        tv.setSelected(selected);
    }

    public TagItem getData() {
        return this.data;
    }

    /**
     * Applies the item's icon, name and selection. Selection is set directly rather than through
     * the click listener, so no callback fires here.
     */
    public void setData(TagItem data) {
        this.data = data;
        iv.setImageDrawable(getContext().getResources().getDrawable(data.iconRes));
        tv.setText(data.name);
        setSelected(data.selected);
    }

    public interface OnClickListenerEx {
        /**
         * 点击后回调
         *
         * @param tag      点击的标签
         * @param selected 最后的选择状态
         */
        void onClick(String tag, boolean selected);
    }
}
