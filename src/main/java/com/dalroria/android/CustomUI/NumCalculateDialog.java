/*
 * Multiplication gate dialog: it shows two random factors and collects the answer digit by digit
 * from ten on-screen checkbox keys. On a correct answer it dismisses itself and calls
 * OnResulOkListener. onCreate sizes the window, wires the views, generates the first problem and
 * plays an audio prompt unless silent was set beforehand. A wrong digit clears the input,
 * generates a new problem and shakes the layout, so the user must start over. Theme drawables and
 * font colors come from application-wide theme data while the views are wired.
 */
package com.dalroria.android.CustomUI;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;

import java.util.Random;

public class NumCalculateDialog extends AlertDialog
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView closeButton;
    private TextView firstNumberView;
    private TextView secondNumberView;
    private TextView resultView;
    /**
     * Digits entered so far; generateProblem resets it.
     */
    private StringBuilder input;
    /**
     * Expected product as a decimal string, one or two digits long.
     */
    private String answer;
    private String title;
    private int firstNumber;
    private int secondNumber;
    private OnResulOkListener resultListener;
    private View rootView;
    /**
     * Read only in onCreate, so setSilent must be called before the dialog is first shown to mute
     * the prompt.
     */
    boolean silent = false;

    public NumCalculateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) getContext().getResources().getDimension(R.dimen.num_dialog_width);
        lp.height = (int) getContext().getResources().getDimension(R.dimen.num_dialog_height);

        getWindow().setAttributes(lp);
        // initViews must run before generateProblem, which writes into the number views that
        // initViews looks up.
        initViews();
        generateProblem();
        if (!silent) {
            AudioUtils.playResource(getContext(), R.raw.audio_management, (MediaPlayer.OnCompletionListener) null);
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * If the title view is not found yet, the title is only stored, and initViews applies it later
     * when it is non-empty.
     */
    public void setDialogTitle(String title) {
        this.title = title;
        TextView t = (TextView) findViewById(R.id.title);
        if (t != null) {
            t.setText(this.title);
        }
    }

    public void initViews() {
        Drawable drawable = ThemeUtil.loadThemeDrawable(getContext(), R.drawable.number_bg);
        findViewById(R.id.calculator).setBackgroundDrawable(drawable);
        rootView = findViewById(R.id.root_view);
        closeButton = (TextView) findViewById(R.id.close);
        firstNumberView = (TextView) findViewById(R.id.num1);
        secondNumberView = (TextView) findViewById(R.id.num2);
        if (!TextUtils.isEmpty(title)){
            TextView t = (TextView) findViewById(R.id.title);
            t.setText(title);
        }
        resultView = (TextView) findViewById(R.id.result);

        CheckBox key1 = (CheckBox) findViewById(R.id.keyboard_1);
        CheckBox key2 = (CheckBox) findViewById(R.id.keyboard_2);
        CheckBox key3 = (CheckBox) findViewById(R.id.keyboard_3);
        CheckBox key4 = (CheckBox) findViewById(R.id.keyboard_4);
        CheckBox key5 = (CheckBox) findViewById(R.id.keyboard_5);
        CheckBox key6 = (CheckBox) findViewById(R.id.keyboard_6);
        CheckBox key7 = (CheckBox) findViewById(R.id.keyboard_7);
        CheckBox key8 = (CheckBox) findViewById(R.id.keyboard_8);
        CheckBox key9 = (CheckBox) findViewById(R.id.keyboard_9);
        CheckBox key0 = (CheckBox) findViewById(R.id.keyboard_0);

        closeButton.setOnClickListener(this);
        key1.setOnCheckedChangeListener(this);
        key2.setOnCheckedChangeListener(this);
        key3.setOnCheckedChangeListener(this);
        key4.setOnCheckedChangeListener(this);
        key5.setOnCheckedChangeListener(this);
        key6.setOnCheckedChangeListener(this);
        key7.setOnCheckedChangeListener(this);
        key8.setOnCheckedChangeListener(this);
        key9.setOnCheckedChangeListener(this);
        key0.setOnCheckedChangeListener(this);


        //添加字体适配
        ThemeColorJsonBean.ThemeFontColor themeFontColor = DalroRiaApplication.themeFontColor;
        // Each color group is applied only when the application-wide theme supplies it; otherwise
        // the layout's colors remain.
        if (null != themeFontColor) {
            //标题字体
            if (null != themeFontColor.parent_title) {
                ThemeUtil.setThemeFontColor(themeFontColor.parent_title.color, (TextView) findViewById(R.id.title));
            }
            //算式
            if (null != themeFontColor.parent_math) {
                ThemeUtil.setThemeFontColor(themeFontColor.parent_math.color, (TextView) findViewById(R.id.num1));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_math.color, (TextView) findViewById(R.id.sign1));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_math.color, (TextView) findViewById(R.id.num2));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_math.color, (TextView) findViewById(R.id.sign2));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_math.color, (TextView) findViewById(R.id.result));
            }
            //数字按钮
            if (null != themeFontColor.parent_number){
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_1));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_2));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_3));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_4));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_5));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_6));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_7));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_8));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_9));
                ThemeUtil.setThemeFontColor(themeFontColor.parent_number.color, (TextView) findViewById(R.id.keyboard_0));
            }

        }
    }

    /**
     * nextInt(7) yields 0 to 6, so both factors fall in 2 to 8 and the answer ranges from 4 to 64;
     * e.g. 7 and 8 give "56". The fresh StringBuilder also discards any partial input.
     */
    public void generateProblem() {
        input = new StringBuilder();
        Random random = new Random();
        firstNumber = random.nextInt(7) + 2;
        secondNumber = random.nextInt(7) + 2;
        answer = String.valueOf(firstNumber * secondNumber);
        firstNumberView.setText(String.valueOf(firstNumber));
        secondNumberView.setText(String.valueOf(secondNumber));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        input.append(compoundButton.getText().toString());
        // Once input is longer than the answer, as with taps during the success delay, further
        // digits are ignored.
        if (input.length() <= answer.length()) {
            resultView.setText(input.toString());
            CharSequence inputText = resultView.getText();
            // Answers have at most two digits, so a shorter input is a single digit and must equal
            // the answer's first digit. For 56, tapping 5 is kept while tapping 4 resets and
            // shakes. One-digit answers never enter this check.
            if (inputText.length() < answer.length() && !TextUtils.equals(inputText, answer.substring(0, 1))) {
                resultView.setText("");
                input.delete(0, input.length());
                shakeResult(new CycleInterpolator(2));
                return;
            }
            if (inputText.length() == answer.length()){
                if (TextUtils.equals(inputText,answer)){
                    DalroRiaApplication.soundPlayer.loadSound(R.raw.num_calculate_voice,2);
                    // Dismissal and the callback happen 250 ms later on the thread that handled
                    // the tap; resultListener is read at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if (resultListener != null){
                                resultListener.onResultOk();
                            }
                        }
                    },250);
                }else {
                    resultView.setText("");
                    input.delete(0, input.length());
                    shakeResult(new CycleInterpolator(2));
                }
            }
        }
    }

    /**
     * A new problem is generated before the shake, so after a wrong answer the user faces
     * different factors. The root view then swings horizontally by up to 30 px, two cycles over
     * 300 ms.
     */
    private void shakeResult(CycleInterpolator cycleInterpolator) {
        generateProblem();
        TranslateAnimation animation = new TranslateAnimation(0, 30, 0, 0);
        animation.setInterpolator(cycleInterpolator);
        animation.setDuration(300);
        rootView.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        // The key sound plays for any click, but only the close button dismisses.
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setResultListener(OnResulOkListener resultListener) {
        this.resultListener = resultListener;
    }


    /**
     * Called only after a correct answer, once the dialog has been dismissed.
     */
    public interface OnResulOkListener {
        void onResultOk();
    }


}
