/*
 * Generic frame for parent-area components. It inflates the subclass layout from getContentId into
 * the shared container at index 0. bindView always binds the title and divider first, then asks
 * dataValid. Valid data goes to setContentByData; otherwise the content is hidden and the empty
 * view shows the text from getTextFromDO. For logged-out users, a colored login hint is appended
 * to that text, and tapping it opens login.
 */
package com.dalroria.android.parent.my.vh;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.user.UserManager;
import com.dalroria.android.R;
import com.dalroria.android.parent.my.dos.MyFeedDO;

/**
 * 家长专区
 * 通用刊版组件
 */

public abstract class ParentNormalVH<S> extends ParentMyBaseVH<MyFeedDO<S>> {

    private ViewGroup parentContentVG;
    private View empty;
    private TextView emptyTv;

    @Override
    public int itemViewId() {
        return R.layout.parent_my_component;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        parentContentVG = (ViewGroup) findById(R.id.parent_content);
        // getContentId is called during view creation, before any data is bound, so it must not
        // depend on the data.
        View view = LayoutInflater.from(getContext()).inflate(getContentId(), parentContentVG, false);
        parentContentVG.addView(view, 0);
        empty = findById(R.id.parent_empty);
        emptyTv = (TextView) findById(R.id.empty_text);
        emptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read live on each tap. When the user is logged in, the tap does
                // nothing.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().goLogin(getContext());
                }
            }
        });
    }


    protected abstract int getContentId();


    @Override
    protected void bindView(MyFeedDO<S> data, CommonAdapter adapter) {
        // The title and divider are bound whether or not the data is valid, so an empty component
        // still shows its header.
        bindTitle(data, adapter);
        bindDivider(data.isLastComponent);

        if (dataValid(data.data)) {
            parentContentVG.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            setContentByData(data.data, adapter);
        } else {
            parentContentVG.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

            // When the data is null or its text is empty, the empty view keeps whatever text it
            // had before.
            if (null != data.data) {
                String text = getTextFromDO(data.data);

                if (!TextUtils.isEmpty(text)) {
                    // Uses the live login state from UserManager, not the login flag stored on the
                    // feed entry.
                    if (UserManager.getInstance().isLogin()) {
                        emptyTv.setText(text);
                    } else {
                        // Marks where the appended hint starts. For text of length 10, the color
                        // span covers indices 10–17, which are the seven appended characters.
                        int index = text.length();
                        text += "  去登录 >";
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.login_text_color)), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        emptyTv.setText(spannableString);
                    }
                }
            }
        }
    }

    /**
     * Called only when dataValid returned false and the data is non-null.
     */
    protected abstract String getTextFromDO(S data);

    protected abstract boolean dataValid(S data);

    /**
     * Called only after dataValid returned true for the same data.
     */
    protected abstract void setContentByData(S data, CommonAdapter adapter);

}
