/*
 * Runs a layout benchmark: initConfigManager installs timers that measure each view inflation and
 * data bind and record samples into a BenchMarkResult when one exists. The button toggles
 * recording: start builds a fresh result, copies device scores from app preferences and deletes
 * benchmark.txt; doRequest loads data only while isTesting is set; stop opens
 * BenchMarkResultFragment with the result and saves a PNG snapshot. Both timers also append lines
 * to toasttext, which a scroll listener clears on drag and writes to benchmark.txt when scrolling
 * stops. In auto mode autoTest loads the page, then after 1500 ms saves the snapshot and finishes
 * the activity.
 */
package com.youku.arch.benchmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.application.common.AppMonitorProxy;
import com.taobao.application.common.IAppPreferences;
import com.youku.arch.RequestBuilder;
import com.youku.arch.data.Request;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;
import com.youku.arch.page.BaseFragment;
import com.youku.arch.pom.component.property.AbsConfig;
import com.youku.arch.util.FileUtils2;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IViewCreator;
import com.youku.arch.v2.IViewDataBinder;
import com.youku.arch.v2.loader.PageLoaderBase;
import com.youku.arch.v2.universal.UniversalConfigManager;
import com.youku.arch.v2.view.AbsRenderPlugin;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.resource.utils.ViewUtils;
import com.youku.resource.widget.YKButton;
import com.dalroria.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lecho.lib.hellocharts.model.PointValue;

public class BenchMarkFragment extends BaseFragment {

    private YKButton bk_button;
    /**
     * Text log shared by both timers and the scroll listener; it holds only the lines recorded
     * since the last drag began.
     */
    private StringBuilder toasttext = new StringBuilder();
    /**
     * Gates doRequest and decides whether the next button tap starts or stops a run.
     */
    private boolean isTesting;
    /**
     * Set by the mock data callback; decides whether autoTest starts there or in onResume.
     */
    private boolean mMockIsFaster;
    private boolean isAutoTesting;//自动启动测试
    private BenchMarkResult mBenchMarkResult;
    /**
     * Snapshot file name built from the mock server name; while null, snapshot.png is used.
     */
    private String saveFileName;

    public void setAutoTesting(boolean isAutoTesting) {
        this.isAutoTesting = isAutoTesting;

    }

    @Override
    protected RequestBuilder generateRequestBuilder() {
        // Every build returns the same fixed request (id 9999, version 1); extra params are
        // ignored by both methods.
        return new RequestBuilder() {
            @Override
            public IRequest build(Map<String, Object> extraRequestParams) {
                LogUtils2.logErrorTagged("OneArch", "build");
                return new Request.Builder()
                        .setRequestId(9999L)
                        .setApiName("BenchMarkMockRequset")
                        .setVersion(1L)
                        .build();
            }

            @Override
            public void setRequestParams(Map<String, Object> extraRequestParams) {

            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.benchmark_tab_fragment_layout;
    }

    @Override
    protected int getRecyclerViewResId() {
        return R.id.one_arch_recyclerView;
    }

    @Override
    protected int getRefreshLayoutResId() {
        return R.id.one_arch_refresh_layout;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the mock data is marked faster, the auto test waits for resume instead of starting
        // from the callback.
        if (isAutoTesting && mMockIsFaster) {
            autoTest();
        }
    }

    @Override
    protected void initConfigManager() {
        super.initConfigManager();
        // Replacing creator and binder after the base setup routes every inflate and bind on this
        // page through the timers below.
        mConfigManager.setViewCreator(new CreateViewTimer(getPageName()));
        mConfigManager.setViewDataBinder(new BindDataTimer());
        mConfigManager.setUniversalConfig(UniversalConfigManager.getInstance());
    }

    @Override
    public void initPageLoader() {
        // The loader below unwraps the response JSON to the node the page reads; this fragment
        // receives its callbacks.
        mPageLoader = new RootNodeLoader(getPageContainer());
        mPageLoader.setCallBack(this);
        getPageContainer().setPageLoader(mPageLoader);
    }

    public BenchMarkActivity.MockDataListener getMockDataListener() {
        return new BenchMarkActivity.MockDataListener() {
            @Override
            public void onMockDataReady(String mockServer, boolean isFaster) {
                saveFileName = mockServer + ".png";
                mMockIsFaster = isFaster;
                if (isAutoTesting && !mMockIsFaster) {
                    autoTest();
                }
            }
        };
    }

    /**
     * Sets isTesting without creating a result, so during an auto run the timers only append to
     * the text log and record no points.
     */
    private void autoTest() {
        isTesting = true;
        //发起请求
        doRequest();
        //保存截图
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils2.writeBytes(getContext().getFilesDir().getAbsolutePath() + File.separator + (saveFileName != null ? saveFileName : "snapshot.png"), screenshotView());
                getActivity().finish();

            }
        }, TaskType.SCHEDULER, 1500L);

    }

    @Override
    protected void addDefaultFeature(RecyclerView recyclerView) {
        super.addDefaultFeature(recyclerView);
        // Adds the log flush on top of the base features.
        recyclerView.addOnScrollListener(new ToastFlushScrollListener());
    }

    private String printMapKV(Map map) {
        String string = new String();
        Set<Map.Entry<Object, Object>> entrySet = map.entrySet();
        for (Map.Entry<Object, Object> entry : entrySet) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            string = string + key.toString() + "=" + value.toString() + "\n";
        }
        return string;

    }

    /**
     * Reads four integer scores, each -1 when the preference is missing; the result fragment later
     * displays two of them.
     */
    private void getApmInfo() {
        IAppPreferences appPreferences = AppMonitorProxy.getAppPreferences();
        //APM点
        int oldDeviceScore = appPreferences.getInt("oldDeviceScore", -1);
        int deviceLevel = appPreferences.getInt("deviceLevel", -1);
        int cpuScore = appPreferences.getInt("cpuScore", -1);
        int memScore = appPreferences.getInt("memScore", -1);
        appPreferences.getLong("lastStartProcessTime", -1);
        appPreferences.getLong("startProcessSystemTime", -1);
        appPreferences.getLong("startProcessSystemClockTime", -1);
        appPreferences.getLong("startAppOnCreateSystemTime", -1);
        appPreferences.getLong("startAppOnCreateSystemClockTime", -1);
        appPreferences.getBoolean("isFullNewInstall", false);
        appPreferences.getBoolean("isFirstLaunch", false);
        // startTestRecording creates the result before calling here, so the scores land in the
        // current run; otherwise nothing is stored.
        if (mBenchMarkResult != null) {
            mBenchMarkResult.deviceInfo.put("oldDeviceScore", String.valueOf(oldDeviceScore));
            mBenchMarkResult.deviceInfo.put("deviceLevel", String.valueOf(deviceLevel));
            mBenchMarkResult.deviceInfo.put("cpuScore", String.valueOf(cpuScore));
            mBenchMarkResult.deviceInfo.put("memScore", String.valueOf(memScore));
        }
    }

    @Override
    public void onResponse(IResponse response) {
        super.onResponse(response);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bk_button = view.findViewById(R.id.bk_button);
        bk_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap starts recording and loads data; the next tap stops and shows the
                // results.
                if (!isTesting) {
                    startTestRecording();
                    doRequest();
                } else {
                    if (isTesting) {
                        stopTestRecording();
                    }

                }
            }
        });
    }


    private void stopTestRecording() {
        isTesting = false;
        bk_button.setText("开始测试");
        // The new fragment reads the result in onViewCreated, so it is passed in before the
        // transaction commits.
        BenchMarkResultFragment fragment = new BenchMarkResultFragment();
        fragment.setBenchMarkResult(mBenchMarkResult);

        // Without a fragment manager the result screen is skipped, but the snapshot below is still
        // written.
        if (getFragmentManager() != null) {
            // Added on the back stack on top of the list, so back returns to the benchmark page.
            getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.dynamic_container, fragment).commit();
        }
        FileUtils2.writeBytes(getContext().getFilesDir().getAbsolutePath() + File.separator + (saveFileName != null ? saveFileName : "snapshot.png"), screenshotView());
    }

    /**
     * Draws the recycler view at its current size into an ARGB_8888 bitmap and returns it as PNG
     * bytes; a view with width or height 0 makes Bitmap.createBitmap throw.
     */
    private byte[] screenshotView() {
        View recyclerview = getRootView().findViewById(getRecyclerViewResId());
        recyclerview.setDrawingCacheEnabled(true);
        Bitmap snapshotBitmap = Bitmap.createBitmap(recyclerview.getWidth(), recyclerview.getHeight(), Bitmap.Config.ARGB_8888);
        recyclerview.draw(new Canvas(snapshotBitmap));
        recyclerview.setDrawingCacheEnabled(false);
        return getBitmapByte(snapshotBitmap);

    }

    private static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality 100 has no effect; an IOException from flush or
            // close is printed and the bytes written so far are still returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private void startTestRecording() {
        isTesting = true;
        bk_button.setText("停止测试");
        // Every collection is created here because the timers and getApmInfo add to them with no
        // null checks on the lists.
        mBenchMarkResult = new BenchMarkResult();
        mBenchMarkResult.deviceInfo = new HashMap<>();
        mBenchMarkResult.bindDataPoints = new ArrayList<>();
        mBenchMarkResult.createViewPoints = new ArrayList<>();
        mBenchMarkResult.createViewLayoutIds = new ArrayList<>();
        mBenchMarkResult.bindDataLayoutIds = new ArrayList<>();
        mBenchMarkResult.layoutNames = new HashMap<>();
        mBenchMarkResult.layoutDepths = new HashMap<>();
        getApmInfo();
        // Removes the previous benchmark.txt before this run's flushes write to that path.
        FileUtils2.deletePath(getContext().getFilesDir().getAbsolutePath() + File.separator + "benchmark.txt");
    }

    @Override
    public void doRequest() {
        // Outside a running test, any request the base class starts is dropped.
        if (isTesting) {
            super.doRequest();
        }
    }


    @Override
    protected String getConfigPath() {
        return "://onecomponent/raw/benchmark_component_config";
    }

    @Override
    protected String getPageName() {
        return "benchmark";
    }


    /**
     * Ties the log to scroll gestures: a drag clears toasttext, and when the list settles the
     * lines collected since then go to benchmark.txt.
     */
    private class ToastFlushScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Fires on each change to idle, including when a fling settles.
                FileUtils2.writeString(toasttext.toString(), getContext().getFilesDir().getAbsolutePath() + File.separator + "benchmark.txt", true);
            } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                toasttext.delete(0, toasttext.length());
            }
        }
    }

    /**
     * Times LayoutInflater.inflate at millisecond resolution, so fast layouts can record 0 ms.
     */
    private class CreateViewTimer implements IViewCreator {

        public CreateViewTimer(String name) {

        }

        @Override
        public View createView(Context context, int resource, ViewGroup recyclerView) {
            long start = System.currentTimeMillis();
            // Inflates with the fragment's recycler view as parent instead of the passed one, with
            // attachToRoot false, so the view is returned unattached.
            View inflate = LayoutInflater.from(context).inflate(resource, getRecyclerView(), false);
            long spend = System.currentTimeMillis() - start;
            toasttext.append("布局 " + resource + " 层级深度 " + ViewUtils.viewDepth(inflate) + " 渲染耗时 " + spend + " ms\n");
            if (mBenchMarkResult != null) {
                mBenchMarkResult.createViewLayoutIds.add(resource);
                // X is the sample count after the add, a 1-based index matching this entry's
                // position in createViewLayoutIds: the third inflate gets x = 3.
                mBenchMarkResult.createViewPoints.add(new PointValue(mBenchMarkResult.createViewLayoutIds.size(), spend));
                // Each inflate overwrites the depth, so the last measured depth per layout id is
                // kept.
                mBenchMarkResult.layoutDepths.put(resource, ViewUtils.viewDepth(inflate));
            }
            return inflate;
        }
    }

    private class BindDataTimer implements IViewDataBinder {
        /**
         * Start time of the bind in progress; pre and post must come in pairs, since a nested bind
         * would overwrite it.
         */
        private long start;

        @Override
        public void preBindData(View view, AbsConfig config, IItem item, AbsRenderPlugin.ServiceImpl serviceImpl) {
            start = System.currentTimeMillis();
        }

        @Override
        public void postBindData(View view, AbsConfig config, IItem item, AbsRenderPlugin.ServiceImpl serviceImpl) {
            long spend = System.currentTimeMillis() - start;
            toasttext.append("布局 " + config.layoutStr + " binddata耗时 " + spend + " ms\n");
            if (mBenchMarkResult != null) {
                // Id and point are added together so getPVById can match them by index;
                // layoutNames decides which layouts get a summary row.
                mBenchMarkResult.bindDataLayoutIds.add(config.layoutId);
                mBenchMarkResult.bindDataPoints.add(new PointValue(mBenchMarkResult.bindDataLayoutIds.size(), spend));
                mBenchMarkResult.layoutNames.put(config.layoutId, config.layoutStr);
            }
        }
    }

    private class RootNodeLoader extends PageLoaderBase {
        public RootNodeLoader(IContainer pageContainer) {
            super(pageContainer);
        }

        @Override
        public JSONObject findRootDataNode(JSONObject root) {
            // Unwraps an outer data object first, then checks three fixed keys in this order.
            if (root.containsKey("data")) {
                root = root.getJSONObject("data");
            }
            // In each branch the keyed object is returned whether or not it has a data child; the
            // inner check only picks which return runs.
            if (root.containsKey("2019040300")) {
                root = root.getJSONObject("2019040300");
                if (root.containsKey("data")) {
                    return root;
                }
            } else if (root.containsKey("2019061000")) {
                root = root.getJSONObject("2019061000");
                if (root.containsKey("data")) {
                    return root;
                }
            } else if (root.containsKey("2019041100")) {
                root = root.getJSONObject("2019041100");
                if (root.containsKey("data")) {
                    return root;
                }
            }
            // With none of the keys present, the node left after the optional data unwrap is
            // returned.
            return root;
        }
    }
}
