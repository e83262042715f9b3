// Stand-in for the Weex container fragment (Weex engine not rebuilt; outside code, not served by any registry).
package com.alibaba.aliweex.bundle;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.WXSDKInstance;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a Weex page: is placed in the host's container and keeps the page's urls, options and
 * the host's views and listener. No page is rendered here.
 */
public class WeexPageFragment extends Fragment {

    private static final String ARG_URL = "arg_uri";
    private static final String ARG_RENDER_URL = "arg_render_uri";
    private static final String ARG_OPTIONS = "arg_options";
    private static final String ARG_INIT_DATA = "arg_init_data";

    /** Render callbacks of the hosted page. */
    public static class a_2 {
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onException(WXSDKInstance instance, boolean degradeToH5, String errCode, String msg) {
        }

        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }

        /** The page's root view before it is shown; a host may wrap or replace it. */
        public View onCreateView(WXSDKInstance instance, View view) {
            return view;
        }
    }

    private a_2 mRenderListener;
    private WeexPageContract.IErrorView mErrorView;
    private WeexPageContract.IProgressBar mProgressBar;
    private String mOriginalUrl;
    private String mOriginalRenderUrl;

    /** Makes a fragment of the given class for the page and adds it to the host's container view. */
    public static WeexPageFragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                                      String url, String renderUrl, HashMap<String, Object> options,
                                                      String initData, int containerViewId) {
        WeexPageFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_RENDER_URL, renderUrl);
        args.putSerializable(ARG_OPTIONS, options);
        args.putString(ARG_INIT_DATA, initData);
        fragment.setArguments(args);
        if (activity != null && containerViewId != 0) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(containerViewId, fragment, clazz.getName()).commitAllowingStateLoss();
        }
        return fragment;
    }

    public static WeexPageFragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                                      String url, String renderUrl, int containerViewId) {
        return newInstanceWithUrl(activity, clazz, url, renderUrl, null, null, containerViewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && mOriginalUrl == null) {
            mOriginalUrl = args.getString(ARG_URL);
            mOriginalRenderUrl = args.getString(ARG_RENDER_URL);
            Serializable options = args.getSerializable(ARG_OPTIONS);
            startRenderByUrl(options instanceof Map ? castOptions(options) : null,
                    mOriginalRenderUrl, mOriginalUrl, args.getString(ARG_INIT_DATA));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castOptions(Serializable options) {
        return (Map<String, Object>) options;
    }

    public void setRenderListener(a_2 listener) {
        this.mRenderListener = listener;
    }

    public void setErrorView(WeexPageContract.IErrorView errorView) {
        this.mErrorView = errorView;
    }

    public void setProgressBarView(WeexPageContract.IProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public String getOriginalRenderUrl() {
        return mOriginalRenderUrl;
    }

    /** Reloads the page; with no engine there is nothing to render again. */
    public void reload() {
    }

    /** Shows another page in this fragment. */
    public void replace(String url, String renderUrl) {
        mOriginalUrl = url;
        mOriginalRenderUrl = renderUrl;
        startRenderByUrl(null, renderUrl, url, null);
    }

    /** Drops the hosted page; with no engine there is none. */
    public void destroyWeex() {
    }

    public void destroy() {
        destroyWeex();
    }

    /** Renders the page from its template text; the engine is not part of this build. */
    protected void startRenderByTemplate(String template, String source, Map<String, Object> options, String initData) {
    }

    /** Renders the page from its url; the engine is not part of this build. */
    protected void startRenderByUrl(Map<String, Object> options, String renderUrl, String originUrl, String initData) {
    }
}
