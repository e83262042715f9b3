/*
 * Sets up a benchmark screen from the launching intent's URI: a background task builds mock
 * response data and component render configuration from query parameters, stores them, then tells
 * the hosted BenchMarkFragment that the mock is ready. The datatype parameter picks how data is
 * obtained (raw resources, the parameter itself, or HTTP GET of URLs), and configtype picks how
 * the config is wrapped. Readiness is handed over through mockDataListener and mockIsFaster, both
 * guarded by the activity's monitor, so whichever of the background task and onCreate finishes
 * second delivers the callback. Night mode is forced off while resumed and on while paused.
 */
package com.youku.arch.benchmark;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.data.Response;
import com.youku.arch.data.local.LocalDataSource;
import com.youku.arch.util.FileUtils2;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.arch.v2.view.config.RenderConfigManager;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.resource.utils.ResourceConfigManager;
import com.youku.responsive.page.ResponsiveActivity;
import com.dalroria.android.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BenchMarkActivity extends ResponsiveActivity {

    /**
     * Id under which saveMockdata stores the mock Response in LocalDataSource.
     */
    public final static long BenckMarkRequestId = 9999L;
    private BenchMarkFragment mBenchMarkFragment;
    private static final String TAG = "BenchMarkActivity";
    private Response mockResponse;
    /**
     * Set true by the background task when it finishes before any listener exists; onCreate then
     * fires the callback itself with immediate true.
     */
    private boolean mockIsFaster;
    /**
     * Codes compared against the datatype and configtype query parameters; any other datatype
     * makes parseMockData return null.
     */
    private final int LOCAL = 0;
    private final int URIPARAMS = 1;
    private final int REMOTE = 2;
    /**
     * Prefix that, with MOCK_SHELL_END, is wrapped around the spliced JSON so the result reads as
     * one complete response whose single top node holds the mock items as its child nodes.
     */
    private final String MOCK_SHELL = "{\"api\":\"mtop.youku.columbus.home.query\",\"data\":{" +
            "\"2019041100\":{\"data\":{\"level\":-1,\"nodes\":[{\"id\":568,\"level\":0,\"more\":false,\"nodes\":[";
    private final String MOCK_SHELL_END = "]}]},\"msCode\":\"2019041100\",\"success\":true}},\"ret\":[\"SUCCESS::调用成功\"],\"v\":\"1.0\"}";

    /**
     * LOCAL and REMOTE treat data as a comma-separated list, read each entry, join the texts with
     * commas and wrap them in the shell. For example, LOCAL with "a,b" reads raw resources a and b
     * from the application's package and gives MOCK_SHELL + textA + "," + textB + MOCK_SHELL_END.
     * URIPARAMS returns the parameter unchanged. A null data throws at contains, which the
     * caller's run catches.
     */
    private String parseMockData(int dataType, String data) {
        String spliceData = null;
        switch (dataType) {
        case LOCAL:
            if (data.contains(",")) {
                String[] names = data.split(",");
                for (String name : names) {
                    if (spliceData != null) {
                        spliceData = spliceData + "," + FileUtils2.readRawResource(getApplicationContext(), getApplicationContext().getResources().getIdentifier(name, "raw", getApplicationContext().getClass().getPackage().getName()));
                    } else {
                        spliceData = FileUtils2.readRawResource(getApplicationContext(), getApplicationContext().getResources().getIdentifier(name, "raw", getApplicationContext().getClass().getPackage().getName()));
                    }
                }
            } else {
                spliceData = FileUtils2.readRawResource(getApplicationContext(), getApplicationContext().getResources().getIdentifier(data, "raw", getApplicationContext().getClass().getPackage().getName()));
                // getIdentifier returns 0 when no raw resource has that name, so this log shows
                // whether the lookup matched.
                LogUtils2.logError(TAG, "id " + getApplicationContext().getResources().getIdentifier(data, "raw", getApplicationContext().getClass().getPackage().getName()));
            }
            data = MOCK_SHELL + spliceData + MOCK_SHELL_END;
            break;
        case URIPARAMS:

            break;
        case REMOTE:
            try {
                if (data.contains(",")) {
                    String[] urls = data.split(",");
                    for (String url : urls) {
                        if (spliceData != null) {
                            // A fetch that fails makes readNetworkFile return null, which string
                            // concatenation writes into the result as the text null.
                            spliceData = spliceData + "," + readNetworkFile(new URL(url));
                        } else {
                            spliceData = readNetworkFile(new URL(url));
                        }

                    }
                } else {
                    spliceData = readNetworkFile(new URL(data));
                }
                data = MOCK_SHELL + spliceData + MOCK_SHELL_END;
            } catch (MalformedURLException e) {
                // 出错时返回已读取到的部分数据（没有则为null）
                data = spliceData;
                e.printStackTrace();
            }
            break;
        default:
            data = null;
            break;
        }
        LogUtils2.logError(TAG, data);
        return data;
    }

    /**
     * Only URIPARAMS and REMOTE produce output, and neither fetches anything; both wrap config as
     * the element list of a components array, so {..} becomes {"components":[{..}]}. LOCAL and
     * unknown codes give null, which saveMockConfigure ignores.
     */
    private String parseMockConfigure(int configureType, String config) {
        switch (configureType) {
        case LOCAL:
            break;
        case URIPARAMS:
            return "{\"components\":[" + config + "]}";
        case REMOTE:
            return "{\"components\":[" + config + "]}";
        }
        return null;
    }

    /**
     * Builds a successful local Response around the mock string under BenckMarkRequestId and saves
     * it; the field keeps the last one saved.
     */
    private void saveMockdata(String mockdata) {
        //2.写入response
        mockResponse = new Response.Builder()
                .withSource("local")
                .withData(mockdata)
                .withRetCode("SUCCESS")
                .withId(BenckMarkRequestId)
                .withTimestamp(System.currentTimeMillis())
                .withTimestamp(System.currentTimeMillis())
                .build();
        LocalDataSource.getInstance(this).save(mockResponse);
    }

    /**
     * Parses the components JSON and, for each component with a non-null type, deletes then
     * appends that type in the benchmark config's type registry, then registers renderers for the
     * whole parsed bean under the same URI.
     */
    private void saveMockConfigure(String mockdata) {
        if (mockdata != null) {
            ComponentConfigBean componentConfigBean = JSONObject.parseObject(mockdata, ComponentConfigBean.class);
            //2.覆盖现有的
            for (ComponentConfigBean.ComponentBean componentBean : componentConfigBean.getComponents()) {
                if (componentBean != null && componentBean.getType() != null) {
                    RenderConfigManager.getInstance().getComponentsByType(this, "android.resource://onecomponent/raw/benchmark_component_config").delete(componentBean.getType());
                    RenderConfigManager.getInstance().getComponentsByType(this, "android.resource://onecomponent/raw/benchmark_component_config").append(componentBean.getType(), componentBean);
                }
            }
            RenderConfigManager.getInstance().registerRenderers("android.resource://onecomponent/raw/benchmark_component_config", componentConfigBean);
        }
    }

    //读取url
    private String readNetworkFile(URL url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            if (code == 200) {
                return is2String(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Decodes as UTF-8; readLine drops line terminators, so multi-line content is joined without
     * breaks before trimming, and closing the reader also closes the stream, even on error.
     */
    public String is2String(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString().trim();
        } finally {
            reader.close();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //mock可以慢一些，没关系
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
            // Any failure, such as a missing or non-numeric datatype or configtype, ends the task
            // at that step, so later steps such as saving the config are skipped.
            try {
                int dataType = Integer.parseInt(getIntent().getData().getQueryParameter("datatype"));
                String data = parseMockData(dataType, getIntent().getData().getQueryParameter("data"));
                saveMockdata(data);
                int configureType = Integer.parseInt(getIntent().getData().getQueryParameter("configtype"));
                String config = parseMockConfigure(configureType, getIntent().getData().getQueryParameter("config"));
                saveMockConfigure(config);

                //如果监听还没设置，先标记mock已就绪，由onCreate中回调
                synchronized (BenchMarkActivity.this) {
                    // Runs under the same lock onCreate uses to set the listener: if it is already
                    // set, the callback runs here on the background thread with immediate false. A
                    // null data parameter also takes the else branch.
                    if (mockDataListener != null && getIntent().getData().getQueryParameter("data") != null) {
                        mockIsFaster = false;
                        mockDataListener.onMockDataReady(getIntent().getData().getQueryParameter("data"), mockIsFaster);
                    } else {
                        mockIsFaster = true;
                    }
                }

            } catch (Exception e) {
            }
            }
        });
        // Forces light mode and refreshes the resource config before the layout is inflated.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ResourceConfigManager.getInstance().onConfigureChanged();
        setContentView(R.layout.fake_container);
        mBenchMarkFragment = new BenchMarkFragment();
        try {
            // Only autotest=true wires up the fragment's listener; parseBoolean gives false for a
            // missing parameter, while a URI-less intent throws and skips this block.
            boolean autoTest = Boolean.parseBoolean(getIntent().getData().getQueryParameter("autotest"));
            if (autoTest) {
                mBenchMarkFragment.setAutoTesting(true);
                synchronized (BenchMarkActivity.this) {
                    mockDataListener = mBenchMarkFragment.getMockDataListener();
                    // The task already finished, so the callback is delivered here on the main
                    // thread with immediate true.
                    if (mockIsFaster) {
                        mockDataListener.onMockDataReady(getIntent().getData().getQueryParameter("data"), mockIsFaster);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Puts the fragment into dynamic_container of the fake_container layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_container, mBenchMarkFragment).commit();
        getSupportFragmentManager().beginTransaction().show(mBenchMarkFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ResourceConfigManager.getInstance().onConfigureChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Switches to night mode while the screen is paused; onResume switches back to light, each
        // time followed by a resource config refresh.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        ResourceConfigManager.getInstance().onConfigureChanged();

    }

    /**
     * Receives the data query parameter once the mock is stored; immediate is true when onCreate
     * delivers it because the background task finished first.
     */
    public interface MockDataListener {
        void onMockDataReady(String data, boolean immediate);
    }

    /**
     * Written only in onCreate and read by the background task, both while holding the activity's
     * lock.
     */
    private MockDataListener mockDataListener;

}
