/*
 * Shows the projection target's device name and a status line in a title bar, and fades a shadow
 * image's alpha up and down while a projection request is pending. The owning fragment drives it:
 * when the fragment's view is created it registers a projection listener with the DLNA API, and it
 * removes that listener when the view is destroyed. The listener callbacks set the status text,
 * colour and shadow image, and start or stop the breathing animation. computeScroll draws each
 * frame of that animation from the shared scroller and the mIsAnimOn flag.
 */
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.content.Context;
import android.util.AttributeSet;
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

public class PlayerProjTitleView extends FrameLayoutWithBgIntrinsicSize implements UiAppDef.IFragmentEvtListener {

	private String tag() {
		return Logger2.tagOf(this);
	}

	/**
	 * Alpha percentages for the shadow image: the animation swings between MIN and MAX, and NORMAL
	 * is used whenever the animation is off.
	 */
	private static final int BREATH_ALPHA_MIN = 30;
	private static final int BREATH_ALPHA_NORMAL = 60;
	private static final int BREATH_ALPHA_MAX = 100;
	private static final int BREATH_DURATION = 1000;
	private static final Interpolator BREATH_INTERPOLATOR = new LinearInterpolator();

	private TextView mDevNameView;
	private TextView mStatView;
	private ImageView mShadowView;
	private boolean mOnFinishInflateCalled;

	/**
	 * Runs one half-cycle of the breathing animation over BREATH_DURATION ms; computeScroll
	 * restarts it in the other direction each time it finishes.
	 */
	private DirectionalScroller mSymScroller = new DirectionalScroller(BREATH_DURATION, false);
	private boolean mIsAnimOn;

	public PlayerProjTitleView(Context context) {
		super(context);
		constructor();
	}

	public PlayerProjTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public PlayerProjTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructor();
	}

	private void constructor() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Stops the child views from being looked up a second time if inflation finishes more than
		// once.
		if(this.mOnFinishInflateCalled) {
			return;
		}
		this.mOnFinishInflateCalled = true;

		this.mDevNameView = (TextView)findViewById(R.id.player_proj_devname);
		this.mStatView = (TextView)findViewById(R.id.player_proj_stat);
		this.mShadowView = (ImageView)findViewById(R.id.player_proj_title_shadow);
	}

	@Override
	public void onFragmentViewCreated(BaseFragment fragment) {
		// If no projection is running but an earlier request exists, this replays its start and
		// exit so the name and the disconnected status show at once. onProjReqStart reads preReq
		// here because the state is IDLE.
		if(DlnaPublic.DlnaProjStat.IDLE == DlnaApiBu.api().proj().stat()
			&& null != DlnaApiBu.api().proj().preReq()) {
			this.mProjListener.onProjReqStart();
			this.mProjListener.onProjExit(DlnaApiBu.api().proj().preReq().runtime().mExitReason);
		}

		DlnaApiBu.api().proj().registerListener(this.mProjListener);
	}

	@Override
	public void onFragmentDestroyView(BaseFragment fragment) {
		// Pairs with the registration in onFragmentViewCreated so that no callbacks reach these
		// views after the fragment's view is gone.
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

		// With the animation off, the shadow falls back to NORMAL, which the last line turns into
		// 255 * 60 / 100 = 153.
		int alpha = BREATH_ALPHA_NORMAL;
		if(this.mIsAnimOn) {
			this.mSymScroller.computeScroll();
			// Returns without setting the alpha while the scroller is idle, so the last value
			// stays in place.
			if(!this.mSymScroller.isScrolling()) {
				return;
			}

			// Maps progress onto 30..100. For example, a progress of 0.5 gives 30 + round(35) =
			// 65, which becomes 255 * 65 / 100 = 165.
			alpha = BREATH_ALPHA_MIN + Math.round(this.mSymScroller.getProgress()
				* (BREATH_ALPHA_MAX - BREATH_ALPHA_MIN));
			// Requests another draw so that computeScroll runs again on the next frame.
			invalidate();

			// Reverses direction at each end, so the alpha keeps fading up and down until
			// stopBreathing aborts the scroller.
			if(this.mSymScroller.isFinished()) {
				this.mSymScroller.startScroll(
					!this.mSymScroller.isPositive(),
					true,
					BREATH_INTERPOLATOR);
			}
		}

		// Converts the percentage into the 0..255 range that setImageAlpha takes, using integer
		// division.
		this.mShadowView.setImageAlpha(255 * alpha / 100);
	}

	private DlnaPublic.IDlnaProjListener mProjListener = new DlnaPublic.IDlnaProjListener() {
		@Override
		public void onProjReqStart() {
			// Uses the live request while a projection is active and the previous request when
			// idle, which is the replay case from onFragmentViewCreated.
			final DlnaPublic.DlnaProjReq req = (DlnaPublic.DlnaProjStat.IDLE != DlnaApiBu.api().proj().stat())
				? DlnaApiBu.api().proj().req()
				: DlnaApiBu.api().proj().preReq();
			PlayerProjTitleView.this.mDevNameView.setText(req.mDev.getName());
			updateStat(R.string.player_proj_stat_connecting, true);
			startBreathing();
		}

		@Override
		public void onProjReqResult(int errorCode) {
			// Zero means the request was accepted. Any other code shows the failure colour and
			// shadow and ends the animation.
			if(0 == errorCode) {
				updateStat(R.string.player_proj_stat_connected, true);
			} else {
				updateStat(R.string.player_proj_stat_connecterr, false);
				stopBreathing();
			}
		}

		@Override
		public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
			// Only the STAT_OR_PROG success mode switches to the projecting status. Other modes
			// leave the current text and the animation unchanged.
			if(DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG == mode) {
				updateStat(R.string.player_proj_stat_projecting, true);
				stopBreathing();
			}
		}

		@Override
		public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
			updateStat(R.string.player_proj_stat_disconnected, false);
			stopBreathing();
		}

		@Override
		public void onUpdatePlayerAttr(final DlnaPublic.DlnaPlayerAttr attr) {
		}

		// Sets the status text and then picks the normal or failure colour and shadow image
		// together. It does nothing while mStatView is still null, before inflation has found it.
		private void updateStat(int resId, boolean normal) {
			if(null == PlayerProjTitleView.this.mStatView) {
				return;
			}

			PlayerProjTitleView.this.mStatView.setText(resId);
			if(normal) {
				PlayerProjTitleView.this.mStatView.setTextColor(getResources()
					.getColor(R.color.textcolor_player_proj_stat_normal));
				PlayerProjTitleView.this.mShadowView.setImageResource(R.mipmap.player_proj_title_shadow_normal);
			} else {
				PlayerProjTitleView.this.mStatView.setTextColor(getResources()
					.getColor(R.color.textcolor_player_proj_stat_fail));
				PlayerProjTitleView.this.mShadowView.setImageResource(R.mipmap.player_proj_title_shadow_err);
			}
		}

		private void startBreathing() {
			// Fails if breathing is already on, so onProjReqStart must not run twice without an
			// exit, a failed result or a STAT_OR_PROG success in between.
			Preconditions.checkState(!PlayerProjTitleView.this.mIsAnimOn);
			PlayerProjTitleView.this.mIsAnimOn = true;
			PlayerProjTitleView.this.mSymScroller.startScroll(true, true, BREATH_INTERPOLATOR);
			invalidate();
		}

		private void stopBreathing() {
			// Does nothing when breathing is already stopped, so an exit after a failed result
			// does not abort the scroller twice.
			if(PlayerProjTitleView.this.mIsAnimOn) {
				PlayerProjTitleView.this.mIsAnimOn = false;
				PlayerProjTitleView.this.mSymScroller.abortScroll();
				invalidate();
			}
		}
	};

}
