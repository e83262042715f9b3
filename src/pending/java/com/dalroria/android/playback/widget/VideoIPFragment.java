/*
 * Fragment showing one IP's icon, name and a three-column grid of its videos, with loading, error
 * and no-network states. The data either arrives as a serialized IP in the arguments and is shown
 * at once, or arrives as an id and is fetched through PlaybackModel. updateViewState chooses which
 * of the loading, error, no-network and content views is visible. Both retry buttons refetch by
 * the stored id when online. Closing runs the back and dismiss callbacks, then removes the
 * fragment with a slide animation.
 */
package com.dalroria.android.playback.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.adapter.VideoListByIpAdapter;
import com.dalroria.android.playback.vo.IP;

public class VideoIPFragment extends Fragment {
  private static final String logTag = VideoIPFragment.class.getSimpleName();

  private Runnable backCallback;
  private Runnable dismissCallback;

  /**
   * ipId 0 means no id was given, so nothing is fetched. videoId and showId mark the playing item
   * in the grid.
   */
  int ipId = 0;
  IP ipInfo = null;
  String videoId = null;
  String showId = null;

  private View loadingView;
  private View errorView;
  private View noNetErrorView;
  private ViewGroup contentView;

  private SimpleDraweeView iconView;
  private TextView titleView;
  private RecyclerView playlistView;
  private VideoListByIpAdapter playlistAdapter;
  private Button backButton;
  private View retryButton;
  private View retryNoNetButton;

  @Override public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
    Logger.debug(logTag, "onInflate");
    super.onInflate(activity, attrs, savedInstanceState);
  }

  @Override public void onAttach(Activity activity) {
    Logger.debug(logTag, "onAttach");
    super.onAttach(activity);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    Logger.debug(logTag, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.debug(logTag, "onCreateView");
    View v = inflater.inflate(R.layout.playback_video_ip_fragment, container, false);
    return v;
  }

  public void setBackCallback(Runnable callback) {
    this.backCallback = callback;
  }

  public void setDismissCallback(Runnable callback) {
    this.dismissCallback = callback;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.debug(logTag, "onViewCreated");
    loadingView = view.findViewById(R.id.playback_video_ip_fragment_playlist_loading);
    errorView = view.findViewById(R.id.playback_video_ip_fragment_playlist_error);
    noNetErrorView = view.findViewById(R.id.playback_video_ip_fragment_playlist_error_none_net);
    retryNoNetButton = view.findViewById(R.id.playback_video_ip_fragment_playlist_btn_retry_none_net);
    retryButton = view.findViewById(R.id.playback_video_ip_fragment_playlist_btn_retry);
    // Offline, a retry plays a sound, shows a toast at a 110 dp offset and switches to the error
    // state, which shows the no-network view because there is no connection. Online, it switches
    // to loading and refetches.
    retryNoNetButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!Util.hasInternet()) {
          AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
          Utils.showToastResAt(R.string.none_network, Util.dip2px(110));
          updateViewState(false, true);
        } else {
          updateViewState(true, false);
          loadIpInfo(ipId);
        }
      }
    });
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!Util.hasInternet()) {
          AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
          Utils.showToastResAt(R.string.none_network, Util.dip2px(110));
          updateViewState(false, true);
        } else {
          updateViewState(true, false);
          loadIpInfo(ipId);
        }
      }
    });
    contentView = (ViewGroup) view.findViewById(R.id.playback_video_ip_fragment_content);
    iconView = (SimpleDraweeView) view.findViewById(R.id.playback_video_ip_fragment_icon);
    titleView = (TextView) view.findViewById(R.id.playback_video_ip_fragment_title);
    backButton = (Button) view.findViewById(R.id.playback_video_ip_fragment_btn_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        closeFragment();
      }
    });
    playlistView = (RecyclerView) view.findViewById(R.id.playback_video_ip_fragment_playlist_grid);
    // Three columns, scrolling vertically.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    playlistView.setLayoutManager(gridLayoutManager);
    // Starts in the content state; readArguments may switch it to loading.
    updateViewState(false, false);
  }

  /**
   * Both callbacks run before the removal commit, and either may be null.
   */
  public void closeFragment() {
    if (null != backCallback) {
      backCallback.run();
    }
    if (null != dismissCallback) {
      dismissCallback.run();
    }
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
    ft.remove(this).commit();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.debug(logTag, "onActivityCreated");
    // Runs after onViewCreated, so every state view exists before any state change or fetch.
    readArguments(getArguments());
  }

  @Override public void onStart() {
    Logger.debug(logTag, "onStart");
    super.onStart();
  }

  @Override public void onResume() {
    super.onResume();
    Logger.debug(logTag, "onResume");
  }

  private void readArguments(Bundle bundle) {
    if (bundle != null) {
      ipId = bundle.getInt("bundle.extra.ipid");
      ipInfo = (IP) bundle.getSerializable("bundle.extra.ip");
      videoId = bundle.getString("bundle.extra.vid");
      showId = bundle.getString("bundle.extra.showId");
      if (null != ipInfo) {
        updateUi(ipInfo);
      } else {
        // With neither an IP object nor an id, the fragment stays in its first content state with
        // nothing bound.
        if (ipId != 0) {
          updateViewState(true, false);
          loadIpInfo(ipId);
        }
      }
    }
  }

  private void loadIpInfo(int id) {
    Logger.debug(logTag, "getIpInfo mId = " + id);
    // Loading is set here as well as by the callers.
    updateViewState(true, false);
    PlaybackModel model = new PlaybackModel();
    // The callback either stores the IP and shows content, or shows the error state when the
    // request fails or returns no IP.
    model.getIpInfo(getActivity(), id, new PlaybackModel.OnIpInfoGettedlistener() {
      @Override public void onIpInfoGotten(boolean isOk, IP ipInfo) {
        try {
          if (isOk) {
            if (ipInfo != null) {
              // Stored before updateUi, which reads the icon and name from this field.
              VideoIPFragment.this.ipInfo = ipInfo;
              updateUi(ipInfo);
              updateViewState(false, false);
            } else {
              updateViewState(false, true);
            }
          } else {
            updateViewState(false, true);
          }
        } catch (Exception e) {
        }
      }
    }, null);
  }

  /**
   * Loading hides the other three views. Not loading with an error hides content and shows the
   * no-network view when offline, otherwise the generic error view. The remaining case shows
   * content and hides the loading and generic error views.
   */
  public void updateViewState(boolean isLoading, boolean isError) {
    Logger.debug(logTag, "showLoading show = " + isLoading + " error = " + isError);
    if (isLoading) {
      loadingView.setVisibility(View.VISIBLE);
      errorView.setVisibility(View.GONE);
      contentView.setVisibility(View.GONE);
      noNetErrorView.setVisibility(View.GONE);
    } else {
      loadingView.setVisibility(View.GONE);
      if (isError) {
        if (!Util.hasInternet()) {
          noNetErrorView.setVisibility(View.VISIBLE);
          errorView.setVisibility(View.GONE);
        } else {
          errorView.setVisibility(View.VISIBLE);
          noNetErrorView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.GONE);
      } else {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
      }
    }
  }

  public void updateUi(IP ipInfo) {
    Logger.debug(logTag, "updateUI");
    if (ipInfo != null) {
      // Both the parameter and the field must be non-null. The icon and title come from the field
      // and the grid from the parameter; the callers in this class pass the same object.
      if (this.ipInfo != null) {
        iconView.setImageURI(Uri.parse(this.ipInfo.mIcon));
        titleView.setText(this.ipInfo.mName);
        // A new adapter is built on each call and given the current video and selected show so it
        // can find the highlighted item.
        playlistAdapter = new VideoListByIpAdapter(getActivity(), ipInfo);
        playlistAdapter.currentVideoId = videoId;
        playlistAdapter.selectedShowId = showId;
        playlistView.setAdapter(playlistAdapter);
        int pisition = playlistAdapter.findSelectedIndex();
        // -1 means no item matched, so the grid keeps its position.
        if (pisition != -1) {
          playlistView.scrollToPosition(pisition);
        }
      }
    }
  }

  @Override public void onPause() {
    Logger.debug(logTag, "onPause");
    super.onPause();
  }

  @Override public void onStop() {
    Logger.debug(logTag, "onStop");
    super.onStop();
  }

  @Override public void onDestroyView() {
    Logger.debug(logTag, "onDestroyView");
    super.onDestroyView();
  }

  @Override public void onDestroy() {
    Logger.debug(logTag, "onDestroy");
    super.onDestroy();
  }

  @Override public void onDetach() {
    Logger.debug(logTag, "onDetach");
    super.onDetach();
  }

}
