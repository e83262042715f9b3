/*
 * Combines an edit box and an image button, inflated from a layout, with a popup list shown under
 * the whole view. setAdapter fills a WrapListView and wraps it in a new PopupWindow, and the
 * button toggles that popup. Picking an item writes its text into the edit box and closes the
 * popup. When dropMode is 0, each changed layout sets the list width to this view's measured
 * width. Before setAdapter the popup is null, so the button does nothing.
 */
package com.youku.laifeng.easteregg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.youku.nativeplayer.R;

/**
 * 带下拉列表的EditText
 */
public class DropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
   private EditText mEditText; // 编辑框
    private ImageView dropImageView; // 下拉列表按钮
   private PopupWindow mPopup; // 弹出窗口
   private WrapListView popupListView; // 弹出列表视图
   /**
    * Falls back to R.drawable.ic_launcher when the drawableRight attribute is absent.
    */
   private int rightDrawableResId;
    private String hintText;
    /**
     * 0 makes the popup list match this view's width; other values leave the width to the list's
     * widest row.
     */
    private int dropMode;

   public DropEditText(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
   }

   public DropEditText(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
        // Adds edit_layout's views as children of this FrameLayout; onFinishInflate later finds
        // the edit box and button among them by id.
        LayoutInflater.from(context).inflate(R.layout.edit_layout, this);
       // Inflated with no parent, so the list stays detached until setAdapter places it in the
       // PopupWindow.
       popupListView = (WrapListView) LayoutInflater.from(context).inflate(
                R.layout.pop_view, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropEditText, defStyle, 0);
        rightDrawableResId = a.getResourceId(R.styleable.DropEditText_drawableRight, R.drawable.ic_launcher);
        dropMode = a.getInt(R.styleable.DropEditText_dropMode, 0);
        // Null when the attribute is missing; onFinishInflate then keeps the layout's own hint.
        hintText = a.getString(R.styleable.DropEditText_hint);
        a.recycle();
  }

  @Override
  protected void onFinishInflate() {
        super.onFinishInflate();
        // 获取子对象引用
        mEditText = (EditText) findViewById(R.id.dropview_edit);
        // The edit box and button exist only from here on, so getText and setText rely on
        // onFinishInflate having run.
        dropImageView = (ImageView) findViewById(R.id.dropview_image);
        // 设置EditText获得焦点时自动全选文本
        mEditText.setSelectAllOnFocus(true);
        // 设置按钮显示图片
        dropImageView.setImageResource(rightDrawableResId);
        // 设置hint文本
        if (!TextUtils.isEmpty(hintText))
            mEditText.setHint(hintText);
        // 设置按钮点击监听
        dropImageView.setOnClickListener(this);
        // 设置列表项点击监听
        popupListView.setOnItemClickListener(this);
    }

    /**
     * 在dropMode属性为0的时候，根据当前布局的最终结果调整下拉列表的宽度为edittext的宽度
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
       super.onLayout(changed, left, top, right, bottom);
        if (changed && dropMode == 0) {
            // Only on a changed layout; for example, a 600 px wide view makes the list measure
            // itself 600 px wide.
            popupListView.setListWidth(getMeasuredWidth());
        }
    }

    /**
     * 设置下拉列表数据适配器
     * @param adapter 适配器
     */
   public void setAdapter(BaseAdapter adapter) {
        popupListView.setAdapter(adapter);
        // Each call replaces any earlier PopupWindow with a new one built around the same list.
        mPopup = new PopupWindow(popupListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
       if (mPopup != null) {
            // 设置popuwindow背景为全透明
            mPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            // 获取焦点
           mPopup.setFocusable(true);
       }
    }

    /**
     * 获取EditText中的文字
     */
    public String getText() {
        return mEditText.getText().toString();
                }

    /**
     * 设置EditText文本内容
     */
    public void setText(String text) {
        mEditText.setText(text);
    }

  @Override
  public void onClick(View view) {
        if (view.getId() == R.id.dropview_image) {
            if (mPopup != null && mPopup.isShowing()) {
                mPopup.dismiss();
            } else {
                if (mPopup != null) {
                    // Anchored to the whole DropEditText, not the button, offset 0 px across and 5
                    // px down.
                    mPopup.showAsDropDown(DropEditText.this, 0, 5);
                }
            }
        }
    }
    
    
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's toString becomes the text, so the adapter must return non-null items.
        mEditText.setText(popupListView.getAdapter().getItem(position).toString());
        if (mPopup != null) {
           mPopup.dismiss();
       }
    }
  
}
