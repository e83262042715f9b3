/*
 * Shows the projection target's device name in a title bar, fades a shadow image's alpha while a
 * request is pending, and forwards taps on the change-device area to the owning fragment's plugin.
 * It registers a projection listener with the DLNA API when the fragment's view is created and
 * removes it when that view is destroyed. Listener callbacks set the name and start or stop the
 * breathing, which computeScroll draws from the shared scroller and the mIsAnimOn flag. The
 * fragment reference stored at view creation is what the click handler uses.
 */
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.DirectionalScroller;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.dalroria.android.playback.screening.FrameLayoutWithBgIntrinsicSize;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class PlayerProjTitleView3 extends FrameLayoutWithBgIntrinsicSize implements UiAppDef.IFragmentEvtListener {

	private String tag() {
		return Logger2.tagOf(this);
	}

	private PlayerProjCtrlFragment3 mFragment;
	private TextView mDevNameView;
	private ImageView mShadowView;
	private boolean mOnFinishInflateCalled;

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps are ignored before onFragmentViewCreated has stored the fragment, and also when
			// the fragment has no plugin.
			if(PlayerProjTitleView3.this.mFragment != null && PlayerProjTitleView3.this.mFragment.havePlugin()) {
				PlayerProjTitleView3.this.mFragment.plugin().onProjDevPicker();
			}
		}
	};

	/**
	 * Alpha percentages for the shadow image: the animation swings between MIN and MAX, and NORMAL
	 * is used whenever the animation is off.
	 */
	private static final int BREATH_ALPHA_MIN = 30;
	private static final int BREATH_ALPHA_NORMAL = 60;
	private static final int BREATH_ALPHA_MAX = 100;
	private static final int BREATH_DURATION = 1000;
	private static final Interpolator BREATH_INTERPOLATOR = new LinearInterpolator();

	/**
	 * Runs one half-cycle of the breathing animation over BREATH_DURATION ms; computeScroll
	 * restarts it in the other direction each time it finishes.
	 */
	private DirectionalScroller mSymScroller = new DirectionalScroller(BREATH_DURATION, false);
	private boolean mIsAnimOn;

	public PlayerProjTitleView3(Context context) {
		super(context);
		constructor();
	}

	public PlayerProjTitleView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public PlayerProjTitleView3(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructor();
	}

	private void constructor() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Stops the click listener from being attached and the child views looked up a second time
		// if inflation finishes more than once.
		if(this.mOnFinishInflateCalled) {
			return;
		}
		this.mOnFinishInflateCalled = true;

		// Connects the change-device container to the listener that opens the device picker
		// through the fragment's plugin.
		findViewById(R.id.change_dev_container).setOnClickListener(this.mOnClickListener);
		this.mDevNameView = (TextView)findViewById(R.id.player_proj_devname);
		this.mShadowView = (ImageView)findViewById(R.id.player_proj_title_shadow);
	}

	@Override
	public void onFragmentViewCreated(BaseFragment fragment) {
		// When idle with an earlier request, this replays its start and exit so the name shows at
		// once and the animation is left off. The replay runs before mFragment is stored, and the
		// listener does not use mFragment.
		if(DlnaPublic.DlnaProjStat.IDLE == DlnaApiBu.api().proj().stat()
			&& null != DlnaApiBu.api().proj().preReq()) {
			this.mProjListener.onProjReqStart();
			this.mProjListener.onProjExit(DlnaApiBu.api().proj().preReq().runtime().mExitReason);
		}

		this.mFragment = (PlayerProjCtrlFragment3)fragment;

		DlnaApiBu.api().proj().registerListener(this.mProjListener);
	}

	@Override
	public void onFragmentDestroyView(BaseFragment fragment) {
		// Pairs with the registration in onFragmentViewCreated. mFragment is kept, so taps still
		// reach the plugin check afterwards.
		DlnaApiBu.api().proj().unregisterListenerIf(this.mProjListener);
	}

	@Override
	public void onFragmentResume(BaseFragment fragment) {
	}

	@Override
	public void onFragmentPause(BaseFragment fragment) {
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// With the animation off, the shadow falls back to NORMAL: 255 * 60 / 100 = 153.
		int alpha = BREATH_ALPHA_NORMAL;
		if(this.mIsAnimOn) {
			this.mSymScroller.computeScroll();
			// Returns without setting the alpha while the scroller is idle, so the last value
			// stays in place.
			if(!this.mSymScroller.isScrolling()) {
				return;
			}

			// Maps progress onto 30..100. For example, a progress of 0.5 gives 30 + 35 = 65, which
			// becomes 255 * 65 / 100 = 165.
			alpha = BREATH_ALPHA_MIN + Math.round(this.mSymScroller.getProgress()
				* (BREATH_ALPHA_MAX - BREATH_ALPHA_MIN));
			invalidate();

			// Reverses direction at each end, so the alpha fades up and down until stopBreathing
			// aborts the scroller.
			if(this.mSymScroller.isFinished()) {
				this.mSymScroller.startScroll(
					!this.mSymScroller.isPositive(),
					true,
					BREATH_INTERPOLATOR);
			}
		}

		this.mShadowView.setImageAlpha(255 * alpha / 100);
	}

	private DlnaPublic.IDlnaProjListener mProjListener = new DlnaPublic.IDlnaProjListener() {
		@Override
		public void onProjReqStart() {
			// Uses the live request while a projection is active and the previous request when
			// idle, which is the replay case.
			final DlnaPublic.DlnaProjReq req = (DlnaPublic.DlnaProjStat.IDLE != DlnaApiBu.api().proj().stat())
				? DlnaApiBu.api().proj().req()
				: DlnaApiBu.api().proj().preReq();
			PlayerProjTitleView3.this.mDevNameView.setText(req.mDev.getName());
			startBreathing();
		}

		// A request result changes nothing here, so the animation keeps running after a failed
		// result until a success or an exit arrives.
		@Override
		public void onProjReqResult(int errorCode) {
		}

		@Override
		public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
			// Only the STAT_OR_PROG success mode ends the animation.
			if(DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG == mode) {
				stopBreathing();
			}
		}

		@Override
		public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
			stopBreathing();
		}

		@Override
		public void onUpdatePlayerAttr(final DlnaPublic.DlnaPlayerAttr attr) {
		}

		private void startBreathing() {
			// Fails if breathing is already on, so onProjReqStart must not run twice without a
			// stop in between.
			Preconditions.checkState(!PlayerProjTitleView3.this.mIsAnimOn);
			PlayerProjTitleView3.this.mIsAnimOn = true;
			PlayerProjTitleView3.this.mSymScroller.startScroll(true, true, BREATH_INTERPOLATOR);
			invalidate();
		}

		private void stopBreathing() {
			// Does nothing when breathing is already stopped.
			if(PlayerProjTitleView3.this.mIsAnimOn) {
				PlayerProjTitleView3.this.mIsAnimOn = false;
				PlayerProjTitleView3.this.mSymScroller.abortScroll();
				invalidate();
			}
		}
	};

}
