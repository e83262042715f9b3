/*
 * Shows a frame animation as the view's background inside a fixed square whose side is chosen at
 * construction. The two-argument (XML) constructor reads an optional size attribute and sets the
 * animation resource. startLoading and stopLoading post the start and stop onto the view's message
 * queue. onVisibilityChanged calls them so the animation runs only while the view is shown.
 */
package com.youku.player.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draralor.utils.Util;
import com.youku.android.player.R;

public class Loading extends ImageView {
	private float scale = 1.5f;
	/**
	 * Side of the square in pixels. It defaults to 48dp and is replaced by 76dp or 16dp when the
	 * XML size attribute is "large" or "small".
	 */
	private int size = Util.dp2px(48.0f);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, so layout_width and layout_height have no effect
		// and the view is size by size pixels.
		setMeasuredDimension(size, size);
	}

	public Loading(Context context) {
		super(context);
	}

	public Loading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scale = context.getResources().getDisplayMetrics().density;
	}

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		int id = R.anim.yp_mobile_loading;
		
		 TypedArray a = context.obtainStyledAttributes(attrs,
		 R.styleable.PlayerNewLoading);
		 String loadingSize =
		 a.getString(R.styleable.PlayerNewLoading_playerloadingSize);
		 // With no attribute the 48dp default stays. Any value other than "large" or "small" falls
		 // through both checks and also keeps 48dp.
		 if (loadingSize == null) {
			setBackgroundResource(id);
			a.recycle();
		} else {
			if (loadingSize.equals("large")) {
				size = Util.dp2px(76.0f);
			} else if (loadingSize.equals("small")) {
				size = Util.dp2px(16.0f);
			}
			a.recycle();
			setBackgroundResource(id);
		}
	}

	public void startLoading() {
		// The Runnable runs later on the UI thread. The background must be an AnimationDrawable at
		// that point, or the cast throws.
		post(new Runnable() {
			@Override
			public void run() {
				((AnimationDrawable) getBackground()).start();
			}
		});
	}

	public void stopLoading() {
		post(new Runnable() {
			@Override
			public void run() {
				((AnimationDrawable) getBackground()).stop();
			}
		});
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// changedView may be this view or an ancestor whose visibility changed, so hiding a parent
		// also stops the animation.
		super.onVisibilityChanged(changedView, visibility);
		// Only animate while the view can be seen
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			stopLoading();
		} else {
			startLoading();
		}
	}

}
