/*
 * Runs an embedded NanoHTTPD server that serves pages from the app's "mock/" assets for picking a
 * recorded request and switching mtop mocking on or off. serve routes by URI: "/" lists recent
 * recorded requests, "/mock" shows one of them, "/mock_data" stores mock data and "/unmock" clears
 * it, and any other path is served as an asset file. Enabling and disabling write the
 * "mock_mtop_url" preference and send an "onearchdev.MockReceiver" broadcast, the same way
 * MockController does. Each page is an HTML template filled with String.format.
 */
package com.youku.onearchdev.b;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.youku.onearchdev.c.AppContext;
import com.youku.onearchdev.c.MockDataStore;
import com.youku.onearchdev.c.PreferenceUtil;
import com.youku.onearchdev.c.ParseUtil;
import com.youku.onearchdev.db.DaoFactory;
import com.youku.onearchdev.db.bean.RequestInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class MockServer extends NanoHTTPD {

    public MockServer(int port) {
        super(port);
    }

    @Override
    public void start() throws IOException {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * The broadcast carries only the flag and the mtop name. The mock body goes through
     * MockDataStore, and the name is also kept in the "mock_mtop_url" preference.
     */
    private void enableMock(String mtopName, String data) {
        Intent intent = new Intent();
        intent.setAction("onearchdev.MockReceiver");
        intent.putExtra("enable", true);
        intent.putExtra("mtop", mtopName);
        PreferenceUtil.putString("mock_mtop_url", mtopName);
        MockDataStore.saveMockData(data);
        AppContext.getApplication().sendBroadcast(intent);
    }

    private void disableMock() {
        Intent intent = new Intent();
        intent.setAction("onearchdev.MockReceiver");
        intent.putExtra("enable", false);
        // Disabling stores an empty name instead of removing the key.
        PreferenceUtil.putString("mock_mtop_url", "");
        AppContext.getApplication().sendBroadcast(intent);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Method method = session.getMethod();
        session.getParameters();
        String uri = session.getUri();
        String queryParamString = session.getQueryParameterString();
        String host = session.getRemoteIpAddress();
        Log.i("MockServer", method.name() + "\n" + uri + "\n" + queryParamString + "\n" + host);

        if (TextUtils.equals(uri, "/")) {
            return buildRequestListPage();
        } else if (TextUtils.equals(uri, "/mock")) {
            try {
                // parseBody runs before getParms so that POST form fields are included. A parse
                // failure is only logged, and the page is then built from whatever parameters are
                // available, such as those in the query string.
                session.parseBody(new HashMap<String, String>());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> params = session.getParms();

            if (params != null) {
                String mtop = params.get("mtop");
                // A missing or non-numeric "id" falls back to 0. If no record is found for the id,
                // the failure message page is returned.
                long id = ParseUtil.parseLongOrDefault(params.get("id"), 0);
                RequestInfo requestInfo = DaoFactory.getRequestInfoDao().findById(id);
                if (requestInfo != null) {
                    return buildMockPage(requestInfo);
                } else {
                    return buildMessagePage("获取请求数据失败");
                }
            } else {
                return buildMessagePage("获取参数失败");
            }
        } else if (TextUtils.equals(uri, "/mock_data")) {
            try {
                session.parseBody(new HashMap<String, String>());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ResponseException e) {
                e.printStackTrace();
            }
            Map<String, String> params = session.getParms();

            if (params != null) {
                // The form fields mockMethod and mockData carry the mtop name and its mock body
                // into enableMock.
                String mockMethod = params.get("mockMethod");
                String mockData = params.get("mockData");
                enableMock(mockMethod,mockData);
                return buildMessagePage("Mock数据成功");
            } else {
                return buildMessagePage("Mock数据失败");
            }
        } else if (TextUtils.equals(uri, "/unmock")) {
            disableMock();
            return buildMessagePage("已取消Mock数据");
        } else {
            // Other paths map into the assets "mock" folder: "/css/a.css" becomes
            // "mock/css/a.css". A missing asset gives an empty body, still with status OK.
            return buildFileResponse("mock" + uri);
        }
    }

    private Response buildRequestListPage() {
        String html = readAsset(AppContext.getApplication(), "mock/reqList.html");
        // findMtops is asked for at most 20 records. Each record becomes a link that carries its
        // mtop and id to "/mock".
        List<RequestInfo> requestInfoList = DaoFactory.getRequestInfoDao().findMtops(20);

        StringBuilder sb = new StringBuilder();
        if (requestInfoList != null && !requestInfoList.isEmpty()) {

            String itemFormat = "<li><a href='/mock?mtop=%s&id=%s'>%s</a></li>";
            for (RequestInfo info : requestInfoList) {
                sb.append(String.format(itemFormat, escapeHtml(info.mtop), info.id + "", escapeHtml(info.mtop)));
            }
        }
        // reqList.html needs a %s for the list items. Any other percent sign in it must be written
        // as %%, or String.format throws.
        return Response.newFixedLengthResponse(String.format(html, sb.toString()));
    }

    private Response buildMockPage(RequestInfo requestInfo) {
        String html = readAsset(AppContext.getApplication(), "mock/mock.html");
        // The template's placeholders take, in order, the mtop name, the recorded response and the
        // request params, each HTML-escaped.
        String result = String.format(html, escapeHtml(requestInfo.mtop), escapeHtml(requestInfo.resp), escapeHtml(requestInfo.params));
        return Response.newFixedLengthResponse(result);
    }

    private static String escapeHtml(String text) {
        // A null value passes through, and String.format then prints it as "null".
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private Response buildMessagePage(String msg) {
        String html = readAsset(AppContext.getApplication(), "mock/message.html");
        String result = String.format(html, msg);
        return Response.newFixedLengthResponse(result);
    }

    private Response buildFileResponse(String assetFileName) {
        // When no MIME type is known for the file name, the asset is sent as text/html.
        String mimetype = MimeTypeUtil.getMimeType(assetFileName);
        if (TextUtils.isEmpty(mimetype)) {
            mimetype = "text/html";
        }
        String body = readAsset(AppContext.getApplication(), assetFileName);
        return Response.newFixedLengthResponse(Status.OK, mimetype, body);
    }

    /**
     * Reads a whole asset as text, line by line, using the platform default charset. readLine
     * strips "\n" and "\r\n" alike, and each line is rejoined with "\n". Any failure, such as a
     * missing file, is logged and returns "".
     */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is)
            );
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }

                // drop the line break added after the last line
                int idx = sb.lastIndexOf("\n");

                // A file "a\nb\n" builds "a\nb\n" and ends as "a\nb". A file "a\nb" with no final
                // break gives the same result. For an empty file idx is -1 and nothing is deleted.
                if (idx >= 0) {
                    sb.deleteCharAt(idx);
                }
                return sb.toString();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Log.d("MockServer", e.toString());
        }
        return "";
    }
}
