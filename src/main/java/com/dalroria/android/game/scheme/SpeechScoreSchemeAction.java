/*
 * Runs speech scoring for a page. startSpeechScore checks the requested text and type, loads the
 * recorded audio file on an IO task and passes its bytes to FlyTechUtil, while cancelSpeechScore
 * cancels the evaluation. The immediate bridge reply only says whether scoring started. The score
 * or failure arrives later through the FlyTechCallback set up in the constructor, which pushes it
 * to the page's onSpeechScoreResult handler. scoreParam holds the latest accepted start request
 * and callback holds the bridge callback of the latest call; both are shared across these paths.
 */
package com.dalroria.android.game.scheme;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.onescheduler.OneScheduler;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.dalroria.android.game.GameSchemeAction;
import com.dalroria.android.game.jsbridge.OnBridgeCallback;
import com.dalroria.android.game.jsbridge.WebViewJavascriptBridge;
import com.dalroria.android.utils.flytech.FlyTechUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class SpeechScoreSchemeAction implements GameSchemeAction
{

    /**
     * Bound to the constructing thread's Looper; evaluate is posted here after the file is read on
     * an IO thread.
     */
    private Handler handler = new Handler();

    private final FlyTechUtil flyTechUtil = new FlyTechUtil();
    private final Activity activity;
    private final WebViewJavascriptBridge bridge;
    /**
     * Read when a result arrives and echoed back as originData, so the values come from whichever
     * start request was stored last.
     */
    private SchemeParam scoreParam;
    private OnBridgeCallback callback;

    public SpeechScoreSchemeAction(final Activity activity, final WebViewJavascriptBridge bridge)
    {
        this.activity = activity;
        this.bridge = bridge;
        flyTechUtil.init(this.activity, new FlyTechUtil.FlyTechCallback()
        {
            @Override
            public void onResult(final float score)
            {
                LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "on result " + score);

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", true);
                jsonObject.put("score", score);
                // originData is the JSON text of the stored request, giving the page its id, text
                // and type alongside the score.
                jsonObject.put("originData", JSONObject.toJSONString(scoreParam));
                bridge.callHandler("onSpeechScoreResult", jsonObject.toString(), null);
            }

            @Override
            public void onError()
            {
                LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "fly util error");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("error", "连接失败");
                jsonObject.put("originData", JSONObject.toJSONString(scoreParam));
                bridge.callHandler("onSpeechScoreResult", jsonObject.toString(), null);
            }
        });
    }

    @Override
    public void doSchemeAction(@Nullable final Context context, @Nullable final String action, @Nullable final String data, final String callback, @Nullable final OnBridgeCallback bridgeCallback)
    {
        // Stored before the action is checked, so cancelSpeech replies through the callback of
        // this same call.
        this.callback = bridgeCallback;
        final SchemeParam params;
        try
        {
            // A null action makes the string switch throw NullPointerException, which the catch
            // below answers with "invalid request"; actions other than these two cases leave the
            // switch with no reply.
            switch (action)
            {
                case "startSpeechScore":

                        params = JSON.parseObject((String) JSON.parse(data), SchemeParam.class);

                        // A failed check replies and breaks out, so scoreParam keeps the previous
                        // request and no audio is read.
                        if (TextUtils.isEmpty(params.text))
                        {
                            LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "text is empty");
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", false);
                            jsonObject.put("error", "text is empty");
                            bridgeCallback.onCallBack(jsonObject.toJSONString());
                            break;
                        }

                        // The type match is case-sensitive, so "Word" fails here.
                        if (!"word".equals(params.type) && !"sentence".equals(params.type) && !"chapter".equals(params.type))
                        {
                            LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "type");
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", false);
                            jsonObject.put("error", "type is not valid, must be word/sentence/chapter");
                            bridgeCallback.onCallBack(jsonObject.toJSONString());
                            break;
                        }
                        // Set only after both checks pass, before the file is read on another
                        // thread.
                        scoreParam = params;
                        LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "start speech");
                        scoreAudioFile();
                        break;
                case "cancelSpeechScore":
                    LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "cancel speech");
                    cancelSpeech();
            }
        }
        catch (final Throwable e)
        {
            LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "scheme action error " + e);
            // The null check keeps this error path from throwing when no callback was given.
            if (bridgeCallback != null)
            {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("error", "invalid request");
                bridgeCallback.onCallBack(jsonObject.toJSONString());
            }
        }
    }

    @Override
    public ArrayList<String> schemeNameList()
    {

        final ArrayList<String> list = new ArrayList<>();
        list.add("startSpeechScore");
         list.add("stopSpeechScore");
        list.add("cancelSpeechScore");
        return list;
    }

    private static class SchemeParam implements Serializable
    {
        public String filePath;
        public String id;
        public String text;
        public String type; // 评测类型：word/sentence/chapter


    }

    /**
     * Copies callback into a local so that the start reply reaches the caller of this run, even if
     * a later call replaces the field. The file is read on an OneScheduler IO task, and evaluation
     * is posted back to the handler thread.
     */
    private void scoreAudioFile() {
        final OnBridgeCallback startCallback = callback;
        OneScheduler.executeOn(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // filePath is read from scoreParam when the task runs; a null path makes File
                    // throw NullPointerException, which the outer catch reports as "file is not
                    // valid".
                    final File file = new File(scoreParam.filePath);
                    byte[] byteArray = null;
                    // a missing file or a read failure ends in the "file is not valid" reply below
                    if (file.exists() && file.isFile())
                    {
                        try (final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                             FileInputStream fis = new FileInputStream(file))
                        {
                            int bytesRead;
                            final byte[] buffer = new byte[4096]; // 缓冲区大小，可以根据需要调整

                            // 循环读取文件内容，直到没有更多内容可读取
                            while ((bytesRead = fis.read(buffer)) != -1)
                            {
                                // Only bytesRead bytes are written, because the last read of a
                                // 10000-byte file fills just 1808 of the 4096 buffer bytes.
                                byteBuffer.write(buffer, 0, bytesRead);
                            }

                            // 获取文件的所有字节
                            byteArray = byteBuffer.toByteArray();
                            System.out.println("Bytes read: " + byteArray.length);

                        } catch (final IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // An empty file counts as invalid too; this reply is sent from the IO thread,
                    // not through the handler.
                    if (null == byteArray || byteArray.length == 0)
                    {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", false);
                        jsonObject.put("error", "file is not valid");
                        startCallback.onCallBack(jsonObject.toJSONString());
                        return;
                    }
                    final byte[] fileBytes = byteArray;
                    // evaluate runs on the handler thread and the success reply follows at once,
                    // meaning only that scoring has started.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            LogUtils2.logErrorTagged("SpeechScoreSchemeAction", "start fly util");
                            // scoreParam is read again here, so a start request stored after this
                            // file was read would supply the text and type.
                            flyTechUtil.evaluate(activity, fileBytes, scoreParam.text, scoreParam.type, true);
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", true);
                            startCallback.onCallBack(jsonObject.toJSONString());
                        }
                    });
                }
                catch (final Throwable e) {
                    // With no callback on the starting call, the failure is dropped.
                    if (startCallback != null) {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", false);
                        jsonObject.put("error", "file is not valid");
                        startCallback.onCallBack(jsonObject.toJSONString());
                    }
                }
            }
        }, TaskType.IO);

    }

    /**
     * Replies success right after asking FlyTechUtil to cancel, through the callback stored by the
     * current call.
     */
    private void cancelSpeech()
    {
        flyTechUtil.cancel();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", true);
        callback.onCallBack(jsonObject.toJSONString());
    }
}
