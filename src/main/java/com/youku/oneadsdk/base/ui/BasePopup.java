/*
 * Base popup window that subclasses complete by giving a layout id and looking up their views; the
 * constructor inflates that layout into root and sets it as the content. show() places the popup
 * at the bottom of the activity window. showAsGravity() instead measures the content and, after
 * delayMills, positions it against an anchor using the bit flags declared at the end. Both paths
 * then start initTimer(), which dismisses the popup after durationMills when that value is
 * positive. The context is cast to Activity, and a failed cast is caught and printed.
 */
package com.youku.oneadsdk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class BasePopup extends PopupWindow implements View.OnTouchListener {

    protected Context context;//显示气泡的activity
    protected View root;//绑定弹出窗口，获取root，其他view控件还是需要通过root.findViewById()获取出来的。
    /**
     * Used only by showAsGravity as the post delay; negative values act as zero through Math.max.
     */
    protected long delayMills;
    /**
     * Default -1 disables auto-dismiss, since initTimer returns for any value of zero or less.
     */
    protected long durationMills = -1L;
    /**
     * Last posted dismiss runnable, kept so a new timer can cancel the pending one before posting.
     */
    private Runnable dismissTask;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        // Runs before any subclass field initializers, so a subclass field that has an initializer
        // is reset after findViews sets it.
        initView();
    }

    public void setDelayMills(long delayMills) {
        this.delayMills = delayMills;
    }

    public void setDurationMills(long durationMills) {
        this.durationMills = durationMills;
    }

    /**
     * 初始化弹出窗口
     */
    protected void initView() {
        //设置宽高
        setWidth(getWindowWidth());
        setHeight(getWindowHeight());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//设置键盘弹出输入框显示在键盘的上方

        setBackgroundDrawable(getBackgroundDrawable());
        setOutsideTouchable(true);//设置点击外部能收回
        // Touches go to onTouch first; its false return leaves them unconsumed, so outside-touch
        // dismissal still works.
        setTouchInterceptor(this);

        root = LayoutInflater.from(context).inflate(getLayoutId(), null); //设置 Popup 布局，包含弹出时的组件

        ViewGroup.LayoutParams layoutParams_v = new ViewGroup.LayoutParams(this.getWidth(),
                this.getHeight());
        root.setLayoutParams(layoutParams_v);
        this.setContentView(root);

        findViews();
    }

    /**
     * 子类访问窗口控件，进行操作时，通过这个接口来查找控件，而不是通过activity 传递进来，也防止操作时空指针
     * 而且增加了弹出窗口的封装性，尽可能降低与外部的耦合性
     *
     * @param id view id
     * @return view in PopView
     */
    public View findViewById(int id) {
        if (root == null) {
            return (View) (new View(context));
        }
        return root.findViewById(id);
    }

    /**
     * 在inflate布局后就必须要获取其中的控件
     * 方便后期使用,方便解除与activity的耦合度
     */
    protected abstract void findViews();

    /**
     * 获取弹出窗口布局id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    protected Drawable getBackgroundDrawable() {
        return null;
    }

    /**
     * Overrides PopupWindow's getter, so it ignores the width given to setWidth; it only feeds the
     * content layout params and the measure specs.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getWindowWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    public int getWindowHeight() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 在目标窗口底部显示弹出框
     */
    public void show() {
        this.setAnimationStyle(getAnimationStyle());//先设置动画，再检测是否弹窗已经显示，否则无法变换动画

        // A call while already visible only updates the animation style; the dismiss timer is not
        // restarted.
        if (isShowing()) {
            return;
        }

        try {
            // If context is not an Activity the cast throws and is caught, so neither the
            // background step nor the timer runs.
            this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            startBgAnimation((Activity) context, true);
            initTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        try {
            startBgAnimation((Activity) context, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the content takes its natural size; any other value is
     * used as an EXACTLY size, e.g. 300 gives EXACTLY 300.
     */
    protected static int makeDropDownMeasureSpec(int measureSpec) {
        int mode = 0;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void showAsGravity(final View anchor, final int xoff, final int yoff,
		int gravityLeftRight, int gravityTopBottom) {

		// Without an anchor or below KITKAT this falls back to show(), which ignores the offsets,
		// flags and delayMills.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && anchor != null) {

			this.setAnimationStyle(getAnimationStyle());//先设置动画，再检测是否弹窗已经显示，否则无法变换动画
			// Checked before the delay, so two calls made within delayMills both post a show.
			if (isShowing()) {
				return;
			}
			// 测量
			final int horizontalOffset = xoff;
			final int verticalOffset = yoff;
			final int anchorGravity = gravityLeftRight;
			final int gravity = gravityTopBottom;
			// Measures the content now so root's measured size is ready when the posted runnable
			// computes offsets.
			getContentView().measure(makeDropDownMeasureSpec(this.getWidth()), makeDropDownMeasureSpec(this.getHeight()));
			anchor.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						int[] xyzPos = new int[]{horizontalOffset, verticalOffset, Gravity.LEFT};
						//计算相关的位移偏移量
						int xoff = 0, yoff = 0;
						// 控件左右边，
						if ((anchorGravity & RIGHT) != 0) {
							xoff += anchor.getMeasuredWidth();
						} else if ((anchorGravity & HORIZONTAL_CENTER) != 0) {
							xoff += anchor.getMeasuredWidth() / 2;
						}
						// 控件上下边，控件本身的偏移量不用计算弹窗的宽高
						if ((anchorGravity & TOP) != 0) {
							yoff -= anchor.getMeasuredHeight();
						} else if ((anchorGravity & VERTICAL_CENTER) != 0) {
							yoff -= anchor.getMeasuredHeight() / 2;
						}
						// 弹窗左右收，要先减弹窗的宽高
						if ((gravity & RIGHT) != 0) {
							xoff -= root.getMeasuredWidth();
						} else if ((gravity & HORIZONTAL_CENTER) != 0) {
							xoff -= root.getMeasuredWidth() / 2;
						}
						// 弹窗上下收
						if ((gravity & BOTTOM) != 0) {
							yoff -= root.getMeasuredHeight();
						} else if ((gravity & VERTICAL_CENTER) != 0) {
							yoff -= root.getMeasuredHeight() / 2;
						}

                        // RIGHT is tested before HORIZONTAL_CENTER, and TOP or BOTTOM before
                        // VERTICAL_CENTER, so only the first set flag counts. Example: anchor
                        // 200x80, popup 100x50, offsets 10,0, anchor flags RIGHT|TOP, popup flags
                        // HORIZONTAL_CENTER|BOTTOM give x = 10 + 200 - 50 = 160 and y = 0 - 80 -
                        // 50 = -130.
                        xyzPos[0] += xoff;
                        xyzPos[1] += yoff;

                        showAsDropDown(anchor, xyzPos[0], xyzPos[1], xyzPos[2]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    initTimer();
                }
            }, Math.max(delayMills, 0));
        } else {
            show();
        }
    }

    protected void initTimer() {
        if (durationMills <= 0) return;

        if (dismissTask != null) {
            root.removeCallbacks(dismissTask);
        }
        root.postDelayed(dismissTask = new Runnable() {
			public void run() {
				try {
					if (isShowing()) {
                        dismiss();
                    }
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                } catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, durationMills);	// post到主线程
    }

    private static void startBgAnimation(Activity activity, boolean comeBack) {
    }

    public final static int WINDOW_SHOW = 0;
    public final static int WINDOW_DISMISS = 1;

    public final static int TOP = 2;// top
    public final static int BOTTOM = 4;// bottom
    public final static int VERTICAL_CENTER = 32;// center_vertical
    public final static int HORIZONTAL_CENTER = 64;// center_horizontal

    /**
     * LEFT has no branch, because leaving RIGHT and HORIZONTAL_CENTER unset already aligns left;
     * all the flag values are distinct bits and may be OR-ed.
     */
    public final static int LEFT = 8;
    public final static int RIGHT = 16;
}
