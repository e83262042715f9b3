/*
 * Handles a deep link that updates configuration, then hands off to a config tool page through a
 * VIEW intent and finishes itself. loadConfigFromIntent picks one of three paths from the link's
 * query. When one_config_ext is present, it fetches remote config through NetRequestService.
 * Otherwise it merges an inline config JSON object into a template response and passes it to Occ.
 * With neither, it goes straight to the tool. Most paths end in openWeexConfigTool, with a long
 * toast reporting success or failure.
 */
package com.youku.oneconfigcenter.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.oneconfigcenter.InitState;
import com.youku.oneconfigcenter.util.LogUtil2;
import com.youku.oneconfigcenter.occ.Occ;
import com.youku.oneconfigcenter.service.NetRequestService;
import com.dalroria.android.R;

public class OneConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.oneconfig_page_layout);
        loadConfigFromIntent();

    }


    private void loadConfigFromIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // one_config_ext takes priority over config; when both are given, config is ignored.
            String configUri = uri.getQueryParameter("one_config_ext");
            if (!TextUtils.isEmpty(configUri)) {
                // The shared InitState flag is raised before the request starts, so it stays set
                // whether the fetch succeeds or fails.
                InitState.initialized = true;
                NetRequestService.requestConfig(configUri, new NetRequestService.INetRequestCallback() {
                    @Override
                    public void onNetSuccess(String data) {
                        // Navigation runs on whatever thread delivers the callback, while the
                        // toast is posted through runOnUiThread so it is built on the main thread.
                        openWeexConfigTool();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OneConfigActivity.this, "配置已经更新", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onNetFaild(String msg) {
                        // Failure still opens the tool page, so the user leaves this screen either
                        // way; only the toast text differs.
                        openWeexConfigTool();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(OneConfigActivity.this, "配置拉取失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            } else {
                String config = uri.getQueryParameter("config");
                if (!TextUtils.isEmpty(config)) {
                    InitState.initialized = true;
                    updateLocalConfig(uri.getQueryParameter("config"));
                } else {
                    // A link without either parameter updates nothing and goes straight to the
                    // tool page.
                    openWeexConfigTool();
                }
            }
        } else {
            // Same for a launch with no data URI at all.
            openWeexConfigTool();
        }

    }


    private void openWeexConfigTool() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Fixed deep link into the tool page, percent-encoded as the url parameter of the app
        // scheme.
        String yk_weex_url = "youku://weex?url=https%3a%2f%2fg.alicdn.com%2fyouku-weex%2fOneConfigTool%2fpages%2findex%2findex.js%3fwh_weex%3dtrue";
        intent.setData(Uri.parse(yk_weex_url));
        // finish() after startActivity drops this screen from the back stack, so returning from
        // the tool does not run the update again.
        startActivity(intent);
        finish();
    }


    private void updateLocalConfig(String localContent) {
        // Template shaped like a successful response from the same API NetRequestService calls,
        // with an empty configList waiting for the local entry.
        String content = "{\n" +
                "  \"api\": \"mtop.youku.madai.aps.appconfigservice.get\",\n" +
                "  \"data\": {\n" +
                "    \"configList\": [\n" +
                "      \n" +
                "    ],\n" +
                "    \"currentVersion\": \"1d8169fa25f52f31c8212beeaf53ed64-1581478928471-124126350\",\n" +
                "    \"getInterval\": \"15\"\n" +
                "  },\n" +
                "  \"ret\": [\n" +
                "    \"SUCCESS::调用成功\"\n" +
                "  ],\n" +
                "  \"v\": \"1.0\"\n" +
                "}";

        JSONObject remoteResultJson = JSON.parseObject(content);
        try {
            // The inline config must parse as a JSON object: a malformed value throws into the
            // catch, while a null result skips everything and leaves the activity open.
            JSONObject contentJson = JSON.parseObject(localContent);
            if (contentJson != null) {
                JSONObject dataJson = remoteResultJson.getJSONObject("data");
                if (dataJson != null && dataJson.containsKey("currentVersion")) {
                    // Swaps the template's fixed version for the one Occ currently holds, so the
                    // payload carries Occ's own version.
                    dataJson.put("currentVersion", Occ.getInstance().getCurrentVersion());
                }
                JSONArray configArray = dataJson.getJSONArray("configList");
                if (configArray != null) {
                    // Example: config={"key":"v"} gives configList [{"key":"v"}], and the whole
                    // serialized template goes to updateConfigData just as a network result would.
                    configArray.add(contentJson);
                    Occ.getInstance().updateConfigData(remoteResultJson.toJSONString());
                    openWeexConfigTool();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OneConfigActivity.this, "本地配置更新成功", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure from parsing through updateConfigData ends here; the tool still opens,
            // and the toast is shown directly because this path runs synchronously from onCreate
            // on the main thread.
            LogUtil2.d("OneConfigActivity", "OneConfigActivity updateLocalConfig Exception");
            openWeexConfigTool();
            Toast.makeText(OneConfigActivity.this, "本地配置更新失败", Toast.LENGTH_LONG).show();
        }


    }
}
