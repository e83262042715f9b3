/*
 * Lets the user pick one of the device's stored videos for an upload event and pass it on to the
 * preview screen. onCreate reads the event and category fields from the launch Uri into
 * mActivityDTO, builds a three-column grid, asks for storage access and checks login. Once access
 * is granted, loadData queries videos on a pool thread, and updateUI posts the result back to the
 * main thread, switching between the grid and an error text. The adapter reports a chosen video
 * through onVideoSelect, which starts ChildVideoPreviewActivity with that video and mActivityDTO.
 * onActivityResult closes the page when the preview returns result code 100 or when a login
 * attempt ends still logged out. Every method first offers its call to the IpChange hook and runs
 * its own body only when the hook reports no support for its key.
 */
package com.dalroria.android.upload.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.upload.callback.MediaGetCallBack;
import com.yc.module.upload.callback.VideoSelectCallback;
import com.yc.module.upload.dto.UploadActivityDTO;
import com.yc.module.upload.dto.VideoMediaDTO;
import com.yc.module.upload.file.VideoMediaHelper;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionCompat;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.upload.vh.UploadSelectRecyclerAdapter;
import com.dalroria.android.upload.widget.UploadVideoTitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the title bar's click listener and as the VideoSelectCallback given to the adapter,
 * so both user actions land in this class.
 */
public class ChildVideoSelectActivity extends ChildBaseActivity implements View.OnClickListener, VideoSelectCallback {
    /**
     * Shared hook read at the top of every method; when AndroidInstantRuntime.support accepts it
     * for a method's key, ipc$dispatch receives the receiver and arguments and the method's own
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ChildVideoSelectActivity";
    /**
     * Holds the same value 100 that userLoginCheck passes to goLoginForResult and that
     * onActivityResult compares against.
     */
    private static final int REQUEST_CODE_LOGIN = 100;
    /**
     * 视频列表
     */
    private RecyclerView selectVideoRv;
    private UploadVideoTitleBar uploadTitle;
    /**
     * Shown with its layout text for an empty result and with a replaced text for a failed query;
     * hidden once videos arrive.
     */
    private TextView errorTv;

    /**
     * adapter
     */
    UploadSelectRecyclerAdapter mAdapter;

    /**
     * Filled from the launch Uri by parseIntent and sent to the preview as extra
     * upload_activity_info; fields whose query value is absent or not a number keep the values the
     * new DTO starts with.
     */
    private UploadActivityDTO mActivityDTO = new UploadActivityDTO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20605")) {
            ipChange.ipc$dispatch("20605", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The base frame's title bar is turned off, and the layout's own UploadVideoTitleBar
        // serves as the title instead.
        pageFrame.enableTitleBar(false);
        pageFrame.setState(0);
        setContentView(R.layout.activity_upload_select_page);
        // parseIntent runs before the query starts, so mActivityDTO is filled before any video can
        // be chosen and sent to the preview.
        parseIntent();
        initView();
        // The video query starts here when the permission is already held, else once it is
        // granted. A denial closes the page instead.
        checkPermission();
        // The login screen may be launched while the query runs, so the grid may fill in behind
        // it.
        userLoginCheck();
    }

    /**
     * 沉浸式适应刘海或者水滴屏
     */
    @Override
    public void onNotchPropertyCallback(NotchProperty property) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20608")) {
            ipChange.ipc$dispatch("20608", new Object[]{this, property});
            return;
        }
        super.onNotchPropertyCallback(property);
        // Re-fits the content root after the base class has handled the reported notch property.
        adapterNotchScreen(getContentRootView());
    }

    //解析跳转页面传入的参数
    private void parseIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20618")) {
            ipChange.ipc$dispatch("20618", new Object[]{this});
            return;
        }
        // Without a data Uri nothing is parsed, and every DTO field keeps its starting value.
        Uri uri = getIntent().getData();
        if (uri != null) {
            this.mActivityDTO.eventTitle = uri.getQueryParameter("eventTitle");
            this.mActivityDTO.categoryName = uri.getQueryParameter("categoryName");
            String eventId = uri.getQueryParameter("eventId");
            // A missing parameter reaches Integer.parseInt as null, which also throws
            // NumberFormatException; for example, eventId=12 stores 12, while an absent or
            // non-numeric eventId is only logged.
            try {
                this.mActivityDTO.eventId = Integer.parseInt(eventId);
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "NumberFormatException " + e);
            }

            // Parsed in its own try block, so a bad eventId does not stop categoryId from being
            // read.
            String categoryId = uri.getQueryParameter("categoryId");
            try {
                this.mActivityDTO.categoryId = Integer.parseInt(categoryId);
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "NumberFormatException " + e);
            }
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20593")) {
            ipChange.ipc$dispatch("20593", new Object[]{this});
            return;
        }
        findViews();
        // The listener is set on the title bar itself, and onClick reacts only to the id
        // upload_title_iv_left.
        uploadTitle.setOnClickListener(this);
        uploadTitle.setLeftView(0);
        uploadTitle.setTitle("选择视频", 0);
        uploadTitle.setRightView("下一步", false);

        // 添加网格之间的间隔
        selectVideoRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20020")) {
                    ipChange.ipc$dispatch("20020", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // The column is position % 3, so the first two columns of each row get a 1dp right
                // gap and the last column gets none; for example, positions 3 and 4 get the gap
                // and position 5 does not.
                if (parent.getChildAdapterPosition(view) % 3 != 2) {
                    outRect.right = ScreenUtils.dip2px(1.0F);
                }
            }
        });
        // The span count 3 must match the modulus used in getItemOffsets; otherwise the gaps fall
        // in the wrong columns.
        selectVideoRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new UploadSelectRecyclerAdapter();
        // The adapter reports a chosen video back through onVideoSelect.
        mAdapter.setSelectCallback(this);
        selectVideoRv.setAdapter(mAdapter);
    }

    private void findViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20582")) {
            ipChange.ipc$dispatch("20582", new Object[]{this});
            return;
        }
        errorTv = (TextView) findById(R.id.select_error_tv);
        uploadTitle = (UploadVideoTitleBar) findById(R.id.select_title);
        selectVideoRv = (RecyclerView) findById(R.id.select_recyclerview);
    }

    private void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20595")) {
            ipChange.ipc$dispatch("20595", new Object[]{this});
            return;
        }
        // The media query runs on a shared pool thread rather than the main thread, and its
        // results reach the views only through updateUI.
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20023")) {
                    ipChange.ipc$dispatch("20023", new Object[]{this});
                    return;
                }
                // Each callback maps its outcome to a page state code: 3 with the video list, 1
                // for no videos and 2 for a failed read.
                VideoMediaHelper.queryVideos(new MediaGetCallBack() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onMediaGetSuccess(List<VideoMediaDTO> list) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20235")) {
                            ipChange.ipc$dispatch("20235", new Object[]{this, list});
                            return;
                        }
                        updateUI(3, list);
                        Logger2.error(ChildVideoSelectActivity.TAG, "get media file success");
                    }

                    @Override
                    public void onMediaGetEmpty() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20226")) {
                            ipChange.ipc$dispatch("20226", new Object[]{this});
                            return;
                        }
                        updateUI(1, null);
                        Logger2.error(ChildVideoSelectActivity.TAG, "get media file empty");
                    }

                    @Override
                    public void onMediaGetFail() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20230")) {
                            ipChange.ipc$dispatch("20230", new Object[]{this});
                            return;
                        }
                        updateUI(2, null);
                        Logger2.error(ChildVideoSelectActivity.TAG, "get media file fail");
                    }
                }, ChildVideoSelectActivity.this);
            }
        });
    }

    /**
     * May be called from whatever thread the query callbacks use; runOnUiThread moves the view
     * changes onto the main thread, and the final parameters let the posted Runnable read them.
     */
    private void updateUI(final int state, final List<VideoMediaDTO> videos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20624")) {
            ipChange.ipc$dispatch("20624", new Object[]{this, state, videos});
        } else {
            runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20028")) {
                        ipChange.ipc$dispatch("20028", new Object[]{this});
                        return;
                    }
                    // The same code goes to pageFrame, so the frame and errorTv change together.
                    pageFrame.setState(state);
                    if (state == 3) {
                        errorTv.setVisibility(View.GONE);
                        // The list is passed on only in state 3; states 1 and 2 arrive with a null
                        // list and never reach the adapter.
                        mAdapter.addVideos(videos);
                    } else if (state == 1) {
                        // The empty case keeps whatever text errorTv already has; only the failure
                        // branch replaces it.
                        errorTv.setVisibility(View.VISIBLE);
                    } else {
                        // Any state other than 3 or 1, including 2, takes this branch.
                        errorTv.setText("读取视频文件失败");
                        errorTv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void userLoginCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20628")) {
            ipChange.ipc$dispatch("20628", new Object[]{this});
        } else if (!SdkServiceLocator.isLogin()) {
            // The login result returns to onActivityResult under request code 100, where a user
            // who is still logged out causes the page to close.
            SdkServiceLocator.goLoginForResult(this, 100);
        }
    }

    private void checkPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20578")) {
            ipChange.ipc$dispatch("20578", new Object[]{this});
            return;
        }
        // Both storage permissions are requested together; the builder options ask for the request
        // screen and a forced alert, and the callback below then decides between loading and
        // closing.
        if (PermissionCompat.newRequest(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).withShowRequestActivity(true).withForceAlert(true).withCallback(new IPermissionCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onGranted() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20015")) {
                    ipChange.ipc$dispatch("20015", new Object[]{this});
                    return;
                }
                loadData();
            }

            @Override
            public void onDenied() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20011")) {
                    ipChange.ipc$dispatch("20011", new Object[]{this});
                    return;
                }
                ChildVideoSelectActivity.this.finish();
            }
        }).request()) {
            // Already granted: request() answers true and calls no callback.
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20598")) {
            ipChange.ipc$dispatch("20598", new Object[]{this, requestCode, resultCode, intent});
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1002 is the preview started by onVideoSelect; only its result code 100
        // closes this page, and other results leave the grid open for another pick.
        if (requestCode == 1002 && resultCode == 100) {
            finish();
        } else if (requestCode == 100 && !SdkServiceLocator.isLogin()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20602")) {
            ipChange.ipc$dispatch("20602", new Object[]{this, v});
        } else if (v.getId() == R.id.upload_title_iv_left) {
            finish();
        }
    }

    @Override
    public void onVideoSelect(VideoMediaDTO videoMediaDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20612")) {
            ipChange.ipc$dispatch("20612", new Object[]{this, videoMediaDTO});
            return;
        }
        ChildUtils.showTips("跳转到视频预览页");
        Intent intent = new Intent(this, ChildVideoPreviewActivity.class);
        Bundle bundle = new Bundle();
        // Intent.putExtras copies the bundle's current entries, so the second call adds
        // upload_activity_info next to the upload_video_info already copied by the first call.
        bundle.putSerializable("upload_video_info", videoMediaDTO);
        intent.putExtras(bundle);
        bundle.putSerializable("upload_activity_info", this.mActivityDTO);
        intent.putExtras(bundle);
        // onActivityResult watches request code 1002 so it can close this page after the preview.
        startActivityForResult(intent, 1002);
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        // Built from IUTBase.SITE and getUTPageName(); when neither is dispatched, the result is
        // SITE followed by ".Page_Xkid_uplaodselect.select".
        return AndroidInstantRuntime.support(ipChange, "20589") ? (String) ipChange.ipc$dispatch("20589", new Object[]{this}) : IUTBase.SITE + "." + getUTPageName() + ".select";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20584")) {
            return (HashMap) ipChange.ipc$dispatch("20584", new Object[]{this});
        }
        // Without dispatch, the page reports no extra tracking arguments.
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        // This name is also the middle part of the string built by getUTPageSPM.
        return AndroidInstantRuntime.support(ipChange, "20587") ? (String) ipChange.ipc$dispatch("20587", new Object[]{this}) : "Page_Xkid_uplaodselect";
    }
}
