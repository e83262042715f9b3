/*
 * Inflates the single-photo preview layout as this fragment's view; onViewCreated adds nothing
 * beyond the framework default.
 */
package com.taobao.uikit.extend.component.activity.album.controller;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.uikit.extend.R;


/**
 * affordance of PhotoView
 */
public class PhotoViewFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the framework adds the returned view to container itself.
    View view = inflater.inflate(R.layout.uik_album_photo_preview_fragment, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

  }

}
