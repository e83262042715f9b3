/*
 * An image view that, once startAnimation runs, plays two phases in sequence: a 500 ms
 * accelerating roll, then a 200 ms fade of the whole view to transparent, after which every
 * registered end listener is called. During the roll the image is cropped down to a horizontal
 * band of height mTargetHeight, taken from the view's vertical centre, and shifted up or down so
 * the band ends at mTargetTop. Black bars cover the cropped-away parts and fade as the roll goes
 * on. Both phases' update callbacks write the shared crop and offset fields and invalidate, and
 * onDraw reads those fields while mAnimateMode is true.
 */
package com.youku.xadsdk.bootad.view.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.responsive.util.DeviceUtil;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.helper.SystemInfoUtils;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.dalroria.android.R;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdAnimatableImageView extends AppCompatImageView {
	private static final String TAG = "AdAnimatableImageView";

	private static final int ROLL_DURATION = 500;
	private static final int ALPHA_DURATION = 200;

	public interface OnAnimationEndListener {
		public void onAnimationEnd();
	}

	private int mSrcTop;
	private int mTargetTop;
	private int mTargetHeight;

	private int mCurrentTop;
	private int mCurrentBottom;
	private int mCurrentTranslateY;
	private int mViewHeight;
	private boolean mAnimateMode = false;

	private Paint mBlurPaint;

	private final Set<OnAnimationEndListener> mAnimationEndListeners = new CopyOnWriteArraySet<>();

	public AdAnimatableImageView(Context context) {
		this(context, null);
	}

	public AdAnimatableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdAnimatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void startAnimation() {
		if (getContext() == null || getContext().getResources() == null) {
			return;
		}

		mBlurPaint = new Paint();
		mBlurPaint.setColor(Color.BLACK);

		// The measured size is read here, so this must run after layout; before measuring both
		// sizes are 0 and the band collapses to nothing.
		mViewHeight = getMeasuredHeight();

		boolean muitiFoldTrue = DeviceInfoProvider.isFoldScreen() && DeviceUtil.isFoldExpand();
		mTargetTop = (int)getContext().getResources().getDimension(R.dimen.xadsdk_splash_ad_animation_top);
		if (muitiFoldTrue) {
			mTargetTop = (int)getContext().getResources().getDimension(R.dimen.xadsdk_splash_ad_animation_top_fold_expand);
		}
		// The target top is measured from below the status bar, so the status bar height is added
		// to the dimension resource.
		mTargetTop += SystemInfoUtils.getStatusBarHeight();

		float landBgHeight = AdConfigManager.getInstance().getOrangeConfig().getBootAdConfig().getLandBgHeight();
		float landBgWidth = AdConfigManager.getInstance().getOrangeConfig().getBootAdConfig().getLandBgWidth();
		// On an expanded foldable the configured background ratio is replaced by a fixed 217:750
		// ratio.
		if (muitiFoldTrue) {
			landBgHeight = 217f / 2;
			landBgWidth = 750f / 2;
		}

		// The band keeps the background's aspect ratio at full view width; for example, width 1080
		// with 108.5/375 gives (int) 312.48 = 312 px.
		mTargetHeight = (int)(getMeasuredWidth() * landBgHeight / landBgWidth);
		// The band starts vertically centred; for example, a view height of 2340 and a band of 312
		// give (2340 - 312) >> 1 = 1014.
		mSrcTop = (mViewHeight - mTargetHeight) >> 1;

		// Crop starts as the full view, so the first frame looks like the plain image.
		mCurrentTop = 0;
		mCurrentBottom = mViewHeight;
		if (DebugConfig.debugLog) {
			LogUtils.d(TAG, "startAnimation: mSrcTop = " + mSrcTop + ", mViewHeight = " + mViewHeight
					+ ", mTargetTop = " + mTargetTop + ", mTargetHeight = " + mTargetHeight
					+ ", mAnimateMode = " + mAnimateMode);
		}

		final ValueAnimator rollAnimator = ValueAnimator.ofFloat(0f, 1f);
		rollAnimator.setDuration(ROLL_DURATION);
		rollAnimator.setInterpolator(new AccelerateInterpolator());
		rollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation != null) {
					float currentValue = (float) animation.getAnimatedValue();
					if (DebugConfig.debugLog) {
						LogUtils.d(TAG, "onAnimationUpdate ROLL: currentValue = " + currentValue);
					}
					updatePosition(currentValue);
					invalidate();
				}
			}
		});

		final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
		alphaAnimator.setDuration(ALPHA_DURATION);
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation != null) {
					float currentValue = (float) animation.getAnimatedValue();
					if (DebugConfig.debugLog) {
						LogUtils.d(TAG, "onAnimationUpdate ALPHA: currentValue = " + currentValue);
					}
					updateAlpha(currentValue);
					invalidate();
				}
			}
		});
		alphaAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (DebugConfig.debugLog) {
					LogUtils.d(TAG, "onAnimationStart ALPHA: send broadcast.");
				}
				if (getContext() == null) {
					return;
				}
				// The broadcast is sent only when the context is still present, at the moment the
				// fade begins.
				SplashAdUtils.broadcastAction("com.youku.action.splash.ad.anim.alpha.start");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				notifyAnimationEnd();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				if (DebugConfig.debugLog) {
					LogUtils.d(TAG, "onAnimationCancel ALPHA.");
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		AnimatorSet animatorSet = new AnimatorSet();
		// The fade starts only after the roll completes, so updateAlpha always begins from the
		// final roll geometry.
		animatorSet.playSequentially(rollAnimator, alphaAnimator);
		animatorSet.start();

		mAnimateMode = true;
	}

	/**
	 * This only switches onDraw back to normal drawing; the running animator set is not touched
	 * here, and its updates can still change the alpha.
	 */
	public void stopAnimation() {
		mAnimateMode = false;
		postInvalidate();
	}

	/**
	 * The backing set ignores a listener that is already registered, and copy-on-write iteration
	 * lets a listener remove itself while being notified.
	 */
	public void addAnimationEndListener(OnAnimationEndListener listener) {
		if (mAnimationEndListeners != null) {
			mAnimationEndListeners.add(listener);
		}
	}

	public void removeAnimationEndListener(OnAnimationEndListener listener) {
		if (mAnimationEndListeners != null) {
			mAnimationEndListeners.remove(listener);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mAnimateMode) {
			canvas.save();
			canvas.translate(0, mCurrentTranslateY);
			canvas.clipRect(0, mCurrentTop, getRight(), mCurrentBottom, Region.Op.INTERSECT);
			super.onDraw(canvas);
			canvas.restore();
			// up blur
			canvas.drawRect(0, 0, getRight(), (float) (mCurrentTop + mCurrentTranslateY), mBlurPaint);
			// bottom blur
			canvas.drawRect(0, mCurrentBottom + mCurrentTranslateY, getRight(), mViewHeight, mBlurPaint);
		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * Interpolates linearly from the full view (p=0) to the band at its target (p=1). Example with
	 * srcTop 1014, height 2340, band 312, targetTop 200, p 0.5: top 507, bottom 2340 - 1014*0.5 =
	 * 1833, translateY (200 - 1014)*0.5 = -407. The bar alpha falls from 153 to 0.
	 */
	private void updatePosition(float percentage) {
		mCurrentTop = (int) (mSrcTop * percentage);
		mCurrentBottom = (int) (mViewHeight - (mViewHeight - mSrcTop - mTargetHeight) * percentage);
		mCurrentTranslateY = (int) ((mTargetTop - mSrcTop) * percentage);
		if (mBlurPaint != null) {
			mBlurPaint.setAlpha((int) (153.0f * (1 - percentage)));
		}

		LogUtils.d(TAG, "updatePosition: mCurrentTop = " + mCurrentTop
				+ ", mCurrentBottom = " + mCurrentBottom + ", mTargetTop = " + mTargetTop
				+ ", mCurrentTranslateY = " + mCurrentTranslateY
				+ ", percentage = " + percentage);
	}

	/**
	 * Pins the crop to its end values (top = srcTop, bottom = srcTop + band, offset = targetTop -
	 * srcTop) and hides the bars, so only the view alpha changes during the fade.
	 */
	private void updateAlpha(float currentAlpha) {
		mCurrentTop = mSrcTop;
		mCurrentBottom = mSrcTop + mTargetHeight;
		mCurrentTranslateY = mTargetTop - mSrcTop;

		if (mBlurPaint != null) {
			mBlurPaint.setAlpha(0);
		}
		setAlpha(currentAlpha);
	}

	private void notifyAnimationEnd() {
		for (OnAnimationEndListener listener : mAnimationEndListeners) {
			if (listener != null) {
				listener.onAnimationEnd();
			}
		}
	}
}
