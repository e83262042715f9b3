package com.youku.laifeng.easteregg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.nativeplayer.R;

/**
 * ImageButton that steps through images, one per state, wrapping to 0 after the last one.
 */
public class MultiToggleImageButton extends ImageButton {

	/**
	 * Listener used to dispatch state change events.
	 */
	public static interface OnStateChangeListener {
		public void stateChanged(View view, int state);
	}

	private OnStateChangeListener stateChangeListener;

	private int[] imageIds;
	/**
	 * -1 means no state has been applied yet. The first transitionToState applies its state at
	 * once, with no task.
	 */
	private int mState = -1;
	private int mLevel;

	ValueAnimator stateAnimator;
	boolean clickEnabled = true;
	Matrix mMatrix = new Matrix();
	int parentSize;
	int animDirection;

	public MultiToggleImageButton(Context context) {
		super(context);
		init();
	}

	/**
	 * This constructor neither reads attributes nor calls setState, so mState stays -1 until
	 * setState is called.
	 */
	public MultiToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		readAttributes(context, attrs);
		// mState is still -1 here, so state 0 is applied at once. The listener is still null, so
		// nothing is notified.
		setState(0);
	}

	public MultiToggleImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
		readAttributes(context, attrs);
		setState(0);
	}

	/**
	 * Set the callback to be invoked when the view's state changes.
	 * 
	 * @param listener
	 *            a callback to return state changes
	 */
	public void setOnStateChangeListener(OnStateChangeListener listener) {
		stateChangeListener = listener;
	}

	/**
	 * Return the current state.
	 * 
	 * @return the current state of the view
	 */
	public int getState() {
		return mState;
	}

	/**
	 * Set the current state of this view and transition it visually if
	 * necessary.
	 * 
	 * @param state
	 *            new state for this view
	 */
	public void setState(int state) {
		setState(state, true);
	}
	
	public void setState(int state, boolean animate) {
		transitionToState(state, animate);
	}

	/**
	 * Validates the requested state and applies a new state as appropriate.
	 * 
	 * @param state
	 *            the new state of the view
	 */
	private void transitionToState(int state, boolean animate) {
		// A task is used only to change from one applied state to a different one. With no images,
		// the call returns and mState keeps its old value.
		if ((mState != state) && (mState != -1)) {
			if (imageIds == null) {
				// if no icons are defined, just ignore this method
				return;
			}

			// new state: execute transition in background thread
			StateChangeTask task = new StateChangeTask(this, state, animate);
			// Both the old and new state go to the task. mState is not changed on this path before
			// returning.
			task.execute(mState, state);
		} else {
			// same state or initial setup: apply immediately
			applyStateImmediately(state, animate);
		}
	}

	/**
	 * Set whether clicking fires a state change event.
	 * 
	 * @param enabled
	 *            true if the user can click (default)
	 */
	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	/**
	 * Skips the transition and simply applies the state immediately.
	 * 
	 * @param state
	 *            the new state of the view
	 */
	final void applyStateImmediately(int state, boolean animate) {
	  // state is not range-checked. With images loaded, any index outside imageIds throws
	  // ArrayIndexOutOfBoundsException in setImageByState.
	  mState = state;
	  if (imageIds != null) {
	    // update base-class image
	    setImageByState(mState);
	  }
	  super.setImageLevel(mLevel);
	  // animate also controls notification, so setState(x, false) changes state without telling
	  // the listener.
	  if (animate && stateChangeListener != null) {
	    stateChangeListener.stateChanged(this, getState());
	  }
	}

	/**
	 * Change to the next state.
	 */
	final void advanceState() {
		// Example with 3 images: state 2 wraps to 0. imageIds must be loaded, or this throws
		// NullPointerException.
		int nextState = mState + 1;
		if (nextState >= imageIds.length) {
			nextState = 0;
		}
		setState(nextState);
	}

	protected void init() {
		// set default OnClickListener
		setOnClickListener(new ToggleClickListener(this));
		// set base class scaling
		setScaleType(ImageView.ScaleType.MATRIX);

		// Starts as a 0-to-0 range, so it produces no movement until its values are replaced.
		// Duration is 250 ms.
		stateAnimator = ValueAnimator.ofFloat(0f, 0f);
		stateAnimator.setDuration(250);
		stateAnimator.setInterpolator(AnimInterpolators.STATE_INTERPOLATOR);
		stateAnimator.addUpdateListener(new AnimUpdateListener(this));
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.MultiToggleImageButton, 0, 0);
		int resId = a.getResourceId(R.styleable.MultiToggleImageButton_imageIds, 0);
		// resId 0 means the attribute is absent. imageIds then stays null, and every state change
		// after the first is ignored.
		if (resId > 0) {
			loadImageIds(resId);
		}
		a.recycle();
	}

	/**
	 * Assign a list of resources, used to set this control's appearance in each
	 * of its states.
	 * 
	 * @param resId
	 *            resource identifier of an array containing images in the order
	 *            of each state
	 */
	public void loadImageIds(int resId) {
		TypedArray imageIdArray = null;
		try {
			imageIdArray = getResources().obtainTypedArray(resId);
			imageIds = new int[imageIdArray.length()];
			for (int i = 0; i < imageIdArray.length(); i++) {
				// Entries that are not resources become 0.
				imageIds[i] = imageIdArray.getResourceId(i, 0);
			}
		} finally {
			if (imageIdArray != null) {
				imageIdArray.recycle();
			}
		}

	}

	public void setParentSize(int parentSize) {
		this.parentSize = parentSize;
	}
	
	public void setAnimDirection(int animDirection) {
		this.animDirection = animDirection;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Also remembers the level so it can be re-applied after image changes.
	 */
	@Override
	public void setImageLevel(int level) {
		// The level is stored so applyStateImmediately and setImageByState can reapply it after
		// the drawable is swapped.
		super.setImageLevel(level);
		mLevel = level;
	}

	/**
	 * Sets the ImageView source to the provided resource.
	 * 
	 * @param state
	 *            the integer value of the state to apply
	 */
	private void setImageByState(int state) {
		if (imageIds != null) {
			// update base-class image
			setImageResource(imageIds[state]);
		}
		// make sure the level gets re-applied
		super.setImageLevel(mLevel);
	}

	// Draws the current and target images side by side, spaced by the parent size
	final Bitmap createTransitionBitmap(final int targetState, final int currentState) {
		// Only targetState's upper bound is checked. currentState must already be a valid index.
		if (targetState >= imageIds.length) {
			return null;
		}
		
		Bitmap image = null;
		int width = getWidth();
		int height = getHeight();
		// The view is 0 by 0 before layout, so no bitmap is made.
		if (width > 0 && height > 0) {
			int[] stateFlags = new int[]{android.R.attr.state_enabled};

			Resources res = getResources();
			Drawable[] drawables = new Drawable[2];
			drawables[0] = res.getDrawable(imageIds[currentState]).mutate();
			drawables[0].setState(stateFlags);
			drawables[1] = res.getDrawable(imageIds[targetState]).mutate();
			drawables[1].setState(stateFlags);
			
			// animDirection defaults to 0, which is LinearLayout.HORIZONTAL. Any other value
			// leaves image null.
			if (animDirection == LinearLayout.HORIZONTAL) {
				// The images are stacked vertically. Example: height 100, parentSize 300 gives
				// vExtra 100, a 300 px bitmap, and the second image at y = 200. Drawables keep
				// their intrinsic size.
				int vExtra = (parentSize - height) / 2;
				int combinedHeight = height * 2 + vExtra;
				image = Bitmap.createBitmap(width, combinedHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(image);
				drawables[0].setBounds(0, 0, drawables[0].getIntrinsicWidth(), drawables[0].getIntrinsicHeight());
				drawables[1].setBounds(0, height + vExtra, drawables[1].getIntrinsicWidth(), height + vExtra + drawables[1].getIntrinsicHeight());
				drawables[0].draw(canvas);
				drawables[1].draw(canvas);
			}
			else if (animDirection == LinearLayout.VERTICAL) {
				// The images sit side by side, and the second one starts at x = width + hExtra.
				int hExtra = (parentSize - width) / 2;
				int combinedWidth = width * 2 + hExtra;
				image = Bitmap.createBitmap(combinedWidth, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(image);
				drawables[0].setBounds(0, 0, drawables[0].getIntrinsicWidth(), drawables[0].getIntrinsicHeight());
				drawables[1].setBounds(width + hExtra, 0, width + hExtra + drawables[1].getIntrinsicWidth(), drawables[1].getIntrinsicHeight());
				drawables[0].draw(canvas);
				drawables[1].draw(canvas);
			}
		}
		else {
			// no view size was assigned
			return null;
		}
		
		return image;
	}
}
