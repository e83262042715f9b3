/*
 * Builds the passport login's modal dialog from the passport_dialog layout, showing either a text
 * message or a tappable string list, chosen once at construction. The list style alone creates a
 * PopupListViewAdapter, so list setters do nothing in message style. Setters only toggle
 * visibility, text and listeners on views found in init. Title and icon share a slot, so whichever
 * of setTitle or setIcon runs last decides which is shown. setMessage shows the divider and
 * setListText hides it.
 */
package com.youku.usercenter.passport.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroria.android.R;

import java.util.ArrayList;

/**
 * Dialog Class, with a list style.
 */

public class PopupDialog extends Dialog {

    private TextView mOKButton;
    private TextView mCancelButton;
    private View mSplitLine;
    private TextView mTitle;
    private ImageView mIcon;
    private TextView mMessage;
    private ListView mListView;
    /**
     * Stays null in message style; setListText checks for this to skip the call.
     */
    private PopupListViewAdapter mListAdapter;
    private View mDivider;

    /**
     * Only the exact value 0 gives the message layout; init treats every other value, such as 2,
     * as the list style.
     */
    public final static int POPUP_STYLE_MESSAGE = 0;
    public final static int POPUP_STYLE_LIST = 1;

    public PopupDialog(Context context, int popupStyle) {
        super(context, R.style.passport_popup_dialog);
        init(context, popupStyle);
    }

    /**
     * Same as passing POPUP_STYLE_MESSAGE, so the list views are hidden and no adapter is created.
     */
    public PopupDialog(Context context) {
        super(context, R.style.passport_popup_dialog);
        init(context, POPUP_STYLE_MESSAGE);
    }

    private void init(Context context, int popupStyle) {
        setContentView(R.layout.passport_dialog);

        mOKButton = (TextView) findViewById(R.id.passport_button_ok);
        mCancelButton = (TextView) findViewById(R.id.passport_button_cancel);
        mSplitLine = findViewById(R.id.passport_button_split_line);
        mTitle = (TextView) findViewById(R.id.passport_dialog_title);
        mIcon = (ImageView) findViewById(R.id.passport_dialog_icon);
        mDivider = findViewById(R.id.passport_dialog_divider);
        mMessage = (TextView) findViewById(R.id.passport_dialog_message);
        mListView = (ListView) findViewById(R.id.passport_dialog_list);
        // The message and list views sit in the same layout, and only one is made visible here.
        // Because of the else branch, an unknown style still builds the list and its adapter.
        if (POPUP_STYLE_MESSAGE == popupStyle) {
            mMessage.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mMessage.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mListAdapter = new PopupListViewAdapter(context);
            mListView.setAdapter(mListAdapter);
        }
        // Only outside touches are turned off here; other cancel paths keep Dialog's defaults.
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null or empty title hides the title view rather than showing blank space. The icon is
     * hidden on every call, even an empty one.
     */
    public void setTitle(final String content) {
        if (TextUtils.isEmpty(content)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(content);
            mTitle.setVisibility(View.VISIBLE);
        }
        mIcon.setVisibility(View.GONE);
    }

    /**
     * Sets the text even in list style, where the message view stays hidden.
     */
    public void setMessage(final String content) {
        mMessage.setText(content);
        mDivider.setVisibility(View.VISIBLE);
    }

    /**
     * No-op in message style. The adapter keeps this same list, so later edits to it show only
     * after another refresh.
     */
    public void setListText(final ArrayList<String> list) {
        if (null == mListAdapter) {
            return;
        }
        mListAdapter.setListText(list);
        // Tells the ListView to ask the adapter again for the count and rows.
        mListAdapter.notifyDataSetChanged();
        mDivider.setVisibility(View.GONE);
    }

    /**
     * Row positions passed to the listener match indexes in the list given to setListText.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClick) {
        if (null != mListView) {
            mListView.setOnItemClickListener(itemClick);
        }
    }

    public void setOKButtonText(final String content) {
        mOKButton.setText(content);
    }

    public void setCancelButtonText(final String content) {
        mCancelButton.setText(content);
    }

    /**
     * With one button, the cancel button and the line between the buttons are hidden and the OK
     * button gets the other selector background. Passing false restores both.
     */
    public void setOneButtonStyle(final boolean isOneButton) {
        if (isOneButton) {
            mCancelButton.setVisibility(View.GONE);
            mSplitLine.setVisibility(View.GONE);
            mOKButton.setBackgroundResource(R.drawable.passport_dialog_sb_selector);
        } else {
            mCancelButton.setVisibility(View.VISIBLE);
            mSplitLine.setVisibility(View.VISIBLE);
            mOKButton.setBackgroundResource(R.drawable.passport_dialog_lb_selector);
        }
    }

    public void setOKButtonListener(View.OnClickListener listener) {
        mOKButton.setOnClickListener(listener);
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        mCancelButton.setOnClickListener(listener);
    }

    /**
     * Hides the title, so setting an icon after setTitle replaces the title.
     */
    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
    }
}
