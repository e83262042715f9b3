/*
 * A dialog that locks access behind multiplying two numbers shown as Chinese numerals, with the
 * answer entered digit by digit on on-screen keys. onCreate inflates the layout, wires the keys in
 * init and then calls generateQuestion to pick operands and clear the input. Each key press is
 * compared with the next character of the expected product. A complete correct answer calls
 * verifyCallback.onSuccess and closes the dialog. A wrong digit flashes, shows the error text,
 * blocks input for one second and then replaces the question.
 */
package com.yc.module.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.sdk.base.GrayMode;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.BaseDialog;

public class ChildLockDialog extends BaseDialog {
    private Context mContext;

    /**
     * Maps 1 to 9 onto the numerals used in the question text; generated operands only ever use 3
     * to 8.
     */
    private static SparseArray chineseDigits = new SparseArray();
    private String mResult;
    private String typedAnswer;
    private TextView errorMsg;
    private TextView answerPart1;
    private TextView answerPart2;
    private TextView questionView;
    /**
     * 控制是否显示close按钮
     */
    private boolean closeButtonVisible = true;
    private IVertifyCallback verifyCallback;
    /**
     * True while the error fade is running; numberClickListener drops key presses during that
     * time.
     */
    private boolean inputBlocked;

    static {
        chineseDigits.put(1, "壹");
        chineseDigits.put(2, "贰");
        chineseDigits.put(3, "叁");
        chineseDigits.put(4, "肆");
        chineseDigits.put(5, "伍");
        chineseDigits.put(6, "陆");
        chineseDigits.put(7, "柒");
        chineseDigits.put(8, "捌");
        chineseDigits.put(9, "玖");
    }

    public ChildLockDialog(@NonNull Context context, boolean closeBtnVisible) {
        super(context);
        mContext = context;
        closeButtonVisible = closeBtnVisible;
        // The default callback has openJumpUrl false, so a correct answer finishes the hosting
        // activity unless another callback is installed.
        initVerifyCallback(false);
    }

    public ChildLockDialog(@NonNull Context context) {
        this(context, true);
    }

    /**
     * 校验的回调（成功、失败）
     */
    public void setVerifyCallback(IVertifyCallback cb) {
        this.verifyCallback = cb;
    }

    /**
     * Opened only by a callback built with initVerifyCallback(true).
     */
    private String jumpUrl = "kidsapp://parent/home?tab=manage";

    public void setJumpUrl(String url) {
        jumpUrl = url;
    }

    /**
     * Replaces any callback set earlier through setVerifyCallback; the callback built here does
     * nothing on failure.
     */
    public void initVerifyCallback(final boolean openJumpUrl) {
        this.verifyCallback = new IVertifyCallback() {

            @Override
            public void onSuccess() {
                if (openJumpUrl) {
                    if (mContext instanceof Activity) {
                        // From an activity context the route opens for a result with request code
                        // 1003; other contexts use a plain open.
                        RouterUtils.openUrlForResult((Activity) mContext, jumpUrl, 1003, null, false, true);
                    } else {
                        RouterUtils.openUrl(mContext, jumpUrl);
                    }
                } else {
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void onFail() {

            }
        };
    }

    /**
     * 随机生成两个中文数字，通过数值的积计算答案，在用户输入的过程中校验答案的正确与否
     */
    private void generateQuestion() {
        // part1 falls in 3..8 and part2 in 4..8, so the product ranges from 3*4=12 to 8*8=64.
        // Every answer therefore has exactly two digits, matching the two answer fields.
        int part1 = (int) (Math.random() * 6 + 3);
        int part2 = (int) (Math.random() * 5 + 4);
        // The expected answer is stored as text, for example 6*7 gives "42", so input can be
        // checked one character at a time.
        mResult = "" + part1 * part2;
        typedAnswer = "";

        questionView.setText(
                String.format(getContext().getResources().getString(R.string.child_lock_dialog_question),
                        chineseDigits.get(part1), chineseDigits.get(part2)));
        answerPart1.setText("");
        answerPart2.setText("");
    }

    /**
     * 用户输入个位阿拉伯数字
     */
    private void onDigitInput(char c) {
        // The number of digits typed so far is also the index of the next expected character. With
        // "42", the first key must be '4'; after it, '2' completes the answer.
        int currentLength = typedAnswer.length();
        // Key presses after the answer is complete are ignored.
        if (currentLength < mResult.length()) {
            if (mResult.charAt(currentLength) == c) {
                //输入正确
                typedAnswer += c;
                if (currentLength == 0) {
                    answerPart1.setTextColor(
                            mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_color));
                    answerPart1.setText(c + "");
                } else if (1 == currentLength) {
                    answerPart2.setTextColor(
                            mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_color));
                    answerPart2.setText(c + "");
                }
                // Success is reported before close, so the callback runs while the dialog is still
                // showing.
                if (typedAnswer.length() == mResult.length()) {
                    //答案输入完毕
                    notifySuccess();
                    close();
                }
            } else {
                //输入错误
                if (currentLength == 0) {
                    answerPart1.setTextColor(
                            mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_error_color));
                    answerPart1.setText(c + "");
                } else if (1 == currentLength) {
                    answerPart2.setTextColor(
                            mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_error_color));
                    answerPart2.setText(c + "");
                }
                onWrongAnswer();
            }
        }
    }

    /**
     * 用户正确输入答案
     */
    private void notifySuccess() {
        if (verifyCallback != null) {
            verifyCallback.onSuccess();
        }
    }

    /**
     * 用户输入错误答案的提示表现
     */
    private void onWrongAnswer() {
        //闪烁最后一个用户输入的数字
        final TextView target = TextUtils.isEmpty(answerPart2.getText()) ? answerPart1 : answerPart2;
        // Fades the alpha of the last entered digit from 255 to 0 over one second while keeping
        // its current RGB.
        ValueAnimator anim = ValueAnimator.ofInt(255, 0);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                int color = target.getCurrentTextColor();
                target.setTextColor(Color.argb(val, Color.red(color), Color.green(color), Color.blue(color)));
            }
        });
        anim.start();

        // Input stays blocked until the error text's fade ends, and that end handler also draws a
        // new question, so one wrong digit throws away a correct first digit too.
        inputBlocked = true;
        //error提示
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setAlpha(1.0f);
        errorMsg.animate().alpha(0.0f).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                errorMsg.setVisibility(View.GONE);
                inputBlocked = false;
                generateQuestion();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();

        // onFail runs at once, before the fade animations finish.
        if (verifyCallback != null) {
            verifyCallback.onFail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.child_lock_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        init();
        // Must come after init, because generateQuestion writes to the views that init looks up.
        generateQuestion();
        GrayMode.apply(this);
    }

    private void init() {
        View cancel = findViewById(R.id.close_btn);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            if (!closeButtonVisible) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
            }
        }

        setupNumberLayout((ViewGroup) findViewById(R.id.number_layout_1));
        setupNumberLayout((ViewGroup) findViewById(R.id.number_layout_2));

        errorMsg = (TextView) findViewById(R.id.error_msg);
        questionView = (TextView) findViewById(R.id.question);
        answerPart1 = (TextView) findViewById(R.id.answer_part1);
        answerPart2 = (TextView) findViewById(R.id.answer_part2);

        // With this SDK flag the two answer fields use the provider's date typeface.
        if (com.yc.sdk.ChildSdk.isXXYK()) {
            answerPart1.setTypeface(com.yc.sdk.ChildSdk.getFontProvider().getDateTypeFace());
            answerPart2.setTypeface(com.yc.sdk.ChildSdk.getFontProvider().getDateTypeFace());
        }
    }

    /**
     * Every child of a number layout becomes a key, and the first character of its label is the
     * digit it enters.
     */
    private void setupNumberLayout(ViewGroup layout) {
        if (layout != null) {
            for (int i=0;i<layout.getChildCount();i++) {
                View ch = layout.getChildAt(i);
                if (ch != null) {
                    if (com.yc.sdk.base.SdkConfig.useDateTypeface && ch instanceof TextView) {
                        ((TextView) ch).setTypeface(com.yc.sdk.ChildSdk.getFontProvider().getDateTypeFace());
                    }
                    ch.setOnClickListener(numberClickListener);
                }
            }
        }
    }

    /**
     * Initialized as a field, so it already exists when onCreate wires the keys. A key whose text
     * is empty would throw at charAt(0).
     */
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                if (!inputBlocked) {
                    String txt = ((TextView) v).getText().toString();
                    onDigitInput(txt.charAt(0));
                }
            }
        }
    };

    /**
     * 关闭弹层
     */
    public void close() {
        // Also called after a correct answer, so success records the same out_close click as
        // pressing the close button.
        dismiss();
        UtTracker.trackClick("Page_Xkid_home", "out_close", UtTracker.commonParams);
    }

    public interface IVertifyCallback {
        void onSuccess();

        void onFail();
    }

}
