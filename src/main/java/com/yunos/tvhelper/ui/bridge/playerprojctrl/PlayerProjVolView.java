/*
 * Shows volume up and down buttons for the current projection and keeps a local copy of the volume
 * to step from. A projection listener, registered while the fragment's view exists, hides the view
 * when a request starts or the projection exits and shows it once the request succeeds. Volume
 * changes reported by the device refresh the local copy without sending anything back. Button taps
 * step the local value by VOLUME_INTERVAL and send it through applyVolume, which rejects the
 * change unless a fragment is attached, playback is in progress and volume control is available.
 */
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class PlayerProjVolView extends LinearLayout implements UiAppDef.IFragmentEvtListener {

	private String tag() {
		return Logger2.tagOf(this);
	}

	/**
	 * Percentage step for each button press.
	 */
	private static final int VOLUME_INTERVAL = 5;
	private PlayerProjCtrlFragment2 mFragment;
	/**
	 * The last volume applied or reported, reset to 0 on exit. Button steps start from this value,
	 * not from a fresh read of the device.
	 */
	private int mLocalVolume;
	private boolean mOnFinishInflateCalled;

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Presses count only while the fragment reports that it has a view.
			if(PlayerProjVolView.this.mFragment.stat().haveView()) {
				if(R.id.player_proj_vol_up == v.getId()) {
					volumeUp(true);
				} else if(R.id.player_proj_vol_down == v.getId()) {
					volumeDown(true);
				}
			}
		}
	};

	public PlayerProjVolView(Context context) {
		super(context);
		constructor();
	}

	public PlayerProjVolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public PlayerProjVolView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructor();
	}

	private void constructor() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(this.mOnFinishInflateCalled) {
			return;
		}
		this.mOnFinishInflateCalled = true;

		findViewById(R.id.player_proj_vol_up).setOnClickListener(this.mClickListener);
		findViewById(R.id.player_proj_vol_down).setOnClickListener(this.mClickListener);
	}

	@Override
	public void onFragmentViewCreated(BaseFragment fragment) {
		// Stores the fragment that applyVolume requires before it accepts any change.
		this.mFragment = (PlayerProjCtrlFragment2)fragment;
		DlnaApiBu.api().proj().registerListener(this.mProjListener);
	}

	@Override
	public void onFragmentDestroyView(BaseFragment fragment) {
		DlnaApiBu.api().proj().unregisterListenerIf(this.mProjListener);
		// Cleared so that any later applyVolume call stops at the null-fragment check.
		this.mFragment = null;
	}

	@Override
	public void onFragmentResume(BaseFragment fragment) {
	}

	@Override
	public void onFragmentPause(BaseFragment fragment) {
	}

	private DlnaPublic.IDlnaProjListener mProjListener = new DlnaPublic.IDlnaProjListener() {
		@Override
		public void onProjReqStart() {
			PlayerProjVolView.this.setVisibility(View.GONE);
		}

		@Override
		public void onProjReqResult(int errorCode) {
			// The view is shown on a zero result and again on a STAT_OR_PROG success. A failed
			// result leaves it hidden from the request start.
			if(0 == errorCode) {
				PlayerProjVolView.this.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
			if(DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG == mode) {
				PlayerProjVolView.this.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
			PlayerProjVolView.this.setVisibility(View.GONE);
			// Reset so that the next projection steps from 0 until the device reports its volume.
			PlayerProjVolView.this.mLocalVolume = 0;
		}

		@Override
		public void onUpdatePlayerAttr(final DlnaPublic.DlnaPlayerAttr attr) {
			if(DlnaPublic.DlnaPlayerAttr.VOLUME == attr) {
				// Passes notifyDevice false, which records the device's own value without sending
				// a set back to it.
				applyVolume(DlnaApiBu.api().proj().getPlayerVolume(), false);
			}
		}
	};

	void volumeUp(boolean notifyDevice) {
		volumeAdjust(VOLUME_INTERVAL, notifyDevice);
	}

	void volumeDown(boolean notifyDevice) {
		volumeAdjust(-VOLUME_INTERVAL, notifyDevice);
	}

	void volumeAdjust(int interval, boolean notifyDevice) {
		// Steps from the cached value: for example, 40 plus 5 gives 45, which applyVolume then
		// clamps and sends.
		applyVolume(this.mLocalVolume + interval, notifyDevice);
	}

	private void applyVolume(int percent, boolean notifyDevice) {
		if(null == this.mFragment) {
			Logger2.warn(tag(), "null fragment");
			return;
		} else if(DlnaPublic.DlnaProjStat.PLAYING != DlnaApiBu.api().proj().stat()) {
			Logger2.warn(tag(), "not in proj");
			return;
		} else if(!DlnaApiBu.api().proj().isPlayerAttrAvail(DlnaPublic.DlnaPlayerAttr.VOLUME)) {
			Logger2.warn(tag(), "volume not available");
			return;
		}

		// Stored only after all three checks pass, so a rejected change leaves the cached value as
		// it was.
		this.mLocalVolume = DlnaPublic.clampPercent(percent);

		if(!notifyDevice) {
			return;
		}

		// Skips the send when the device already reports this value, except at 0 or 100, where the
		// value is sent even if it matches.
		if(DlnaApiBu.api().proj().getPlayerVolume() == this.mLocalVolume
			&& 0 != this.mLocalVolume && 100 != this.mLocalVolume) {
			Logger2.warn(tag(), "skip set volume: " + percent);
			return;
		}

		DlnaApiBu.api().proj().setVolume(this.mLocalVolume);
	}
}
