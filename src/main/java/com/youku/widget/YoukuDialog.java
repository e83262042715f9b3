/*
 * Builds a dialog in one of three layouts chosen by type: a picker of download quality and
 * language rows, a plain message dialog, and a titled update dialog. Setters only store texts and
 * listeners, and onCreate reads them when it inflates the layout, so they must be called before
 * the dialog is first created. In the picker, each quality row and its radio share an integer tag;
 * a click on either unchecks the other radios, checks its own and passes the tag to
 * itemClickListener. onCreate then clicks the default quality row itself.
 */
package com.youku.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.config.AppConfig;
import com.youku.helper.QualityOptions;
import com.youku.middlewareservice.provider.support.FunctionSupportFacade;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.service.download.IDownload;
import com.youku.vo.LanguageOption;
import com.dalroria.android.R;

public class YoukuDialog extends Dialog {
    private TextView positiveBtn, negativeBtn;
    private View positiveBtnLayout, negativeBtnLayout;
    private TextView contentText;
    /**
     * Selects the layout in onCreate. The one-argument constructor leaves it null, and then
     * onCreate inflates nothing unless this public field is set before the dialog is created.
     */
    public TYPE type;
    private TextView title;

    public enum TYPE {
        normal, picker, update
    }

    private TextView item4Text = null;

    private String titleText;
    private String content;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * Zero means not set, and the negative button keeps the background and text color from its
     * layout. These two values are applied only in the normal and update layouts.
     */
    private int buttonBackgroundRes = 0;
    private int buttonTextColor = 0;

    private View.OnClickListener pickerConfirmListener;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;

    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private RelativeLayout item3Layout;
    private RelativeLayout item4Layout;
    private RelativeLayout item5Layout;
    private RelativeLayout item1080Layout;

    private RadioButton normalQualityRadio;
    private RadioButton highQualityRadio;
    private RadioButton superQualityRadio;
    private RadioButton superQuality1080Radio;

    /**
     * Receives the tag index of a picker row or radio, including the simulated click that onCreate
     * makes for the default quality.
     */
    private OnClickListener itemClickListener;

    protected Activity activity;
    private String languageDesc;
    private boolean showItem5 = false;

    /**
     * Used only by update dialogs. When it is set, back presses go to it and the dialog stays open
     * unless the listener dismisses it.
     */
    onBackClickListener backClickListener = null;

    /**
     * Index of the picker row that onCreate clicks. It stays 0, the first row, when the
     * DOWNLOAD_SDK check fails or the format code is not recognised.
     */
    private int defaultQualityIndex;

    public YoukuDialog(Activity activity) {
        super(activity, R.style.YoukuDialog);
        this.activity = activity;
    }

    /**
     * Maps the download format code to a row index: 1 gives 1, 0 gives 2, 4 gives 5 when 1080P is
     * shown and 2 otherwise, and any other code gives 0. For example, format 4 with 1080P hidden
     * gives 2, so onCreate clicks item3.
     */
    public YoukuDialog(Activity activity, YoukuDialog.TYPE type) {
        this(activity);
        this.type = type;

        if (FunctionSupportFacade.isSupported("DOWNLOAD_SDK")) {
            int configFormat = ServiceLocator.getService(IDownload.class).getDownloadFormat();
            if (configFormat == 1) {
                defaultQualityIndex = 1;
            } else if (configFormat == 0) {
                defaultQualityIndex = 2;
            } else if (configFormat == 4) {
                if (ServiceLocator.getService(IYoukuDataSource.class).isShow1080P()) {
                    defaultQualityIndex = 5;
                } else {
                    defaultQualityIndex = 2;
                }
            } else {
                defaultQualityIndex = 0;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three branches look up the same button ids, so each layout must contain
        // positive_btn_layout, negtive_btn_layout, positive_btn and negtive_btn.
        if (type == TYPE.picker) {
            setContentView(R.layout.youku_dialog_picker);

            this.positiveBtnLayout = findViewById(R.id.positive_btn_layout);
            this.negativeBtnLayout = findViewById(R.id.negtive_btn_layout);
            this.positiveBtn =  (TextView) findViewById(R.id.positive_btn);
            this.negativeBtn =  (TextView) findViewById(R.id.negtive_btn);

            title = (TextView) findViewById(R.id.picker_dialog_title);
            if ((titleText != null) && (!titleText.equals(""))) {
                title.setText(titleText);
            }
            item1Layout = (RelativeLayout) findViewById(R.id.item1);
            item2Layout = (RelativeLayout) findViewById(R.id.item2);
            item3Layout = (RelativeLayout) findViewById(R.id.item3);
            item4Layout = (RelativeLayout) findViewById(R.id.item4);
            item5Layout = (RelativeLayout) findViewById(R.id.item5);
            item1080Layout = (RelativeLayout) findViewById(R.id.item_1080);

            if (!ServiceLocator.getService(IYoukuDataSource.class).isHD2Supported()) {
                item3Layout.setVisibility(View.GONE);
            }
            // The row tagged 1 is visible only when AppConfig.debuggable is true.
            if (!AppConfig.debuggable) {
                item2Layout.setVisibility(View.GONE);
            }
            if (ServiceLocator.getService(IYoukuDataSource.class).isShow1080P()) {
                item1080Layout.setVisibility(View.VISIBLE);
            } else {
                item1080Layout.setVisibility(View.GONE);
            }

            // The language code is used directly as an index into LanguageOption.options, so a
            // code outside the array throws ArrayIndexOutOfBoundsException.
            int language = ServiceLocator.getService(IDownload.class).getDownloadLanguage();
            languageDesc = LanguageOption.options[language].desc;

            item4Text = (TextView) findViewById(R.id.item4_tv);
            item4Text.setText(languageDesc);

            normalQualityRadio = (RadioButton) findViewById(R.id.normal_quality);
            highQualityRadio = (RadioButton) findViewById(R.id.high_quality);
            superQualityRadio = (RadioButton) findViewById(R.id.super_quality);
            superQuality1080Radio = (RadioButton) findViewById(R.id.super_quality_1080);
            /**
             * 0: 标清
             * 1: 高清
             * 2: 超高清
             * 3: 音频
             * 4: 字幕
             * 5: 1080P
             */
            item1Layout.setTag(0);
            item2Layout.setTag(1);
            item3Layout.setTag(2);
            // Radios get the same tag as their row, so a click on either reports the same index.
            // item4 and item5 have no radio.
            normalQualityRadio.setTag(0);
            highQualityRadio.setTag(1);
            superQualityRadio.setTag(2);
            item4Layout.setTag(3);
            item5Layout.setTag(4);
            superQuality1080Radio.setTag(5);
            item1080Layout.setTag(5);

            // Listeners must be attached before the performClick below, or the default selection
            // would check no radio and report nothing.
            setListeners();

            // performClick runs the row's click listener. That checks the radio for the default
            // quality and tells itemClickListener that index if it is already set.
            if (defaultQualityIndex == 0) {
                item1Layout.performClick();
            } else if (defaultQualityIndex == 1) {
                item2Layout.performClick();
            } else if (defaultQualityIndex == 2) {
                item3Layout.performClick();
            } else if (defaultQualityIndex == 3) {
                item4Layout.performClick();
            } else if (defaultQualityIndex == 4) {
                item5Layout.performClick();
            } else if (defaultQualityIndex == 5) {
                item1080Layout.performClick();
            }

            if (QualityOptions.getOptions().size() < 2) {
                item5Layout.setVisibility(View.GONE);
            } else {
                item5Layout.setVisibility(View.VISIBLE);
            }

            // This runs after the option-count check above, so showItem5 alone decides the final
            // visibility of item5.
            if (showItem5) {
                item5Layout.setVisibility(View.VISIBLE);
            } else {
                item5Layout.setVisibility(View.GONE);
            }
        } else if (type == TYPE.normal) {
            setContentView(R.layout.youku_dialog_normal);

            this.positiveBtnLayout = findViewById(R.id.positive_btn_layout);
            this.negativeBtnLayout = findViewById(R.id.negtive_btn_layout);
            this.positiveBtn =  (TextView) findViewById(R.id.positive_btn);
            this.negativeBtn =  (TextView) findViewById(R.id.negtive_btn);

            // Custom background and text color apply only to the negative button.
            if (buttonBackgroundRes != 0) {
                negativeBtnLayout.setBackgroundResource(buttonBackgroundRes);
            }

            if (buttonTextColor != 0) {
                negativeBtn.setTextColor(buttonTextColor);
            }

            contentText = (TextView) findViewById(R.id.content);
            // A null or empty text leaves the layout's own default text in place; the same rule
            // holds for both button labels below.
            if((content != null) && (content.length() != 0)){
                contentText.setText(content);
            }
            if((positiveButtonText != null) && (positiveButtonText.length() != 0)){
                positiveBtn.setText(positiveButtonText);
            }
            if((negativeButtonText != null) && (negativeButtonText.length() != 0)){
                negativeBtn.setText(negativeButtonText);
            }

            // Normal and update dialogs use positiveClickListener and negativeClickListener, while
            // pickerConfirmListener is bound only in the picker branch.
            bindButtonListeners();
        } else if (type == TYPE.update) {
            setContentView(R.layout.youku_dialog_title);
            this.positiveBtnLayout = findViewById(R.id.positive_btn_layout);
            this.negativeBtnLayout = findViewById(R.id.negtive_btn_layout);
            this.positiveBtn =  (TextView) findViewById(R.id.positive_btn);
            this.negativeBtn =  (TextView) findViewById(R.id.negtive_btn);

            if (buttonBackgroundRes != 0) {
                negativeBtnLayout.setBackgroundResource(buttonBackgroundRes);
            }

            if (buttonTextColor != 0) {
                negativeBtn.setTextColor(buttonTextColor);
            }

            TextView titleTxtView = ((TextView)findViewById(R.id.dialog_title));
            if((titleText != null) && (titleText.length() != 0)){
                titleTxtView.setText(titleText);
            }

            TextView contentTxtView = ((TextView)findViewById(R.id.dialog_message));
            if((content != null) && (content.length() != 0)){
                contentTxtView.setText(content);
            }

            if((positiveButtonText != null) && (positiveButtonText.length() != 0)){
                positiveBtn.setText(positiveButtonText);
            }
            if((negativeButtonText != null) && (negativeButtonText.length() != 0)){
                negativeBtn.setText(negativeButtonText);
            }

            bindButtonListeners();
        }
    }

    @Override
    public void onBackPressed() {
        // For update dialogs with a back listener, the press is consumed and the base handling is
        // skipped; that handling cancels a cancelable dialog. Every other case falls through to
        // the default.
        if (type == TYPE.update) {
            if (backClickListener != null) {
                backClickListener.onBackPress();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Unchecks every quality radio except the one for index, so only one stays checked after the
     * caller checks its own. Any index other than 0, 1 or 5 is handled as 2: for index 2, the
     * normal, high and 1080 radios are cleared and the super radio is left alone.
     */
    private void uncheckOtherQualities(int index) {
        if (index == 0) {
            highQualityRadio.setChecked(false);
            superQualityRadio.setChecked(false);
            superQuality1080Radio.setChecked(false);
        } else if (index == 1) {
            normalQualityRadio.setChecked(false);
            superQualityRadio.setChecked(false);
            superQuality1080Radio.setChecked(false);
        } else if (index == 5) {
            normalQualityRadio.setChecked(false);
            superQualityRadio.setChecked(false);
            highQualityRadio.setChecked(false);
        } else {
            normalQualityRadio.setChecked(false);
            highQualityRadio.setChecked(false);
            superQuality1080Radio.setChecked(false);
        }
    }

    /**
     * Wires picker clicks. The four quality rows and their radios each uncheck the others, check
     * their radio, then forward the tag. item4 and item5 only forward their tag and change no
     * radio. itemClickListener is read at click time.
     */
    private void setListeners() {
        item1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reading the index from the clicked view's tag ties the reported value to the
                // tags assigned in onCreate.
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(index);
                normalQualityRadio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        normalQualityRadio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(((Integer) v.getTag()).intValue());
                normalQualityRadio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(((Integer) v.getTag()).intValue());
                highQualityRadio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        highQualityRadio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(((Integer) v.getTag()).intValue());
                highQualityRadio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        item3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(((Integer) v.getTag()).intValue());
                superQualityRadio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        superQualityRadio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(((Integer) v.getTag()).intValue());
                superQualityRadio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        item1080Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(((Integer) v.getTag()).intValue());
                superQuality1080Radio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        superQuality1080Radio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                uncheckOtherQualities(((Integer) v.getTag()).intValue());
                superQuality1080Radio.setChecked(true);
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        item4Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        item5Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                if (YoukuDialog.this.itemClickListener == null) {
                    return;
                }
                YoukuDialog.this.itemClickListener.onClick(index);
            }
        });
        // Confirm calls pickerConfirmListener if one is set and then always dismisses; the
        // negative button below only dismisses.
        positiveBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (YoukuDialog.this.pickerConfirmListener == null) {
                    YoukuDialog.this.dismiss();
                    return;
                }
                YoukuDialog.this.pickerConfirmListener.onClick(v);
                YoukuDialog.this.dismiss();
            }
        });
        negativeBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                YoukuDialog.this.dismiss();
            }
        });
    }

    /**
     * Positive always dismisses, after its listener if one is set. Negative does not dismiss by
     * itself and calls negativeClickListener directly. With no negative listener set, it just
     * dismisses.
     */
    private void bindButtonListeners() {
        positiveBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClickListener == null) {
                    YoukuDialog.this.dismiss();
                } else {
                    positiveClickListener.onClick(v);
                    YoukuDialog.this.dismiss();
                }
            }
        });
        negativeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClickListener == null) {
                    YoukuDialog.this.dismiss();
                    return;
                }
                negativeClickListener.onClick(v);
            }
        });
    }

    /**
     * Resolves the string resource now but applies it only in onCreate, so a call made after the
     * dialog is created changes no view.
     */
    public void setPositiveButton(int text, View.OnClickListener listener) {
        this.positiveClickListener = listener;
        this.positiveButtonText = (String) this.activity.getResources().getText(text);
    }

    /**
     * Same timing as setPositiveButton. With a non-null listener, the negative button no longer
     * dismisses on its own.
     */
    public void setNegativeButton(int text, View.OnClickListener listener) {
        this.negativeClickListener = listener;
        this.negativeButtonText = (String) this.activity.getResources().getText(text);
    }

    /**
     * Shown only by the normal and update layouts; the picker has no content view.
     */
    public void setContent(int text) {
        this.content = (String) this.activity.getResources().getText(text);
    }

    @Override
    public void setTitle(int text) {
        this.titleText = (String) this.activity.getResources().getText(text);
    }

    /**
     * Receives the tag index of the picker row or radio that was clicked, using the numbering set
     * in onCreate.
     */
    public interface OnClickListener {
        void onClick(int index);
    }


    /**
     * Back-press hook for update dialogs; onBackPressed calls it instead of the default handling.
     */
    public interface onBackClickListener {
        void onBackPress();
    }
}
