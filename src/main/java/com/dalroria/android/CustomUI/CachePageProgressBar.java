/*
 * Inflates a storage bar with a progress bar and three usage labels, and fills them from a
 * download SDK Room object. setProgressBar hides the bar when progress is -1. Otherwise it shows
 * the bar, with a zero progress drawn as 1, and sets the three labels from the Room's fields.
 */
package com.dalroria.android.CustomUI;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevel.download.sdk.Room;
import com.dalroria.android.R;

public class CachePageProgressBar extends RelativeLayout {

	private ProgressBar memProgressBar;
	private LayoutInflater inflater;
	private View rootView;
	private TextView childUsedText, otherUsedText, residualText;
	private Activity activity;
	public CachePageProgressBar(Context context) {
		this(context,null);
	}

	public CachePageProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to Activity, so inflating this view with any other context type
		// throws ClassCastException.
		activity=(Activity) context;
		initViews();
	}

	private void initViews() {
		inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.cache_page_progressbar, this, true);
		memProgressBar = (ProgressBar) rootView.findViewById(R.id.memUsed);
		childUsedText = (TextView) rootView.findViewById(R.id.childUsed);
		otherUsedText = (TextView) rootView.findViewById(R.id.otherUsed);
		residualText = (TextView) rootView.findViewById(R.id.residualUsed);
		memProgressBar.setVisibility(View.VISIBLE);
		memProgressBar.setProgress(0);
	}

	public void setProgressBar(Room room) {
		if (room.progress == -1) {
			rootView.setVisibility(GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
			memProgressBar.setVisibility(View.VISIBLE);
			// A progress of 0 is drawn as 1, so a thin sliver stays visible. Any other value also
			// sets room.status as the secondary progress.
			if (room.progress == 0) {
				memProgressBar.setProgress(1);
			} else {
				memProgressBar.setSecondaryProgress(room.status);
			}
			memProgressBar.setProgress(room.progress == 0 ? 1 : room.progress);
		}
		// roomId is compared against 300*1024*1024 = 314,572,800. This check runs even when the
		// bar was just hidden, and nothing here sets the drawable back once it has turned red.
		if(room.roomId < 300* 1024*1024){
			memProgressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.download_process_red));
		}
		// The three labels take room.description, room.videoId and room.coverUrl as their values.
		childUsedText.setText("优酷少儿:" + room.description);
		otherUsedText.setText("其它应用:" + room.videoId);
		residualText.setText("剩余空间:" + room.coverUrl);
	}

}
