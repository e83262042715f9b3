/*
 * Declares hooks that mirror the Fragment callbacks of the same names. These cover the lifecycle
 * from attach to detach, state saving and restoring, configuration, multi-window and
 * picture-in-picture changes, activity and permission results, and visibility through
 * setUserVisibleHint, onHiddenChanged and onPageSelected. onApiResponse adds the page's data
 * answers. Through OnMultiPurposeListener an implementation also receives the refresh layout's
 * header and footer events.
 */
package com.youku.arch.v3.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.youku.arch.v3.io.IResponse;

/**
 * Hears a page fragment's lifecycle, its api responses and its pull-to-refresh events (e.g. to
 * publish them on the page's event bus).
 */
public interface FragmentInterceptor extends OnMultiPurposeListener {
    void onFragmentAttach(Context context);

    void onFragmentCreate(Bundle savedInstanceState);

    void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState);

    /**
     * This hook returns a value: a LayoutInflater, matching the signature of
     * Fragment.onGetLayoutInflater.
     */
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState);

    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onViewStateRestored(Bundle savedInstanceState);

    void onFragmentStart();

    void onFragmentResume();

    void onFragmentPause();

    void onFragmentStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onFragmentDestroy();

    void onFragmentDetach();

    void onLowMemory();

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setArguments(Bundle args);

    void setUserVisibleHint(boolean isVisibleToUser);

    void onHiddenChanged(boolean hidden);

    void onPageSelected(boolean isSelected);

    void onAttachFragment(Fragment childFragment);

    /**
     * Returns an Animation, matching the signature of Fragment.onCreateAnimation.
     */
    Animation onCreateAnimation(int transit, boolean enter, int nextAnim);

    /**
     * Takes the v3 IResponse, which carries getSource besides the common response fields.
     */
    void onApiResponse(IResponse response);
}
