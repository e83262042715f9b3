/*
 * Shows a modal dialog that asks a multiplication question written in Chinese numerals and takes
 * the two-digit answer one tapped digit at a time. onCreate inflates the layout, init wires every
 * digit key to one shared click listener, and resetQuestion draws the numbers and clears the
 * answer. Each tap goes through onDigitInput, which checks it against the matching character of
 * mResult. A fully correct answer reports onSuccess and closes the dialog after 300 ms. A wrong
 * digit runs showWrongAnswer, which reports onFail, fades the error, and draws a new question when
 * the fade ends; answerLocked blocks taps meanwhile.
 */
package com.yc.module.simplebase;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.base.GrayMode;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.ChildCompatDialog;

/**
 * 可以独立使用的儿童锁弹窗
 *
 */
public class ChildLockDialog extends ChildCompatDialog {
    /**
     * When AndroidInstantRuntime.support accepts this handler for a method's key, that method
     * passes its arguments to ipc$dispatch and returns without running its own body; every method
     * and anonymous class here starts with the same check.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Maps 1 to 9 to the formal Chinese numerals that resetQuestion puts into the question text.
     */
    private static SparseArray chineseDigits = new SparseArray();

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

    private TextView questionView;
    private TextView answerView1;
    private TextView answerView2;
    private TextView errorView;

    private Context mContext;

    /**
     * The expected answer as decimal text; it always has two characters, since the product drawn
     * by resetQuestion lies between 12 and 64.
     */
    private String mResult;
    /**
     * Digits entered correctly so far; its length is the index in mResult that the next tap is
     * checked against.
     */
    private String inputAnswer;
    /**
     * True from a wrong answer until its fade ends. Taps are ignored until the error message has faded out
     * and a new question is drawn.
     */
    private boolean answerLocked;

    private ILock.IVertifyCallback vertifyCallback;
    private boolean showCloseButton = true;

    /**
     * Shows the close button.
     */
    public ChildLockDialog(@NonNull Context context) {
        this(context, true);
    }

    /**
     * Installs the default callback with routeOnSuccess false, so a correct answer finishes the
     * host Activity unless a later setVertifyCallback or initVertifyCallback call replaces it.
     */
    public ChildLockDialog(@NonNull Context context, boolean showCloseButton) {
        super(context);
        mContext = context;
        this.showCloseButton = showCloseButton;
        initVertifyCallback(false);
    }

    /**
     * Replaces the callback outright, and a later initVertifyCallback call overwrites it again;
     * with null, no success, fail or close is reported.
     */
    public void setVertifyCallback(ILock.IVertifyCallback vertifyCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28036")) {
            ipChange.ipc$dispatch("28036", new Object[]{this, vertifyCallback});
            return;
        }
        this.vertifyCallback = vertifyCallback;
    }

    // 跳转URL
    private String jumpUrl = "youku://parent/home?tab=manage";

    /**
     * jumpUrl is read only when onSuccess runs, so it may be set before or after
     * initVertifyCallback(true); with routeOnSuccess false it is never read.
     */
    public void setJumpUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28037")) {
            ipChange.ipc$dispatch("28037", new Object[]{this, url});
            return;
        }
        jumpUrl = url;
    }

    /**
     * With routeOnSuccess true, onSuccess routes to jumpUrl. With false, it finishes mContext,
     * which is cast to Activity without a check, so it must be one. onClose and onFail do nothing.
     */
    public void initVertifyCallback(final boolean routeOnSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28038")) {
            ipChange.ipc$dispatch("28038", new Object[]{this, Boolean.valueOf(routeOnSuccess)});
            return;
        }
        vertifyCallback = new ILock.IVertifyCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27994")) {
                    ipChange.ipc$dispatch("27994", new Object[]{this});
                    return;
                }
                // An Activity context goes through routeWithFlowAndCache with request code 1003;
                // any other context falls back to a plain openRoute.
                if (routeOnSuccess) {
                    if (mContext instanceof Activity) {
                        RouterUtils.routeWithFlowAndCache(
                                (Activity) mContext, jumpUrl, 1003, null, false, true);
                    } else {
                        RouterUtils.openRoute(mContext, jumpUrl);
                    }
                } else {
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void onClose() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27991")) {
                    ipChange.ipc$dispatch("27991", new Object[]{this});
                    return;
                }

                // do nothing
            }

            @Override
            public void onFail() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27992")) {
                    ipChange.ipc$dispatch("27992", new Object[]{this});
                    return;
                }

                // do nothing
            }
        };
    }

    /**
     * The cast truncates, so num1 is 3 to 8 and num2 is 4 to 8. For example, 7 and 6 give mResult
     * "42" and a question showing 柒 and 陆. Clearing inputAnswer restarts the check at the first
     * digit.
     */
    private void resetQuestion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28039")) {
            ipChange.ipc$dispatch("28039", new Object[]{this});
            return;
        }

        int num1 = (int) (3 + Math.random() * 6);
        int num2 = (int) (4 + Math.random() * 5);
        mResult = "" + (num1 * num2);
        inputAnswer = "";
        questionView.setText(String.format(
                getContext().getResources().getString(R.string.child_lock_dialog_question), chineseDigits.get(num1), chineseDigits.get(num2)));
        answerView1.setText("");
        answerView2.setText("");
    }

    /**
     * Shared by every child of both number layouts; a key's label text is the digit it enters, and
     * only its first character is used.
     */
    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27990")) {
                ipChange.ipc$dispatch("27990", new Object[]{this, v});
                return;
            }

            if (!(v instanceof TextView)) {
                return;
            }

            if (answerLocked) {
                return;
            }

            String answer = ((TextView) v).getText().toString();
            // A rejected digit is also announced for accessibility with the error string.
            if (!onDigitInput(answer.charAt(0))) {
                if (v != null) {
                    v.announceForAccessibility(v.getResources().getString(R.string.child_lock_answer_error));
                }
            }
        }
    };

    /**
     * Checks one digit against the next character of mResult and returns whether it matched. With
     * mResult "42", tapping 4 shows it in answerView1, then tapping 2 fills answerView2 and, 300
     * ms later, reports success and closes. Tapping 5 first paints it in the error colour in
     * answerView1 and starts showWrongAnswer at once. Once every digit is in, further digits
     * return false and change nothing.
     */
    private boolean onDigitInput(char digit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28041")) {
            return ((Boolean) ipChange.ipc$dispatch("28041", new Object[]{this, Character.valueOf(digit)})).booleanValue();
        }

        int length = inputAnswer.length();
        if (length >= mResult.length()) {
            return false;
        }

        char answer = mResult.charAt(length);
        boolean result = (answer == digit);

        if (result) {
            inputAnswer += "" + digit;
            if (length == 0) {
                answerView1.setTextColor(mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_color));
                answerView1.setText("" + digit);
            } else if (1 == length) {
                answerView2.setTextColor(mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_color));
                answerView2.setText("" + digit);
            }

            // success
            if (inputAnswer.length() == mResult.length()) {

                // The delay leaves the completed answer on screen for 300 ms before the callback
                // runs and the dialog is dismissed.
                mHandler.postDelayed(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "27997")) {
                            ipChange.ipc$dispatch("27997", new Object[]{this});
                            return;
                        }

                        notifySuccess();
                        close();
                    }
                }, 300);
            }
        } else {
            if (length == 0) {
                answerView1.setTextColor(mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_error_color));
                answerView1.setText("" + digit);
                showWrongAnswer();
            } else if (1 == length) {
                answerView2.setTextColor(mContext.getResources().getColor(R.color.child_lock_dialog_question_answer_error_color));
                answerView2.setText("" + digit);
                // Locks at once so that no tap slips in during the 300 ms before showWrongAnswer,
                // which sets the lock again and holds it until its fade ends.
                answerLocked = true;
                mHandler.postDelayed(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28000")) {
                            ipChange.ipc$dispatch("28000", new Object[]{this});
                            return;
                        }

                        showWrongAnswer();
                    }
                }, 300);
            }
        }

        return result;
    }

    private void notifySuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28024")) {
            ipChange.ipc$dispatch("28024", new Object[]{this});
            return;
        }

        if (vertifyCallback != null) {
            vertifyCallback.onSuccess();
        }
    }

    /**
     * Bound to the main looper, so the delayed success and wrong-answer steps run on the UI thread
     * that owns the views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Expects at least one answer digit on screen. Fades the last filled answer view and the error
     * message over one second each and reports onFail straight away. Only the end of the error
     * fade unlocks input and draws a new question.
     */
    private void showWrongAnswer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28021")) {
            ipChange.ipc$dispatch("28021", new Object[]{this});
            return;
        }

        // answerView2 holds text only once a second digit has been entered, so this picks the
        // digit just tapped.
        final TextView fadingView = TextUtils.isEmpty(answerView2.getText()) ? answerView1 : answerView2;

        // Animates the alpha channel from 255 down to 0 while keeping the view's current red,
        // green and blue, so a digit in the error colour fades out in that colour.
        ValueAnimator animator = ValueAnimator.ofInt(0xff, 0x00);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28003")) {
                    ipChange.ipc$dispatch("28003", new Object[]{this, animation});
                    return;
                }

                int value = (int) animation.getAnimatedValue();
                int color = fadingView.getCurrentTextColor();

                fadingView.setTextColor(Color.argb(value, Color.red(color), Color.green(color), Color.blue(color)));
            }
        });
        animator.start();

        answerLocked = true;

        errorView.setVisibility(View.VISIBLE);
        // An earlier fade left alpha at 0, so it is reset to fully opaque before fading again.
        errorView.setAlpha(1f);

        errorView.animate().alpha(0f).setDuration(1000).setListener(new Animator.AnimatorListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28007")) {
                    ipChange.ipc$dispatch("28007", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28009")) {
                    ipChange.ipc$dispatch("28009", new Object[]{this, animation});
                    return;
                }

                errorView.setVisibility(View.GONE);
                answerLocked = false;
                // resetQuestion also clears both answer views, which removes the faded digit.
                resetQuestion();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28012")) {
                    ipChange.ipc$dispatch("28012", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28013")) {
                    ipChange.ipc$dispatch("28013", new Object[]{this, animation});
                    return;
                }

            }
        }).start();

        if (vertifyCallback != null) {
            vertifyCallback.onFail();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28034")) {
            ipChange.ipc$dispatch("28034", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_lock_dialog);

        // Swaps the window background for a transparent one, so only what the layout itself draws
        // is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // init must come before resetQuestion, which writes into the question and answer views
        // that init looks up.
        init();
        resetQuestion();
        GrayMode.applyGrayToDialog(this);
    }

    /**
     * A missing close button is skipped, but the question, answer and error views are used later
     * without null checks, so the layout must contain them.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28029")) {
            ipChange.ipc$dispatch("28029", new Object[]{this});
            return;
        }

        View closeButton = findViewById(R.id.close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28015")) {
                        ipChange.ipc$dispatch("28015", new Object[]{this, v});
                        return;
                    }
                    close();
                }
            });
            if (!showCloseButton) {
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        // Both digit rows share answerClickListener; either may be absent from the layout, since
        // setupNumberLayout ignores null.
        setupNumberLayout((ViewGroup) findViewById(R.id.number_layout_1));
        setupNumberLayout((ViewGroup) findViewById(R.id.number_layout_2));
        errorView = (TextView) findViewById(R.id.error_msg);

        questionView = (TextView) findViewById(R.id.question);
        answerView1 = (TextView) findViewById(R.id.answer_part1);
        answerView2 = (TextView) findViewById(R.id.answer_part2);

        //xxyk
        if (SdkServiceLocator.isXXYK()) {
            // Under SdkServiceLocator.isXXYK, both answer views take the typeface from
            // getDateTypeFace.
            answerView1.setTypeface(SdkServiceLocator.getFont().getDateTypeFace());
            answerView2.setTypeface(SdkServiceLocator.getFont().getDateTypeFace());
        }
    }

    /**
     * Wires only direct children; each non-null child becomes a digit key. TextView children also
     * get the getDateTypeFace typeface while FeatureFlags.featureTwo is set.
     */
    private void setupNumberLayout(ViewGroup numberLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28031")) {
            ipChange.ipc$dispatch("28031", new Object[]{this, numberLayout});
            return;
        }

        if (numberLayout == null) {
            return;
        }

        for (int i = 0; i < numberLayout.getChildCount(); i++) {
            View view = numberLayout.getChildAt(i);
            if(view != null) {
                if (FeatureFlags.featureTwo) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTypeface(SdkServiceLocator.getFont().getDateTypeFace());
                    }
                }
                view.setOnClickListener(answerClickListener);
            }
        }
    }

    /**
     * Dismisses first, then reports onClose. It runs from the close button and after a correct
     * answer, so in the success path onClose comes right after onSuccess.
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28027")) {
            ipChange.ipc$dispatch("28027", new Object[]{this});
            return;
        }

        dismiss();
        if (vertifyCallback != null) {
            vertifyCallback.onClose();
        }
    }
}
