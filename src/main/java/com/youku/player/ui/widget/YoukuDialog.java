/*
 * Builds a dialog whose layout onCreate picks from type. In picker mode it shows three mutually
 * exclusive quality rows plus a language row, and reports the chosen index through
 * OnClickListener.onSelected. In normal mode it shows content text and two buttons that forward to
 * their listeners. Texts, listeners, type and selectedIndex are read once in onCreate, so they
 * must be set before the dialog is first created. Exclusivity among the radio buttons is kept by
 * hand through uncheckOthers.
 */
package com.youku.player.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.android.player.R;

public class YoukuDialog extends Dialog {

    private static int firstValue = 1;
    private static int secondValue = 2;

    /**
     * Selects the layout built in onCreate. A null type matches neither branch, so no content view
     * is set.
     */
    public static enum TYPE {
        normal,
        picker
    };

    /**
     * Receives 0, 1 or 2 for the quality rows and 3 for the language row, taken from the view
     * tags.
     */
    public static interface OnClickListener {
        public void onSelected(int index);
    }

    private TYPE type;

    private OnClickListener itemSelectListener;

    private String titleText;
    private String contentText;
    private String negativeText;
    private String positiveText;
    /**
     * Initial selection replayed in onCreate by simulating a click on the matching row. A value
     * outside 0 to 3 selects nothing.
     */
    private int selectedIndex;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private TextView titleView;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;

    private RelativeLayout normalQualityItem;
    private RelativeLayout highQualityItem;
    private RelativeLayout superQualityItem;
    private RadioButton normalQualityButton;
    private RadioButton highQualityButton;
    private RadioButton superQualityButton;
    private RelativeLayout languageItem;

    private String firstLanguageLabel;
    private String secondLanguageLabel;

    /**
     * Used by the positive button in normal mode, while positiveListener serves the picker
     * layout's positive button.
     */
    private View.OnClickListener normalPositiveListener;

    protected YoukuDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (type == TYPE.picker) {
            setContentView(R.layout.yp_youku_dialog_picker);
            positiveButton = (Button) findViewById(R.id.positive_btn);
            negativeButton = (Button) findViewById(R.id.negtive_btn);
            titleView = (TextView) findViewById(R.id.edit_title);
            // A null or empty title leaves the layout's own title text in place.
            if (titleText != null && !titleText.equals("")) {
                titleView.setText(titleText);
            }

            normalQualityItem = (RelativeLayout) findViewById(R.id.item1);
            highQualityItem = (RelativeLayout) findViewById(R.id.item2);
            superQualityItem = (RelativeLayout) findViewById(R.id.item3);

            languageItem = (RelativeLayout) findViewById(R.id.item4);
            firstLanguageLabel = "中文";
            secondLanguageLabel = "国语";

            TextView langugeContent = (TextView) findViewById(R.id.item4_tv);
            // Only the second label is written into the language row here.
            langugeContent.setText(secondLanguageLabel);

            normalQualityButton = (RadioButton) findViewById(R.id.normal_quality);
            highQualityButton = (RadioButton) findViewById(R.id.high_quality);
            superQualityButton = (RadioButton) findViewById(R.id.super_quality);

            // Tags carry the index reported to the selection listener
            normalQualityItem.setTag(0);
            highQualityItem.setTag(1);
            superQualityItem.setTag(2);

            normalQualityButton.setTag(0);
            highQualityButton.setTag(1);
            superQualityButton.setTag(2);

            languageItem.setTag(3);

            // Listeners must be bound before the performClick calls below so the replay runs
            // through the handlers. For example, with selectedIndex 1, highQualityItem's handler
            // calls uncheckOthers(1), which clears normal and super, then checks the high button
            // and calls onSelected(1).
            bindPickerListeners();
            if (selectedIndex == 0) {
                normalQualityItem.performClick();
            } else if (selectedIndex == 1) {
                highQualityItem.performClick();
            } else if (selectedIndex == 2) {
                superQualityItem.performClick();
            } else if (selectedIndex == 3) {
                languageItem.performClick();
            }
        } else if (type == TYPE.normal) {
            setContentView(R.layout.yp_youku_dialog_normal);
            positiveButton = (Button) findViewById(R.id.positive_btn);
            negativeButton = (Button) findViewById(R.id.negtive_btn);
            contentView = (TextView) findViewById(R.id.content);

            // As with the title, null or empty strings keep the layout defaults for the content
            // and button labels.
            if (contentText != null && !contentText.equals(""))
                contentView.setText(contentText);

            if (positiveText != null && !positiveText.equals(""))
                positiveButton.setText(positiveText);
            if (negativeText != null && !negativeText.equals(""))
                negativeButton.setText(negativeText);

            bindNormalListeners();
        }
    }

    /**
     * Index 0 clears high and super, and 1 clears normal and super. Every other value lands in the
     * final branch and clears normal and high, so callers pass only the index of the button they
     * are about to check.
     */
    private void uncheckOthers(int index) {
        if (index == 0) {
            highQualityButton.setChecked(false);
            superQualityButton.setChecked(false);
        } else if (index == 1) {
            normalQualityButton.setChecked(false);
            superQualityButton.setChecked(false);
        } else {
            normalQualityButton.setChecked(false);
            highQualityButton.setChecked(false);
        }
    }

    private void bindPickerListeners() {
        normalQualityItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag set in onCreate is unboxed from Integer, so each row and button must
                // keep its integer tag.
                int selectedIndex = (Integer) v.getTag();
                uncheckOthers(selectedIndex);
                normalQualityButton.setChecked(true);
                if (itemSelectListener != null)
                    itemSelectListener.onSelected(selectedIndex);
            }
        });

        // Row and button handlers are paired so a tap on either the row or its radio button gives
        // the same result.
        normalQualityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex = (Integer) v.getTag();
                uncheckOthers((Integer) v.getTag());
                normalQualityButton.setChecked(true);
                if (itemSelectListener != null)
                    itemSelectListener.onSelected(selectedIndex);
            }
        });

        highQualityItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex = (Integer) v.getTag();
                uncheckOthers((Integer) v.getTag());
                highQualityButton.setChecked(true);
                if (itemSelectListener != null)
                    itemSelectListener.onSelected(selectedIndex);
            }
        });

        highQualityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex = (Integer) v.getTag();
                uncheckOthers((Integer) v.getTag());
                highQualityButton.setChecked(true);
                if (itemSelectListener != null)
                    itemSelectListener.onSelected(selectedIndex);
            }
        });

        superQualityItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex = (Integer) v.getTag();
                uncheckOthers((Integer) v.getTag());
                superQualityButton.setChecked(true);
                if (itemSelectListener != null)
                    itemSelectListener.onSelected(selectedIndex);
            }
        });

        superQualityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex = (Integer) v.getTag();
                uncheckOthers((Integer) v.getTag());
                superQualityButton.setChecked(true);
                if (itemSelectListener != null)
                    itemSelectListener.onSelected(selectedIndex);
            }
        });

        // The language row reports index 3 but changes no radio button, so the current quality
        // check stays as it was.
        languageItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex = (Integer) v.getTag();
                if (itemSelectListener != null)
                    itemSelectListener.onSelected(selectedIndex);
            }
        });

        // With or without a listener, the dialog is dismissed after a positive tap, and the
        // listener runs first when one is set.
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (positiveListener == null) {
                    dismiss();
                } else {
                    positiveListener.onClick(v);
                    dismiss();
                }
            }
        });

        // In picker mode the negative button only closes the dialog and does not notify any
        // listener.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * In normal mode neither handler calls dismiss. Both dereference their listener without a
     * check, so normalPositiveListener and negativeListener must be set before a tap.
     */
    private void bindNormalListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                normalPositiveListener.onClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                negativeListener.onClick(v);
            }
        });

    }

}
